// Stand-in for the C/C++ external-system usage statistics: logs the projects created for an external build system.
package com.jetbrains.cidr.external.system.fus;

import com.intellij.internal.statistic.eventLog.EventLogGroup;
import com.intellij.internal.statistic.eventLog.events.EventFields;
import com.intellij.internal.statistic.eventLog.events.EventId1;
import com.intellij.openapi.externalSystem.model.ProjectSystemId;
import com.intellij.openapi.project.Project;

/**
 * Registers one event carrying the build system's id in its own group, and each call logs it for
 * the project.
 */
public final class CidrExternalUsageUtil {
  private static final EventLogGroup GROUP = new EventLogGroup("cidr.external.system", 1);
  private static final EventId1<String> PROJECT_CREATED = GROUP.registerEvent("project.created", EventFields.String("system_id", java.util.List.of()));

  private CidrExternalUsageUtil() { }

  public static void logProjectCreated(ProjectSystemId systemId, Project project) { PROJECT_CREATED.log(project, systemId.getId()); }
}
