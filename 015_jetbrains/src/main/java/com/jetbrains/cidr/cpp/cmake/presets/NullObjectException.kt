/*
 * Reports an object in a preset file that is null, with its kind shown in the localized message.
 */
package com.jetbrains.cidr.cpp.cmake.presets

import com.jetbrains.cidr.cpp.CLionCMakeBundle

class NullObjectException(val kind: String) : GenericPresetException() {
  override fun getLocalizedMessage(): String {
    return CLionCMakeBundle.message("notification.preset.null.object", kind)
  }
}
