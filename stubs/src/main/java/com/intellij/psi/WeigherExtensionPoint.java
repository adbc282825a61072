// Stand-in for the platform's WeigherExtensionPoint: a weigher's registration (point com.intellij.weigher): the key of
// what it weighs, its id and its class, created once, on first use.
package com.intellij.psi;

import com.intellij.idea.Instances;
import com.intellij.openapi.extensions.ExtensionPointName;

public class WeigherExtensionPoint {
  public static final ExtensionPointName<WeigherExtensionPoint> EP = ExtensionPointName.create("com.intellij.weigher");

  public String key;
  public String id;
  public String implementationClass;
  private Weigher<?, ?> myInstance;

  public synchronized Weigher<?, ?> getInstance() {
    if (myInstance == null) myInstance = (Weigher<?, ?>)Instances.create(Instances.load(implementationClass));
    return myInstance;
  }
}
