/*
 * Keeps the project's RtosOptions in rtos.xml as a project-level service. getState looks that
 * service up and returns its current state object.
 */
package com.intellij.clion.embedded.execution.rtos

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.SimplePersistentStateComponent
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

/**
 * The project's RTOS debugging options.
 */
@Service(Service.Level.PROJECT)
@State(name = "RtosSettings", storages = [Storage("rtos.xml")])
class RtosSettings : SimplePersistentStateComponent<RtosOptions>(RtosOptions()) {
  companion object {
    /**
     * JvmStatic lets Java code call RtosSettings.getState(project) directly, without the Companion
     * qualifier.
     */
    @JvmStatic
    fun getState(project: Project): RtosOptions = project.service<RtosSettings>().state
  }
}
