// Stand-in for the platform's TextAttributes: how a text is drawn (here the font type alone).
package com.intellij.openapi.editor.markup;

public class TextAttributes {
  private int myFontType;

  public int getFontType() { return myFontType; }

  public void setFontType(int type) { myFontType = type; }
}
