package com.intellij.database.sql.common.impl.formatter.settings;

/**
 * The pages of the SQL code style settings, each with the code its preview text resources are named by.
 */
public enum SqlCodeStyleSettingsType {
  CASE_SETTINGS("case"),
  CODE_SETTINGS("code"),
  DDL_SETTINGS("ddl"),
  EXPRESSIONS_SETTINGS("expressions"),
  INDENT_SETTINGS("indent"),
  QUERIES_SETTINGS("queries"),
  WRAPPING_SETTINGS("wrapping");

  public final String code;

  SqlCodeStyleSettingsType(String code) {
    this.code = code;
  }
}
