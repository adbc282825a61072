package com.jetbrains.cidr.cpp.cmake.templates

/** Names of the attributes the CMakeLists.txt templates read. */
object CommonCMakeTemplateConstants {
  const val PROJECT_NAME = "PROJECT_NAME"
  const val CMAKE_MINIMUM_VERSION = "CMAKE_MINIMUM_VERSION"
  const val LANGUAGE_STANDARD = "LANGUAGE_STANDARD"
  const val CMAKE_DEFAULT_PROJECT_FILE = "CMAKE_DEFAULT_PROJECT_FILE"
  const val CMAKE_LIBRARY_TYPE = "CMAKE_LIBRARY_TYPE"
}
