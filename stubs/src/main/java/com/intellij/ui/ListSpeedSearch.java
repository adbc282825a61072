// Stand-in for the platform's ListSpeedSearch: type-to-find in a list (nothing to install here).
package com.intellij.ui;

import javax.swing.JList;

public final class ListSpeedSearch {
  private ListSpeedSearch() { }

  public static void installOn(JList<?> list) { }
}
