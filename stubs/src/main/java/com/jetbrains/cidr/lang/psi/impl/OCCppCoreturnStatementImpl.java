// Stand-in for the C/C++ language engine's PSI: a co_return statement.
package com.jetbrains.cidr.lang.psi.impl;

import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.tree.IElementType;
import com.jetbrains.cidr.lang.psi.OCStatement;

public class OCCppCoreturnStatementImpl extends PsiElementBase implements OCStatement {
  private static final IElementType CORETURN_STATEMENT = new IElementType("CPP_CORETURN_STATEMENT");

  public OCCppCoreturnStatementImpl(int offset, String text) { super(CORETURN_STATEMENT, offset, text); }
}
