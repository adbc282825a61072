/*
 * Holds the parsed configure presets, which default to empty when absent, and passes each one in
 * list order to a visitor that it then returns.
 */
package com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v1

import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.SchemaVisitor
import kotlinx.serialization.Serializable

@Serializable
data class Schema(
  val configurePresets: List<ConfigurePreset> = emptyList(),
) {
  internal fun accept(visitor: SchemaVisitor): SchemaVisitor {
    configurePresets.forEach(visitor::visitConfigurePreset)
    return visitor
  }
}
