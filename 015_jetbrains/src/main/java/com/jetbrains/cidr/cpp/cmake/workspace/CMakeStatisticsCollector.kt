/*
 * Defines the "cmake" usage-statistics group and its events for reload activity, failures, profile
 * counts, options-table use and generator choice. Other code logs through the public fields.
 * `logGenerator` maps a generator spec onto a fixed list of allowed names, so the recorded name
 * always comes from that list.
 */
package com.jetbrains.cidr.cpp.cmake.workspace

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorSpec
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorType
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorUtils

object CMakeStatisticsCollector : CounterUsagesCollector() {

  private val GROUP = EventLogGroup("cmake", 11)

  override fun getGroup() = GROUP

  @JvmField
  val RELOAD_ACTIVITY = GROUP.registerIdeActivity(
    activityName = "reload"
  )

  @JvmField
  val PREPARE_FAILED = GROUP.registerEvent(
    eventId = "prepare.failed"
  )

  @JvmField
  val SYNC_FAILED = GROUP.registerEvent(
    eventId = "sync.failed"
  )

  @JvmField
  val LOAD_MODEL_FAILED = GROUP.registerEvent(
    eventId = "load.model.failed"
  )

  @JvmField
  val ERROR = GROUP.registerEvent(
    eventId = "error"
  )

  @JvmField
  val RELOAD_PROFILES = GROUP.registerEvent(
    eventId = "reload.active.profiles",
    EventFields.Int("number")
  )

  @JvmField
  val PROFILES_LOADED = GROUP.registerEvent(
    eventId = "profiles.loaded",
    EventFields.Int("total"),
    EventFields.Int("success")
  )

  /**
   * Sentinels appended after the known generator names, so both are accepted values of the "name"
   * field.
   */
  private val UNKNOWN_GENERATOR = "Unknown"
  private val NO_GENERATOR = "None"

  // UNKNOWN_GENERATOR is the last of the allowed values
  private val KNOWN_GENERATORS = CMakeGeneratorType.allKnownGenerators()
    .map { it.name }
    .plus(NO_GENERATOR)
    .plus(UNKNOWN_GENERATOR)

  @JvmField
  val GENERATOR = GROUP.registerEvent(
    eventId = "generator.used",
    EventFields.String("name", KNOWN_GENERATORS.toList()),
    EventFields.Boolean("isDefault")
  )

  @JvmField
  val OPTIONS_TABLE_EXPANDED = GROUP.registerEvent(
    eventId = "options.table.expanded"
  )

  @JvmField
  val OPTIONS_TABLE_VALUE_EDITED = GROUP.registerEvent(
    eventId = "options.table.value.edited"
  )

  @JvmStatic
  fun logGenerator(project: Project?, generatorSpec: CMakeGeneratorSpec, additionalOptions: List<String>) {
    val generatorName = generatorSpec.generatorType.name
    val generatorValue = when {
      // An empty name logs "None", a name found in the known list logs as is, and any other name
      // logs "Unknown".
      generatorName.isEmpty() -> NO_GENERATOR
      KNOWN_GENERATORS.contains(generatorName) -> generatorName
      else -> UNKNOWN_GENERATOR
    }
    // Counted as default only when a generator type is set and the additional options don't
    // specify one, as judged by `hasUserSpecifiedGenerator`.
    val isDefault = generatorSpec.generatorType != CMakeGeneratorType.NONE && !CMakeGeneratorUtils.hasUserSpecifiedGenerator(additionalOptions)
    GENERATOR.log(project, generatorValue, isDefault)
  }
}
