package com.intellij.sql.psi;

import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasObject;
import com.intellij.database.types.DasSimpleTypeClass;
import com.intellij.database.types.DasType;
import com.intellij.psi.PsiElement;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The type of a table-valued expression: its columns, each with a name, a type and the elements that define it, and the
 * table algebra (join, union, subtraction, aliasing) that builds the type of one expression from those of its parts.
 */
public abstract class SqlTableType implements DasType {
  public static final DasSimpleTypeClass TYPE_CLASS = new DasSimpleTypeClass("table");

  @Override
  public @NotNull DasSimpleTypeClass getTypeClass() {
    return TYPE_CLASS;
  }

  @Override
  public @NotNull String getDescription() {
    return getSpecification();
  }

  public abstract int getColumnCount();

  public abstract String getColumnName(int columnIndex);

  public abstract boolean isColumnQuoted(int columnIndex);

  public abstract DasType getColumnDasType(int columnIndex);

  /**
   * The element that qualifies the column (its table or alias), if any.
   */
  public abstract @Nullable PsiElement getColumnQualifier(int columnIndex);

  public abstract @NotNull PsiElement getColumnElement(int columnIndex);

  /**
   * The element the column comes from, followed through aliases and subqueries.
   */
  public abstract PsiElement getSourceColumnElement(int columnIndex);

  /**
   * The element the column comes from at the first step.
   */
  public abstract @Nullable PsiElement getImmediateSourceColumnElement(int columnIndex);

  public abstract @Nullable String getColumnTypeAlias(int columnIndex);

  public abstract boolean isColumnTypeAliasQuoted(int columnIndex);

  /**
   * Whether the column's value is computed rather than stored.
   */
  public boolean isGeneratedColumn(int columnIndex) {
    return false;
  }

  public abstract @NotNull List<DasObject> getMethods();

  public abstract @Nullable PsiElement getTypeElement();

  public abstract @Nullable PsiElement getImmediateTypeElement();

  public abstract @Nullable String getTypeName();

  public abstract SqlTableType join(SqlTableType type);

  public abstract SqlTableType add(SqlTableType type);

  public abstract SqlTableType addDistinct(SqlTableType type, CasingProvider casingStrategy);

  public abstract SqlTableType intersect(SqlTableType type, CasingProvider casingStrategy);

  /**
   * This type without its columns from the one of the element on.
   */
  public abstract SqlTableType subtract(@Nullable PsiElement start);

  /**
   * This type without the column at the index.
   */
  public abstract SqlTableType subtract(int start);

  public abstract SqlTableType alias(String alias, @Nullable PsiElement aliasElement, @NotNull List<? extends SqlNameElement> newColumns);

  public abstract SqlTableType aliasByDefs(String alias, PsiElement aliasElement, @NotNull List<? extends SqlDefinition> newColumns);

  public abstract SqlTableType flattenedAlias(String alias, PsiElement aliasElement, SqlElement operationElement);
}
