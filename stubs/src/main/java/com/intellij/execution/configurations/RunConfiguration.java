// Stand-in for the platform's RunConfiguration.
package com.intellij.execution.configurations;

import com.intellij.openapi.project.Project;

public interface RunConfiguration {
  String getName();

  void setName(String name);

  Project getProject();

  ConfigurationFactory getFactory();

  default ConfigurationType getType() { return getFactory() == null ? null : getFactory().getType(); }
}
