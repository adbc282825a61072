// Stand-in for the platform's ListSeparator: a titled line between the items of a list.
package com.intellij.openapi.ui.popup;

public class ListSeparator {
  private final String myText;

  public ListSeparator(String text) { myText = text; }

  public String getText() { return myText; }
}
