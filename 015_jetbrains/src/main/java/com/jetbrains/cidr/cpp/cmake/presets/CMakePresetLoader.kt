/*
 * Turns CMake preset files into CMake profiles in the project's workspace settings and keeps them
 * in step as presets or toolchains change. load() reads the integration mode from an advanced
 * setting; NONE strips preset-derived profiles, while the other modes get a cached or freshly
 * parsed Schema from loadProjectSchema(), convert its visible enabled presets into profiles, and
 * merge them on the UI thread under a write action through applyPresets(). A toolchain listener
 * marks the cached schema stale and queues a background reload. The persisted flag useNewFormat
 * decides how stored preset profile names are matched while old names are migrated.
 */
package com.jetbrains.cidr.cpp.cmake.presets

import com.intellij.notification.NotificationAction
import com.intellij.notification.NotificationType
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.invokeAndWaitIfNeeded
import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.application.runWriteAction
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.options.advanced.AdvancedSettings
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.util.concurrency.annotations.RequiresWriteLock
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.cmake.CMakeSettings
import com.jetbrains.cidr.cpp.cmake.actions.OpenCMakeSettingsAction
import com.jetbrains.cidr.cpp.cmake.presets.problems.PresetProblem
import com.jetbrains.cidr.cpp.cmake.presets.problems.PresetProblemReportingService
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsListener
import java.nio.file.Path
import kotlinx.serialization.Serializable

@Service(Service.Level.PROJECT)
@State(
  name = "CMakePresetLoader",
  storages = [Storage("\$WORKSPACE_FILE\$")],
  reportStatistic = false
)
/**
 * Its state is stored in the workspace file, and the service itself is the parent of the message
 * bus connection, so the toolchain subscription ends when the service is disposed.
 */
class CMakePresetLoader(private val project: Project) : PersistentStateComponent<CMakePresetLoader.Companion.CMakePresetLoaderSettings>, Disposable.Default {
  /**
   * False until loadState restores a stored value, and applyPresets sets it to true after the
   * first merge.
   */
  private var state = CMakePresetLoaderSettings(false)

  init {
    // A toolchain CMake environment change forces the next schema load to parse the files again,
    // even when they have not changed, and starts a background reload.
    ApplicationManager.getApplication().messageBus
      .connect(this).subscribe(CPPToolchainsListener.TOPIC, object: CPPToolchainsListener {
        override fun toolchainCMakeEnvironmentChanged(toolchains: Set<CPPToolchains.Toolchain>) {
          requiresPresetReparse = true
          LoadPresetsBackgroundTask(project).queue()
        }
      })
  }

  override fun getState(): CMakePresetLoaderSettings = state
  override fun loadState(state: CMakePresetLoaderSettings) {
    this.state = state
  }

  /**
   * Volatile because the listener writes it outside the synchronized block, while getActualSchema
   * reads it inside.
   */
  @Volatile
  private var requiresPresetReparse = false

  /**
   * The cached schema, read and replaced only while holding this service's monitor.
   */
  private var schemaInternal: Schema? = null

  @Throws(NoPresetFilesException::class, FileParsingException::class)
  fun loadProjectSchema(): Schema = synchronized(this) {
    getActualSchema().also { schemaInternal = it }
  }

  @Throws(NoPresetFilesException::class, FileParsingException::class)
  private fun getActualSchema(): Schema {
    val finalSchema = schemaInternal
    // The cached schema is reused only while it is up to date for the project and no toolchain
    // CMake environment change has been seen. The reparse flag is cleared before the load starts
    // and set again if the load fails, so a failing load retries next time.
    return if (finalSchema != null && finalSchema.isUpToDate(project) && !requiresPresetReparse) finalSchema
    else {
      requiresPresetReparse = false
      try {
        Schema.loadForProject(project)
      }
      catch (e: Exception) {
        requiresPresetReparse = true
        throw e
      }
    }
  }

