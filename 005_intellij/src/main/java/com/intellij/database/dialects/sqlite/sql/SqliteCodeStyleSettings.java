/*
 * Holds SQL formatter settings stored under the name SQLite and bound to SqliteDialect. It also
 * names the inherited formatter options that are hidden for this dialect.
 */
package com.intellij.database.dialects.sqlite.sql;

import com.intellij.lang.Language;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SqliteCodeStyleSettings extends SqlCodeStyleSettings {
  /**
   * These are option names for declare blocks, routine bodies, IF/THEN and LOOP formatting.
   * getSettingsToHide returns this immutable set itself. Set.of throws during class initialization
   * if a name is listed twice.
   */
  private final static Set<String> SETTINGS_TO_HIDE = Set.of(
    "IMP_DECLARE_CONTENT_WRAP",
    "IMP_DECLARE_EL_WRAP",
    "IMP_DECLARE_ALIGN_TYPE",
    "IMP_DECLARE_ALIGN_EQ",
    "IMP_DECLARE_ALIGN_DEFAULT",
    "IMP_DECLARE_ALIGN_LINE_COMMENTS",
    "ROUTINE_AS_WRAP",
    "ROUTINE_PG_L_QUOTE_WRAP_BEFORE",
    "ROUTINE_PG_L_QUOTE_WRAP_AFTER",
    "ROUTINE_PG_R_QUOTE_WRAP_BEFORE",
    "ROUTINE_PG_R_QUOTE_WRAP_AFTER",
    "IMP_IF_THEN_WRAP_THEN",
    "IMP_IF_THEN_WRAP_ELSE",
    "IMP_IF_THEN_WRAP_INNER",
    "IMP_IF_THEN_INDENT_THEN_ELSE",
    "IMP_IF_THEN_INDENT_END",
    "IMP_IF_THEN_COLLAPSE",
    "IMP_LOOP_LOOP_WRAP",
    "IMP_LOOP_LOOP_INDENT",
    "IMP_LOOP_END_INDENT",
    "IMP_LOOP_COLLAPSE"
  );

  public SqliteCodeStyleSettings(CodeStyleSettings container) {
    // The name "SQLite" and the owning container are handed to the base settings class.
    super("SQLite", container);
  }

  @Override
  public @NotNull Language getCorrespondedDialect() {
    return SqliteDialect.INSTANCE;
  }

  @Override
  public @NotNull Set<String> getSettingsToHide() {
    return SETTINGS_TO_HIDE;
  }
}
