// Stand-in for the platform formatter's Alignment: blocks given one alignment start (or end) in the same column.
package com.intellij.formatting;

/**
 * Its factories set no parent, unlike the platform's createChildAlignment, so getParent is null
 * for their alignments.
 */
public class Alignment {
  public enum Anchor { LEFT, RIGHT }

  private final boolean myAllowBackwardShift;
  private final Anchor myAnchor;
  private final Alignment myParent;

  protected Alignment(boolean allowBackwardShift, Anchor anchor, Alignment parent) {
    myAllowBackwardShift = allowBackwardShift;
    myAnchor = anchor;
    myParent = parent;
  }

  public static Alignment createAlignment() { return createAlignment(false, Anchor.LEFT); }

  public static Alignment createAlignment(boolean allowBackwardShift) { return createAlignment(allowBackwardShift, Anchor.LEFT); }

  public static Alignment createAlignment(boolean allowBackwardShift, Anchor anchor) {
    return new Alignment(allowBackwardShift, anchor, null);
  }

  public Anchor getAnchor() { return myAnchor; }

  public Alignment getParent() { return myParent; }
}
