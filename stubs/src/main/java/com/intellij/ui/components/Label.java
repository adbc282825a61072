// Stand-in for the platform's Label: a plain label.
package com.intellij.ui.components;

import javax.swing.JLabel;

public class Label extends JLabel {
  public Label(String text) { super(text); }
}
