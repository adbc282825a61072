/*
 * Provides the PSI for a SQL variable definition, answering from the stub when one exists and
 * otherwise from the syntax tree. The name, type, initializer and default are each taken from the
 * definition itself first. Where that fails, it falls back to its declare statement or its
 * initializer. Its use scope is limited to the enclosing batch block or statement.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasObject;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlBatchBlock;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDeclareStatement;
import com.intellij.sql.psi.SqlDeclareVariableStatement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlLocalDefinition;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlVariableDefinition;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlStubbedTypedDefinitionImpl;
import com.intellij.sql.psi.stubs.SqlTypedDefinitionStub;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlVariableDefinitionImpl extends SqlStubbedTypedDefinitionImpl<SqlTypedDefinitionStub<? extends SqlVariableDefinition>> implements SqlVariableDefinition, SqlLocalDefinition {
  public SqlVariableDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlVariableDefinitionImpl(@NotNull SqlTypedDefinitionStub<SqlVariableDefinition> stub) {
    super(stub);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlVariableDefinition(this);
  }

  /**
   * With a stub, the name comes from the stub's stored SQL_REFERENCE, so the tree is not parsed;
   * otherwise it is the first SqlNameElement child.
   */
  @Override
  public SqlNameElement getNameElement() {
    SqlTypedDefinitionStub<?> stub = getStub();
    if (stub != null) return (SqlNameElement)stub.getNameReference(SqlCompositeElementTypes.SQL_REFERENCE);

    return findChildByClass(SqlNameElement.class);
  }

  /**
   * Prefers the stub parent when it is a DasObject and defers to the superclass in every other
   * case.
   */
  @Nullable
  @Override
  public DasObject getDasParentWithoutResolve() {
    DasObject parent = ObjectUtils.tryCast(getParentByStub(), DasObject.class);
    if (parent != null) return parent;

    return super.getDasParentWithoutResolve();
  }

  /**
   * Starts from the nearest statement around or at this element, since strict is false. The scope
   * is the batch block holding that statement, or else the statement that encloses it.
   */
  @Nullable
  @Override
  public PsiElement getDefinitionScope() {
    SqlStatement statement = PsiTreeUtil.getContextOfType(this, SqlStatement.class, false);
    SqlBatchBlock batch = PsiTreeUtil.getContextOfType(statement, SqlBatchBlock.class);
    return batch != null ? batch : PsiTreeUtil.getContextOfType(statement, SqlStatement.class);
  }

  /**
   * Searches for usages stay local to the definition scope, or the whole file when there is none.
   */
  @Override
  @NotNull
  public SearchScope getUseScope() {
    PsiElement scope = getDefinitionScope();
    return new LocalSearchScope(scope != null ? scope : getContainingFile());
  }

  /**
   * The fallback runs only for a tree-backed element whose parent is a declare statement. It
   * returns the first SqlTypeElement anywhere under that statement.
   */
  @Nullable
  @Override
  public SqlTypeElement getTypeElement() {
    SqlTypeElement element = super.getTypeElement();
    if (element == null && getStub() == null && getParent() instanceof SqlDeclareStatement) {
      return PsiTreeUtil.findChildOfType(getParent(), SqlTypeElement.class);
    }
    return element;
  }

  /**
   * Lookup order: the stub's default element, then the first expression sibling after the name, or
   * after the first child when there is no name. After that comes the expression inside a DEFAULT
   * constraint child, and finally the initializer of a parent declare-variable statement.
   */
  @Nullable
  @Override
  public SqlExpression getInitializer() {
    SqlTypedDefinitionStub<? extends SqlVariableDefinition> stub = getStub();
    if (stub != null) {
      return stub.getDefaultElement();
    }

    SqlNameElement name = getNameElement();
    SqlExpression directInitializer = PsiTreeUtil.getNextSiblingOfType(name != null ? name : getFirstChild(), SqlExpression.class);
    if (directInitializer == null) {
      PsiElement defaultConstraint = findChildByType(SqlCompositeElementTypes.SQL_DEFAULT_CONSTRAINT_DEFINITION);
      directInitializer = PsiTreeUtil.getChildOfType(defaultConstraint, SqlExpression.class);
    }
    if (directInitializer != null) return directInitializer;

    PsiElement parent = getParent();
    return parent instanceof SqlDeclareVariableStatement ? ((SqlDeclareVariableStatement)parent).getInitializer() : null;
  }

  /**
   * A declared type wins. Only when it is UNKNOWN is the type inferred from the initializer, and
   * without one UNKNOWN is returned.
   */
  @NotNull
  @Override
  public DasType getDasType() {
    DasType type = super.getDasType();
    if (type != DasTypeSystemBase.UNKNOWN) {
      return type;
    }

    SqlExpression initializer = getInitializer();
    return initializer != null ? initializer.getDasType() : type;
  }


  /**
   * Uses the green stub, so a kept stub answers even if the tree is loaded. Otherwise the value is
   * the initializer's source text, or null when there is no initializer.
   */
  @Nullable
  @Override
  public String getDefault() {
    SqlTypedDefinitionStub<? extends SqlVariableDefinition> stub = this.getGreenStub();
    if (stub != null) {
      return stub.getDefault();
    }
    SqlExpression initializer = getInitializer();
    return initializer == null ? null : initializer.getText();
  }
}
