/*
 * Switches a CMake project between the plain and West flavors and reloads it. update labels the
 * action by the current flavor, and actionPerformed runs convert in a background coroutine.
 * convert checks the current flavor to pick the target and to adjust profiles, and both happen
 * before applyFlavor sets the new one.
 */
package com.intellij.clion.west.actions

import com.intellij.clion.west.CLionWestBundle
import com.intellij.clion.west.CMakeWestFlavor
import com.intellij.clion.west.findWestProfile
import com.intellij.clion.west.getDefaultWestProfile
import com.intellij.clion.west.WestProjectPathService
import com.intellij.clion.west.settings.WestSettings
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.service
import com.intellij.openapi.progress.currentThreadCoroutineScope
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.CMakeSettings
import com.jetbrains.cidr.cpp.cmake.actions.CMakeProjectAction
import com.jetbrains.cidr.cpp.cmake.flavor.CMakeFlavor
import com.jetbrains.cidr.cpp.cmake.flavor.CMakeProjectFlavorService
import com.jetbrains.cidr.cpp.cmake.flavor.plain.CMakePlainProjectFlavor
import com.jetbrains.cidr.cpp.cmake.flavor.plain.isInitializedPlainCMakeProject
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConvertProjectAction : CMakeProjectAction() {
  override fun update(e: AnActionEvent) {
    super.update(e)
    val project = e.project ?: return
    // A plain project is offered West only when a West config parent path is known, otherwise the
    // action is hidden; any other project is offered plain CMake.
    if (isInitializedPlainCMakeProject(project)) {
      if (WestProjectPathService.getInstance(project).getWestConfigParentPath() != null) {
        e.presentation.setText(CLionWestBundle.message("west.actions.convert.to.west"))
      } else {
        e.presentation.setEnabledAndVisible(false)
      }
    } else {
      e.presentation.setText(CLionWestBundle.message("west.actions.convert.to.cmake"))
    }
  }

  override fun getActionUpdateThread(): ActionUpdateThread {
    return ActionUpdateThread.BGT
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    // convert suspends, so it runs in a coroutine on the default dispatcher; only the tool window
    // removal switches to the EDT.
    currentThreadCoroutineScope().launch(Dispatchers.Default) {
      convert(project)
    }
  }

  companion object {
    internal suspend fun convert(project: Project, toolchainName: String? = null) {
      val settings = CMakeSettings.getInstance(project)

      val newFlavor = getNewFlavorForProject(project)

      handleProjectProfiles(settings, project, toolchainName)

      applyFlavor(project, newFlavor)
    }

    private fun getNewFlavorForProject(project: Project): CMakeFlavor {
      return if (isInitializedPlainCMakeProject(project)) CMakeWestFlavor.INSTANCE else CMakePlainProjectFlavor.INSTANCE
    }

    private fun handleProjectProfiles(settings: CMakeSettings, project: Project, toolchainName: String?) {
      val convertingToWest = isInitializedPlainCMakeProject(project)
      // A given toolchainName wins; otherwise the first active profile's toolchain is used, and
      // with no active profiles it is null and WestSettings is left unchanged.
      val toolchainToUseWithWest = toolchainName ?: settings.activeProfiles.firstOrNull()?.toolchainName

      // Converting to West disables every non-West profile and enables the West one; converting
      // back does the reverse.
      setProfilesEnabledExceptWest(settings, !convertingToWest)

      val westProfile = settings.findWestProfile()
      if (convertingToWest && westProfile == null) {
        // A default West profile is appended only when none exists, and its toolchain is written
        // to WestSettings, not to the profile.
        settings.setProfiles(settings.profiles + project.getDefaultWestProfile(), false)

        if (toolchainToUseWithWest != null) {
          project.service<WestSettings>().updateState { state ->
            state.copy(toolchainName = toolchainToUseWithWest)
          }
        }
      } else if (!convertingToWest && westProfile != null) {
        // Leaving West drops the West profile entirely.
        settings.setProfiles(settings.profiles - westProfile, false)
      }
    }

    private suspend fun applyFlavor(project: Project, newFlavor: CMakeFlavor) {
      CMakeProjectFlavorService.getInstance(project).setFlavor(newFlavor)

      val cMakeWorkspace = CMakeWorkspace.getInstance(project)
      // The workspace is unloaded, its tool window is removed on the EDT, and it is then loaded
      // again so it rebuilds under the newly set flavor.
      cMakeWorkspace.unload(false)
      withContext(Dispatchers.EDT) {
        CMakeWorkspace.getToolWindow(project)?.remove()
      }
      cMakeWorkspace.load(false)
    }

    /**
     * With no West profile, findWestProfile gives null, so every profile simply gets enabled.
     */
    private fun setProfilesEnabledExceptWest(settings: CMakeSettings, enabled: Boolean) {
      val westProfile = settings.findWestProfile()
      // The West profile keeps its settings and is enabled the other way round; handleProjectProfiles
      // then appends a default one if none exists, or removes it.
      settings.setProfiles(settings.profiles.map { it.withEnabled(if (it == westProfile) !enabled else enabled) }, false)
    }
  }
}
