/*
 * Named colour-scheme keys for SQL tokens, created once as static constants. Highlighters and
 * settings pages share these instances. TextAttributesKey.createTextAttributesKey identifies each
 * key by its string name, so the same name always means the same key. The class only holds
 * constants and cannot be instantiated.
 */
package com.intellij.sql.editor;

import com.intellij.openapi.editor.colors.TextAttributesKey;

/**
 * The colour-scheme entries of SQL text, one for each kind of token that the highlighters tell apart.
 */
public final class SqlColors {
  /**
   * Colour schemes store their attributes under this string, so renaming it drops any colours
   * users have saved for it.
   */
  public static final TextAttributesKey SQL_KEYWORD = TextAttributesKey.createTextAttributesKey("SQL_KEYWORD");
  public static final TextAttributesKey SQL_STRING = TextAttributesKey.createTextAttributesKey("SQL_STRING");
  public static final TextAttributesKey SQL_NUMBER = TextAttributesKey.createTextAttributesKey("SQL_NUMBER");
  public static final TextAttributesKey SQL_COMMENT = TextAttributesKey.createTextAttributesKey("SQL_COMMENT");
  public static final TextAttributesKey SQL_IDENT = TextAttributesKey.createTextAttributesKey("SQL_IDENT");
  public static final TextAttributesKey SQL_PARAMETER = TextAttributesKey.createTextAttributesKey("SQL_PARAMETER");
  public static final TextAttributesKey SQL_VARIABLE = TextAttributesKey.createTextAttributesKey("SQL_VARIABLE");
  public static final TextAttributesKey SQL_EXTERNAL_TOOL = TextAttributesKey.createTextAttributesKey("SQL_EXTERNAL_TOOL");
  public static final TextAttributesKey SQL_BAD_CHARACTER = TextAttributesKey.createTextAttributesKey("SQL_BAD_CHARACTER");
  /**
   * Each punctuation and bracket kind has its own key, so semicolons, commas, dots, parentheses,
   * brackets and braces can each be coloured separately.
   */
  public static final TextAttributesKey SQL_SEMICOLON = TextAttributesKey.createTextAttributesKey("SQL_SEMICOLON");
  public static final TextAttributesKey SQL_COMMA = TextAttributesKey.createTextAttributesKey("SQL_COMMA");
  public static final TextAttributesKey SQL_DOT = TextAttributesKey.createTextAttributesKey("SQL_DOT");
  public static final TextAttributesKey SQL_PARENS = TextAttributesKey.createTextAttributesKey("SQL_PARENS");
  public static final TextAttributesKey SQL_BRACKETS = TextAttributesKey.createTextAttributesKey("SQL_BRACKETS");
  public static final TextAttributesKey SQL_BRACES = TextAttributesKey.createTextAttributesKey("SQL_BRACES");

  /**
   * The private constructor keeps the class a pure holder of constants.
   */
  private SqlColors() {
  }
}
