// Stand-in for the platform's Go to Action model: a matched item of the list and the action it wraps.
package com.intellij.ide.util.gotoByName;

import com.intellij.openapi.actionSystem.AnAction;

public final class GotoActionModel {
  public static class MatchedValue {
    public final Object value;
    public final String pattern;

    public MatchedValue(Object value, String pattern) {
      this.value = value;
      this.pattern = pattern;
    }

    public Object getValue() { return value; }
  }

  public static class ActionWrapper {
    private final AnAction myAction;

    public ActionWrapper(AnAction action) { myAction = action; }

    public AnAction getAction() { return myAction; }
  }
}
