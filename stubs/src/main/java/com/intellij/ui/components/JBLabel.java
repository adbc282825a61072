// Stand-in for the platform's JBLabel: a Swing label with a component style.
package com.intellij.ui.components;

import com.intellij.util.ui.UIUtil;

import javax.swing.JLabel;

public class JBLabel extends JLabel {
  public JBLabel() { }

  public JBLabel(String text) { super(text); }

  public JBLabel(String text, UIUtil.ComponentStyle style) { super(text); }

  private boolean myCopyable;

  /** Whether the user may select and copy the text. */
  public JBLabel setCopyable(boolean copyable) {
    myCopyable = copyable;
    return this;
  }

  public boolean isCopyable() { return myCopyable; }
}
