// Stand-in for the platform's ExternalSystemManager, registered under com.intellij.externalSystemManager: an external
// build system's id and the class that resolves its projects.
package com.intellij.openapi.externalSystem;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.externalSystem.model.ProjectSystemId;
import com.intellij.openapi.externalSystem.service.project.ExternalSystemProjectResolver;

public interface ExternalSystemManager<S> {
  ExtensionPointName<ExternalSystemManager<?>> EP_NAME = new ExtensionPointName<>("com.intellij.externalSystemManager");

  ProjectSystemId getSystemId();

  Class<? extends ExternalSystemProjectResolver<S>> getProjectResolverClass();
}
