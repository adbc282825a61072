/*
 * Rewrites the West CMake profile in the background whenever West settings change. Each callback
 * builds a transformation of the profile and hands it to updateWestProfileAsync. That method
 * launches a coroutine, takes a shared mutex, replaces the matching profile in the CMake settings
 * list and then notifies WestProjectListener subscribers. Build directory or option changes first
 * either clean the build directory and re-register roots, or force a CMake reload, before the
 * generation directory is set.
 */
package com.intellij.clion.west

import com.intellij.clion.west.settings.WestSettings
import com.intellij.openapi.application.edtWriteAction
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.CMakeSettings
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceReloadTask
import com.jetbrains.cidr.project.CidrRootConfiguration
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class WestSettingsListener(
  private val project: Project,
  private val coroutineScope: CoroutineScope
) : WestSettings.Listener {

  /**
   * Runs profile updates one at a time, so two callbacks cannot both read settings.profiles and
   * have the second overwrite the first's result.
   */
  private val lock = Mutex()

  override fun onToolchainNameChanged(newValue: String?) {
    updateWestProfileAsync {
      it.withToolchainName(newValue)
    }
  }

  override fun onBuildDirOrOptionsChanged(oldBuildDir: String, newBuildDir: String, oldBuildOptions: String?, newBuildOptions: String?) {
    val oldBuildOptionsIsSysBuild = isSysbuild(oldBuildOptions)
    val newBuildOptionsIsSysBuild = isSysbuild(newBuildOptions)
    val changeToSysBuild = !oldBuildOptionsIsSysBuild && newBuildOptionsIsSysBuild
    val changeFromSysBuild = oldBuildOptionsIsSysBuild && !newBuildOptionsIsSysBuild
    val changeBuildDir = oldBuildDir != newBuildDir

    updateWestProfileAsync {
      // Entering or leaving sysbuild, or moving the build dir while sysbuild stays on, cleans the
      // build directory and swaps the old root for an exclude root on the new path; any other
      // change only forces a CMake reload. Example: options turning sysbuild on cleans even when
      // the directory is unchanged.
      if (changeToSysBuild || changeFromSysBuild || newBuildOptionsIsSysBuild && changeBuildDir) {
        cleanWestBuildDirectory(project)
        edtWriteAction {
          CidrRootConfiguration.getInstance(project).removeRoot(CMakeWorkspace.getInstance(project).projectPath.resolve(oldBuildDir).toFile())
          CidrRootConfiguration.getInstance(project).addExcludeRoot(CMakeWorkspace.getInstance(project).projectPath.resolve(newBuildDir).toFile())
        }
      } else {
        val reloadRequest = CMakeWorkspaceReloadTask.force()
        CMakeWorkspace.getInstance(project).scheduleReload(reloadRequest)
      }

      // With sysbuild the generation dir nests a folder named after the workspace directory, e.g.
      // build dir "build" in workspace "app" gives build/app; otherwise the build dir itself is
      // used.
      if (newBuildOptions != null && newBuildOptionsIsSysBuild) {
        val workspaceDirName = CMakeWorkspace.getInstance(project).projectPath.fileName.toString()
        val buildDir = File(newBuildDir, workspaceDirName)

        it.withGenerationDir(buildDir)
      } else {
        it.withGenerationDir(File(newBuildDir))
      }
    }
  }

  private fun updateWestProfileAsync(
    newProfile: suspend (CMakeSettings.Profile) -> CMakeSettings.Profile
  ) {
    coroutineScope.launch(Dispatchers.Default) {
      lock.withLock {
        val settings = CMakeSettings.getInstance(project)
        val currentWestProfile = settings.findWestProfile()

        // Only the profile equal to the findWestProfile result is transformed; if none matches,
        // the list is reassigned unchanged and the update event is still published.
        settings.profiles = settings.profiles.map {
          if (it == currentWestProfile) newProfile(it) else it
        }

        project.messageBus.syncPublisher(WestProjectListener.TOPIC).westProfileUpdated()
      }
    }
  }
}
