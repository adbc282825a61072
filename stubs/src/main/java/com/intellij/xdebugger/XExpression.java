// Stand-in for the platform's debugger expression: its text.
package com.intellij.xdebugger;

public interface XExpression {
  String getExpression();
}
