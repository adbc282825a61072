/*
 * PSI element for an ALTER statement, built from either a stub or an AST node. The target
 * reference comes from the stub when one exists; otherwise it is the first reference child. During
 * resolution, the target and its qualifier are offered as implicit context to references inside
 * the statement, except from alter instructions when the processor is not looking for children of
 * the target's kind.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.psi.SqlAlterInstruction;
import com.intellij.sql.psi.SqlAlterStatement;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlAlterStatementStubElementType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;
import com.intellij.sql.psi.stubs.SqlStubbedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlAlterStatementImpl extends SqlStubbedElement<SqlNamedElementStub<?>> implements SqlAlterStatement {
  public SqlAlterStatementImpl(ASTNode node) {
    super(node);
  }

  protected SqlAlterStatementImpl(SqlNamedElementStub<?> stub, @NotNull IStubElementType nodeType) {
    super(stub, nodeType);
  }

  public SqlAlterStatementImpl(SqlNamedElementStub<?> stub) {
    super(stub, stub.getStubType());
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlAlterStatement(this);
  }

  /**
   * Subclasses may override this to fix the target reference type; null defers to the stub element
   * type below.
   */
  protected @Nullable SqlReferenceElementType getExpectedTargetReferenceElementType() {
    return null;
  }

  @Override
  public @Nullable SqlReferenceExpression getAlterTargetReference() {
    SqlNamedElementStub<?> stub = (SqlNamedElementStub<?>)getStub();
    if (stub != null) {
      SqlReferenceElementType type= getExpectedTargetReferenceElementType();
      if (type==null && getElementType() instanceof SqlAlterStatementStubElementType) {
        type = ((SqlAlterStatementStubElementType)getElementType()).getTargetReferenceType();
      }
      // With no element type found, null is passed through to the stub.
      return stub.getNameReference( type);
    }
    return findChildByClass(SqlReferenceExpression.class);
  }

  @Override
  public boolean processImplicitContextDeclarations(SqlScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    SqlReferenceExpression targetRef = getAlterTargetReference();

    // A lookup from within the target reference itself skips these steps and goes straight to the
    // default processing.
    if (lastParent != targetRef && targetRef != null) {

      PsiElement parent = place.getParent();

      // prevent accessing implicit context declarations from ALTER target object
      boolean allowed = !(parent instanceof SqlAlterInstructionImpl) || SqlImplUtil.isProcessingChildOf(processor, targetRef.getReferenceElementType().getTargetKind());
      // Returning true lets the scope walk continue without offering the target's context.
      if (!allowed) {
        return true;
      }

      // A false result means the processor has finished, so the search stops here.
      if (!SqlImplUtil.processQualifier(targetRef, processor, state, place)) return false;

      // For a qualified target, the qualifier reference is processed too, one level further out.
      if (targetRef.getQualifierExpression() instanceof SqlReferenceExpression) {
        SqlReferenceExpression referenceExpression = (SqlReferenceExpression)targetRef.getQualifierExpression();

        if (!SqlImplUtil.processQualifier(referenceExpression, processor, state, place)) return false;
      }
    }

    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }

  @Override
  public SqlAlterInstruction @NotNull [] getAlterInstructions() {
    // Served from the stub when present, so listing instructions need not parse the file.
    return getStubOrPsiChildren(SqlCompositeElementTypes.SQL_ALTER_INSTRUCTION, SqlAlterInstruction.ARRAY_FACTORY);
  }
}
