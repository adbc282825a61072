package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.PsiFileStubImpl;
import com.intellij.sql.psi.SqlFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The root of an SQL file's stub tree. It keeps its file element type, which tells the file's dialect also when the
 * stub is read back from an index without its file.
 */
public class SqlFileStub extends PsiFileStubImpl<SqlFile> {
  private final SqlFileElementType myType;

  public SqlFileStub(@Nullable SqlFile file, @NotNull SqlFileElementType type) {
    super(file);
    myType = type;
  }

  @Override
  public @NotNull SqlFileElementType getType() {
    return myType;
  }
}
