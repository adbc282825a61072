/*
 * Adds an optional ordinality column to the row type of an explicit table expression.
 * computeDasType takes the base row type from the superclass. When that type is a table type and
 * the node has a WITH ORDINALITY clause child, it appends a one-column table type holding a
 * synthetic column. That column is an OrdinalityColumn, a fake PSI element built on
 * FakeDefinition, cached per PSI modification count and parented to the table that subclasses
 * supply through getTable. The fake definitions take their dialect from the enclosing expression.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PsiTable;
import com.intellij.database.psi.DbPresentationCore;
import com.intellij.database.types.DasType;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbSqlUtilCore;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.RenameableFakePsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlTypedDefinition;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.SqlWithOrdinalityClause;
import com.intellij.util.IncorrectOperationException;

import java.util.Collections;
import java.util.Objects;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SqlExplicitTableExpressionWithOrdinalityBase extends SqlExplicitTableExpressionImpl {
  public SqlExplicitTableExpressionWithOrdinalityBase(@NotNull IElementType type) {
    super(type);
  }

  @NotNull
  protected Dbms getDbms() {
    return SqlImplUtil.getSqlDialectDbms(this);
  }

  @NotNull
  @Override
  public DasType getDasType() {
    // The cached value is produced by computeDasType below, so the ordinality column is part of
    // the cached type.
    return getDasTypeWithCaching();
  }

  @NotNull
  @Override
  protected DasType computeDasType() {
    // Goes through the superclass getDasType rather than this class's override, which would lead
    // back through the cache into computeDasType.
    DasType result = getDasTypeWithoutOrdinality();
    // Only table types get the extra column; any other type is returned exactly as the superclass
    // computed it.
    if (result instanceof SqlTableType) {
      SqlTypedDefinition ordinalityColumn = getOrdinalityColumn();
      if (ordinalityColumn != null) {
        // The column is wrapped in its own single-column table type tied to getTable, and that
        // type is added to the base type.
        result = ((SqlTableType)result)
          .add(new TableBasedSqlTableTypeImpl<>(Collections.singletonList(ordinalityColumn), (PsiElement)getTable()));
      }
    }

    return result;
  }

  @NotNull
  protected DasType getDasTypeWithoutOrdinality() {
    DasType result = super.getDasType();
    return result;
  }

  @NotNull
  protected abstract PsiTable getTable();

  @Nullable
  private SqlTypedDefinition getOrdinalityColumn() {
    // Depends on the global modification count, so the column is rebuilt after any PSI change and
    // the same instance is reused between changes.
    return CachedValuesManager.getCachedValue(
      this,
      () -> CachedValueProvider.Result.create(calcOrdinalityColumn(), PsiModificationTracker.MODIFICATION_COUNT)
    );
  }

  @Nullable
  private SqlTypedDefinition calcOrdinalityColumn() {
    // Null when no ordinality clause is a child of this node, which leaves computeDasType's result
    // unchanged.
    SqlWithOrdinalityClause clause = findChildByClass(SqlWithOrdinalityClause.class);
    return clause == null ? null : new OrdinalityColumn(getTable(), clause);
  }

  /**
   * Defaults for a definition with no real PSI behind it. With no name element its name is
   * DasUtil.NO_NAME, it counts as a plain, unquoted identifier, and renaming does nothing.
   * Subclasses override the parts they can answer.
   */
  protected abstract class FakeDefinition extends RenameableFakePsiElement implements SqlDefinition, SqlNameElement {
    protected FakeDefinition(PsiElement parent) {
      super(parent);
    }

    @NotNull
    @Override
    public Dbms getDbms() {
      return SqlExplicitTableExpressionWithOrdinalityBase.this.getDbms();
    }

    @NotNull
    private SqlExplicitTableExpressionWithOrdinalityBase getOuter() {
      return SqlExplicitTableExpressionWithOrdinalityBase.this;
    }

    public boolean isNameQuoted() {
      return DbSqlUtilCore.isQuoted(getNameElement());
    }

    @Nullable
    @Override
    public PsiElement getNameIdentifier() {
      return getNameElement();
    }

    @NotNull
    @Override
    public String getName() {
      SqlNameElement element = getNameElement();
      String result = element == null ? DasUtil.NO_NAME : element.getName();
      return result;
    }

    public String getTypeName() {
      return "";
    }

    @Nullable
    @Override
    public Icon getIcon() {
      return DbPresentationCore.getIcon(this);
    }

    @Nullable
    @Override
    public SqlNameElement getNameElement() {
      return null;
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.NONE;
    }

    @Override
    public boolean isPlainIdentifier() {
      SqlNameElement element = getNameElement();
      return element == null || element.isPlainIdentifier();
    }

    @Override
    public boolean isQuotedIdentifier() {
      SqlNameElement element = getNameElement();
      return element != null && element.isQuotedIdentifier();
    }

    @Override
    public void accept(SqlVisitor visitor) {}

    @Override
    public void acceptChildren(SqlVisitor visitor) {}

    @Override
    public FakeDefinition setName(@NonNls @NotNull String newName) throws IncorrectOperationException {
      SqlNameElement nameElement = getNameElement();
      // With no name element the new name is dropped, and the same instance is still returned.
      if (nameElement != null) nameElement.setName(newName);
      return this;
    }

    @NotNull
    @Override
    public PsiElement getNavigationElement() {
      // Navigation lands on the enclosing table expression, since the fake element has no source
      // text of its own.
      return getOuter();
    }

    @Override
    public boolean isEquivalentTo(PsiElement another) {
      // Equivalence ignores subclass fields. Two fake definitions of the same class over equal
      // outer expressions match, so instances rebuilt by the cache still compare equal.
      return another != null
             && another.getClass().equals(this.getClass())
             && getOuter().equals(((FakeDefinition)another).getOuter());
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      FakeDefinition that = (FakeDefinition)o;
      return getOuter().equals(that.getOuter());
    }

    @Override
    public int hashCode() {
      // Hashes only the outer expression, which keeps it consistent with equals.
      return Objects.hash(getOuter());
    }
  }

  /**
   * The synthetic column produced by the ordinality clause. Its parent is the table from getTable,
   * so that PsiTable must also be a PsiElement for the cast to succeed.
   */
  private class OrdinalityColumn extends FakeDefinition implements SqlTypedDefinition {
    private final SqlWithOrdinalityClause myClause;

    protected OrdinalityColumn(PsiTable table, SqlWithOrdinalityClause clause) {
      super((PsiElement)table);
      myClause = clause;
    }

    @Nullable
    @Override
    public SqlTypeElement getTypeElement() {
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      // An alias on the clause names the column. Otherwise the text of the clause's last child is
      // used, so a clause ending in ORDINALITY with no alias yields a column named ORDINALITY.
      SqlDefinition aliasDefinition = myClause.getAliasDefinition();
      if (aliasDefinition != null) {
        String result = aliasDefinition.getName();
        return result;
      }

      String result = myClause.getLastChild().getText();
      return result;
    }

    @Override
    public DasObject getDasParent() {
      // The parent is the table passed to the constructor, cast back to PsiTable.
      return (PsiTable)getParent();
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    @NotNull
    @Override
    public DasType getDasType() {
      // Always the integer type from the type system SqlImplUtil resolves for the clause.
      return SqlImplUtil.getTypeSystem(myClause).getIntType();
    }

    @Override
    public boolean isNotNull() {
      return false;
    }

    @Nullable
    @Override
    public String getDefault() {
      return null;
    }

    @NotNull
    @Override
    public PsiElement getNavigationElement() {
      SqlDefinition definition = myClause.getAliasDefinition();
      // Navigates to the alias definition when one exists, and to the clause otherwise.
      return definition == null ? myClause : definition;
    }
  }
}
