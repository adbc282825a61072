// Stand-in for the platform's XStackFrame: one frame of a suspended execution stack.
package com.intellij.xdebugger.frame;

import com.intellij.ui.ColoredTextContainer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;

public abstract class XStackFrame extends XValueContainer {
  public XSourcePosition getSourcePosition() { return null; }

  public XDebuggerEvaluator getEvaluator() { return null; }

  /** Frames with equal objects are the same frame across suspensions; null: never the same. */
  public Object getEqualityObject() { return null; }

  public void customizePresentation(ColoredTextContainer component) {
    XSourcePosition position = getSourcePosition();
    component.append(position == null ? "<frame>" : position.toString(), SimpleTextAttributes.REGULAR_ATTRIBUTES);
  }
}
