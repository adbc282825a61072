/*
 * Reports a project's CMake settings to the IntelliJ usage statistics event log. Each call to
 * getMetrics reads the project's CMake settings and emits one event with the total and enabled
 * profile counts and one with the auto-reload flag. It then reduces every profile to a tuple of
 * coarse attributes, such as build type, toolchain kind and a set of yes/no flags. Identical
 * tuples are merged, and each distinct tuple is emitted once as a profile event carrying its share
 * of all profiles. Fields and events are registered once, on a single group, in the companion
 * object.
 */
package com.jetbrains.cidr.cpp.cmake.settings

import com.intellij.internal.statistic.beans.MetricEvent
import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.EventId1
import com.intellij.internal.statistic.eventLog.events.EventId2
import com.intellij.internal.statistic.eventLog.events.VarargEventId
import com.intellij.internal.statistic.service.fus.collectors.ProjectUsagesCollector
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.CMakeSettings
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorUtils
import com.jetbrains.cidr.cpp.cmake.model.CMakeModel
import com.jetbrains.cidr.cpp.cmake.presets.Preset
import com.jetbrains.cidr.cpp.toolchains.CPPToolSet
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import kotlin.jvm.JvmField

/**
 * Returning GROUP from getGroup ties this collector to the events registered below.
 */
class CMakeSettingsUsageCollector : ProjectUsagesCollector() {
  override fun getGroup(): EventLogGroup = GROUP

  /**
   * Builds a new set on every call and keeps no state between calls. With zero profiles, only the
   * count and auto-reload events are returned.
   */
  override fun getMetrics(project: Project): Set<MetricEvent> {
    val settings = CMakeSettings.getInstance(project)
    val profiles = settings.profiles

    // Passes the total first and the enabled count second, matching the field order registered in
    // PROFILES_NUMBER.
    val profilesNumberMetricEvent = PROFILES_NUMBER.metric(profiles.size, profiles.count { it.enabled })
    val autoReloadMetricEvent = AUTO_RELOAD.metric(settings.isAutoReloadEnabled)

    val metrics = hashSetOf(profilesNumberMetricEvent, autoReloadMetricEvent)
    val profileMetricDataList = mutableListOf<ProfileMetricData>()
    for (profile in profiles) {
      val generationOptions = CMakeSettings.getOptionsList(profile.generationOptions)
      // The stored name may be null, and the lookup may still return no toolchain.
      val toolchain = CPPToolchains.getInstance().getToolchainByNameOrDefault(profile.toolchainName)
      val buildType = profile.buildType
      // True only when no toolchain name is stored, even if the stored name happens to match the
      // default toolchain.
      val isDefaultToolchain = profile.toolchainName == null

      // The fallback "unknown" is deliberately among the allowed values of the toolchainKind
      // field.
      val toolchainKind = toolchain?.toolSetKind?.displayName ?: "unknown"
      // Checks the raw option string, so whitespace-only options count as empty. The checks below
      // use the parsed list instead.
      val emptyGenerationOptions = profile.generationOptions.isNullOrBlank()
      val hasUserSpecifiedGenerator = CMakeGeneratorUtils.hasUserSpecifiedGenerator(generationOptions)
      // Any cache definition counts, for example "-DCMAKE_BUILD_TYPE=Debug".
      val hasCustomDefineOption = generationOptions.any { it.startsWith("-D") }
      val hasPresetOption = generationOptions.any { it.startsWith(Preset.presetOption) }
      val noGenerator = profile.noGenerator
      val hasAdditionalEnvironment = profile.additionalEnvironment.isNotEmpty()
      val passSystemEnvironment = profile.passSystemEnvironment
      // Any non-null directory counts as custom, including an empty path.
      val hasCustomGenerationDir = profile.generationDir != null
      val hasBuildOptions = profile.buildOptions != null
      val isEnabled = profile.enabled
      val fromPreset = profile.fromPreset
      val isShared = profile.storageLocation == CMakeSettings.State.Location.SHARED
      // Arguments are positional and must follow the field order of ProfileMetricData. Here
      // hasUserSpecifiedGenerator fills hasCustomGeneratorOption and hasBuildOptions fills
      // hasCustomBuildOptions.
      profileMetricDataList.add(
        ProfileMetricData(
          buildType,
          isDefaultToolchain,
          toolchainKind,
          emptyGenerationOptions,
          hasUserSpecifiedGenerator,
          hasCustomDefineOption,
          hasPresetOption,
          noGenerator,
          hasAdditionalEnvironment,
          passSystemEnvironment,
          hasCustomGenerationDir,
          hasBuildOptions,
          isEnabled,
          fromPreset,
          isShared
        )
      )
    }

    // Identical profiles are reported once, together with their percentage of all profiles
    val map = profileMetricDataList.groupBy { it }
    // The map is non-empty only when profiles exist, so the division below never divides by zero.
    // The percent is truncated by integer division: one of three profiles gives 33, two of three
    // give 66. The reported percents can therefore sum to less than 100.
    for ((data, dataList) in map) {
      // Every field passed here must also be listed in the registration of PROFILE.
      metrics.add(
        PROFILE.metric(
          buildType.with(data.buildType),
          isDefaultToolchain.with(data.isDefaultToolchain),
          toolchainKind.with(data.toolchainKind),
          emptyGenerationOptions.with(data.emptyGenerationOptions),
          hasCustomGeneratorOption.with(data.hasCustomGeneratorOption),
          hasCustomDefinitionOption.with(data.hasCustomDefinitionOption),
          hasPresetOption.with(data.hasPresetOption),
          noGenerator.with(data.noGenerator),
          hasAdditionalEnvironment.with(data.hasAdditionalEnvironment),
          passSystemEnvironment.with(data.passSystemEnvironment),
          hasCustomGenerationDir.with(data.hasCustomGenerationDir),
          hasCustomBuildOptions.with(data.hasCustomBuildOptions),
          isEnabled.with(data.isEnabled),
          fromPreset.with(data.fromPreset),
          isShared.with(data.isShared),
          similarProfiles.with(dataList.size * 100 / profiles.size)
        )
      )
    }
    return metrics
  }

