/*
 * Reports a configure preset with an empty generator, giving a localized message that names that
 * preset.
 */
package com.jetbrains.cidr.cpp.cmake.presets

import com.jetbrains.cidr.cpp.CLionCMakeBundle

class MissingGeneratorException(val configurePreset: ConfigurePreset<*>): InvalidPresetException(configurePreset) {
  override fun getLocalizedMessage(): String {
    return CLionCMakeBundle.message("preset.error.has.empty.generator", configurePreset.name)
  }
}
