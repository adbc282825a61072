/*
 * Signals presets with empty names, giving a fixed localized notification message without further
 * details.
 */
package com.jetbrains.cidr.cpp.cmake.presets

import com.jetbrains.cidr.cpp.CLionCMakeBundle

class SchemaWithEmptyPresetNamesException() : GenericPresetException() {
    override fun getLocalizedMessage(): String {
        return CLionCMakeBundle.message("notification.presets.have.empty.names")
    }
}
