/*
 * Supplies the base class with a PsiTable for this TABLE ... WITH ORDINALITY expression. getTable
 * hands back a FakeTable rooted at this expression, and the FakeTable's name element is the
 * expression's first reference child, so the table carries the name the expression reads.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PsiTable;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceExpression;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@code TABLE t WITH ORDINALITY}: the rows of the table with their numbers, whose column belongs to a table named as
 * the table the expression reads.
 */
public class SqlExplicitTableExpressionWithOrdinalityImpl extends SqlExplicitTableExpressionWithOrdinalityBase {
  /**
   * Created on the first getTable call and returned again afterwards, so callers see one table
   * instance per expression.
   */
  private FakeTable myTable;

  public SqlExplicitTableExpressionWithOrdinalityImpl(@NotNull IElementType type) {
    super(type);
  }

  @Override
  protected @NotNull PsiTable getTable() {
    return myTable == null ? (myTable = new FakeTable()) : myTable;
  }

  /**
   * An inner class, so it reads the enclosing expression's children. It reports a plain TABLE that
   * is neither system nor temporary.
   */
  private class FakeTable extends FakeDefinition implements PsiTable {
    FakeTable() {
      super(SqlExplicitTableExpressionWithOrdinalityImpl.this);
    }

    @Override
    public @Nullable SqlNameElement getNameElement() {
      // The first direct SqlReferenceExpression child of the enclosing expression, for example t
      // in TABLE t WITH ORDINALITY. It is null when no such child exists.
      return SqlExplicitTableExpressionWithOrdinalityImpl.this.findChildByClass(SqlReferenceExpression.class);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.TABLE;
    }

    @Override
    public boolean isSystem() {
      return false;
    }

    @Override
    public boolean isTemporary() {
      return false;
    }

    @Override
    public @NotNull Set<DasColumn.Attribute> getColumnAttrs(@Nullable DasColumn column) {
      // Empty for every column, including a null one.
      return Collections.emptySet();
    }
  }
}
