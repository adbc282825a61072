// Stand-in for the platform's KeymapUtil: key strokes and their texts (as Swing writes them).
package com.intellij.openapi.keymap;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public final class KeymapUtil {
  private KeymapUtil() { }

  public static KeyStroke getKeyStroke(String s) { return KeyStroke.getKeyStroke(s); }

  public static String getKeystrokeText(KeyStroke keyStroke) {
    if (keyStroke == null) return "";
    String modifiers = InputEvent.getModifiersExText(keyStroke.getModifiers());
    String key = KeyEvent.getKeyText(keyStroke.getKeyCode());
    return modifiers.isEmpty() ? key : modifiers + "+" + key;
  }

  /** The text of the first key stroke of the set, or "" when it has none. */
  public static String getFirstKeyboardShortcutText(com.intellij.openapi.actionSystem.ShortcutSet set) {
    KeyStroke[] strokes = set.getShortcuts();
    return strokes.length == 0 ? "" : getKeystrokeText(strokes[0]);
  }

  /** The text of the action's first key stroke, or "" when it has none (or there is no such action). */
  public static String getFirstKeyboardShortcutText(com.intellij.openapi.actionSystem.AnAction action) {
    return action == null ? "" : getFirstKeyboardShortcutText(action.getShortcutSet());
  }

  /** The stand-in has no keymaps: no action has key strokes of its own. */
  public static com.intellij.openapi.actionSystem.ShortcutSet getActiveKeymapShortcuts(String actionId) {
    return new com.intellij.openapi.actionSystem.CustomShortcutSet();
  }
}
