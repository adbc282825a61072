package com.intellij.sql.psi;

import com.intellij.lang.Language;

/**
 * The SQL language, whatever its dialect: the language of the token and element types that all dialects share.
 */
public final class SqlLanguage extends Language {
  public static final SqlLanguage INSTANCE = new SqlLanguage();

  private SqlLanguage() {
    super("SQL");
  }
}
