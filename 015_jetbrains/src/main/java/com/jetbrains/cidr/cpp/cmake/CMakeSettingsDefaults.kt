/*
 * Defaults of the CMake settings.
 */
package com.jetbrains.cidr.cpp.cmake

const val DEFAULT_BUILD_TYPE: String = "Debug"
const val DEFAULT_PASS_SYSTEM_ENV: Boolean = true
const val DEFAULT_AUTO_RELOAD_ENABLED: Boolean = false
@JvmField
val DEFAULT_STORAGE_LOCATION: CMakeSettings.State.Location = CMakeSettings.State.Location.NOT_SHARED
