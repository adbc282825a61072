/*
 * Postgres-flavoured SQL code style settings, registered under the name "Postgres" and bound to
 * PgDialect, that also report one shared option id as hidden.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.lang.Language;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class PgCodeStyleSettings extends SqlCodeStyleSettings {
  /**
   * Set.of gives an immutable set, so callers cannot alter it.
   */
  private static final Set<String> SETTINGS_TO_HIDE = Set.of(
    "IMP_DECLARE_ALIGN_LINE_COMMENTS"
  );

  public PgCodeStyleSettings(CodeStyleSettings container) {
    super("Postgres", container);
  }

  @Override
  public @NotNull Language getCorrespondedDialect() {
    return PgDialect.INSTANCE;
  }

  @Override
  public @NotNull Set<String> getSettingsToHide() {
    return SETTINGS_TO_HIDE;
  }
}
