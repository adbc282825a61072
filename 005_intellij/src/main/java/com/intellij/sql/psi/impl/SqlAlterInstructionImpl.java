/*
 * PSI element for one instruction of an ALTER statement, able to answer from its stub or from its
 * parsed tree.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlAlterInstruction;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlAlterInstructionElementStub;
import com.intellij.sql.psi.stubs.SqlStubbedElement;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;

public class SqlAlterInstructionImpl extends SqlStubbedElement<SqlAlterInstructionElementStub> implements SqlAlterInstruction {
  public SqlAlterInstructionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlAlterInstructionImpl(SqlAlterInstructionElementStub stub) {
    super(stub, stub.getStubType());
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlAlterTableInstruction(this);
  }

  @Override
  public IElementType getInstructionType() {
    // Reading the stub first avoids loading the AST when the element is built from an index.
    SqlAlterInstructionElementStub stub = getStub();
    if (stub != null) {
      return stub.getInstructionType();
    }
    PsiElement firstChild = getFirstChild();

    if (firstChild != null) {
      final ASTNode node = firstChild.getNode();
      assert node != null;
      // The instruction type is the element type of the first child node.
      return node.getElementType();
    }

    // An instruction with no children reports no type.
    return null;
  }

  public JBIterable<SqlDefinition> getDefinitions() {
    // Only direct children that are definitions are returned, in document order.
    return SqlImplUtil.childrenIt(this).filter(SqlDefinition.class);
  }
}
