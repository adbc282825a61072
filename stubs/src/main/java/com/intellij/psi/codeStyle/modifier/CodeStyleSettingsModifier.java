// Stand-in for the platform's CodeStyleSettingsModifier extension: changes a file's code style from another source.
package com.intellij.psi.codeStyle.modifier;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import java.util.function.Consumer;

public interface CodeStyleSettingsModifier {
  ExtensionPointName<CodeStyleSettingsModifier> EP_NAME = ExtensionPointName.create("com.intellij.codeStyleSettingsModifier");

  /** Changes [settings] for [file]; true if it did. */
  boolean modifySettings(TransientCodeStyleSettings settings, PsiFile file);

  String getName();

  default boolean mayOverrideSettingsOf(Project project) { return true; }

  default Consumer<CodeStyleSettings> getDisablingFunction(Project project) { return null; }

  default CodeStyleStatusBarUIContributor getStatusBarUiContributor(TransientCodeStyleSettings transientSettings) { return null; }
}
