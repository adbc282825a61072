/*
 * Keeps track of the local Python SDK used by the project. When a facet configuration change swaps
 * that SDK, it schedules a cache-clearing CMake reload and notifies subscribers of the Listener
 * topic. The Startup activity creates the service when the project opens, so the facet
 * subscription exists before any change arrives. The facet handler and getPythonSdk both write the
 * last known SDK under the service's monitor. findLocalPythonSdk scans the loaded modules in a
 * read action and returns the first local SDK whose type is PythonSdkType.
 */
package com.jetbrains.cidr.cpp.cmake.python

import com.intellij.facet.Facet
import com.intellij.facet.FacetManager
import com.intellij.facet.FacetManagerListener
import com.intellij.openapi.application.readAction
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.options.advanced.AdvancedSettings
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectUtil
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.util.Ref
import com.intellij.util.ThreeState
import com.intellij.util.messages.Topic
import com.jetbrains.cidr.cpp.cmake.flavor.plain.isInitializedPlainCMakeProject
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceReloadTask
import com.jetbrains.python.sdk.PythonSdkType
import com.jetbrains.python.sdk.PythonSdkUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Service(Service.Level.PROJECT)
class CMakePythonSdkService(val project: Project,
                            val coroutineScope: CoroutineScope) {
  /**
   * Last Local Python SDK known to be used by the project.
   */
  private var lastPythonSdk: Ref<Sdk?>? = null

  /**
   * An outer null means no SDK has been recorded yet, while a Ref holding null records that none
   * was found, so the first event after startup is never skipped.
   */
  init {
    project.messageBus.connect().subscribe(FacetManager.FACETS_TOPIC, object : FacetManagerListener {
      override fun facetConfigurationChanged(facet: Facet<*>) {
        // The SDK lookup runs on Dispatchers.Default and takes a read action to reach the module's
        // SDK.
        coroutineScope.launch(Dispatchers.Default) {
          val sdk = readAction { PythonSdkUtil.findPythonSdk(facet.module) }
          // A remote SDK neither updates the recorded SDK nor triggers a reload.
          if (!PythonSdkUtil.isRemote(sdk)) {
            synchronized(this@CMakePythonSdkService) {
              // The check and the update happen inside one lock, so two concurrent events can't
              // both see the same SDK as new.
              lastPythonSdk?.let {
                if (sdk == it.get()) {
                  // SDK got no changes, we don't need to react
                  return@launch
                }
              }
              // only local Python
              lastPythonSdk = Ref.create(sdk)
            }

            // Reloading requires ThreeState.YES, which is stricter than the NO-only rejection in
            // CMakePythonHomeProvider.
            if (AdvancedSettings.getBoolean("cmake.python.propagate.interpreter") &&
                isInitializedPlainCMakeProject(project) &&
                CMakePythonSettingsService.getInstance(project).pythonState == ThreeState.YES
            ) {
              // we reload CMake only if the Advanced settings option is enabled,
              // the CMake project is initialized, and Python settings allow Python integration
              LOG.info("Scheduling reload CMake after Python interpreter change")
              CMakeWorkspace.getInstance(project).scheduleReload(CMakeWorkspaceReloadTask.clearCache())
              // Listener subscribers hear about the change only on this branch, after the reload
              // has been queued.
              project.messageBus.syncPublisher(Listener.TOPIC).onChange()
            }
          }
        }
      }
    })
  }

  suspend fun getPythonSdk(): Sdk? {
    val sdk = findLocalPythonSdk(project)
    // The result is recorded even when it is null, so the next facet event compares against what
    // CMake was last given.
    synchronized(this) { lastPythonSdk = Ref.create(sdk) }

    return sdk
  }

  class Startup: ProjectActivity {
    override suspend fun execute(project: Project) {
      getInstance(project)  // register listeners
    }
  }

  companion object {
    fun getInstance(project: Project) : CMakePythonSdkService = project.service()
    private val LOG = logger<CMakePythonSdkService>()

    interface Listener {
      fun onChange()
      companion object {
        @Topic.AppLevel
        val TOPIC = Topic(Listener::class.java, Topic.BroadcastDirection.NONE)
      }
    }

    /**
     * Module order decides the winner: when several loaded modules have local Python SDKs, only
     * the first one found is returned.
     */
    private suspend fun findLocalPythonSdk(project: Project): Sdk? = readAction {
      val modules = ProjectUtil.getModules(project)
      for (module in modules) {
        if (!module.isLoaded())
          // skip modules that are not loaded
          continue
        val sdk = PythonSdkUtil.findPythonSdk(module) ?: continue

        // we are interested in local Python only
        if (PythonSdkUtil.isRemote(sdk))
          continue

        if (sdk.sdkType is PythonSdkType) {
          // we just take first known SDK and do not look for others
          return@readAction sdk
        }
      }

      return@readAction null
    }
  }
}