  /**
   * A PresetParsingException produces an empty list, and exceptions of other types propagate to
   * the caller.
   */
  fun getPresetFiles(): List<Path> = try {
    loadProjectSchema().presetFiles
  } catch (e: PresetParsingException) {
    emptyList()
  }

  @JvmOverloads
  fun load(ignoreReload: Boolean = false) {
    val mode = getPresetIntegrationMode()
    // With integration off, every preset-derived profile is removed. Enabled ones are reported as
    // missing with no problems and no loaded names, so they all fall into the "does not exist"
    // message. The read action check skips the UI thread round trip when there is nothing to
    // remove.
    if (mode == CMakePresetLoaderMode.NONE) {
      val settings = CMakeWorkspace.getInstance(project).settings
      if (runReadAction { settings.profiles.any { it.fromPreset } }) invokeAndWaitIfNeeded {
        // The project may have been disposed before the UI thread runs this block.
        if (!project.isDisposed) {
          runWriteAction {
            val existingPresets = settings.profiles.filter { it.fromPreset }
            settings.setProfiles(settings.profiles.subtract(existingPresets).toList())

            val enabledPresets = existingPresets.filter { it.enabled }
            showMissingPresetsNotification(emptyList(), enabledPresets.names(), emptyList())
          }
        }
      }
      return
    }

    // Collects parse errors, conversion errors and, later in applyPresets, name conflicts, and
    // passes them to the problem reporting service.
    val problems = mutableListOf<PresetProblem>()
    val presets = try {
      with(loadProjectSchema()) {
        when (mode) {
          CMakePresetLoaderMode.BUILD             -> buildPresetsMap.values.toList()
          CMakePresetLoaderMode.CONFIGURE         -> configurePresetsMap.values.toList()
          // Configure presets come before build presets in the combined list.
          CMakePresetLoaderMode.CONFIGURE_AND_BUILD -> configurePresetsMap.values.toList() + buildPresetsMap.values.toList()
          else                                    -> emptyList()
        }
      }
    }
    catch (e: Exception) {
      when (e) {
        is NoPresetFilesException -> LOG.info("CMake presets files do not exist")
        is FileParsingException -> problems.add(e.asProblem(project))
        else -> LOG.warn("Preset schema cannot be read because of ", e)
      }
      // Any failure leaves the preset list empty, so the merge removes all previously loaded
      // preset profiles, and enabled ones are then reported as missing.
      emptyList()
    }

    // Convert available presets to profiles
    val availableToolchains = CPPToolchains.getInstance().toolchains
    // Presets with hidden == true are dropped, while a null hidden value keeps them. Each profile
    // stays paired with its preset, so later problems can name the preset's file.
    val profilesFromPresets = presets
      .filterNot { it.hidden == true }
      .filter { it.enabled }
      .mapNotNull { preset ->
        try {
          // A preset that fails to convert is skipped without stopping the conversion of the
          // others.
          preset to preset.toCMakeProfile(availableToolchains)
        }
        catch (e: InvalidPresetException) {
          problems += e.asProblem(project)
          null
        }
        catch (e: Exception) {
          LOG.warn("Preset " + preset.name + " cannot be converted to profile because of ", e)
          null
        }
      }

    invokeAndWaitIfNeeded {
      if (!project.isDisposed) {
        // Returns the preset profiles from before the update, the ones among them that were
        // enabled, and the profiles now loaded.
        val (existingPresets, enabledPresets, loadedPresets) = runWriteAction { applyPresets(profilesFromPresets, problems, ignoreReload) }

        val loadedPresetNames = loadedPresets.names()
        showMissingPresetsNotification(problems, enabledPresets.names(), loadedPresetNames)
        showNewPresetsNotification(loadedPresetNames, existingPresets.names())
      }
    }
  }

  private fun List<CMakeSettings.Profile>.names(): List<String> = map { it.name }

