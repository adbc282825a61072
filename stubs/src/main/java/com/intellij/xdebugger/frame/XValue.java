// Stand-in for the platform's XValue: a value shown in the debugger's trees.
package com.intellij.xdebugger.frame;

import com.intellij.util.ThreeState;

public abstract class XValue extends XValueContainer {
  public abstract void computePresentation(XValueNode node, XValuePlace place);

  public boolean canNavigateToSource() { return false; }

  public void computeSourcePosition(XNavigatable navigatable) { navigatable.setSourcePosition(null); }

  public ThreeState computeInlineDebuggerData(XInlineDebuggerDataCallback callback) { return ThreeState.UNSURE; }

  public String getEvaluationExpression() { return null; }
}
