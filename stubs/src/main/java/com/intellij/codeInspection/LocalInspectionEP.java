// Stand-in for the platform's LocalInspectionEP: a <localInspection> registration (its implementation class).
package com.intellij.codeInspection;

import com.intellij.openapi.extensions.ExtensionPointName;

/**
 * Holds the attributes as plain fields. Unlike the platform's bean, it cannot create its tool.
 */
public class LocalInspectionEP implements com.intellij.openapi.extensions.PluginAware {
  public static final ExtensionPointName<LocalInspectionEP> LOCAL_INSPECTION = new ExtensionPointName<>("com.intellij.localInspection");

  public String implementationClass;
  public String shortName;
  public String displayName;
  public String groupDisplayName;
  public String level;
  public boolean enabledByDefault;
  public boolean runForWholeFile;
  private com.intellij.openapi.extensions.PluginDescriptor myPluginDescriptor;

  @Override
  public void setPluginDescriptor(com.intellij.openapi.extensions.PluginDescriptor pluginDescriptor) { myPluginDescriptor = pluginDescriptor; }
}
