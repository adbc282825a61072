/*
 * Implements the syntax-tree element for a CALL statement. It exposes the called routine's name
 * reference and its argument expressions, reading them from the stub when one is loaded and
 * otherwise from the first function-call child in the tree. During name resolution it offers the
 * callee's named arguments as implicit declarations, then hands off to the inherited lookup.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlCallStatement;
import com.intellij.sql.psi.SqlCompositeElement;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.stubs.SqlCallStatementElementStub;
import com.intellij.sql.psi.stubs.SqlCallStatementStubElementType;
import com.intellij.sql.psi.stubs.SqlStubbedElement;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlCallStatementImpl extends SqlStubbedElement<SqlCallStatementElementStub> implements SqlCallStatement, SqlCompositeElement {
  public SqlCallStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  protected SqlCallStatementImpl(@NotNull SqlCallStatementElementStub stub, @NotNull SqlCallStatementStubElementType nodeType) {
    super(stub, nodeType);
  }

  /**
   * The node type comes from the stub itself, so callers need to pass only the stub.
   */
  public SqlCallStatementImpl(@NotNull SqlCallStatementElementStub stub) {
    super(stub, stub.getStubType());
  }

  @Override
  public boolean processImplicitContextDeclarations(SqlScopeProcessor processor, ResolveState state,
                                                    PsiElement lastParent, PsiElement place) {
    // Returning true means "keep searching". Only a processor looking for ARGUMENT objects gets
    // anything from this statement.
    if (!SqlImplUtil.isProcessingOneOf(processor, ObjectKind.ARGUMENT)) return true;

    SqlReferenceExpression funRef = getCallableReference();
    // The callee's named-argument symbols are passed straight to the processor. A false result
    // means the processor has found what it wanted, so the search stops here.
    if (!SqlFunctionCallExpressionImpl.processNamedArgument(symbol -> processor.execute(symbol, state), funRef, place))
      return false;

    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }

  @Override
  @Nullable
  public SqlReferenceExpression getCallableReference() {
    // When a stub is loaded, the reference is read from it so the tree does not have to be parsed.
    SqlCallStatementElementStub stub = getStub();
    if (stub != null) {
      return stub.getNameReference(SqlCompositeElementTypes.SQL_ANY_CALLABLE_REFERENCE);
    }

    // Without a stub, the name comes from the call expression. It is null if no call child exists.
    SqlFunctionCallExpression call = getCallExpression();
    return call == null ? null : call.getNameElement();
  }

  @Nullable
  private SqlFunctionCallExpression getCallExpression() {
    // Only the first direct child of this type is returned. Deeper descendants are not searched.
    return PsiTreeUtil.getChildOfType(this, SqlFunctionCallExpression.class);
  }

  @NotNull
  @Override
  public List<SqlExpression> getArguments() {
    SqlCallStatementElementStub stub = getStub();
    if (stub != null) {
      return stub.getArgumentExpressions();
    }

    SqlFunctionCallExpression call = getCallExpression();
    SqlExpressionList params = call == null ? null : call.getParameterList();
    // An empty list is returned, never null, when there is no call or the call has no parameter
    // list.
    return params == null ? Collections.emptyList() : params.getExpressionList();
  }
}
