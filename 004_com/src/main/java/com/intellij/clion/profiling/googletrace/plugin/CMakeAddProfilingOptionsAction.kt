/*
 * Adds a copy of the current CMake profile that tells CMake to write a google-trace format
 * profiling trace to a JSON file under the generation directory. actionPerformed finds the profile
 * of the active CMake console and refuses to act when there is no profile, when it comes from a
 * preset, when it already has a profiling-format flag, or when a profile with the copy's name
 * exists. Each refusal shows a warning balloon. Otherwise the enabled copy is appended to the
 * settings list. The action is shown only for initialized plain CMake projects.
 */
package com.intellij.clion.profiling.googletrace.plugin

import com.intellij.clion.profiling.CLionProfilingBundle
import com.intellij.clion.profiling.googletrace.fus.GoogleTraceUsageCollector
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.profiler.ProfilerToolWindowManager
import com.jetbrains.cidr.cpp.cmake.CMakeSettings
import com.jetbrains.cidr.cpp.cmake.CMakeSettings.Companion.findFlagIndex
import com.jetbrains.cidr.cpp.cmake.CMakeSettings.Companion.getEffectiveProfileGenerationDirs
import com.jetbrains.cidr.cpp.cmake.CMakeSettings.Companion.getOptionsList
import com.jetbrains.cidr.cpp.cmake.CMakeSettings.Companion.insertFlag
import com.jetbrains.cidr.cpp.cmake.CMakeSettings.Profile
import com.jetbrains.cidr.cpp.cmake.flavor.plain.isInitializedPlainCMakeProject
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorUtils.getCMakeFilesIDEFile
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeOutputConsole
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace

class CMakeAddProfilingOptionsAction : DumbAwareAction() {
  companion object {
    /**
     * Passed to insertFlag as CMake command-line options. The format flag also marks a profile
     * that is already set up.
     */
    private const val PROFILING_FORMAT_CMAKE_FLAG = "--profiling-format"
    private const val PROFILING_FORMAT_CMAKE_VALUE = "google-trace"
    private const val PROFILING_OUTPUT_CMAKE_FLAG = "--profiling-output"
  }

  /**
   * Every refusal ends here as a warning balloon in the profiler tool window; nothing is thrown.
   */
  private fun createNotification(message: String, project: Project) {
    val manager = ProfilerToolWindowManager.getInstance(project)
    manager.showWarningBalloon(message)
  }

  override fun update(e: AnActionEvent) {
    super.update(e)
    val presentation = e.presentation
    val project = e.project
    // The action is hidden, not just disabled, when there is no project or the project is not an
    // initialized plain CMake project.
    presentation.setEnabledAndVisible(project != null && isInitializedPlainCMakeProject(project))
  }

  override fun getActionUpdateThread() = ActionUpdateThread.BGT

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    // This is logged before any check, so the count includes attempts that end in a warning.
    GoogleTraceUsageCollector.addProfilerOptionsCMake.log(project)

    val profileInfo = CMakeOutputConsole.findCurrentConsoleProfile(project, e)
    if (profileInfo == null) {
      val message = CLionProfilingBundle.message("action.eventtracer.cant.found.profile")
      return createNotification(message, project)
    }
    val fromProfile = profileInfo.profile
    if (fromProfile.fromPreset) {
      val message = CLionProfilingBundle.message("action.eventracer.cant.work.with.preset")
      return createNotification(message, project)
    }
    val settings = CMakeSettings.getInstance(project)
    val profiles = settings.profiles
    val currentOptionsList = getOptionsList(fromProfile.generationOptions)
    // A negative index means the flag is absent. Any other index leads to the else branch, which
    // reports that the profile already contains profiling options.
    val profilingFormatIndex = findFlagIndex(currentOptionsList, PROFILING_FORMAT_CMAKE_FLAG)
    if (profilingFormatIndex < 0) {
      // This copy only carries the new name. It is used for the duplicate-name check and for
      // working out the generation directory, and is never saved. For example, profile Debug gives
      // Debug-event-trace.
      val profile = Profile(fromProfile)
        .withName(fromProfile.name + "-event-trace")
      if (profiles.any { profile.name == it.name }) {
        val message = CLionProfilingBundle.message("action.eventracer.profile.already.have.copy", profile.name)
        return createNotification(message, project)
      }
      // Index 0 is the result for the single profile passed in.
      val pathGenerationDir = getEffectiveProfileGenerationDirs(project, listOf(profile),
                                                                CMakeWorkspace.getInstance(project))[0]
      val cmakeFile = getCMakeFilesIDEFile(pathGenerationDir.toPath(), "event-trace.json")
      // The output option receives a path relative to the generation directory, not an absolute
      // one.
      val pathToJson = pathGenerationDir.toPath().relativize(cmakeFile).toString()
      // The format flag is inserted first, and the output flag is then inserted into that result.
      val cmakeOptionsWithFormatFlag =
        insertFlag(fromProfile.generationOptions, PROFILING_FORMAT_CMAKE_FLAG, PROFILING_FORMAT_CMAKE_VALUE)
      val cmakeOptionsWithFormatAndOutput =
        insertFlag(cmakeOptionsWithFormatFlag, PROFILING_OUTPUT_CMAKE_FLAG, pathToJson)
      // Unlike the probe copy above, this one carries the new options, has its generation
      // directory cleared to null and is enabled.
      val realProfile = Profile(fromProfile)
        .withName(fromProfile.name + "-event-trace")
        .withGenerationOptions(cmakeOptionsWithFormatAndOutput)
        .withGenerationDir(null)
        .withEnabled(true)
      // A new list is built and assigned, so the profiles setter receives the full list with the
      // copy at the end.
      val list = ArrayList<Profile>()
      list.addAll(settings.profiles)
      list.add(realProfile)
      settings.profiles = list
    }
    else {
      val message = CLionProfilingBundle.message("action.eventracer.profile.already.contain.profiler")
      return createNotification(message, project)
    }
  }
}
