// Stand-in for the platform's FixedSizeButton: a square button of the given side.
package com.intellij.openapi.ui;

import javax.swing.JButton;
import java.awt.Dimension;

public class FixedSizeButton extends JButton {
  public FixedSizeButton(int size) {
    Dimension dimension = new Dimension(size, size);
    setPreferredSize(dimension);
    setMinimumSize(dimension);
    setMaximumSize(dimension);
  }
}
