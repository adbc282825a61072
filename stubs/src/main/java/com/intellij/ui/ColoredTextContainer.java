// Stand-in for the platform's ColoredTextContainer: takes text fragments with their styles, and an icon.
package com.intellij.ui;

import javax.swing.Icon;

public interface ColoredTextContainer {
  void append(String fragment, SimpleTextAttributes attributes);

  default void setIcon(Icon icon) { }
}
