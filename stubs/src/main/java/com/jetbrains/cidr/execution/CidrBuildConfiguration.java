// Stand-in for the C/C++ tooling's CidrBuildConfiguration: one buildable configuration (a target built with a profile).
package com.jetbrains.cidr.execution;

import com.intellij.openapi.roots.ProjectModelBuildableElement;

public interface CidrBuildConfiguration extends ProjectModelBuildableElement {
  String getName();
}
