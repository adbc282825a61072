// Stand-in for the platform's MessagesEx: a message dialog, printed with its buttons; the default button is chosen.
package com.intellij.openapi.ui.ex;

import javax.swing.Icon;

public final class MessagesEx {
  private MessagesEx() { }

  public static int showDialog(String message, String title, String[] options, int defaultOptionIndex, Icon icon) {
    System.out.println("[dialog] " + title + ": " + message + " " + String.join(" | ", options) + " -> " + options[defaultOptionIndex]);
    return defaultOptionIndex;
  }
}
