/*
 * PSI for a column details clause that can be backed by either a stub or an AST node, and exposes
 * the clause's column reference from whichever source is present.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlColumnDetailsClause;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class SqlColumnDetailsClauseImpl extends SqlStubbedElement<SqlTargetNamedElementStub<SqlColumnDetailsClause>>
  implements SqlColumnDetailsClause {

  public SqlColumnDetailsClauseImpl(SqlTargetNamedElementStub<SqlColumnDetailsClause> stub) {
    super(stub, SqlCompositeElementTypes.SQL_COLUMN_DETAILS_CLAUSE);
  }

  public SqlColumnDetailsClauseImpl(ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public SqlReferenceExpression getColumnRef() {
    SqlTargetNamedElementStub<SqlColumnDetailsClause> stub = getStub();

    SqlReferenceElementType ref = SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE;
    // With no stub, the first column short reference child is taken from the AST; otherwise the
    // reference is rebuilt from the stored name through getNameReference.
    SqlReferenceExpression res = stub == null ? (SqlReferenceExpression)findChildByType(ref) : stub.getNameReference(ref);
    // Both paths are expected to produce a reference, and a null result throws
    // NullPointerException instead of breaking the @NotNull contract.
    return Objects.requireNonNull(res);
  }
}
