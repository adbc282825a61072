// Stand-in for the platform formatter's Indent: how far a block is indented from its parent, as the formatter lays it out.
package com.intellij.formatting;

public class Indent {
  public enum Type { NONE, NORMAL, CONTINUATION, SPACES, ABSOLUTE_NONE, LABEL }

  private final Type myType;
  private final int mySpaces;

  private Indent(Type type, int spaces) {
    myType = type;
    mySpaces = spaces;
  }

  public Type getType() { return myType; }

  public int getSpaces() { return mySpaces; }

  public static Indent getNormalIndent() { return getNormalIndent(false); }

  /**
   * This stub drops relativeToDirectParent here, in the other factories, and
   * enforceIndentToChildren too; the platform's indents keep both flags.
   */
  public static Indent getNormalIndent(boolean relativeToDirectParent) { return new Indent(Type.NORMAL, 0); }

  public static Indent getContinuationIndent() { return getContinuationIndent(false); }

  public static Indent getContinuationIndent(boolean relativeToDirectParent) { return new Indent(Type.CONTINUATION, 0); }

  public static Indent getNoneIndent() { return new Indent(Type.NONE, 0); }

  public static Indent getSpaceIndent(int spaces) { return getSpaceIndent(spaces, false); }

  public static Indent getSpaceIndent(int spaces, boolean relativeToDirectParent) { return new Indent(Type.SPACES, spaces); }

  public static Indent getIndent(Type type, boolean relativeToDirectParent, boolean enforceIndentToChildren) {
    return new Indent(type, 0);
  }

  @Override
  public String toString() { return myType == Type.SPACES ? "SPACES(" + mySpaces + ")" : myType.name(); }
}
