/*
 * Keeps CMake in step with Python-related settings by turning two kinds of change into a CMake
 * cache-clearing reload and a notification on its own Listener topic. The service subscribes in
 * its constructor, so the Startup activity creates it when a project opens. One listener handles
 * an application-wide advanced setting, and the other handles this project's integration state.
 * Both do their work on Dispatchers.Default through the service's scope.
 */
package com.jetbrains.cidr.cpp.cmake.python

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.Service.Level.PROJECT
import com.intellij.openapi.components.service
import com.intellij.openapi.options.advanced.AdvancedSettingsChangeListener
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.util.ThreeState
import com.intellij.util.messages.Topic
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceReloadTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Service(PROJECT)
class CMakePythonSettingListenerService(private val project: Project, private val coroutineScope: CoroutineScope) {

  companion object {
    interface Listener {
      fun onChange()

      companion object {
        @Topic.AppLevel
        val TOPIC: Topic<Listener> = Topic(Listener::class.java, Topic.BroadcastDirection.NONE)
      }
    }
  }

  init {
    // The connection is tied to the service's coroutine scope, so the subscription ends when that
    // scope is cancelled.
    ApplicationManager.getApplication().messageBus.connect(coroutineScope)
      .subscribe(AdvancedSettingsChangeListener.TOPIC, object : AdvancedSettingsChangeListener {
        override fun advancedSettingChanged(id: String, oldValue: Any, newValue: Any) {
          // Other advanced settings are ignored. This one is also ignored while integration is
          // UNSURE or NO, because propagating an interpreter only matters once integration is
          // enabled.
          if (id == "cmake.python.propagate.interpreter" &&
              CMakePythonSettingsService.getInstance(project).pythonState == ThreeState.YES
          ) {
            // The reload and the notification run off the listener's calling thread, so the
            // settings change itself is not held up by scheduling a reload.
            coroutineScope.launch(Dispatchers.Default) {
              CMakeWorkspace.getInstance(project).scheduleReload(CMakeWorkspaceReloadTask.clearCache())
              project.messageBus.syncPublisher(Listener.TOPIC).onChange()
            }
          }
        }
      })

    project.messageBus.connect(coroutineScope).subscribe(CMakePythonSettingsService.Listener.TOPIC, object : CMakePythonSettingsService.Listener {
      override fun onStateChanged(newValue: ThreeState) {
        coroutineScope.launch(Dispatchers.Default) {
          val pythonSdk = CMakePythonSdkService.getInstance(project).getPythonSdk()

          // A reload happens only when an SDK is actually resolved. Listeners are notified in
          // either case, so UI can reflect an enable with no interpreter available.
          if (pythonSdk != null) {
            CMakeWorkspace.getInstance(project).scheduleReload(CMakeWorkspaceReloadTask.clearCache())
          }
          project.messageBus.syncPublisher(Listener.TOPIC).onChange()
        }
      }
    })
  }


  // Instantiates the service on project open so that its listeners get registered
  class Startup : ProjectActivity {
    override suspend fun execute(project: Project) {
      project.service<CMakePythonSettingListenerService>()
    }
  }

}
