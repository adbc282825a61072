// Stand-in for the platform formatter's Wrap: a line-break rule shared by the blocks it is given to.
package com.intellij.formatting;

public interface Wrap {
  static Wrap createWrap(WrapType type, boolean wrapFirstElement) { return new WrapImpl(type, wrapFirstElement, null); }

  /** A wrap that breaks whenever [parentWrap] breaks. */
  static Wrap createChildWrap(Wrap parentWrap, WrapType type, boolean wrapFirstElement) {
    return new WrapImpl(type, wrapFirstElement, parentWrap);
  }
}
