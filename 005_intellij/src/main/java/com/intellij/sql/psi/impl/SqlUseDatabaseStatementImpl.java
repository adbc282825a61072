/*
 * Stub-backed PSI for a statement that switches databases. It reports the references it targets,
 * reading them from the stub when one exists and otherwise walking the syntax tree. The reference
 * kind to collect comes from its element type.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlUseDatabaseStatement;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;
import com.intellij.sql.psi.stubs.SqlStubbedElement;
import com.intellij.sql.psi.stubs.SqlUseDatabaseStatementElementType;
import com.intellij.util.ObjectUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlUseDatabaseStatementImpl extends SqlStubbedElement<SqlNamedElementStub<SqlUseDatabaseStatementImpl>> implements SqlUseDatabaseStatement {
  public SqlUseDatabaseStatementImpl(@NotNull ASTNode node) { super(node); }

  public SqlUseDatabaseStatementImpl(SqlNamedElementStub<SqlUseDatabaseStatementImpl> stub) { super(stub, stub.getStubType()); }

  @Override
  public void accept(SqlVisitor visitor) { visitor.visitSqlStatement(this); }

  @Override
  public boolean isInclusive() { return false; }

  @Override
  public @Nullable List<SqlReferenceExpression> getUseReferences() {
    // The cast requires this node's element type to be SqlUseDatabaseStatementElementType.
    SqlReferenceElementType type = ((SqlUseDatabaseStatementElementType)getElementType()).getTargetReferenceType();

    @SuppressWarnings("unchecked") SqlNamedElementStub<SqlUseDatabaseStatementImpl> stub = getStub();
    // With a stub present, names come from the stub data without touching the tree.
    if (stub != null) return stub.getNameReferences(type, "||");

    // The walk does not descend into reference expressions, so nested references are not collected
    // separately. It keeps references of the target kind and DEFAULT keyword nodes. The cast turns
    // each DEFAULT into a null entry in the returned list.
    return SqlImplUtil.sqlTraverser(this)
      .expand(e -> !(e instanceof SqlReferenceExpression))
      .traverse()
      .filter(e -> e instanceof SqlReferenceExpression && ((SqlReferenceExpression)e).getReferenceElementType() == type ||
                   e.getNode().getElementType() == SqlCommonKeywords.SQL_DEFAULT)
      .transform(e -> ObjectUtils.tryCast(e, SqlReferenceExpression.class))
      .toList();
  }
}