  companion object {
    /**
     * Being a data class gives it value equality over all fifteen properties, which is what lets
     * groupBy merge identical profiles.
     */
    private data class ProfileMetricData(
      val buildType: String,
      val isDefaultToolchain: Boolean,
      val toolchainKind: String,
      val emptyGenerationOptions: Boolean,
      val hasCustomGeneratorOption: Boolean,
      val hasCustomDefinitionOption: Boolean,
      val hasPresetOption: Boolean,
      val noGenerator: Boolean,
      val hasAdditionalEnvironment: Boolean,
      val passSystemEnvironment: Boolean,
      val hasCustomGenerationDir: Boolean,
      val hasCustomBuildOptions: Boolean,
      val isEnabled: Boolean,
      val fromPreset: Boolean,
      val isShared: Boolean
    )

    /**
     * Group id and version under which all events below are logged.
     */
    private val GROUP = EventLogGroup("cmake.settings", 3)
    /**
     * The reported build type is restricted to the default build types. Names outside that list
     * are not recorded as given.
     */
    private val buildType = EventFields.String("buildType", CMakeModel.DEFAULT_BUILD_TYPES)
    private val isDefaultToolchain = EventFields.Boolean("isDefaultToolchain")
    /**
     * Allowed values are "unknown" plus the display name of every toolset kind.
     */
    private val toolchainKind = EventFields.String(
      "toolchainKind", listOf("unknown") + CPPToolSet.Kind.entries.map { it.displayName }
    )
    private val emptyGenerationOptions = EventFields.Boolean("emptyGenerationOptions")
    private val hasCustomGeneratorOption = EventFields.Boolean("hasCustomGeneratorOption")
    private val hasCustomDefinitionOption = EventFields.Boolean("hasCustomDefinitionOption")
    private val hasPresetOption = EventFields.Boolean("hasPresetOption")
    private val noGenerator = EventFields.Boolean("noGenerator")
    private val hasAdditionalEnvironment = EventFields.Boolean("hasAdditionalEnvironment")
    private val passSystemEnvironment = EventFields.Boolean("passSystemEnvironment")
    private val hasCustomGenerationDir = EventFields.Boolean("hasCustomGenerationDir")
    private val hasCustomBuildOptions = EventFields.Boolean("hasCustomBuildOptions")
    private val isEnabled = EventFields.Boolean("isEnabled")
    private val fromPreset = EventFields.Boolean("fromPreset")
    private val isShared = EventFields.Boolean("isShared")
    /**
     * Carries the truncated share of all profiles, from 0 to 100, that share one attribute tuple.
     */
    private val similarProfiles = EventFields.Int("similarProfilesPercent")

    /**
     * JvmField exposes each event as a plain static field to Java callers.
     */
    @JvmField
    val PROFILES_NUMBER: EventId2<Int, Int> = GROUP.registerEvent("number",
                                                                  EventFields.RoundedInt("total"),
                                                                  EventFields.RoundedInt("enabled"))

    @JvmField
    val AUTO_RELOAD: EventId1<Boolean> = GROUP.registerEvent("autoReload",
                                                             EventFields.Boolean("enabled"))

    /**
     * A vararg event, so each metric call passes its values as field-value pairs built with
     * with().
     */
    @JvmField
    val PROFILE: VarargEventId = GROUP.registerVarargEvent("profile",
                                                           buildType,
                                                           isDefaultToolchain,
                                                           toolchainKind,
                                                           emptyGenerationOptions,
                                                           hasCustomGeneratorOption,
                                                           hasCustomDefinitionOption,
                                                           hasPresetOption,
                                                           noGenerator,
                                                           hasAdditionalEnvironment,
                                                           passSystemEnvironment,
                                                           hasCustomGenerationDir,
                                                           hasCustomBuildOptions,
                                                           isEnabled,
                                                           fromPreset,
                                                           isShared,
                                                           similarProfiles)
  }
}
