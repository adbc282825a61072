// Stand-in for the platform's CodeStyle: the code style of a project (of a file: as the registered settings modifiers
// change it), or the default one.
package com.intellij.application.options;

import com.intellij.openapi.project.Project;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import com.intellij.psi.codeStyle.modifier.CodeStyleSettingsModifier;
import com.intellij.psi.codeStyle.modifier.TransientCodeStyleSettings;

public final class CodeStyle {
  private static CodeStyleSettings ourDefaults;

  public static synchronized CodeStyleSettings getDefaultSettings() {
    if (ourDefaults == null) ourDefaults = new CodeStyleSettings();
    return ourDefaults;
  }

  public static CodeStyleSettings getSettings(Project project) {
    CodeStyleSettings temporary = project.getUserData(TEMPORARY_SETTINGS);
    return temporary != null ? temporary : CodeStyleSettingsManager.getInstance(project).getCurrentSettings();
  }

  /** The code style of [file]: its project's, or a copy of it that the first registered settings modifier which may
   *  override the project's settings changes for the file. */
  public static CodeStyleSettings getSettings(com.intellij.psi.PsiFile file) {
    CodeStyleSettings settings = getSettings(file.getProject());
    for (CodeStyleSettingsModifier modifier : CodeStyleSettingsModifier.EP_NAME.getExtensionList()) {
      if (!modifier.mayOverrideSettingsOf(file.getProject())) continue;
      TransientCodeStyleSettings modified = new TransientCodeStyleSettings(file, settings);
      if (!modifier.modifySettings(modified, file)) continue;
      modified.setModifier(modifier);
      return modified;
    }
    return settings;
  }

  /** The indent options of the document's file in its project's code style, or of the project's code style. */
  public static com.intellij.psi.codeStyle.CommonCodeStyleSettings.IndentOptions getIndentOptions(Project project, com.intellij.openapi.editor.Document document) {
    com.intellij.psi.PsiFile file = com.intellij.psi.PsiDocumentManager.getInstance(project).getPsiFile(document);
    return file != null ? getSettings(file).getIndentOptions(file.getFileType()) : getSettings(project).getIndentOptions(null);
  }

  /** The common settings of the file's language in its project's code style. */
  public static com.intellij.psi.codeStyle.CommonCodeStyleSettings getLanguageSettings(com.intellij.psi.PsiFile file) {
    return getSettings(file).getCommonSettings(file.getLanguage());
  }

  private static final com.intellij.openapi.util.Key<CodeStyleSettings> TEMPORARY_SETTINGS = com.intellij.openapi.util.Key.create("TEMPORARY_CODE_STYLE");

  /** Settings of their own for a test, starting from the defaults. */
  public static CodeStyleSettings createTestSettings() { return new CodeStyleSettings(); }

  /** The project's code style is these settings until they are dropped. */
  public static void setTemporarySettings(Project project, CodeStyleSettings settings) { project.putUserData(TEMPORARY_SETTINGS, settings); }

  public static void dropTemporarySettings(Project project) { project.putUserData(TEMPORARY_SETTINGS, null); }

  /** Whether the project has a code style of its own rather than the default one. */
  public static boolean usesOwnSettings(Project project) { return getSettings(project) != getDefaultSettings(); }

  public static CodeStyleSettings getProjectOrDefaultSettings(Project project) {
    return project == null ? getDefaultSettings() : getSettings(project);
  }
}
