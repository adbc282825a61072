/*
 * Describes one change of an ALTER statement by its instruction's element type and the definitions
 * it holds, with an array factory for typed arrays.
 */
package com.intellij.sql.psi;

import com.intellij.util.ArrayFactory;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.JBIterable;

/**
 * One change of an ALTER statement.
 */
public interface SqlAlterInstruction extends SqlCompositeElement {
  ArrayFactory<SqlAlterInstruction> ARRAY_FACTORY = SqlAlterInstruction[]::new;

  IElementType getInstructionType();

  JBIterable<SqlDefinition> getDefinitions();
}
