// Stand-in for the platform's JBRadioButton: a Swing radio button.
package com.intellij.ui.components;

import javax.swing.JRadioButton;

public class JBRadioButton extends JRadioButton {
  public JBRadioButton(String text) { super(text); }
}
