package com.intellij.sql.psi;

import com.intellij.psi.tree.IElementType;

/**
 * One change of an ALTER statement.
 */
public interface SqlAlterInstruction extends SqlCompositeElement {
  IElementType getInstructionType();
}
