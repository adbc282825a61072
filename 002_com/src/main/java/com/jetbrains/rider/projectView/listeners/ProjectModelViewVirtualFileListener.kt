package com.jetbrains.rider.projectView.listeners

import com.intellij.openapi.components.Service

/** The file listener of the project model's view; its update service sends the updates it holds on [UpdateService.flush]. */
class ProjectModelViewVirtualFileListener {
  /** A project's pending project-model updates: nothing in this tree queues one, so a flush has none to send. */
  @Service(Service.Level.PROJECT)
  class UpdateService {
    fun flush() = Unit
  }
}
