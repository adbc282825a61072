// Stand-in for the platform's CustomShortcutSet: a fixed list of key strokes.
package com.intellij.openapi.actionSystem;

import javax.swing.KeyStroke;

public class CustomShortcutSet implements ShortcutSet {
  private final KeyStroke[] myKeyStrokes;

  public CustomShortcutSet(KeyStroke... keyStrokes) { myKeyStrokes = keyStrokes; }

  @Override public KeyStroke[] getShortcuts() { return myKeyStrokes.clone(); }
}
