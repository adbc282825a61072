// Stand-in for the platform's ConfigurationFactory: makes run configurations of a type.
package com.intellij.execution.configurations;

import com.intellij.openapi.project.Project;

public abstract class ConfigurationFactory {
  private final ConfigurationType type;

  protected ConfigurationFactory(ConfigurationType type) { this.type = type; }

  public ConfigurationType getType() { return type; }

  public String getId() { return type.getId(); }

  public String getName() { return type.getDisplayName(); }

  public abstract RunConfiguration createTemplateConfiguration(Project project);

  public boolean isEditableInDumbMode() { return false; }

  /** The class of the stored options of this factory's configurations; null: they have none. */
  public Class<? extends RunConfigurationOptions> getOptionsClass() { return null; }
}
