package com.intellij.database.sql.common.impl.formatter.settings;

import com.intellij.application.options.CodeStyleAbstractConfigurable;
import com.intellij.application.options.CodeStyleAbstractPanel;
import com.intellij.lang.Language;
import com.intellij.psi.codeStyle.CodeStyleConfigurable;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.sql.psi.SqlLanguage;

import org.jetbrains.annotations.NotNull;

/**
 * The code style of the SQL language: its settings class, the general SQL settings ({@link SqlCodeStyleSettings}) it
 * adds to each code style, and their page. A dialect's provider passes its dialect and its own settings class.
 */
public class SqlLanguageCodeStyleSettingsProvider extends LanguageCodeStyleSettingsProvider {
  protected final Language myDialect;
  private final Class<? extends SqlCodeStyleSettings> mySettingsClass;

  public SqlLanguageCodeStyleSettingsProvider() {
    this(SqlLanguage.INSTANCE, SqlCodeStyleSettings.class);
  }

  protected SqlLanguageCodeStyleSettingsProvider(@NotNull Language dialect, @NotNull Class<? extends SqlCodeStyleSettings> settingsClass) {
    myDialect = dialect;
    mySettingsClass = settingsClass;
  }

  @Override
  public @NotNull Language getLanguage() {
    return myDialect;
  }

  public @NotNull Class<? extends SqlCodeStyleSettings> getSettingsClass() {
    return mySettingsClass;
  }

  @Override
  public SqlCodeStyleSettings createCustomSettings(@NotNull CodeStyleSettings settings) {
    return new SqlCodeStyleSettings(settings);
  }

  /** The page of the general SQL style, over the code style and the copy of it that the page edits. */
  @Override
  public @NotNull CodeStyleConfigurable createConfigurable(@NotNull CodeStyleSettings settings, @NotNull CodeStyleSettings modelSettings) {
    return new CodeStyleAbstractConfigurable(settings, modelSettings, getConfigurableDisplayName()) {
      @Override
      protected @NotNull CodeStyleAbstractPanel createPanel(@NotNull CodeStyleSettings theSettings) {
        return new GeneralSqlCodeStyleMainPanel(getCurrentSettings(), theSettings);
      }
    };
  }

  /** Whether these settings are the ones of the language: the general SQL ones serve the SQL language itself. */
  public boolean isApplicableTo(@NotNull Language language) {
    return language == myDialect;
  }
}
