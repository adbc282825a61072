// Stand-in for the C/C++ language engine's PSI: a postfix expression and its operand.
package com.jetbrains.cidr.lang.psi;

public interface OCPostfixExpression extends OCExpression {
  OCExpression getOperand();
}
