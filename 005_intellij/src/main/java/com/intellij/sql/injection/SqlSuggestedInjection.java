package com.intellij.sql.injection;

import org.jetbrains.annotations.NotNull;

/**
 * A language that the parser suggests for the string literal it has just read (the text of a JSON function's
 * argument, a dialect's dynamic SQL...), named by the language's id. The parser leaves it in the tree as the value of
 * an info node after the literal; each suggestion is one constant.
 */
public final class SqlSuggestedInjection {
  public static final SqlSuggestedInjection JSON = new SqlSuggestedInjection("JSON");
  public static final SqlSuggestedInjection XML = new SqlSuggestedInjection("XML");
  public static final SqlSuggestedInjection XPath2 = new SqlSuggestedInjection("XPath2");
  public static final SqlSuggestedInjection RegExp = new SqlSuggestedInjection("RegExp");

  private final String myLanguageId;

  public SqlSuggestedInjection(@NotNull String languageId) {
    myLanguageId = languageId;
  }

  @Override
  public String toString() {
    return myLanguageId;
  }
}
