package com.jetbrains.cidr.cpp.cmake.presets

import com.jetbrains.cidr.cpp.cmake.CMakeSettings

/** The order of loaded preset profiles: enabled ones first, otherwise the order of the files. */
internal class CMakePresetLoaderApplyPresetsLambdaInlinedSortedByClosure24x1<T : CMakeSettings.Profile> : Comparator<T> {
  override fun compare(a: T, b: T): Int = compareValues(!a.enabled, !b.enabled)
}
