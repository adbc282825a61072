/*
 * Keeps each project's CMake flavor, persisting its unique id in the workspace file and caching
 * the resolved flavor in memory. getFlavor resolves the flavor on first use from the stored id,
 * otherwise from the first applicable registered provider, and blocks unless initService already
 * did this in a coroutine. setFlavor replaces the cached flavor, stores its id and logs the
 * change. When no state was saved, default projects get the plain flavor in memory only, and older
 * projects get its id written to state.
 */
package com.jetbrains.cidr.cpp.cmake.flavor

import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.SimplePersistentStateComponent
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.StoragePathMacros
import com.intellij.openapi.components.serviceNotFoundError
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Version
import com.jetbrains.cidr.CidrProjectApplicationVersion
import com.jetbrains.cidr.cpp.cmake.flavor.plain.CMakePlainProjectFlavor

@Service(Service.Level.PROJECT)
@com.intellij.openapi.components.State(name = "CMakeProjectFlavorService", storages = [(Storage(StoragePathMacros.WORKSPACE_FILE))])
class CMakeProjectFlavorService(private val project: Project) : SimplePersistentStateComponent<CMakeProjectFlavorService.State>(State()) {
  class State : BaseState() {
    var flavorId by string()
  }

  // Volatile so a value written by initService or setFlavor on one thread is seen by getFlavor on
  // another; null means the flavor is not resolved yet.
  @Volatile
  private var cmakeFlavor: CMakeFlavor? = null

  override fun noStateLoaded() {
    super.noStateLoaded()

    if (project.isDefault) {
      cmakeFlavor = CMakePlainProjectFlavor.INSTANCE
    }
    else {
      // projects created before WEST_PLUGIN_RELEASE_VERSION are stored as plain projects explicitly;
      // newer projects get their flavor detected lazily
      val isNewVersion = CidrProjectApplicationVersion.getInstance(project).isProjectCreatedAfterVersion(WEST_PLUGIN_RELEASE_VERSION)

      // For a project not created after the cut-off version, the plain flavor id is saved so that
      // getFlavorFromState picks it up instead of asking providers.
      if (!isNewVersion) {
        CMakeFlavorTypeCollector.logFlavorDetected(project, CMakePlainProjectFlavor.INSTANCE)
        state.flavorId = CMakePlainProjectFlavor.INSTANCE.uniqueId
      }
    }
  }

  // Synchronized so concurrent first calls resolve the flavor only once; a stored id that matches
  // no provider falls through to provider detection.
  @Synchronized
  fun getFlavor(): CMakeFlavor {
    var flavor = cmakeFlavor
    if (flavor == null) {
      initServiceBlocking()
      flavor = cmakeFlavor ?: throw IllegalStateException("Flavor must be present")
    }
    return flavor
  }

  fun setFlavor(flavor: CMakeFlavor) {
    // An equal flavor returns early, so neither the state nor the change statistic is touched.
    if (this.cmakeFlavor == flavor) return
    this.cmakeFlavor = flavor
    state.flavorId = flavor.uniqueId
    CMakeFlavorTypeCollector.logFlavorChanged(project, flavor)
  }

  suspend fun initService() {
    val flavorFromState = getFlavorFromState() ?: getFlavorFromProviders()
    cmakeFlavor = flavorFromState
  }

  private fun initServiceBlocking() {
    val flavorFromState = getFlavorFromState() ?: runBlockingCancellable { getFlavorFromProviders() }
    cmakeFlavor = flavorFromState
  }

  private fun getFlavorFromState(): CMakeFlavor? {
    val flavorId = state.flavorId
    return if (flavorId != null) findFlavor(flavorId) else null
  }

  private suspend fun getFlavorFromProviders(): CMakeFlavor {
    // Takes the first applicable provider in extension order and stores its flavor id, so later
    // lookups read the id from state instead of detecting again.
    val flavorProvider: CMakeFlavorProvider? = CMakeFlavorProvider.EP_NAME.extensionList.find {
      it.isApplicable(project)
    }
    if (flavorProvider != null) {
      val flavor = flavorProvider.flavor
      state.flavorId = flavor.uniqueId
      CMakeFlavorTypeCollector.logFlavorDetected(project, flavor)
      return flavor
    }
    else throw IllegalStateException("At least one flavor provider should be applicable")
  }

  companion object {
    private val WEST_PLUGIN_RELEASE_VERSION: Version = Version(2024, 2, -1)
    private val LOG: Logger = Logger.getInstance(CMakeProjectFlavorService::class.java)

    private fun findFlavor(flavorId: String): CMakeFlavor? {
      val flavorProvider: CMakeFlavorProvider? = CMakeFlavorProvider.EP_NAME.extensionList.find {
        it.flavor.uniqueId == flavorId
      }
      val flavor = flavorProvider?.flavor
      // A null result makes callers fall back to provider detection.
      if (flavor == null) {
        LOG.warn("Unknown flavor id $flavorId")
      }
      return flavor
    }

    @JvmStatic
    fun getInstance(project: Project): CMakeProjectFlavorService {
      return project.getService(CMakeProjectFlavorService::class.java) ?:
             throw serviceNotFoundError(project, CMakeProjectFlavorService::class.java)
    }
  }
}
