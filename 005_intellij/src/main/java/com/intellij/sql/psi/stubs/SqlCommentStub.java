package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.impl.SqlCommentClauseImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The stub of a COMMENT clause: the comment's text.
 */
public class SqlCommentStub extends StubBase<SqlCommentClauseImpl> {
  private final String myComment;

  public SqlCommentStub(StubElement<?> parent, @NotNull SqlCommentStubElementType elementType, @Nullable String comment) {
    super(parent, elementType);
    myComment = comment;
  }

  /** The comment's text; null when the clause gives none as a string (COMMENT NULL). */
  public @Nullable String getComment() {
    return myComment;
  }
}
