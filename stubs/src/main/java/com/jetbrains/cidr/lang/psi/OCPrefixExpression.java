// Stand-in for the C/C++ language engine's PSI: a prefix expression and its operand.
package com.jetbrains.cidr.lang.psi;

public interface OCPrefixExpression extends OCExpression {
  OCExpression getOperand();
}
