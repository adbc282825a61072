package com.jetbrains.cidr.meson.project.resolver

import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskId
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskNotificationListener
import com.intellij.openapi.externalSystem.model.task.event.ExternalSystemStartEvent
import com.intellij.openapi.externalSystem.model.task.event.TaskOperationDescriptor
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.meson.settings.MesonProjectSettings
import java.nio.file.Path

/**
 * What one reload of a linked Meson project works with. eventSpan hands each step a copy whose current event is the
 * step's own; at the start it is the reload itself, which has no event id.
 */
data class MesonResolverContext(
  val project: Project,
  val taskId: ExternalSystemTaskId,
  val listener: ExternalSystemTaskNotificationListener,
  val projectPath: Path,
  val projectSettings: MesonProjectSettings,
  val resolverPolicy: MesonProjectResolverPolicy,
  val currentEvent: MesonEventData,
) {
  constructor(project: Project, taskId: ExternalSystemTaskId, listener: ExternalSystemTaskNotificationListener?, projectPath: Path,
              projectSettings: MesonProjectSettings, resolverPolicy: MesonProjectResolverPolicy) :
    this(project, taskId, listener ?: object : ExternalSystemTaskNotificationListener {}, projectPath, projectSettings, resolverPolicy,
         TaskOperationDescriptor("Meson", System.currentTimeMillis(), "meson").let { MesonEventData(null, it, ExternalSystemStartEvent(null, null, it)) })
}
