/*
 * Represents a stored procedure definition in the SQL tree and exposes its parameters, return
 * clause, body statements and labels to the database model. Parameters and the return clause come
 * from the stub when one exists, and otherwise from the parsed tree. The routine kind is always
 * PROCEDURE, and the package name is taken from the parent model object only when that parent is a
 * package.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PsiObject;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlParameterDefinition;
import com.intellij.sql.psi.SqlParameterList;
import com.intellij.sql.psi.SqlReturnsClause;
import com.intellij.sql.psi.SqlRoutineDefinition;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTypedDefinition;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlProcedureDefinitionImpl extends SqlStubbedDefinitionImpl<SqlNamedElementStub<?>> implements SqlRoutineDefinition {
  public SqlProcedureDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlProcedureDefinitionImpl(SqlNamedElementStub<?> stub) {
    super(stub);
  }

  @NotNull
  @Override
  public JBIterable<PsiObject> getDasChildren(@Nullable ObjectKind kind) {
    // A null or NONE kind requests every child kind. Arguments are the only children this
    // definition reports, with the returns clause placed before the parameters.
    boolean all = kind == null || kind == ObjectKind.NONE;
    if (kind == ObjectKind.ARGUMENT || all) {
      // The raw cast lets the returns clause and the parameter definitions share one iterable.
      return ((JBIterable)JBIterable.of(getReturnArgument())).append(getArguments());
    }
    return JBIterable.empty();
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlRoutineDefinition(this);
  }

  @Nullable
  @Override
  public SqlParameterList getParameterList() {
    return PsiTreeUtil.getChildOfType(this, SqlParameterList.class);
  }

  @NotNull
  @Override
  public Iterable<SqlParameterDefinition> getArguments() {
    final SqlNamedElementStub<?> stub = getStub();
    // When a stub is present, parameter definitions are read from it, so the parsed tree is not
    // needed. Stub children of the parameter element type are narrowed to SqlParameterDefinition.
    if (stub != null) {
      return JBIterable.of(stub.getChildrenByType(SqlCompositeElementTypes.SQL_PARAMETER_DEFINITION, SqlTypedDefinition.ARRAY_FACTORY)).filter(SqlParameterDefinition.class);
    }

    final SqlParameterList parameterList = getParameterList();
    // A procedure without a parameter list has no arguments.
    if (parameterList == null) return Collections.emptyList();

    return PsiTreeUtil.getChildrenOfTypeAsList(parameterList, SqlParameterDefinition.class);
  }

  @Nullable
  @Override
  public SqlReturnsClause getReturnArgument() {
    return (SqlReturnsClause)getStubOrPsiChild(SqlCompositeElementTypes.SQL_RETURNS_CLAUSE);
  }

  @Override
  public String getPackageName() {
    // The name is returned only when the enclosing model object is a package; standalone
    // procedures yield null.
    final DasObject definition = SqlProcedureDefinitionImpl.this.getDasParent();
    return definition != null &&
           definition.getKind() == ObjectKind.PACKAGE ? definition.getName() : null;
  }

  @NotNull
  @Override
  public DasRoutine.Kind getRoutineKind() {
    return DasRoutine.Kind.PROCEDURE;
  }

  @NotNull
  @Override
  public JBIterable<? extends SqlElement> getBody() {
    // Only direct children that are statements form the body; other children of the definition are
    // skipped.
    return SqlImplUtil.sqlChildren(this).filter(SqlStatement.class);
  }

  @NotNull
  @Override
  public List<? extends SqlDefinition> getLabels() {
    return SqlImplUtil.getLabels(this);
  }
}
