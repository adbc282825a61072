package com.intellij.database.sql.common.impl.formatter.settings;

import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider.SettingsType;

/**
 * The pages of the SQL code style settings, each with the code its preview text resources are named by, and the kind
 * of the common settings it shows, if any.
 */
public enum SqlCodeStyleSettingsType {
  CASE_SETTINGS("case", null),
  CODE_SETTINGS("code", null),
  DDL_SETTINGS("ddl", null),
  EXPRESSIONS_SETTINGS("expressions", null),
  INDENT_SETTINGS("indent", SettingsType.INDENT_SETTINGS),
  QUERIES_SETTINGS("queries", null),
  WRAPPING_SETTINGS("wrapping", SettingsType.WRAPPING_AND_BRACES_SETTINGS);

  public final String code;
  public final SettingsType commonType;

  SqlCodeStyleSettingsType(String code, SettingsType commonType) {
    this.code = code;
    this.commonType = commonType;
  }
}
