/*
 * Signals an unsupported schema version. The message shows the version, or the text <null> when
 * the version is unknown.
 */
package com.jetbrains.cidr.cpp.cmake.presets

import com.jetbrains.cidr.cpp.CLionCMakeBundle

class UnsupportedSchemaException(val version: Int? = null) : GenericPresetException() {
    override fun getLocalizedMessage(): String =
      CLionCMakeBundle.message("notification.wrong.schema.version", version ?: "<null>")
}
