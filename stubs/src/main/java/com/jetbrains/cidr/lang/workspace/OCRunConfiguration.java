// Stands in for the C/C++ tooling's run configuration of a build target: a C/C++ run configuration whose sources a resolve configuration
// compiles.
package com.jetbrains.cidr.lang.workspace;

import com.intellij.execution.ExecutionTarget;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.openapi.project.Project;

public abstract class OCRunConfiguration<C, T> extends com.jetbrains.cidr.execution.CidrRunConfiguration {
  protected OCRunConfiguration() { this(null, null, null); }

  protected OCRunConfiguration(Project project, ConfigurationFactory factory, String name) { super(project, factory, name); }

  /** How the configuration's sources are compiled for the target; null when that is not known. */
  public OCResolveConfiguration getResolveConfiguration(ExecutionTarget target) { return null; }
}
