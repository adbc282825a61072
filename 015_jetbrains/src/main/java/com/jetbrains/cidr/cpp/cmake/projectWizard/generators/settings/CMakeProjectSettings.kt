package com.jetbrains.cidr.cpp.cmake.projectWizard.generators.settings

/** What the page of a CMake new-project generator asks: the language standard and, for a library, its type. */
class CMakeProjectSettings(var languageStandard: String, var libraryType: LibraryType = LibraryType.STATIC) {
  enum class LibraryType { STATIC, SHARED }

  /** The type as add_library takes it. */
  val libraryTypeForCMake: String
    get() = libraryType.name
}
