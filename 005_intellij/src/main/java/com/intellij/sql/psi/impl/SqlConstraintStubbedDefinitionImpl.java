/*
 * Implements a SQL constraint definition that can be read either from a stub or from the parse
 * tree, and derives its kind, check expression, owning table and constrained columns. The
 * constraint type comes from the element type, and getKind maps that type onto a model object
 * kind. Readers use the stub when one is present and otherwise walk the PSI tree. For CHECK
 * constraints, name resolution also offers the enclosing CREATE statement and its declarations, so
 * table and column names inside the check expression can resolve.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.MultiRef;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DasUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlColumnDetailsClause;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlConstraintDefinition;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.stubs.SqlConstraintStub;
import com.intellij.sql.psi.stubs.SqlConstraintStubElementType;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;
import com.intellij.util.ObjectUtils;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlConstraintStubbedDefinitionImpl extends SqlStubbedDefinitionImpl<SqlConstraintStub> implements SqlConstraintDefinition {
  public SqlConstraintStubbedDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlConstraintStubbedDefinitionImpl(SqlConstraintStub stub) {
    super(stub);
  }

  @Override
  @NotNull
  public ObjectKind getKind() {
    Type constraintType = getConstraintType();
    // CHECK and DEFAULT each get their own object kind; every other type, including OTHER, is
    // reported as the generic constraint kind.
    ObjectKind res = constraintType == Type.CHECK ? ObjectKind.CHECK : constraintType == Type.DEFAULT ? ObjectKind.DEFAULT : SqlDbElementType.CONSTRAINT;
    return res;
  }

  @Override
  @NotNull
  public Type getConstraintType() {
    IElementType type = getElementType();
    // Only the constraint stub element type carries a constraint type, so any other element type
    // falls back to OTHER.
    if (type instanceof SqlConstraintStubElementType) {
      return ((SqlConstraintStubElementType)type).getConstraintType();
    }
    Type res = Type.OTHER;
    return res;
  }

  @Override
  @Nullable
  public <T> T getConstraintParameter(Key<T> key) {
    // EXPRESSION is the only key answered here; any other key, including null, yields null.
    if (key == SqlConstraintDefinition.EXPRESSION) {
      return (T)getExpression();
    }
    return null;
  }

  @Nullable
  private SqlExpression getExpression() {
    SqlConstraintStub stub = getStub();
    // When a stub is present the expression comes from the stub and the tree is not walked.
    if (stub != null) {
      return stub.getExpression();
    }
    SqlNameElement nameElement = getNameElement();
    // Scanning starts after the name element so the name is skipped, or at the first child for an
    // unnamed constraint; the first SqlExpression sibling found is returned.
    for (PsiElement child = nameElement != null ? nameElement.getNextSibling() : getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof SqlExpression) {
        return (SqlExpression)child;
      }
    }
    return null;
  }

  @Override
  public DasTable getTable() {
    // When the model parent is not a table, SqlImplUtil.NO_TABLE is returned instead of null.
    return ObjectUtils.notNull(ObjectUtils.tryCast(getDasParent(), DasTable.class), SqlImplUtil.NO_TABLE);
  }

  @Nullable
  @Override
  public DasObject getDasParentWithoutResolve() {
    // A constraint written inside a column definition reports that column's parent instead of its
    // own.
    SqlColumnDefinitionImpl col = getStubOrPsiParentOfType(SqlColumnDefinitionImpl.class);
    return col != null ? col.getDasParentWithoutResolve() : super.getDasParentWithoutResolve();
  }

  @Override
  public SqlReferenceExpression getNameElement() {
    return (SqlReferenceExpression)super.getNameElement();
  }

  @Override
  public boolean processImplicitContextDeclarations(SqlScopeProcessor processor,
                                                    ResolveState state,
                                                    PsiElement lastParent,
                                                    PsiElement place) {
    if (getConstraintType() == Type.CHECK) {
      // Returning true lets resolution continue elsewhere but also skips the superclass
      // declarations for lookups that are not after tables or columns.
      if (!SqlImplUtil.isProcessingOneOf(processor, ObjectKind.TABLE, ObjectKind.COLUMN)) return true;
      SqlCreateStatement createStatement = PsiTreeUtil.getParentOfType(this, SqlCreateStatement.class, true);
      if (createStatement != null) {
        // The statement is offered first and then its own declarations; a false result from either
        // stops processing and is passed up.
        if (!processor.execute(createStatement, state)) return false;
        if (!createStatement.processDeclarations(processor, state, createStatement, place)) return false;
      }
    }
    // Constraints that are not CHECK reach this call directly.
    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }

  @Override
  @NotNull
  public MultiRef<? extends DasTypedObject> getColumnsRef() {
    SqlColumnDefinitionImpl parentOfType = getStubOrPsiParentOfType(SqlColumnDefinitionImpl.class);
    // A constraint nested in a column definition covers exactly that one column.
    if (parentOfType != null) {
      MultiRef<? extends DasTypedObject> res = DasUtil.asRef(Collections.singletonList(parentOfType));
      return res;
    }
    // Otherwise the column comes from a details clause, either an enclosing one or a direct child,
    // and only its single column reference is used.
    SqlColumnDetailsClause clause = getStubOrPsiParentOfType(SqlColumnDetailsClause.class);
    if (clause == null) {
      clause = getStubOrPsiChild(SqlCompositeElementTypes.SQL_COLUMN_DETAILS_CLAUSE);
    }
    if (clause != null) {
      SqlReferenceExpression ref = clause.getColumnRef();
      MultiRef<? extends DasTypedObject> res = SqlKIFKImpl.asColumnsRef(Collections.singletonList(ref));
      return res;
    }
    // With no column source found, an empty reference is returned rather than null.
    MultiRef<? extends DasTypedObject> res = DasUtil.emptyMultiRef();
    return res;
  }
}
