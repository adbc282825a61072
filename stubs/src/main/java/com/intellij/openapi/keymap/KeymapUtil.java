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
}
