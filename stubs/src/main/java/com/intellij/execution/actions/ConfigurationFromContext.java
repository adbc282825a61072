// Stand-in for the platform's ConfigurationFromContext: a configuration a producer made for a context.
package com.intellij.execution.actions;

import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.psi.PsiElement;

/**
 * Unlike the platform's abstract class, this stub is concrete and takes its settings and source
 * element straight from the constructor.
 */
public class ConfigurationFromContext {
  private final RunnerAndConfigurationSettings settings;
  private final PsiElement sourceElement;

  public ConfigurationFromContext(RunnerAndConfigurationSettings settings, PsiElement sourceElement) {
    this.settings = settings;
    this.sourceElement = sourceElement;
  }

  public RunnerAndConfigurationSettings getConfigurationSettings() { return settings; }

  public RunConfiguration getConfiguration() { return settings.getConfiguration(); }

  public PsiElement getSourceElement() { return sourceElement; }
}
