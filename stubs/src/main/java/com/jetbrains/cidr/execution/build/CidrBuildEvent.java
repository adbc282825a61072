// Stand-in for the C/C++ tooling's build event: a build of one configuration starting or ending.
package com.jetbrains.cidr.execution.build;

public class CidrBuildEvent {
  private final Object myBuildConfiguration;

  public CidrBuildEvent(Object buildConfiguration) { myBuildConfiguration = buildConfiguration; }

  /** What is built: a build configuration, or an element naming one (an explicit target). */
  public Object getBuildConfiguration() { return myBuildConfiguration; }
}
