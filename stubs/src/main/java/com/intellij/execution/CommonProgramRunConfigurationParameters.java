// Stand-in for the platform's CommonProgramRunConfigurationParameters: a run configuration's program arguments, working directory and environment.
package com.intellij.execution;

public interface CommonProgramRunConfigurationParameters {
  String getProgramParameters();

  void setProgramParameters(String value);

  String getWorkingDirectory();

  void setWorkingDirectory(String value);

  java.util.Map<String, String> getEnvs();

  void setEnvs(java.util.Map<String, String> envs);

  boolean isPassParentEnvs();

  void setPassParentEnvs(boolean passParentEnvs);
}
