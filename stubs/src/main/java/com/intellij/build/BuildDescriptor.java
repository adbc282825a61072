// Stand-in for the platform's BuildDescriptor: what the build view shows of one build.
package com.intellij.build;

public interface BuildDescriptor {
  Object getId();

  String getTitle();

  String getWorkingDir();

  long getStartTime();
}
