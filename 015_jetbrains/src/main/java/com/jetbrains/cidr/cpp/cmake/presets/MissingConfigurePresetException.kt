/*
 * Reports a build preset with no configure preset; the message reads the name from the preset
 * property inherited from the base exception.
 */
package com.jetbrains.cidr.cpp.cmake.presets

import com.jetbrains.cidr.cpp.CLionCMakeBundle

class MissingConfigurePresetException(preset: Preset<BuildPreset>):
  InvalidPresetException(preset) {
  override fun getLocalizedMessage(): String {
    return CLionCMakeBundle.message("preset.error.does.not.have.configure.preset", preset.name)
  }

}
