// Stand-in for the platform's XNavigatable: receives the source position of a value.
package com.intellij.xdebugger.frame;

import com.intellij.xdebugger.XSourcePosition;

@FunctionalInterface
public interface XNavigatable {
  void setSourcePosition(XSourcePosition sourcePosition);
}
