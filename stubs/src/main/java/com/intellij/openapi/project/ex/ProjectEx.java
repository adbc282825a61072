// Stand-in for the platform's ProjectEx: a project that may be a light (in-memory) one; the host's projects are not.
package com.intellij.openapi.project.ex;

import com.intellij.openapi.project.Project;

public interface ProjectEx extends Project {
  default boolean isLight() { return false; }
}
