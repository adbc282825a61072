/*
 * Models a CREATE SYNONYM statement, answering its name, target and PUBLIC flag from an attached
 * stub if there is one, or otherwise by scanning the parsed children. Each accessor checks the
 * stub first, so a stub-backed element answers without walking its children. Without a stub, the
 * name is the first reference expression child and the target is the reference found to the right
 * of the FOR keyword.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlSynonymStub;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlCreateSynonymStatementImpl extends SqlSynonymDefinitionImpl implements SqlCreateStatement {
  public SqlCreateSynonymStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlCreateSynonymStatementImpl(SqlSynonymStub stub) {
    super(stub);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    // Dispatches as a generic create statement rather than through a synonym-specific visit
    // method.
    visitor.visitSqlCreateStatement(this);
  }

  @Override
  public SqlNameElement getNameElement() {
    SqlSynonymStub stub = getStub();
    if (stub != null) {
      return stub.getNameReference();
    }
    else {
      return findChildByClass(SqlReferenceExpression.class);
    }
  }

  @Nullable
  @Override
  public SqlReferenceExpression getTargetReference() {
    SqlSynonymStub stub = getStub();
    if (stub != null) {
      return stub.getTargetReference();
    }
    // The search starts at the FOR keyword so that a reference after it is returned, not the first
    // child reference that serves as the name.
    PsiElement forToken = findChildByType(SqlCommonKeywords.SQL_FOR);
    return SqlImplUtil.getSiblingToTheRightOfType(forToken, true, SqlReferenceExpression.class);
  }

  @Override
  public boolean isPublic() {
    SqlSynonymStub stub = getStub();
    if (stub != null) {
      return stub.isPublic();
    }
    else {
      // True as soon as any direct child is the PUBLIC keyword, wherever it sits among the
      // children.
      return SqlImplUtil.sqlChildren(this).find(c -> PsiUtilCore.getElementType(c) == SqlCommonKeywords.SQL_PUBLIC) != null;
    }
  }
}
