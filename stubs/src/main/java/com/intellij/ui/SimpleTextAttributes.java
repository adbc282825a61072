// Stand-in for the platform's SimpleTextAttributes: the style of a text fragment (plain, grey, bold).
package com.intellij.ui;

public final class SimpleTextAttributes {
  public static final int STYLE_PLAIN = 0;
  public static final int STYLE_BOLD = 1;
  public static final int STYLE_GRAYED = 1 << 6;

  public static final SimpleTextAttributes REGULAR_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, "regular");
  public static final SimpleTextAttributes REGULAR_BOLD_ATTRIBUTES = new SimpleTextAttributes(STYLE_BOLD, "bold");
  public static final SimpleTextAttributes GRAYED_ATTRIBUTES = new SimpleTextAttributes(STYLE_GRAYED, "grayed");
  public static final SimpleTextAttributes GRAY_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, "gray");
  public static final SimpleTextAttributes GRAY_SMALL_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, "gray small");
  public static final SimpleTextAttributes LINK_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, "link");
  public static final SimpleTextAttributes ERROR_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, "error");

  private final int myStyle;
  private final String myName;

  private SimpleTextAttributes(int style, String name) {
    myStyle = style;
    myName = name;
  }

  /** Text of the style, in the colour (kept by no view here). */
  public SimpleTextAttributes(int style, java.awt.Color fgColor) { this(style, fgColor == null ? "style " + style : "style " + style + " " + fgColor); }

  /** The bold and italic of editor text attributes (their font type's flags are the style's). */
  public static SimpleTextAttributes fromTextAttributes(com.intellij.openapi.editor.markup.TextAttributes attributes) {
    return attributes == null ? REGULAR_ATTRIBUTES : new SimpleTextAttributes(attributes.getFontType() & 3, (java.awt.Color)null);
  }

  public int getStyle() { return myStyle; }

  @Override public String toString() { return myName; }
}
