/*
 * Stores a per-project three-valued Python integration setting, which starts as UNSURE. The setter
 * and testAndSetPythonState both change it under one lock. They publish onStateChanged on the
 * project bus only when the value actually changes, then log a usage event outside the lock. On
 * load, initializeComponent turns UNSURE into YES for the default project and for projects created
 * after the version threshold. An explicit YES or NO is never overridden.
 */
package com.jetbrains.cidr.cpp.cmake.python

import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.Service.Level.PROJECT
import com.intellij.openapi.components.SimplePersistentStateComponent
import com.intellij.openapi.components.enum
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Version
import com.intellij.util.ThreeState
import com.intellij.util.messages.Topic
import com.jetbrains.cidr.CidrProjectApplicationVersion

@Service(PROJECT)
@com.intellij.openapi.components.State(name = "CMakePythonSetting")
class CMakePythonSettingsService(val project: Project) : SimplePersistentStateComponent<CMakePythonSettingsService.State>(State()) {

  class State : BaseState() {
    var pythonIntegrationState by enum(ThreeState.UNSURE)
  }

  private val lock = Any()

  /**
   * True only while no explicit choice has been stored.
   */
  val isUndefined: Boolean
    get() = state.pythonIntegrationState == ThreeState.UNSURE


  var pythonState: ThreeState
    get() = synchronized(lock) { state.pythonIntegrationState }
    set(value) {
      synchronized(lock) {
        if (state.pythonIntegrationState != value) {
          state.pythonIntegrationState = value
          // Publishing inside the lock keeps subscribers' notifications in the same order as the
          // writes.
          project.messageBus.syncPublisher(Listener.TOPIC).onStateChanged(value)
        }
      }
      // This runs on every assignment, even an unchanged one. Assigning YES over YES logs an event
      // but publishes nothing.
      CMakePythonUsagesCollector.pythonStateSetInCMakePythonSettings.log(project, value)
    }

  /**
   * Compare-and-set: for example, with expected UNSURE and newValue YES, a stored NO stays NO and
   * nothing is published or logged.
   */
  internal fun testAndSetPythonState(expected: ThreeState, newValue: ThreeState) {
    var changed = false
    synchronized(lock) {
      if (state.pythonIntegrationState == expected) {
        state.pythonIntegrationState = newValue
        project.messageBus.syncPublisher(Listener.TOPIC).onStateChanged(newValue)
        changed = true
      }
    }
    if (changed) {
      CMakePythonUsagesCollector.pythonStateSetInCMakePythonSettings.log(project, newValue)
    }
  }

  override fun initializeComponent() {
    super.initializeComponent()
    // This is a creation-version check, so older projects keep UNSURE until the user decides.
    val isNewVersion = CidrProjectApplicationVersion.getInstance(project).isProjectCreatedAfterVersion(PROJECT_VERSION_PYTHON_INTEGRATION_CREATE)
    if (isNewVersion || project.isDefault) {
      testAndSetPythonState(ThreeState.UNSURE, ThreeState.YES)
    }
  }

  interface Listener {
    fun onStateChanged(newValue: ThreeState)
    companion object {
      val TOPIC: Topic<Listener> = Topic.create("CMakePythonSettingsService topic", Listener::class.java)
    }
  }

  companion object {
    fun getInstance(project: Project): CMakePythonSettingsService = project.service<CMakePythonSettingsService>()

    private val PROJECT_VERSION_PYTHON_INTEGRATION_CREATE = Version(2024, 1, 1)
  }
}
