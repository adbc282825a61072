// Stand-in for the platform formatter's WrapImpl: a wrap's type, whether its first element wraps, and its parent wrap.
package com.intellij.formatting;

public final class WrapImpl implements Wrap {
  public enum Type { DO_NOT_WRAP, WRAP_AS_NEEDED, CHOP_IF_NEEDED, WRAP_ALWAYS }

  private final Type myType;
  private final boolean myWrapFirstElement;
  private final Wrap myParent;

  WrapImpl(WrapType type, boolean wrapFirstElement, Wrap parent) {
    myType = switch (type) {
      case ALWAYS -> Type.WRAP_ALWAYS;
      case NORMAL -> Type.WRAP_AS_NEEDED;
      case CHOP_DOWN_IF_LONG -> Type.CHOP_IF_NEEDED;
      case NONE -> Type.DO_NOT_WRAP;
    };
    myWrapFirstElement = wrapFirstElement;
    myParent = parent;
  }

  public Type getType() { return myType; }

  public Wrap getParent() { return myParent; }

  public boolean isWrapFirstElement() { return myWrapFirstElement; }

  @Override public String toString() { return myType.name(); }
}
