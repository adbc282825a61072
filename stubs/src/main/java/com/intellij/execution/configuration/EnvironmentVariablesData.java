// Stand-in for the platform's EnvironmentVariablesData: environment variables, whether the parent environment is
// passed, and an optional environment file.
package com.intellij.execution.configuration;

import java.util.LinkedHashMap;
import java.util.Map;

public final class EnvironmentVariablesData {
  public static final EnvironmentVariablesData DEFAULT = new EnvironmentVariablesData(Map.of(), true, null);

  private final Map<String, String> myEnvs;
  private final boolean myPassParentEnvs;
  private final String myEnvironmentFile;

  private EnvironmentVariablesData(Map<String, String> envs, boolean passParentEnvs, String environmentFile) {
    // The copy keeps insertion order and stays changeable through getEnvs, unlike the platform's
    // copy, which is immutable.
    myEnvs = new LinkedHashMap<>(envs);
    myPassParentEnvs = passParentEnvs;
    myEnvironmentFile = environmentFile;
  }

  public static EnvironmentVariablesData create(Map<String, String> envs, boolean passParentEnvs) {
    return new EnvironmentVariablesData(envs, passParentEnvs, null);
  }

  public static EnvironmentVariablesData create(Map<String, String> envs, boolean passParentEnvs, String environmentFile) {
    return new EnvironmentVariablesData(envs, passParentEnvs, environmentFile);
  }

  public Map<String, String> getEnvs() { return myEnvs; }

  public boolean isPassParentEnvs() { return myPassParentEnvs; }

  public String getEnvironmentFile() { return myEnvironmentFile; }

  @Override
  public boolean equals(Object o) {
    return o instanceof EnvironmentVariablesData data && myPassParentEnvs == data.myPassParentEnvs && myEnvs.equals(data.myEnvs) &&
           java.util.Objects.equals(myEnvironmentFile, data.myEnvironmentFile);
  }

  @Override
  public int hashCode() { return java.util.Objects.hash(myEnvs, myPassParentEnvs, myEnvironmentFile); }
}
