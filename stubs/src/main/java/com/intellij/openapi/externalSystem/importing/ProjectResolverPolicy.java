// Stand-in for the platform's ProjectResolverPolicy: how a build system's project resolver is asked to load a project.
package com.intellij.openapi.externalSystem.importing;

public interface ProjectResolverPolicy {
}
