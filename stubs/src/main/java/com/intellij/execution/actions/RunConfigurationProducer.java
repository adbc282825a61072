// Stand-in for the platform's RunConfigurationProducer: makes run configurations from a context and recognizes its
// own; registered under com.intellij.runConfigurationProducer.
package com.intellij.execution.actions;

import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;

public abstract class RunConfigurationProducer<T extends RunConfiguration> {
  public static final ExtensionPointName<RunConfigurationProducer<?>> EP_NAME = new ExtensionPointName<>("com.intellij.runConfigurationProducer");

  public abstract ConfigurationFactory getConfigurationFactory();

  protected abstract boolean setupConfigurationFromContext(T configuration, ConfigurationContext context, Ref<PsiElement> sourceElement);

  public abstract boolean isConfigurationFromContext(T configuration, ConfigurationContext context);

  /** A new configuration for the context, or null when this producer makes none for it. */
  @SuppressWarnings("unchecked")
  public ConfigurationFromContext createConfigurationFromContext(ConfigurationContext context) {
    if (context.getProject() == null) return null;
    // Each configuration starts fresh from the factory in this stub, while the platform copies the
    // project's stored template for the factory, so template edits carry over.
    T configuration = (T)getConfigurationFactory().createTemplateConfiguration(context.getProject());
    Ref<PsiElement> ref = new Ref<>(context.getLocation() == null ? null : context.getLocation().getPsiElement());
    if (!setupConfigurationFromContext(configuration, context, ref)) return null;
    RunnerAndConfigurationSettings settings = RunManager.getInstance(context.getProject()).createConfiguration(configuration, getConfigurationFactory());
    return new ConfigurationFromContext(settings, ref.get());
  }

  /** The existing configuration of this producer's type made for the context. */
  @SuppressWarnings("unchecked")
  public RunnerAndConfigurationSettings findExistingConfiguration(ConfigurationContext context) {
    if (context.getProject() == null) return null;
    for (RunnerAndConfigurationSettings s : RunManager.getInstance(context.getProject()).getAllSettings()) {
      if (s.getConfiguration().getFactory() == getConfigurationFactory() && isConfigurationFromContext((T)s.getConfiguration(), context)) return s;
    }
    return null;
  }
}
