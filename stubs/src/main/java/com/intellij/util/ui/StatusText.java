// Stand-in for the platform's StatusText: the grey text an empty component shows.
package com.intellij.util.ui;

public class StatusText {
  public static String getDefaultEmptyText() { return "Nothing to show"; }

  private String myText = "";

  public String getText() { return myText; }

  public StatusText setText(String text) { myText = text; mySecondaryText = ""; changed(); return this; }

  public static final com.intellij.ui.SimpleTextAttributes DEFAULT_ATTRIBUTES = com.intellij.ui.SimpleTextAttributes.REGULAR_ATTRIBUTES;

  private String mySecondaryText = "";

  public StatusText appendText(String text, com.intellij.ui.SimpleTextAttributes attributes) { myText += text; changed(); return this; }

  /** A second line; the listener (a link's action) is not clickable in the stand-in. */
  public StatusText appendSecondaryText(String text, com.intellij.ui.SimpleTextAttributes attributes, java.awt.event.ActionListener listener) {
    mySecondaryText += text;
    changed();
    return this;
  }

  public String getSecondaryText() { return mySecondaryText; }

  public void clear() { myText = ""; mySecondaryText = ""; changed(); }

  /** Called after each change of the texts. */
  protected void changed() { }
}
