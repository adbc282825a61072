// Stands in for the Docker plug-in's builder of a container's environment.
package com.intellij.docker.remote.run.common;

import com.intellij.docker.agent.settings.DockerEnvVarImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class EnvsBuilder {
  private final List<DockerEnvVarImpl> myEnvs = new ArrayList<>();
  private boolean myPassParentEnvironment;

  public static EnvsBuilder builder() { return new EnvsBuilder(); }

  public EnvsBuilder addEnvs(Map<String, String> envs) {
    envs.forEach((name, value) -> myEnvs.add(new DockerEnvVarImpl(name, value)));
    return this;
  }

  public EnvsBuilder addEnvs(List<DockerEnvVarImpl> envs) {
    myEnvs.addAll(envs);
    return this;
  }

  /** The variables are added to the image's environment, which a container always keeps; the flag is only recorded. */
  public EnvsBuilder withPassParentEnvironment(boolean pass) {
    myPassParentEnvironment = pass;
    return this;
  }

  public List<DockerEnvVarImpl> buildEnvs() { return new ArrayList<>(myEnvs); }
}
