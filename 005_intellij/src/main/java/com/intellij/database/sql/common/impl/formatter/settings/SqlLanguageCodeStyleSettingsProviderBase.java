/*
 * Supplies the code style settings shared by SQL dialect providers: one settings group kept by an
 * application service, preview files for the provider's dialect, default common settings with
 * indent options, a short list of standard options, and a settings configurable. The
 * configurable's panel comes from createSettingsPanel, which subclasses can override. Subclasses
 * must supply the custom settings object and decide which languages the provider applies to.
 * loadPreviewTexts reads one template resource per settings type from the directory that
 * getPreviewTextsPath returns, so subclasses can point it at their own resources.
 */
package com.intellij.database.sql.common.impl.formatter.settings;

import com.intellij.application.options.CodeStyleAbstractConfigurable;
import com.intellij.application.options.CodeStyleAbstractPanel;
import com.intellij.lang.Language;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleConfigurable;
import com.intellij.psi.codeStyle.CodeStyleGroup;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsCustomizable;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.codeStyle.DisplayPrioritySortable;
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider;
import com.intellij.psi.codeStyle.PredefinedCodeStyle;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.formatter.settings.SqlCodeStyleCommonSettings;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettingsUtil;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.util.ResourceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SqlLanguageCodeStyleSettingsProviderBase
  extends SqlLanguageCodeStyleSettingsProvider implements DisplayPrioritySortable
{
  /**
   * Application-level service that holds a single SqlGroup, so every provider built on this class
   * gets the same group object from getGroup.
   */
  @Service
  private static final class SqlGroupService {
    private final SqlGroup group = new SqlGroup();
    SqlGroup getGroup() { return group; }
  }
  private static class SqlGroup extends CodeStyleGroup {
    SqlGroup(){
      super("sql.code.style.group", SqlBundle.message("sql.code.style.group.display.name"),
            SqlBundle.message("sql.code.style.group.description"), "code.styles.for.SQL", SqlLanguage.INSTANCE);
    }
  }
  
  protected SqlLanguageCodeStyleSettingsProviderBase(@NotNull Language dialect,
                                                     @NotNull Class<? extends SqlCodeStyleSettings> settingsClass) {
    super(dialect, settingsClass);
  }

  @Override
  public CodeStyleGroup getGroup() {
    // Asking the service means all dialect providers share one group instance instead of each
    // creating its own.
    return ApplicationManager.getApplication().getService(SqlGroupService.class).getGroup();
  }

  @Override
  public @Nullable PsiFile createFileFromText(@NotNull Project project, @NotNull String text) {
    // The cast requires the dialect given to the constructor to be a SqlLanguageDialect; any other
    // Language fails here with a ClassCastException.
    return SqlCodeStyleSettingsUtil.createSqlFileForCodeStyleSettingsPreview(project, text, (SqlLanguageDialect)myDialect);
  }

  @Override
  public @NotNull CommonCodeStyleSettings getDefaultCommonSettings() {
    SqlCodeStyleCommonSettings defaultSettings = new SqlCodeStyleCommonSettings(getLanguage());
    // The indent options are initialized before getIndentOptions is passed to customizeDefaults,
    // so the customization hook works on the initialized indent object of this settings instance.
    defaultSettings.initIndentOptions();
    customizeDefaults(defaultSettings, defaultSettings.getIndentOptions());
    return defaultSettings;
  }

  @Override
  public void customizeSettings(@NotNull CodeStyleSettingsCustomizable consumer, @NotNull SettingsType settingsType) {
    // Only the wrapping and indent pages get standard options from here; every other settings type
    // gets none.
    if (settingsType == SettingsType.WRAPPING_AND_BRACES_SETTINGS) {
      consumer.showStandardOptions("KEEP_LINE_BREAKS", "KEEP_FIRST_COLUMN_COMMENT");
    }
    else if (settingsType == SettingsType.INDENT_SETTINGS) {
      consumer.showStandardOptions("INDENT_SIZE", "CONTINUATION_INDENT_SIZE", "TAB_SIZE", "USE_TAB_CHARACTER");
    }
  }

  @Override
  public String getCodeSample(@NotNull SettingsType settingsType) {
    return "-- something goes wrong";
  }

  @Override
  public abstract SqlCodeStyleSettings createCustomSettings(@NotNull CodeStyleSettings cs);

  private class ShortLowercaseCodeStyle extends PredefinedCodeStyle {

    ShortLowercaseCodeStyle() {
      super(SqlBundle.message("code.style.short.with.lowercase"), SqlLanguage.INSTANCE);
    }

    @Override
    public void apply(CodeStyleSettings settings) {
      // Looks up the custom settings of the concrete subclass's settings class, so the style
      // changes whichever dialect settings this provider manages.
      SqlCodeStyleSettings codeStyleSettings = settings.getCustomSettings(getSettingsClass());
      // lowercase keywords
      codeStyleSettings.KEYWORD_CASE = 1; 
    }
  }

  private class ShortUppercaseCodeStyle extends PredefinedCodeStyle {
    ShortUppercaseCodeStyle() {
      super(SqlBundle.message("code.style.short.with.uppercase"), SqlLanguage.INSTANCE);
    }

    @Override
    public void apply(CodeStyleSettings settings) {
      SqlCodeStyleSettings codeStyleSettings = settings.getCustomSettings(getSettingsClass());
      // uppercase keywords
      codeStyleSettings.KEYWORD_CASE = 2;
    }
  }

  protected @NotNull String getPreviewTextsPath() {
    return "codeStyle/preview";
  }

  /**
   * Missing resources are skipped, so the map may hold fewer entries than there are types, or none
   * at all; a read failure is logged and that type is left out.
   */
  protected @NotNull Map<SqlCodeStyleSettingsType, String> loadPreviewTexts() {
    String directory = getPreviewTextsPath(); 
    Map<SqlCodeStyleSettingsType, String> previewTexts = new HashMap<>();

    for (SqlCodeStyleSettingsType type : SqlCodeStyleSettingsType.values()) {
      @SuppressWarnings("IOResourceOpenedButNotSafelyClosed")
      InputStream stream = getClass().getClassLoader().getResourceAsStream(directory + "/preview." + type.code + ".template");
      if (stream != null) {
        try {
          previewTexts.put(type, ResourceUtil.loadText(stream));
        }
        catch (IOException e) {
          Logger.getInstance(getClass()).error(e);
        }
      }
    }

    return previewTexts;
  }

  /**
   * Hook for subclasses that need another panel; note that RegularSqlCodeStyleMainPanel takes the
   * current settings before theSettings.
   */
  protected @NotNull SqlCodeStyleMainPanel createSettingsPanel(CodeStyleSettings theSettings, CodeStyleSettings currentSettings) {
    return new RegularSqlCodeStyleMainPanel(myDialect, currentSettings, theSettings);
  }

  @Override
  public @NotNull CodeStyleConfigurable createConfigurable(@NotNull CodeStyleSettings settings, @NotNull CodeStyleSettings modelSettings) {
    return new CodeStyleAbstractConfigurable(settings, modelSettings, getConfigurableDisplayName()) {
      @Override
      protected @NotNull CodeStyleAbstractPanel createPanel(@NotNull CodeStyleSettings theSettings) {
        // The configurable's current settings and the settings being edited both go through
        // createSettingsPanel, so an overriding subclass still receives both.
        final CodeStyleSettings currentSettings = getCurrentSettings();
        return createSettingsPanel(theSettings, currentSettings);
      }

      @Override
      public String getHelpTopic() {
        // The same help topic id that SqlGroup registers.
        return "code.styles.for.SQL";
      }
    };
  }

  /**
   * Each dialect subclass decides which languages this provider serves.
   */
  @Override
  public abstract boolean isApplicableTo(@NotNull
                                         Language language);
}
