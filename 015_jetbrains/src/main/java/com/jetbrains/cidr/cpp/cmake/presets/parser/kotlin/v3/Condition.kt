/*
 * Sealed serializable base for preset conditions, each subclass declaring its ConditionType.
 */
package com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v3

import kotlinx.serialization.Serializable

@Serializable
sealed class Condition {
    internal abstract val type: ConditionType

    companion object {
        internal val TYPE_KEY = "type"
    }
}
