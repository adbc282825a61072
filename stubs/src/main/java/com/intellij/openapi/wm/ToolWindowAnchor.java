// Stand-in for the platform's tool-window anchors (the window sides).
package com.intellij.openapi.wm;

/**
 * Only the four sides and their text; the platform's orientation helpers such as isHorizontal are
 * not here.
 */
public final class ToolWindowAnchor {
  public static final ToolWindowAnchor TOP = new ToolWindowAnchor("top");
  public static final ToolWindowAnchor LEFT = new ToolWindowAnchor("left");
  public static final ToolWindowAnchor BOTTOM = new ToolWindowAnchor("bottom");
  public static final ToolWindowAnchor RIGHT = new ToolWindowAnchor("right");

  private final String myText;

  private ToolWindowAnchor(String text) { myText = text; }

  @Override public String toString() { return myText; }
}
