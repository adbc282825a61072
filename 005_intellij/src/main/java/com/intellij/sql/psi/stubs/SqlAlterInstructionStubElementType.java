/*
 * Builds stubs for ALTER instructions, and each stub keeps only the instruction's element type.
 * Serialization writes that type as a string, and deserialization resolves the string back through
 * SqlTokenRegistry. Only instructions that begin with ADD, ENABLE or DISABLE, or that end in a
 * synonym definition, get a stub.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlAlterInstruction;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.NotNullFunction;

import java.io.IOException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class SqlAlterInstructionStubElementType extends SqlStubElementType<SqlAlterInstructionElementStub, SqlAlterInstruction> {

  public static final NotNullFunction<String, SqlAlterInstructionStubElementType> FACTORY = SqlAlterInstructionStubElementType::new;

  public SqlAlterInstructionStubElementType(@NonNls @NotNull String debugName) {
    super(debugName);
  }

  @NotNull
  @Override
  public SqlAlterInstructionElementStub createStub(@NotNull SqlAlterInstruction psi, StubElement parentStub) {
    return new SqlAlterInstructionElementStub(parentStub, psi.getInstructionType());
  }

  @Override
  public void serialize(@NotNull SqlAlterInstructionElementStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    IElementType type = stub.getInstructionType();
    // A missing type is written as an empty string, so the stream always holds exactly one UTF
    // entry per stub and deserialize can read it back unconditionally.
    dataStream.writeUTFFast(type == null ? "" : type.toString());
  }

  @NotNull
  @Override
  public SqlAlterInstructionElementStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    // notNullize guards against a null read, so findType always gets a string, including the empty
    // one written for a missing type.
    String name = StringUtil.notNullize(dataStream.readUTFFast());

    return new SqlAlterInstructionElementStub(parentStub, SqlTokenRegistry.findType(name));
  }

  @Override
  public boolean shouldCreateStub(ASTNode node) {
    // Base-class vetoes win, and the keyword checks below only narrow what the superclass allows.
    if (!super.shouldCreateStub(node)) return false;
    ASTNode first = node.getFirstChildNode();
    IElementType type = first != null ? first.getElementType() : null;

    // Only the first child is examined, so for an instruction such as "ADD ..." the leading
    // keyword alone decides, whatever follows it.
    if (type == SqlCommonKeywords.SQL_ADD || type == SqlCommonKeywords.SQL_ENABLE || type == SqlCommonKeywords.SQL_DISABLE) {
      return true;
    }

    ASTNode lastChildNode = node.getLastChildNode();
    IElementType lastChildType = lastChildNode != null ? lastChildNode.getElementType() : null;

    // Any other instruction is stubbed only if its last child is a synonym definition, and a
    // childless node yields null here, which fails the instanceof test.
    return lastChildType instanceof SqlSynonymDefinitionElementType;
  }
}
