// Stand-in for the platform's debugger tree node of a watch: the watched expression.
package com.intellij.xdebugger.impl.ui.tree.nodes;

import com.intellij.xdebugger.XExpression;

public class WatchNodeImpl extends XValueNodeImpl {
  private final XExpression myExpression;

  public WatchNodeImpl(XExpression expression) {
    super(expression.getExpression());
    myExpression = expression;
  }

  public XExpression getExpression() { return myExpression; }
}
