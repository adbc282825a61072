// Stands in for the Docker plug-in's environment variable of a container.
package com.intellij.docker.agent.settings;

import java.util.Objects;

public class DockerEnvVarImpl {
  private String myName;
  private String myValue;

  public DockerEnvVarImpl() { }

  public DockerEnvVarImpl(String name, String value) {
    myName = name;
    myValue = value;
  }

  public String getName() { return myName; }
  public void setName(String name) { myName = name; }
  public String getValue() { return myValue; }
  public void setValue(String value) { myValue = value; }

  @Override
  public boolean equals(Object o) { return o instanceof DockerEnvVarImpl v && Objects.equals(myName, v.myName) && Objects.equals(myValue, v.myValue); }

  @Override
  public int hashCode() { return Objects.hash(myName, myValue); }
}
