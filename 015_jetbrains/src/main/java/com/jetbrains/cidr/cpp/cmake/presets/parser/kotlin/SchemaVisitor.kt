/*
 * Converts each version's decoded preset classes into the common ConfigurePreset and BuildPreset
 * and stores them in the maps of the shared Schema, keyed by name. One visitor serves one file.
 * Each versioned Schema's accept calls the visit overload that matches its element types,
 * configure presets first and then build presets. Several visitors built on the same Schema write
 * into the same maps, which is how a name clash between files is caught. Configure and build
 * presets live in separate maps, so one of each may share a name.
 */
package com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin

import com.jetbrains.cidr.cpp.cmake.presets.BuildPreset
import com.jetbrains.cidr.cpp.cmake.presets.ConfigurePreset
import com.jetbrains.cidr.cpp.cmake.presets.Schema
import com.jetbrains.cidr.cpp.cmake.presets.SchemaWithDuplicateNamesException
import com.jetbrains.cidr.cpp.cmake.presets.SchemaWithEmptyPresetNamesException
import java.nio.file.Path
import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v1.ConfigurePreset as V1Configure
import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v3.ConfigurePreset as V3Configure
import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v7.ConfigurePreset as V7Configure
import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v10.ConfigurePreset as V10Configure
import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v2.BuildPreset as V2Build
import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v3.BuildPreset as V3Build
import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v4.BuildPreset as V4Build
import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v10.BuildPreset as V10Build

/**
 * Turns the decoded presets of one file into the schema's presets; names must be unique across all files.
 */
internal class SchemaVisitor(val schema: Schema, private val file: Path) {
  /**
   * An empty name is rejected before the duplicate check. On a clash the first preset added stays
   * in the map and the second throws, so the file's later presets are never visited.
   */
  private fun addConfigure(preset: ConfigurePreset<*>) {
    if (preset.name.isEmpty()) throw SchemaWithEmptyPresetNamesException()
    if (schema.configurePresetsMap.containsKey(preset.name)) throw SchemaWithDuplicateNamesException(preset.name)
    schema.configurePresetsMap[preset.name] = preset
  }

  /**
   * Same rules as addConfigure, checked against the build map only.
   */
  private fun addBuild(preset: BuildPreset) {
    if (preset.name.isEmpty()) throw SchemaWithEmptyPresetNamesException()
    if (schema.buildPresetsMap.containsKey(preset.name)) throw SchemaWithDuplicateNamesException(preset.name)
    schema.buildPresetsMap[preset.name] = preset
  }

  /**
   * Version 1 configure presets have no condition, so null is passed, which isSatisfied treats as
   * true.
   */
  fun visitConfigurePreset(p: V1Configure) = addConfigure(ConfigurePreset(
    p, p.name, file, p.hidden, p.inherits, p.generator, p.binaryDir, p.vendor, p.cacheVariables, p.environment, p.architecture, p.toolset, null))

  fun visitConfigurePreset(p: V3Configure) = addConfigure(ConfigurePreset(
    p, p.name, file, p.hidden, p.inherits, p.generator, p.binaryDir, p.vendor, p.cacheVariables, p.environment, p.architecture, p.toolset, p.condition))

  fun visitConfigurePreset(p: V7Configure) = addConfigure(ConfigurePreset(
    p, p.name, file, p.hidden, p.inherits, p.generator, p.binaryDir, p.vendor, p.cacheVariables, p.environment, p.architecture, p.toolset, p.condition))

  fun visitConfigurePreset(p: V10Configure) = addConfigure(ConfigurePreset(
    p, p.name, file, p.hidden, p.inherits, p.generator, p.binaryDir, p.vendor, p.cacheVariables, p.environment, p.architecture, p.toolset, p.condition))

  /**
   * Version 2 build presets have no condition either; null counts as satisfied.
   */
  fun visitBuildPreset(p: V2Build) = addBuild(BuildPreset(
    p.name, file, p.hidden, p.inherits, p.configurePreset, p.configuration, p.environment, p.inheritConfigureEnvironment, null))

  fun visitBuildPreset(p: V3Build) = addBuild(BuildPreset(
    p.name, file, p.hidden, p.inherits, p.configurePreset, p.configuration, p.environment, p.inheritConfigureEnvironment, p.condition))

  fun visitBuildPreset(p: V4Build) = addBuild(BuildPreset(
    p.name, file, p.hidden, p.inherits, p.configurePreset, p.configuration, p.environment, p.inheritConfigureEnvironment, p.condition))

  fun visitBuildPreset(p: V10Build) = addBuild(BuildPreset(
    p.name, file, p.hidden, p.inherits, p.configurePreset, p.configuration, p.environment, p.inheritConfigureEnvironment, p.condition))
}
