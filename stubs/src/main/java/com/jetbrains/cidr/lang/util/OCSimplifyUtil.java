// Stand-in for the C/C++ language engine's simplifier of logic expressions: its expression tree is the engine's, so it gives none.
package com.jetbrains.cidr.lang.util;

import com.intellij.psi.PsiElement;
import com.jetbrains.cidr.lang.psi.OCBinaryExpression;

public final class OCSimplifyUtil {
  private OCSimplifyUtil() { }

  public static PsiElement simplifyLogicExpression(boolean value, OCBinaryExpression expression, PsiElement constantOperand) { return null; }
}
