// Stand-in for the platform's ThreeStateCheckBox: a check box that may also be "don't care".
package com.intellij.util.ui;

import javax.swing.JCheckBox;

public class ThreeStateCheckBox extends JCheckBox {
  public enum State { SELECTED, NOT_SELECTED, DONT_CARE }

  private State myState = State.DONT_CARE;

  public ThreeStateCheckBox(String text) { super(text); }

  public State getState() { return myState; }

  private boolean myThirdStateEnabled = true;

  public boolean isThirdStateEnabled() { return myThirdStateEnabled; }

  public void setThirdStateEnabled(boolean enabled) { myThirdStateEnabled = enabled; }

  public void setState(State state) {
    myState = state;
    setSelected(state == State.SELECTED);
  }
}
