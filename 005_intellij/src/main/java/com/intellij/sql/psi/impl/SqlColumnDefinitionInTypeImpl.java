/*
 * Exposes a column declared inside a type definition as a column definition, taking the name and
 * type from child elements while the table, constraint list, keys and default report nothing. The
 * ordinal position is computed by scanning siblings under the SQL parent and is cached against
 * that parent. Nullability is read from the first NOT NULL or NULLABLE constraint found among the
 * children.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasTable;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlConstraintDefinition;
import com.intellij.sql.psi.SqlForeignKeyDefinition;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlTableKeyDefinition;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.ObjectUtils;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlColumnDefinitionInTypeImpl extends SqlDefinitionImpl implements SqlColumnDefinition {
  public SqlColumnDefinitionInTypeImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlColumnDefinition(this);
  }

  @Override
  public @Nullable SqlNameElement getNameElement() {
    // An identifier child wins; otherwise a child of the COLUMN_REFS type is used only if it is a
    // name element, so a non-name child there yields null.
    SqlIdentifier identifier = findChildByClass(SqlIdentifier.class);
    if (identifier != null) return identifier;
    return ObjectUtils.tryCast(findChildByType(SqlColumnDefinitionImpl.COLUMN_REFS), SqlNameElement.class);
  }

  @Override
  public @Nullable SqlTypeElement getTypeElement() {
    return findChildByClass(SqlTypeElement.class);
  }

  @Override
  public DasTable getTable() {
    return SqlImplUtil.NO_TABLE;
  }

  @Override
  public @NotNull List<SqlConstraintDefinition> getConstraints() {
    return Collections.emptyList();
  }

  @Override
  public @Nullable SqlTableKeyDefinition getPrimaryKey() {
    return null;
  }

  @Override
  public @Nullable SqlForeignKeyDefinition getForeignKey() {
    return null;
  }

  @Override
  public @Nullable SqlTableKeyDefinition getUniqueKey() {
    return null;
  }

  @Override
  public @Nullable SqlClause getGeneratedClause() {
    return (SqlClause)findPsiChildByType(SqlCompositeElementTypes.SQL_COLUMN_GENERATED_CLAUSE);
  }

  @Override
  public short getPosition() {
    // The cached position depends on the SQL parent, so a change under that parent makes
    // calcPosition run again; for example, adding a column before this one moves it from 2 to 3.
    return CachedValuesManager.getCachedValue(this, () -> CachedValueProvider.Result.create(calcPosition(), SqlImplUtil.sqlParent(this)));
  }

  // 1-based index among the parent's column definitions, 0 if not found
  protected short calcPosition() {
    // Counting starts at 1 and covers only column definitions, so whitespace and punctuation
    // between columns do not add to the count.
    short count = 1;
    for (PsiElement child : SqlImplUtil.childrenIt(SqlImplUtil.sqlParent(this))) {
      if (child == this) {
        return count;
      }
      // Only column definitions before this one raise the count: with columns a, b, c, element c
      // has passed a and b and returns 3.
      if (child instanceof SqlColumnDefinition) ++count;
    }
    // Reached only when this element is not among the parent's children.
    return 0;
  }

  @Override
  public @NotNull DasType getDasType() {
    SqlTypeElement typeElement = getTypeElement();
    // Without a type child the column's type is the UNKNOWN marker, so callers never receive null.
    return typeElement == null ? DasTypeSystemBase.UNKNOWN : typeElement.getDasType();
  }

  @Override
  public boolean isNotNull() {
    // The first NOT NULL or NULLABLE constraint child decides and any later one is ignored; with
    // neither present the column counts as nullable.
    for (PsiElement el = getFirstChild(); el != null; el = el.getNextSibling()) {
      if (el instanceof SqlConstraintDefinition) {
        SqlConstraintDefinition.Type type = ((SqlConstraintDefinition)el).getConstraintType();
        if (type == SqlConstraintDefinition.Type.NOT_NULL) return true;
        if (type == SqlConstraintDefinition.Type.NULLABLE) return false;
      }
    }
    return false;
  }

  @Override
  public @Nullable String getDefault() {return null;}
}
