// Stand-in for the platform's presentation provider: the icon of an object of a class, none unless overridden.
package com.intellij.ide.presentation;

import javax.swing.Icon;

public abstract class PresentationProvider<T> {
  public Icon getIcon(T t) {
    return null;
  }
}
