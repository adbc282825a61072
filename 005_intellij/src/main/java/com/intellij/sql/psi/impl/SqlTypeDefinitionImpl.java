/*
 * Represents a user type definition that aliases another SQL type, backed by a stub when indexed
 * and by the AST otherwise. The aliased type element feeds both getDasType and getSuperDasType,
 * while getSelfDasType builds an alias type for the definition itself. Its scope is the statement
 * context around the statement that encloses it.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.database.types.DasTypeUtilsKt;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlBatchBlock;
import com.intellij.sql.psi.SqlLocalDefinition;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlTypedDefinition;
import com.intellij.sql.psi.SqlUserTypeDefinition;
import com.intellij.sql.psi.stubs.SqlStubbedTypedDefinitionImpl;
import com.intellij.sql.psi.stubs.SqlTypedDefinitionStub;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlTypeDefinitionImpl extends SqlStubbedTypedDefinitionImpl<SqlTypedDefinitionStub<?>>
  implements SqlTypedDefinition, SqlLocalDefinition, SqlUserTypeDefinition {
  public SqlTypeDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlTypeDefinitionImpl(SqlTypedDefinitionStub stub) {super(stub);}

  @Nullable
  @Override
  public SqlTypeElement getAliasedTypeElement() {
    // Reading from the stub when one exists lets the aliased type be found without loading the
    // AST; only the AST path searches the children.
    SqlTypedDefinitionStub<?> stub = getStub();

    if (stub != null) {
      return stub.getTypeElement();
    }
    else {
      return PsiTreeUtil.getChildOfType(this, SqlTypeElement.class);
    }
  }

  @NotNull
  @Override
  public DasType getDasType() {
    SqlTypeElement type = getAliasedTypeElement();
    // Unlike getSuperDasType, which gives null in this case, a missing aliased type becomes
    // UNKNOWN to keep the NotNull contract.
    return type == null ? DasTypeSystemBase.UNKNOWN : type.getDasType();
  }

  @Override
  public boolean isNotNull() {
    return super.isNotNull();
  }

  @Nullable
  @Override
  public String getDefault() {
    return super.getDefault();
  }

  @Nullable
  @Override
  public PsiElement getDefinitionScope() {
    // The strict lookup starts above this element; a definition outside any statement has no
    // scope.
    SqlStatement statement = PsiTreeUtil.getContextOfType(this, SqlStatement.class, true);
    if (statement == null) return null;
    // From the enclosing statement, the nearest batch block or statement context bounds where the
    // definition is visible.
    return PsiTreeUtil.getContextOfType(statement, SqlBatchBlock.class, SqlStatement.class);
  }

  @Nullable
  @Override
  public DasType getSuperDasType() {
    SqlTypeElement typeElement = getAliasedTypeElement();

    return typeElement != null ? typeElement.getDasType() : null;
  }

  @Nullable
  @Override
  public SqlReferenceExpression getSuperTypeReference() {
    // The base type is named through a type element rather than a reference, so no reference is
    // returned.
    return null;
  }

  @NotNull
  @Override
  public DasType getSelfDasType() {
    // createAliasType is passed as a supplier to SqlImplUtil.getCacheableDasType instead of being
    // called directly.
    DasType cacheableDasType = SqlImplUtil.getCacheableDasType(
      this, () -> DasTypeUtilsKt.createAliasType(this)
    );

    return cacheableDasType;
  }
}
