/*
 * Supplies the MySQL formatter code-style settings: it ties them to MysqlDialect, lists the option
 * keys to hide, and says that grave-accent quoting is supported.
 */
package com.intellij.sql.dialects.mysql;

import com.intellij.lang.Language;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class MysqlCodeStyleSettings extends SqlCodeStyleSettings {
  /**
   * Keys hidden for MySQL. Set.of makes the set immutable and would fail when the class loads on a
   * duplicate key.
   */
  private static final Set<String> SETTINGS_TO_HIDE = Set.of(
    "IMP_DECLARE_CONTENT_WRAP",
    "IMP_DECLARE_EL_WRAP",
    "IMP_DECLARE_ALIGN_TYPE",
    "IMP_DECLARE_ALIGN_EQ",
    "IMP_DECLARE_ALIGN_DEFAULT",
    "IMP_DECLARE_ALIGN_LINE_COMMENTS",

    "ROUTINE_AS_WRAP",

    // postgres stuff
    "ROUTINE_PG_L_QUOTE_WRAP_BEFORE",
    "ROUTINE_PG_L_QUOTE_WRAP_AFTER",

    "ROUTINE_PG_R_QUOTE_WRAP_BEFORE",
    "ROUTINE_PG_R_QUOTE_WRAP_AFTER"
  );

  public MysqlCodeStyleSettings(CodeStyleSettings container) {
    super("MySQL", container);
  }

  @NotNull
  @Override
  public Language getCorrespondedDialect() {
    return MysqlDialect.INSTANCE;
  }

  @NotNull
  @Override
  public Set<String> getSettingsToHide() {
    return SETTINGS_TO_HIDE;
  }

  @Override
  public boolean quotationSupportGraveAccent() {
    // Always true, so backtick quoting of identifiers is enabled for MySQL.
    return true;
  }
}
