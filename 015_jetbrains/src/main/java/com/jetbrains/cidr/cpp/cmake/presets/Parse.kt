@file:JvmName("ParseKt")

package com.jetbrains.cidr.cpp.cmake.presets

import java.io.File

/** A CMake presets file: CMakePresets.json or CMakeUserPresets.json. */
fun isPresetFile(file: File): Boolean = file.name == PRESETS_FILE || file.name == USER_PRESETS_FILE
