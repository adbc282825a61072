// Stand-in for the platform's CommonShortcuts: the default key strokes of common commands.
package com.intellij.openapi.actionSystem;

import javax.swing.KeyStroke;

public final class CommonShortcuts {
  private CommonShortcuts() { }

  public static ShortcutSet getDuplicate() { return new CustomShortcutSet(KeyStroke.getKeyStroke("control D")); }

  public static ShortcutSet getNew() { return new CustomShortcutSet(KeyStroke.getKeyStroke("alt INSERT")); }
}
