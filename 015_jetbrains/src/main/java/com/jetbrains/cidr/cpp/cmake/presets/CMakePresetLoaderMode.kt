package com.jetbrains.cidr.cpp.cmake.presets

/** Which presets become profiles (advanced setting cmake.enable.cmake.presets.integration). */
enum class CMakePresetLoaderMode {
  NONE, CONFIGURE, BUILD, CONFIGURE_AND_BUILD
}
