// Stand-in for the platform's LanguageCodeStyleSettingsProvider: a language's code style settings and page, registered as
// <langCodeStyleSettingsProvider implementation="..."/>.
package com.intellij.psi.codeStyle;

import com.intellij.lang.Language;
import com.intellij.openapi.extensions.ExtensionPointName;

public abstract class LanguageCodeStyleSettingsProvider extends CodeStyleSettingsProvider {
  public static final ExtensionPointName<LanguageCodeStyleSettingsProvider> EP_NAME =
    ExtensionPointName.create("com.intellij.langCodeStyleSettingsProvider");

  @Override
  public abstract Language getLanguage();

  /** The page's title: the provider's name of the language, else the language's display name. */
  @Override
  public String getConfigurableDisplayName() {
    String name = getLanguageName();
    return name != null ? name : getLanguage().getDisplayName();
  }

  /** The provider's own name of its language; none by default. */
  public String getLanguageName() { return null; }

  /** Where the page sorts among the languages' pages. */
  public DisplayPriority getPriority() { return DisplayPriority.LANGUAGE_SETTINGS; }

  /** The provider's order among the providers of its group: lower first. */
  public int getWeight() { return 0; }

  /** The kinds of a language's code style settings, each a page of them. */
  public enum SettingsType {
    BLANK_LINES_SETTINGS, SPACING_SETTINGS, WRAPPING_AND_BRACES_SETTINGS, INDENT_SETTINGS, COMMENTER_SETTINGS, LANGUAGE_SPECIFIC
  }

  /** The registered providers and those the registered contributors give. */
  public static java.util.List<LanguageCodeStyleSettingsProvider> getAllProviders() {
    java.util.List<LanguageCodeStyleSettingsProvider> all = new java.util.ArrayList<>(EP_NAME.getExtensionList());
    for (LanguageCodeStyleSettingsContributor contributor : LanguageCodeStyleSettingsContributor.EP_NAME.getExtensionList()) {
      all.addAll(contributor.getProviders());
    }
    return all;
  }

  /** The node the language's page is shown under with others; none by default. */
  public CodeStyleGroup getGroup() { return null; }

  /** A file of the language with the text, for a page's preview; none by default. */
  public com.intellij.psi.PsiFile createFileFromText(com.intellij.openapi.project.Project project, String text) { return null; }

  /** The language's common settings at their defaults, as customizeDefaults sets them. */
  public CommonCodeStyleSettings getDefaultCommonSettings() {
    CommonCodeStyleSettings settings = new CommonCodeStyleSettings(getLanguage());
    customizeDefaults(settings, settings.getIndentOptions());
    return settings;
  }

  /** Sets the language's own defaults of the common settings; none by default. */
  protected void customizeDefaults(CommonCodeStyleSettings commonSettings, CommonCodeStyleSettings.IndentOptions indentOptions) { }

  /** Says which standard options a page of the kind shows; none by default. */
  public void customizeSettings(CodeStyleSettingsCustomizable consumer, SettingsType settingsType) { }

  /** The sample text of a page of the kind; none by default. */
  public String getCodeSample(SettingsType settingsType) { return null; }
}
