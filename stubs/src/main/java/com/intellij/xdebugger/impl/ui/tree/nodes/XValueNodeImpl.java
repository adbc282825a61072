// Stand-in for the platform's debugger tree node of a value: its name.
package com.intellij.xdebugger.impl.ui.tree.nodes;

public class XValueNodeImpl extends XDebuggerTreeNode {
  private final String myName;

  public XValueNodeImpl(String name) { myName = name; }

  public String getName() { return myName; }
}
