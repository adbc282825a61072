// Stand-in for the platform's LanguageExtensionPoint: a per-language registration (its language and implementation
// class), whose instance is created once, on first use.
package com.intellij.lang;

import com.intellij.idea.Instances;

public class LanguageExtensionPoint<T> {
  public String language;
  public String implementationClass;
  private T myInstance;

  @SuppressWarnings("unchecked")
  public synchronized T getInstance() {
    if (myInstance == null) myInstance = (T)Instances.create(Instances.load(implementationClass));
    return myInstance;
  }
}
