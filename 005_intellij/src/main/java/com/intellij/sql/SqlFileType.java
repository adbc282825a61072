package com.intellij.sql;

import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.sql.psi.SqlLanguage;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The type of SQL script files, whatever their dialect; the dialect of a file is a mapping of its own.
 */
public final class SqlFileType extends LanguageFileType {
  public static final SqlFileType INSTANCE = new SqlFileType();

  private SqlFileType() {
    super(SqlLanguage.INSTANCE);
  }

  @Override
  public @NonNls @NotNull String getName() {
    return "SQL";
  }

  @Override
  public @NonNls @NotNull String getDefaultExtension() {
    return "sql";
  }
}
