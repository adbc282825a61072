/*
 * Holds the configure and build presets decoded from a presets document, with an empty list for
 * each absent key, and passes them to a SchemaVisitor.
 */
package com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v3

import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.SchemaVisitor
import kotlinx.serialization.Serializable

@Serializable
internal data class Schema(
    val configurePresets: List<ConfigurePreset> = listOf(),
    val buildPresets: List<BuildPreset> = listOf(),
) {
    internal fun accept(visitor: SchemaVisitor): SchemaVisitor {
        // All configure presets are visited, in list order, before any build preset. The same
        // visitor is returned so that the caller can read what it gathered.
        configurePresets.forEach(visitor::visitConfigurePreset)
        buildPresets.forEach(visitor::visitBuildPreset)
        return visitor
    }
}