  @RequiresWriteLock
  private fun applyPresets(
    profilesFromPresets: List<Pair<Preset<*>, CMakeSettings.Profile>>,
    problems: MutableList<PresetProblem>,
    ignoreReload: Boolean
  ): Triple<List<CMakeSettings.Profile>, List<CMakeSettings.Profile>, List<CMakeSettings.Profile>> {
    // Prepare passed profiles (add missing preset profiles and enable if needed)
    val workspace = CMakeWorkspace.getInstance(project)
    // Snapshot taken before setProfiles replaces the list, used both for the merge and for the
    // notifications.
    val profiles = workspace.settings.profiles
    val existingPresets = profiles.filter { it.fromPreset }
    val enabledPresets = existingPresets.filter { it.enabled }

    // User-defined profiles win name clashes, and a preset with the same name is not imported.
    val existingNonPresetProfileNames = profiles.filterNot { it.fromPreset }.names()

    // Remove same named presets from import
    val conflictingNewPresets = profilesFromPresets.filter { it.second.name in existingNonPresetProfileNames }
    conflictingNewPresets.forEach {
      problems.add(PresetProblem(project, it.first.file,
                                 CLionCMakeBundle.message("preset.cannot.be.imported.cmake.profile.same.name", it.first.name)))
    }
    // Hands over the full accumulated problem list, including any conflicts just added.
    project.service<PresetProblemReportingService>().setProblems(problems)

    val existingPresetNames = getPresetNames(existingPresets, profilesFromPresets)

    val enabledPresetNames = getPresetNames(enabledPresets, profilesFromPresets)

    val conflictingNewPresetNames = conflictingNewPresets.map { it.second.name }
    val profilesToLoad = profilesFromPresets.map { it.second }
      .filterNot { it.name in conflictingNewPresetNames }
      .map { profileFromPreset ->
        if (profileFromPreset.name in existingPresetNames) {
          // A preset that was already present keeps its previous enabled state. For example, a
          // disabled "Debug" stays disabled after reload. Presets seen for the first time go
          // through CMakeEnabledProfileInitializer.applyFirst instead.
          profileFromPreset.withEnabled(enabledPresetNames.contains(profileFromPreset.name))
        }
        else {
          CMakeEnabledProfileInitializer.applyFirst(project, profileFromPreset)
        }
      }
      .sortedWith(CMakePresetLoaderApplyPresetsLambdaInlinedSortedByClosure24x1<CMakeSettings.Profile>())

    // Set profiles
    workspace.ignoreNextProfilesChangedEvent(ignoreReload)
    val settings = workspace.settings
    // Non-preset profiles keep their order, and the preset profiles are appended after them.
    settings.setProfiles(profiles.filterNot { it.fromPreset } + profilesToLoad)
    // Reset right away so that only the setProfiles call above is affected.
    workspace.ignoreNextProfilesChangedEvent(false)
    // From now on, getPresetNames uses stored names as they are and skips migration.
    state.useNewFormat = true
    return Triple(existingPresets, enabledPresets, profilesToLoad)
  }

  private fun getPresetNames(
    enabledPresets: List<CMakeSettings.Profile>,
    profilesFromPresets: List<Pair<Preset<*>, CMakeSettings.Profile>>
  ): List<String> {
    // In the new format, stored profile names already match the generated profile names.
    return if (state.useNewFormat) {
      enabledPresets.names()
    }
    else {
      // In the old format, names containing the postfix have it removed, so
      // "Debug-configure-preset" becomes "Debug". Other names are matched to a BuildPreset with
      // the same name and replaced by the name of the profile made from it. A name with no match
      // is dropped and logged.
      enabledPresets.names()
        .mapNotNull { enabledPresetName: String ->
          if (!enabledPresetName.contains(OLD_CONFIGURE_POSTFIX)) {
            // try to migrate from old preset + build preset name to unified preset name
            val presetToProfile = profilesFromPresets.firstOrNull { (preset, _) ->
              preset is BuildPreset && preset.name == enabledPresetName
            }
            if (presetToProfile != null) {
              presetToProfile.second.name
            }
            else {
              LOG.warn("Can't find matching build preset for profile $enabledPresetName to migrate")
              null
            }
          }
          else {
            enabledPresetName.replace(OLD_CONFIGURE_POSTFIX, "")
          }
        }
    }
  }

