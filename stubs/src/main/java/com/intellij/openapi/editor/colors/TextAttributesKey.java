// Stand-in for the platform's TextAttributesKey: the name of a colour-scheme entry.
package com.intellij.openapi.editor.colors;

public final class TextAttributesKey {
  private final String myName;

  private TextAttributesKey(String name) { myName = name; }

  public static TextAttributesKey createTextAttributesKey(String name) { return new TextAttributesKey(name); }

  public String getExternalName() { return myName; }

  @Override public String toString() { return myName; }
}
