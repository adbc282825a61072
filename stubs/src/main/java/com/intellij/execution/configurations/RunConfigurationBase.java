// Stand-in for the platform's RunConfigurationBase: a run configuration with a name, project and factory.
package com.intellij.execution.configurations;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;

public abstract class RunConfigurationBase<T> extends UserDataHolderBase implements RunConfiguration, RunProfile, Cloneable {
  private final Project project;
  private final ConfigurationFactory factory;
  private String name;
  private java.util.List<com.intellij.execution.BeforeRunTask<?>> beforeRunTasks = java.util.List.of();

  protected RunConfigurationBase(Project project, ConfigurationFactory factory, String name) {
    this.project = project;
    this.factory = factory;
    this.name = name;
  }

  @Override public String getName() { return name; }
  @Override public void setName(String name) { this.name = name; }
  @Override public Project getProject() { return project; }
  @Override public ConfigurationFactory getFactory() { return factory; }
  @Override public java.util.List<com.intellij.execution.BeforeRunTask<?>> getBeforeRunTasks() { return beforeRunTasks; }
  @Override public void setBeforeRunTasks(java.util.List<com.intellij.execution.BeforeRunTask<?>> tasks) { beforeRunTasks = java.util.List.copyOf(tasks); }
  /** The state to run in; a configuration that does not say cannot be run. */
  @Override
  public RunProfileState getState(com.intellij.execution.Executor executor, com.intellij.execution.runners.ExecutionEnvironment environment)
    throws com.intellij.execution.ExecutionException {
    throw new com.intellij.execution.ExecutionException(name + " cannot be run");
  }

  /** Fails with what keeps the configuration from running; checked before each run. */
  public void checkSettingsBeforeRun() throws RuntimeConfigurationException { }

  /** A field-by-field copy, as the settings dialog edits one. */
  @Override public RunConfigurationBase<T> clone() {
    try { return (RunConfigurationBase<T>)super.clone(); } catch (CloneNotSupportedException e) { throw new IllegalStateException(e); }
  }

  @Override public String toString() { return getClass().getSimpleName() + "(" + name + ")"; }
}