  private fun showNewPresetsNotification(loadedPresetNames: List<String>, existingPresetNames: List<String>) {
    // Only names that were not among the preset profiles before this load count as new.
    val newPresetNames = loadedPresetNames.subtract(existingPresetNames)
    if (newPresetNames.isNotEmpty()) {
      showPresetNotification(project,
                             CLionCMakeBundle.message("notification.title.cmake.presets"),
                             CLionCMakeBundle.message("notification.loaded.n.new.presets", newPresetNames.size),
                             NotificationType.INFORMATION,
                             listOf(
                               NotificationAction.createExpiring(CLionCMakeBundle.message("notification.action.presets.view")) { e, _ ->
                                 OpenCMakeSettingsAction().actionPerformed(e)
                               }
                             ))
    }
  }

  private fun showMissingPresetsNotification(
    problems: List<PresetProblem>,
    enabledPresetNames: List<String>,
    loadedPresetNames: List<String>
  ) {
    val presetsWithProblems = problems.mapNotNull { it.preset?.name }

    // The key true marks enabled presets that disappeared and are named by a problem, and false
    // marks the rest. For example, enabled [A, B], loaded [A] and a problem naming B give {true:
    // [B]}. The "show problems" action is offered only when the true group exists.
    val missingPresets = enabledPresetNames.subtract(loadedPresetNames).groupBy { it in presetsWithProblems }
    if (missingPresets.isNotEmpty()) {
      showPresetNotification(project,
                             CLionCMakeBundle.message("notification.title.cmake.presets"),
                             getMissingPresetsMessage(missingPresets),
                             NotificationType.WARNING,
                             if (missingPresets[true] != null) listOf(getShowProblemsAction(project)) else emptyList())
    }
  }

  /**
   * Builds one or two sentences. When both are present they are joined with ". " and a final
   * period is added, while a single message gets no period.
   */
  private fun getMissingPresetsMessage(missingPresets: Map<Boolean, List<String>>): String {
    val problemsMessage = missingPresets[true]?.let { presets ->
      CLionCMakeBundle.message("notification.profiles.were.removed.error", presets.size,
                               presets.joinToString { StringUtil.wrapWithDoubleQuote(it) })
    }
    val notExistMessage = missingPresets[false]?.let { presets ->
      CLionCMakeBundle.message("notification.profiles.were.removed.not.exist", presets.size,
                               presets.joinToString { StringUtil.wrapWithDoubleQuote(it) })
    }
    val messages = listOfNotNull(problemsMessage, notExistMessage)
    return messages.joinToString(". ", postfix = if (messages.size > 1) "." else "")
  }

  companion object {
    private val LOG = Logger.getInstance(CMakePresetLoader::class.java)
    private const val OLD_CONFIGURE_POSTFIX = "-configure-preset"
    private const val PRESET_INTEGRATION_SETTING_ID = "cmake.enable.cmake.presets.integration"
    /**
     * Reads the advanced setting as a CMakePresetLoaderMode value, and load() treats NONE as the
     * mode that turns integration off.
     */
    fun getPresetIntegrationMode(): CMakePresetLoaderMode = AdvancedSettings.getEnum(
      PRESET_INTEGRATION_SETTING_ID,
      CMakePresetLoaderMode::class.java
    )

    /**
     * The persisted state has a single flag that records whether stored preset profile names
     * already use the unified naming.
     */
    @Serializable
    class CMakePresetLoaderSettings (
      var useNewFormat: Boolean
    )
  }
}
