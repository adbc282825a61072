/*
 * Records the text of a COMMENT clause in a stub and restores it. serialize writes only that one
 * field, and deserialize reads it back as a plain String, so the two methods must stay in step.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.sql.psi.impl.SqlCommentClauseImpl;

import java.io.IOException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The stub type of a COMMENT clause, so an object's comment is read without loading the tree.
 */
public class SqlCommentStubElementType extends SqlStubElementType<SqlCommentStub, SqlCommentClauseImpl> {
  public SqlCommentStubElementType(@NonNls @NotNull String debugName) {
    super(debugName);
  }

  @Override
  public @NotNull SqlCommentStub createStub(@NotNull SqlCommentClauseImpl psi, StubElement<?> parentStub) {
    // Whatever psi.getComment() returns is stored unchanged, including null.
    return new SqlCommentStub(parentStub, this, psi.getComment());
  }

  @Override
  public void serialize(@NotNull SqlCommentStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    // The only field written; it must match the single read in deserialize.
    dataStream.writeName(stub.getComment());
  }

  @Override
  public @NotNull SqlCommentStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    // readNameString returns a String, which is the type SqlCommentStub keeps.
    return new SqlCommentStub(parentStub, this, dataStream.readNameString());
  }
}
