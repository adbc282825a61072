/*
 * Records a counter event each time a Docker runtime is created, tagged with the connection type
 * that is derived from the runtime account's custom configurator id. The statistics framework
 * reaches the event group through getGroup.
 */
package com.jetbrains.cidr.cpp.toolchains.docker.fus

import com.intellij.docker.remoteRunRuntime.RemoteDockerRuntime
import com.intellij.docker.settings.DockerConnectionType
import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.toolchains.docker.CidrDockerUtil

object CidrDockerRuntimeUsageCollector : CounterUsagesCollector() {
  private val allowedConfiguratorValues: List<String> =
    listOf("DockerDefaultConnectionConfigurator", CidrDockerUtil.getWslConfiguratorId(),
           "DockerSshConnectionConfigurator", "podman")

  private val GROUP = EventLogGroup("cidr.docker.runtime.usage", 1)

  /**
   * The type field is an enum over DockerConnectionType, so only its constants can be reported.
   */
  private val CREATED = GROUP.registerEvent("created", EventFields.Enum("type", DockerConnectionType::class.java))

  override fun getGroup(): EventLogGroup = GROUP

  @JvmStatic
  fun logCreated(project: Project?, id: RemoteDockerRuntime) {
    // The configurator id is mapped to a connection type before logging, and project may be null.
    CREATED.log(project, DockerConnectionType.fromConfiguratorId(id.account.customConfiguratorId))
  }
}
