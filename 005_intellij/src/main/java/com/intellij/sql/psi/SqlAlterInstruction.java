package com.intellij.sql.psi;

import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.JBIterable;

/**
 * One change of an ALTER statement.
 */
public interface SqlAlterInstruction extends SqlCompositeElement {
  IElementType getInstructionType();

  JBIterable<SqlDefinition> getDefinitions();
}
