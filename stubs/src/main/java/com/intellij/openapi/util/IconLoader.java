// Stand-in for the platform's IconLoader: icons by resource path, as the IconManager stand-in gives them.
package com.intellij.openapi.util;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

public final class IconLoader {
  private IconLoader() { }

  public static Icon getIcon(String path, Class<?> aClass) { return IconManager.getInstance().getIcon(path, aClass); }

  public static Icon getIcon(String path, ClassLoader classLoader) { return IconManager.getInstance().getIcon(path, classLoader); }

  /** Icons are not drawn here, so the disabled form is the icon itself. */
  public static Icon getDisabledIcon(Icon icon) { return icon; }

  private static final java.util.List<IconPathPatcher> patchers = new java.util.concurrent.CopyOnWriteArrayList<>();

  public static void installPathPatcher(IconPathPatcher patcher) { patchers.add(patcher); }

  /** The path the first installed patcher gives for [path]; the path itself when none patches it. */
  public static String patchPath(String path, ClassLoader classLoader) {
    for (IconPathPatcher patcher : patchers) {
      String patched = patcher.patchPath(path, classLoader);
      if (patched != null) return patched;
    }
    return path;
  }
}
