/*
 * Models a RENAME TO clause as a synonym definition that can be built from either a tree node or a
 * stub. Its object kind comes from the target reference when that reference names a specific kind.
 * Otherwise it defers to the synonym definition's kind.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlRenameToClause;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlSynonymStub;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlRenameToClauseImpl extends SqlSynonymDefinitionImpl implements SqlRenameToClause {

  public SqlRenameToClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlRenameToClauseImpl(SqlSynonymStub stub) {
    super(stub);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlRenameClause(this);
  }

  @Override
  public @NotNull ObjectKind getKind() {
    SqlReferenceExpression ref = getTargetReference();
    if (ref != null) {
      ObjectKind kind = ref.getReferenceElementType().getTargetKind();
      // ANY carries no specific kind, so it falls through to the inherited answer.
      if (kind != SqlDbElementType.ANY) {
        return kind;
      }
    }
    return super.getKind();
  }

  @Override
  protected @Nullable SqlReferenceExpression getParentAlterTargetRef() {
    SqlReferenceExpression res = super.getParentAlterTargetRef();
    // The clause's own target is not reported as the enclosing ALTER target, which keeps the new
    // name from being treated as the object being altered.
    return res == getTargetReference() ? null : res;
  }
}
