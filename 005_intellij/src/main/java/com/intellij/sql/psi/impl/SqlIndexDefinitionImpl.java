/*
 * PSI node for an index definition, built from either a syntax node or a stub. It reports
 * uniqueness and gives fixed answers for function-based and per-column sorting.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasIndex;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlIndexDefinition;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlTableKeyStub;

import org.jetbrains.annotations.NotNull;

public class SqlIndexDefinitionImpl extends SqlKIFKImpl<SqlTableKeyStub<SqlIndexDefinition>> implements SqlIndexDefinition {
  public SqlIndexDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlIndexDefinitionImpl(SqlTableKeyStub<SqlIndexDefinition> stub) {
    super(stub);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlIndexDefinition(this);
  }

  @Override
  public boolean isUnique() {
    // When a stub is present, uniqueness is read from the stub's index element without touching
    // the syntax tree. Otherwise it comes from whether a UNIQUE keyword child exists.
    SqlTableKeyStub<?> stub = (SqlTableKeyStub)getGreenStub();
    if (stub != null) return ((DasIndex)stub.getElement()).isUnique();

    return findChildByType(SqlCommonKeywords.SQL_UNIQUE) != null;
  }

  @Override
  public boolean isFunctionBased() {
    return false;
  }

  @Override
  public @NotNull DasIndex.Sorting getColumnSorting(@NotNull String column) {
    // Every column name gets the same answer, including names not in the index.
    return DasIndex.Sorting.NONE;
  }
}
