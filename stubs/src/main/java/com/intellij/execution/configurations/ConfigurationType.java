// Stand-in for the platform's ConfigurationType: a kind of run configuration, registered under
// com.intellij.configurationType.
package com.intellij.execution.configurations;

import com.intellij.openapi.extensions.ExtensionPointName;

import javax.swing.Icon;

public interface ConfigurationType {
  ExtensionPointName<ConfigurationType> CONFIGURATION_TYPE_EP = new ExtensionPointName<>("com.intellij.configurationType");

  String getDisplayName();

  String getConfigurationTypeDescription();

  Icon getIcon();

  String getId();

  ConfigurationFactory[] getConfigurationFactories();

  default String getHelpTopic() { return null; }
}
