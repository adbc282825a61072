package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlAlterInstruction;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import org.jetbrains.annotations.Nullable;

/**
 * The stub of an instruction of an ALTER statement: the type of the token that starts it (ADD, DROP, RENAME...).
 */
public class SqlAlterInstructionElementStub extends StubBase<SqlAlterInstruction> {
  private final IElementType myInstructionType;

  public SqlAlterInstructionElementStub(StubElement<?> parent, @Nullable IElementType instructionType) {
    super(parent, SqlCompositeElementTypes.SQL_ALTER_INSTRUCTION);
    myInstructionType = instructionType;
  }

  public @Nullable IElementType getInstructionType() {
    return myInstructionType;
  }
}
