// Stand-in for the platform's RunConfiguration: a stored, named profile that can be run.
package com.intellij.execution.configurations;

import com.intellij.openapi.project.Project;

public interface RunConfiguration extends RunProfile {
  String getName();

  /** How the configuration runs; one that cannot run says so. */
  @Override
  default RunProfileState getState(com.intellij.execution.Executor executor, com.intellij.execution.runners.ExecutionEnvironment environment)
    throws com.intellij.execution.ExecutionException {
    throw new com.intellij.execution.ExecutionException(getName() + " cannot be run");
  }

  void setName(String name);

  /** The editor of the configuration's settings, which the Run/Debug Configurations dialog shows; null when it has none. */
  default com.intellij.openapi.options.SettingsEditor<? extends RunConfiguration> getConfigurationEditor() { return null; }

  /** Fails with what is wrong in the settings; the plain configuration has nothing to check. */
  default void checkConfiguration() throws RuntimeConfigurationException { }

  Project getProject();

  ConfigurationFactory getFactory();

  default ConfigurationType getType() { return getFactory() == null ? null : getFactory().getType(); }

  /** Reads the configuration's own options from its stored element. */
  default void readExternal(org.jdom.Element element) { }

  /** Writes the configuration's own options into its element. */
  default void writeExternal(org.jdom.Element element) { }

  /** Called once on a configuration the user (or a lesson) has just created. */
  default void onNewConfigurationCreated() { }

  default java.util.List<com.intellij.execution.BeforeRunTask<?>> getBeforeRunTasks() { return java.util.List.of(); }

  default void setBeforeRunTasks(java.util.List<com.intellij.execution.BeforeRunTask<?>> tasks) {
    throw new UnsupportedOperationException(getName() + " keeps no before-run tasks");
  }
}
