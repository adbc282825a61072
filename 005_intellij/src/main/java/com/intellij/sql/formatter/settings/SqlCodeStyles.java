package com.intellij.sql.formatter.settings;

import com.intellij.application.options.CodeStyle;
import com.intellij.database.util.SqlDialects;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleScheme;
import com.intellij.psi.codeStyle.CodeStyleSchemes;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.sql.dialects.SqlDialectMappings;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.formatter.SqlDialectCodeStyleProvider;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finds the SQL code style settings in effect: a dialect's own (the class its registered code style provider names),
 * or the general SQL style when the dialect has none or inherits the general one ({@code USE_GENERAL_STYLE}).
 */
public final class SqlCodeStyles {
  private SqlCodeStyles() {
  }

  public static @NotNull CodeStyleSettings getSettings(@NotNull Project project) {
    return CodeStyle.getSettings(project);
  }

  /** The code style scheme of this name; without a name, or when no scheme has it, the project's (or the default) code style. */
  public static @NotNull CodeStyleSettings getSettings(@Nullable Project project, @Nullable String schemeName) {
    CodeStyleScheme scheme = schemeName == null ? null : CodeStyleSchemes.getInstance().findSchemeByName(schemeName);
    return scheme != null ? scheme.getCodeStyleSettings() : CodeStyle.getProjectOrDefaultSettings(project);
  }

  public static @NotNull SqlCodeStyleSettings getSqlSettings(@Nullable Project project, @Nullable String schemeName, @NotNull Language language) {
    return getSqlSettings(getSettings(project, schemeName), language);
  }

  /** The settings class of the language's registered provider; the general class for any other language. */
  public static @NotNull Class<? extends SqlCodeStyleSettings> getSettingsClass(@NotNull Language language) {
    SqlDialectCodeStyleProvider provider = findProvider(language);
    return provider != null ? provider.getSettingsClass() : SqlCodeStyleSettings.class;
  }

  /** The language's own settings, even when they inherit the general style. */
  public static @NotNull SqlCodeStyleSettings pickSqlSettings(@NotNull CodeStyleSettings settings, @NotNull Language language) {
    return settings.getCustomSettings(getSettingsClass(language));
  }

  /** The settings in effect for the language: its own, or the general ones when it inherits them. */
  public static @NotNull SqlCodeStyleSettings getSqlSettings(@NotNull CodeStyleSettings settings, @NotNull Language language) {
    SqlCodeStyleSettings own = pickSqlSettings(settings, language);
    return own.USE_GENERAL_STYLE ? settings.getCustomSettings(SqlCodeStyleSettings.class) : own;
  }

  /** A dialect's settings in the project's code style; without a project (as a database dialect asks), the default one's. */
  public static @NotNull SqlCodeStyleSettings getSqlSettings(@Nullable Project project, @NotNull Language language) {
    return getSqlSettings(CodeStyle.getProjectOrDefaultSettings(project), language);
  }

  public static @NotNull SqlCodeStyleSettings getSqlSettings(@NotNull Project project, @Nullable VirtualFile file) {
    return getSqlSettings(project, SqlDialectMappings.getMapping(project, file));
  }

  public static @NotNull SqlCodeStyleSettings getSqlSettings(@NotNull PsiFile file) {
    return getSqlSettings(CodeStyle.getSettings(file), SqlImplUtil.getSqlDialectSafe(file));
  }

  /** The registered dialects that have a code style of their own. */
  public static @NotNull JBIterable<SqlLanguageDialect> listSqlDialects() {
    return JBIterable.from(SqlDialectCodeStyleProvider.EP_NAME.getExtensionList()).map(SqlDialectCodeStyleProvider::getDialect);
  }

  public static @Nullable SqlLanguageDialect getGenericDialect() {
    return SqlDialects.getGenericDialect();
  }

  /** The dialect whose example text shows a style of the language: the dialect itself, else the generic one. */
  public static @Nullable SqlLanguageDialect getPreviewDialectFor(@NotNull Language language) {
    return language instanceof SqlLanguageDialect dialect ? dialect : getGenericDialect();
  }

  private static @Nullable SqlDialectCodeStyleProvider findProvider(@NotNull Language language) {
    for (SqlDialectCodeStyleProvider provider : SqlDialectCodeStyleProvider.EP_NAME.getExtensionList()) {
      if (provider.getDialect() == language) return provider;
    }
    return null;
  }
}
