/*
 * Represents a CREATE TYPE statement whose type is either an alias of a type element or an object
 * type that may inherit from a supertype. getAliasedTypeElement reads the stub when one exists and
 * otherwise reads the parse tree. getSelfDasType caches an alias type wrapping getInnerDasType.
 * That inner type is the aliased type element's type when present; otherwise it is a table type
 * built from this statement and merged with the supertype's table type.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PsiObject;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeUtilsKt;
import com.intellij.database.util.DasUtil;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateTypeStatement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlTypeInheritsClause;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;
import com.intellij.sql.psi.stubs.SqlTypedDefinitionStub;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlCreateTypeStatementImpl extends SqlStubbedDefinitionImpl<SqlTypedDefinitionStub<? extends SqlCreateTypeStatementImpl>> implements SqlCreateTypeStatement,
  StubBasedPsiElement<SqlTypedDefinitionStub<? extends SqlCreateTypeStatementImpl>> {
  public SqlCreateTypeStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlCreateTypeStatementImpl(SqlTypedDefinitionStub<? extends SqlCreateTypeStatementImpl> stub) {
    super(stub);
  }

  /**
   * Hook that subclasses may override; getInnerDasType uses it only when no aliased type element
   * exists.
   */
  protected @NotNull SqlTableType createTableType() {
    return SqlTableTypeBase.createObjectTypeType(this, this, null);
  }

  @Override
  public @NotNull JBIterable<? extends DasObject> getDasChildren(@Nullable ObjectKind kind) {
    // Children are read from the aliased type only while working from the parse tree; a
    // stub-backed element always defers to the superclass.
    if (getStub() == null) {
      SqlTypeElement aliasedType = getAliasedTypeElement();
      if (aliasedType != null) {
        // children come from the table element list when the aliased type has one
        PsiElement tableElements = SqlImplUtil.sqlChildren(aliasedType)
          .find(o -> PsiUtilCore.getElementType(o) == SqlCompositeElementTypes.SQL_TABLE_ELEMENT_LIST);
        // If the aliased type contains a table element list, its PsiObject children of the
        // requested kind are returned; otherwise the aliased type's own direct PsiObject children
        // are used.
        return SqlImplUtil.sqlChildren(tableElements == null ? aliasedType : tableElements)
          .filter(PsiObject.class)
          .filter(DasUtil.byKind(kind));
      }
    }
    return super.getDasChildren(kind);
  }

  @Override
  public @Nullable DasType getSuperDasType() {
    SqlReferenceExpression ref = getSuperTypeReference();
    return ref != null ? ref.getDasType() : null;
  }

  @Override
  public @Nullable SqlReferenceExpression getSuperTypeReference() {
    // Uses the first direct child that is an inherits clause; without one there is no supertype.
    final SqlTypeInheritsClause inheritsClause = this.<SqlTypeInheritsClause>findChildByClass(SqlTypeInheritsClause.class);
    return inheritsClause != null ? inheritsClause.getTypeReference() : null;
  }

  @Override
  public @Nullable SqlTypeElement getAliasedTypeElement() {
    SqlTypedDefinitionStub<? extends SqlCreateTypeStatementImpl> stub = getStub();
    return stub != null ? stub.getTypeElement() : this.<SqlTypeElement>findChildByClass(SqlTypeElement.class);
  }

  @Override
  public @NotNull DasType getSelfDasType() {
    // The inner type is passed as a method reference, so it is computed by the alias type helper
    // inside the cached computation rather than up front.
    return SqlImplUtil.getCacheableDasType(this, () -> DasTypeUtilsKt.createAliasType(this, this::getInnerDasType));
  }

  private DasType getInnerDasType() {
    SqlTypeElement aliasedType = getAliasedTypeElement();
    if (aliasedType != null) {
      return aliasedType.getDasType();
    }

    SqlTableType type = createTableType();
    SqlReferenceExpression parent = getSuperTypeReference();
    // A missing inherits clause, or a supertype whose type is not a table type, leaves the
    // statement's own table type unmerged.
    SqlTableType tableType = parent == null ? null : ObjectUtils.tryCast(parent.getDasType(), SqlTableType.class);
    return tableType != null ? SqlTableTypeBase.inherit(type, tableType) : type;
  }
}
