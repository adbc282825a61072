// Stand-in for the C/C++ language engine's PSI factory: the parser that would build an expression from text is the engine's, so none is made.
package com.jetbrains.cidr.lang.util;

import com.intellij.psi.PsiElement;
import com.jetbrains.cidr.lang.psi.OCExpression;

public final class OCElementFactory {
  private OCElementFactory() { }

  public static OCExpression expressionFromText(String text, PsiElement context, boolean physical) { return null; }
}
