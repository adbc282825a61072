/*
 * Treats a comment statement as an alter statement and reports the kind of object it targets as
 * the element type of the first token after the ON keyword.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

import org.jetbrains.annotations.Nullable;

public class SqlCommentStatementImpl extends SqlAlterStatementImpl {
  public SqlCommentStatementImpl(ASTNode node) {
    super(node);
  }

  public SqlCommentStatementImpl(SqlNamedElementStub<?> stub) {
    super(stub, stub.getStubType());
  }

  public @Nullable IElementType getCommentKind() {
    PsiElement sqlOn = findChildByType(SqlCommonKeywords.SQL_ON);
    if (sqlOn == null) return null;
    // Whitespace and comments after ON are skipped; if ON is missing or nothing follows it, the
    // kind is null.
    PsiElement nextLeaf = PsiTreeUtil.skipWhitespacesAndCommentsForward(sqlOn);
    return nextLeaf != null ? nextLeaf.getNode().getElementType() : null;
  }
}
