/*
 * Runs in the background to save open documents, load the project's CMake preset schema and turn
 * each non-hidden build preset into a CMake profile, then shows a multi-select popup on the UI
 * thread so the user picks which profiles to add to the workspace settings. A failure to load the
 * schema ends the task early with an error notification. Presets that fail conversion, or whose
 * profile name clashes with a hand-made profile, are collected in one problem list and published
 * to PresetProblemReportingService. The popup callback later appends further clashes to that same
 * list and publishes it again.
 */
package com.jetbrains.cidr.cpp.cmake.presets

import com.intellij.notification.NotificationType
import com.intellij.notification.NotificationType.ERROR
import com.intellij.notification.NotificationType.WARNING
import com.intellij.openapi.application.invokeAndWaitIfNeeded
import com.intellij.openapi.application.invokeLater
import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.application.runWriteAction
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task.Backgroundable
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.MultiSelectionListPopupStep
import com.intellij.openapi.ui.popup.PopupStep
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.util.text.StringUtil
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.cmake.CMakeSettings
import com.jetbrains.cidr.cpp.cmake.presets.problems.PresetProblem
import com.jetbrains.cidr.cpp.cmake.presets.problems.PresetProblemReportingService
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace

internal class LoadPresetsAndShowPopupTask(project: Project,
                                           val workspace: CMakeWorkspace) : Backgroundable(project, CLionCMakeBundle.message("progress.title.loading.cmake.presets"), false) {

  companion object {
    private val LOG = logger<LoadPresetsAndShowPopupTask>()
  }

  /**
   * With addShowProblemsAction set, the notification carries the action from getShowProblemsAction
   * so the user can open the reported problems.
   */
  private fun showErrorNotification(project: Project, @NlsContexts.NotificationContent message: String, addShowProblemsAction: Boolean = false) {
    showPresetNotification(project,
                           title = CLionCMakeBundle.message("notification.title.failed.to.load.cmake.presets"),
                           content = message,
                           type = ERROR,
                           actions = if (addShowProblemsAction) listOf(getShowProblemsAction(project)) else emptyList())
  }


  @Suppress("DialogTitleCapitalization")
  override fun run(indicator: ProgressIndicator) {
    // Blocks until the UI thread has saved every edited document, so the loader reads preset files
    // with unsaved edits included.
    invokeAndWaitIfNeeded {
      FileDocumentManager.getInstance().saveAllDocuments()
    }

    val schema = try {
      project.service<CMakePresetLoader>().loadProjectSchema()
    }
    catch (e: Exception) {
      // Both known exceptions notify the user, and FileParsingException also replaces the reported
      // problems with that single one. Any other exception is only logged. Every branch returns
      // without showing the popup.
      when (e) {
        is NoPresetFilesException -> {
          showErrorNotification(project, CLionCMakeBundle.message("notification.presets.files.not.found", workspace.projectPath))
        }
        is FileParsingException -> {
          val service = project.service<PresetProblemReportingService>()
          service.setProblems(listOf(e.asProblem(project)))
          showErrorNotification(project,
            CLionCMakeBundle.message("notification.content.has.issues.cannot.be.read", e.file.fileName),
            addShowProblemsAction = true
          )
        }
        else -> LOG.warn("Preset schema cannot be read because of ", e)
      }
      return
    }

    // Only hand-made profile names are collected, so a preset-built profile with such a name is
    // refused rather than overwriting it. Profiles that came from presets are left out, so
    // importing a preset again can replace its earlier profile.
    val profileNames = runReadAction {
      workspace.settings.profiles
    }.filterNot { it.fromPreset }.map { it.name }

    val problems = mutableListOf<PresetProblem>()
    val profilesFromPresets = buildList {
      schema.buildPresetsMap.values.filterNot {
        it.hidden == true
      }.forEach { buildPreset ->
        try {
          val profileFromPreset = buildPreset to buildPreset.toCMakeProfile()
          // For example, if a hand-made profile "Debug" exists and a preset converts to a profile
          // named "Debug", the preset becomes a problem and is not offered in the popup.
          if (!profileNames.contains(profileFromPreset.second.name)) {
            add(profileFromPreset)
          } else {
            problems.add(PresetProblem(project, buildPreset.file, CLionCMakeBundle.message("preset.cannot.be.imported.cmake.profile.same.name", buildPreset.name), buildPreset))
          }
        } catch (invalidPresetException: InvalidPresetException) {
          problems.add(invalidPresetException.asProblem(project))
        }
      }
    }
    // The count covers every problem, but the quoted names list only problems that have a preset
    // attached.
    if(problems.isNotEmpty()) {
      showPresetNotification(project,
        CLionCMakeBundle.message("notification.title.failed.to.load.cmake.presets"),
        CLionCMakeBundle.message("notification.preset.cannot.be.loaded", problems.size, problems.mapNotNull { it.preset }.joinToString(", ") { StringUtil.wrapWithDoubleQuote(it.name) }), WARNING,
        actions = listOf(getShowProblemsAction(project)))
    }

    // The list is published even when empty, which clears problems left by an earlier run.
    project.service<PresetProblemReportingService>().setProblems(problems)

    // The popup is built and shown later on the UI thread, so run returns before the user makes a
    // choice.
    invokeLater {
      val popupStep = PresetsListPopupStep(profilesFromPresets) { selectedProfiles ->
        val loadedCount = runWriteAction {
          // selectedProfiles may contain conflicting profiles, let's filter them out, so we can display warning
          val currentProfileNames = workspace.settings.profiles.filterNot { it.fromPreset }.map { it.name }
          // Clashes are checked again under the write action because hand-made profiles may have
          // changed while the popup was open.
          val conflicts = selectedProfiles.filter { currentProfileNames.contains(it.second.name) }
          problems.addAll(conflicts.map { PresetProblem(project, it.first.file, CLionCMakeBundle.message("preset.cannot.be.imported.cmake.profile.same.name", it.second.name), it.first) })

          val profilesToLoad = (selectedProfiles - conflicts).map { it.second }
          val profilesToLoadNames = profilesToLoad.map { it.name }
          // Any existing profile whose name matches a loaded one is dropped, and the new profiles
          // are appended. For example, an earlier preset-built "Release" is replaced and the new
          // one moves to the end of the list.
          workspace.settings.profiles = workspace.settings.profiles.filterNot { it.name in profilesToLoadNames }.plus(profilesToLoad)
          profilesToLoad.size
        }
        project.service<PresetProblemReportingService>().setProblems(problems)
        showPresetNotification(project,
                               title = CLionCMakeBundle.message("notification.title.cmake.presets"),
                               content = CLionCMakeBundle.message("notification.loaded.n.presets", loadedCount),
                               NotificationType.INFORMATION)
      }
      val popup = JBPopupFactory.getInstance().createListPopup(popupStep)
      popup.showCenteredInCurrentWindow(project)
    }
  }


  private class PresetsListPopupStep(profiles: List<Pair<BuildPreset, CMakeSettings.Profile>>,
                                     val block: (List<Pair<BuildPreset, CMakeSettings.Profile>>) -> Unit) :
    MultiSelectionListPopupStep<Pair<BuildPreset, CMakeSettings.Profile>>(CLionCMakeBundle.message("popup.title.select.presets"), profiles) {

    /**
     * The callback runs only on the final choice, and the popup always closes.
     */
    override fun onChosen(selectedValues: List<Pair<BuildPreset, CMakeSettings.Profile>>, finalChoice: Boolean): PopupStep<*>? {
      if (finalChoice) {
        block(selectedValues)
      }
      return FINAL_CHOICE
    }

    /**
     * Each entry is labelled with the converted profile's name, not the preset's name.
     */
    override fun getTextFor(value: Pair<BuildPreset, CMakeSettings.Profile>): String {
      return value.second.name
    }
  }
}
