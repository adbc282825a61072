// Stand-in for the platform's RunnerAndConfigurationSettings: a run configuration as the run manager keeps it.
package com.intellij.execution;

import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunConfiguration;

public class RunnerAndConfigurationSettings {
  private final RunConfiguration configuration;
  private boolean shared;
  private boolean temporary;

  public RunnerAndConfigurationSettings(RunConfiguration configuration) { this.configuration = configuration; }

  public RunConfiguration getConfiguration() { return configuration; }

  public String getName() { return configuration.getName(); }

  /** Whether the configuration is stored as a project file (shared) rather than in the workspace. */
  public boolean isShared() { return shared; }

  public void setShared(boolean shared) { this.shared = shared; }

  public void storeInDotIdeaFolder() { shared = true; }

  public void storeInLocalWorkspace() { shared = false; }

  public boolean isTemporary() { return temporary; }

  public void setTemporary(boolean temporary) { this.temporary = temporary; }

  public ConfigurationType getType() { return configuration.getType(); }

  @Override public String toString() { return "RunnerAndConfigurationSettings(" + configuration + ")"; }
}
