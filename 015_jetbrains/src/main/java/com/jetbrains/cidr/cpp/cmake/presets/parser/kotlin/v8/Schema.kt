/*
 * Decoded shape of a version 8 file, using the same element classes as version 7. accept passes
 * configure presets and then build presets to the visitor and returns it.
 */
package com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v8

import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.SchemaVisitor
import kotlinx.serialization.Serializable

/** Presets file of version 8. */
@Serializable
internal data class Schema(
  val configurePresets: List<com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v7.ConfigurePreset> = emptyList(),
  val buildPresets: List<com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v4.BuildPreset> = emptyList(),
) {
  internal fun accept(visitor: SchemaVisitor): SchemaVisitor {
    configurePresets.forEach(visitor::visitConfigurePreset)
    buildPresets.forEach(visitor::visitBuildPreset)
    return visitor
  }
}
