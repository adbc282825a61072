// Stand-in for the platform's ModuleBuildTask: builds a module.
package com.intellij.task;

import com.intellij.openapi.module.Module;

public interface ModuleBuildTask extends ProjectTask {
  Module getModule();

  boolean isIncrementalBuild();
}
