// Stand-in for the platform's IconLoader: icons by resource path, as the IconManager stand-in gives them.
package com.intellij.openapi.util;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

public final class IconLoader {
  private IconLoader() { }

  public static Icon getIcon(String path, Class<?> aClass) { return IconManager.getInstance().getIcon(path, aClass); }
}
