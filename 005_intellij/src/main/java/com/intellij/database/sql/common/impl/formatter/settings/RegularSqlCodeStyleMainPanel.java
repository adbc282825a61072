/*
 * Fixes every dialect-dependent choice of the parent panel to the panel's default language. The
 * settings language, the preview dialect and the settings class therefore all come from one
 * dialect.
 */
package com.intellij.database.sql.common.impl.formatter.settings;

import com.intellij.lang.Language;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.sql.formatter.settings.SqlCodeStyles;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Code style page of one SQL dialect: the settings class its provider names, previews in the dialect itself, and no
 * dialect selector.
 */
public class RegularSqlCodeStyleMainPanel extends SqlCodeStyleMainPanel {
  /**
   * The dialect and both settings objects go to the parent unchanged.
   */
  public RegularSqlCodeStyleMainPanel(@NotNull Language dialect, CodeStyleSettings currentSettings, CodeStyleSettings settings) {
    super(dialect, currentSettings, settings);
  }

  @Override
  protected boolean isGeneral() {
    return false;
  }

  @Override
  protected @NotNull Language getSettingLanguage() {
    return getDefaultLanguage();
  }

  /**
   * The cast needs the default language to be an SqlLanguageDialect; any other language fails here
   * with a ClassCastException.
   */
  @Override
  protected @NotNull SqlLanguageDialect getPreviewDialect() {
    return (SqlLanguageDialect)getDefaultLanguage();
  }

  @Override
  protected @NotNull Class<? extends SqlCodeStyleSettings> getSettingsClass() {
    return SqlCodeStyles.getSettingsClass(getDefaultLanguage());
  }

  /**
   * Null, because the constructor already fixes the dialect and there is nothing to choose.
   */
  @Override
  protected @Nullable JComponent createDialectSelectorStripe(CodeStyleSettings settings) {
    return null;
  }
}
