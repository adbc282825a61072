// Stand-in for the platform's Code Style settings page: a project's code style (or the default one), with a page for
// each code style provider that has one, made by the registered ConfigurableFactory.
package com.intellij.application.options;

import com.intellij.ConfigurableFactory;
import com.intellij.application.options.codeStyle.CodeStyleSchemesModel;
import com.intellij.openapi.project.Project;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider;

public class CodeStyleSchemesConfigurable {
  private final Project myProject;
  private final CodeStyleSchemesModel myModel = new CodeStyleSchemesModel();

  public CodeStyleSchemesConfigurable(Project project) { myProject = project; }

  /** The code style the pages apply to. */
  public CodeStyleSettings getSettings() { return CodeStyle.getProjectOrDefaultSettings(myProject); }

  /** The provider's page, as the registered factory makes it. */
  public CodeStyleConfigurableWrapper createPage(CodeStyleSettingsProvider provider) {
    return ConfigurableFactory.getInstance().createCodeStyleConfigurable(provider, myModel, this);
  }
}
