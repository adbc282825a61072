// Stand-in for the platform's ExternalSystemProjectResolver: loads the model of an external build system's project.
package com.intellij.openapi.externalSystem.service.project;

import com.intellij.openapi.externalSystem.importing.ProjectResolverPolicy;
import com.intellij.openapi.externalSystem.model.DataNode;
import com.intellij.openapi.externalSystem.model.project.ProjectData;
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskId;
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskNotificationListener;

public interface ExternalSystemProjectResolver<S> {
  /**
   * This stub throws any Exception; the platform's method declares only ExternalSystemException
   * and unchecked exceptions.
   */
  DataNode<ProjectData> resolveProjectInfo(ExternalSystemTaskId id, String projectPath, boolean isPreviewMode, S settings,
                                           ProjectResolverPolicy resolverPolicy, ExternalSystemTaskNotificationListener listener)
    throws Exception;
}
