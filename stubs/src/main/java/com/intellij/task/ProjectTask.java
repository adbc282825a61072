// Stand-in for the platform's ProjectTask: a unit of work of the build system.
package com.intellij.task;

public interface ProjectTask {
  String getPresentableName();
}
