// Stand-in for the platform's StatusText: the grey text an empty component shows.
package com.intellij.util.ui;

public class StatusText {
  public static String getDefaultEmptyText() { return "Nothing to show"; }

  private String myText = "";

  public String getText() { return myText; }

  public StatusText setText(String text) { myText = text; return this; }
}
