/*
 * Names each generator as a singleton with its -G name and whether one build directory holds
 * several configurations. The companion maps a printed name to a type and sorts types into Ninja,
 * Visual Studio, makefile, single-config and parallel-build groups. Every check takes a nullable
 * type and gives false for null.
 */
package com.jetbrains.cidr.cpp.cmake.model

/**
 * The CMake generators the IDE knows, by the name cmake takes after -G.
 */
sealed class CMakeGeneratorType(val name: String, val isMultiConfig: Boolean = false) {
  /**
   * No name lookup ever matches this empty name, because allKnownGenerators leaves out both NONE
   * and UNKNOWN.
   */
  object NONE : CMakeGeneratorType("")
  object UNKNOWN : CMakeGeneratorType("Unknown")
  object UNIX_MAKEFILES : CMakeGeneratorType("Unix Makefiles")
  object MINGW_MAKEFILES : CMakeGeneratorType("MinGW Makefiles")
  object MSYS_MAKEFILES : CMakeGeneratorType("MSYS Makefiles")
  object NMAKE_MAKEFILES : CMakeGeneratorType("NMake Makefiles")
  object NMAKE_MAKEFILES_JOM : CMakeGeneratorType("NMake Makefiles JOM")
  object BORLAND_MAKEFILES : CMakeGeneratorType("Borland Makefiles")
  object WATCOM_MAKEFILES : CMakeGeneratorType("Watcom WMake")
  object NINJA : CMakeGeneratorType("Ninja")
  /**
   * The true flag makes isSingleConfigurationGenerator reject it.
   */
  object NINJA_MULTI : CMakeGeneratorType("Ninja Multi-Config", true)
  object XCODE : CMakeGeneratorType("Xcode", true)
  object GREEN_HILLS_MULTI : CMakeGeneratorType("Green Hills MULTI", true)
  object VS14 : CMakeGeneratorType("Visual Studio 14 2015", true)
  object VS15 : CMakeGeneratorType("Visual Studio 15 2017", true)
  object VS16 : CMakeGeneratorType("Visual Studio 16 2019", true)
  object VS17 : CMakeGeneratorType("Visual Studio 17 2022", true)

  override fun toString(): String = name

  companion object {
    /**
     * In fromGeneratorSpec an exact name wins; failing that, a name such as "Visual Studio 17 2022
     * Win64" still gives VS17, and anything else gives UNKNOWN.
     */
    @JvmStatic
    fun allKnownGenerators(): List<CMakeGeneratorType> = listOf(
      UNIX_MAKEFILES, MINGW_MAKEFILES, MSYS_MAKEFILES, NMAKE_MAKEFILES, NMAKE_MAKEFILES_JOM, BORLAND_MAKEFILES, WATCOM_MAKEFILES,
      NINJA, NINJA_MULTI, XCODE, GREEN_HILLS_MULTI, VS14, VS15, VS16, VS17)

    /** The type of a generator name as cmake prints it; null or blank is NONE, an unknown name UNKNOWN. */
    @JvmStatic
    fun fromGeneratorSpec(generatorName: String?): CMakeGeneratorType =
      if (generatorName.isNullOrBlank()) NONE
      else allKnownGenerators().firstOrNull { it.name == generatorName }
           ?: allKnownGenerators().firstOrNull { it is VS17 && generatorName.startsWith("Visual Studio 17") }
           ?: UNKNOWN

    @JvmStatic fun isNinja(type: CMakeGeneratorType?): Boolean = type == NINJA || type == NINJA_MULTI
    @JvmStatic fun isVS(type: CMakeGeneratorType?): Boolean = type == VS14 || type == VS15 || type == VS16 || type == VS17
    @JvmStatic fun isMakefileGenerator(type: CMakeGeneratorType?): Boolean =
      type == UNIX_MAKEFILES || type == MINGW_MAKEFILES || type == MSYS_MAKEFILES || type == NMAKE_MAKEFILES ||
      type == NMAKE_MAKEFILES_JOM || type == BORLAND_MAKEFILES || type == WATCOM_MAKEFILES
    @JvmStatic fun isUnixLikeMakefileGenerator(type: CMakeGeneratorType?): Boolean =
      type == UNIX_MAKEFILES || type == MINGW_MAKEFILES || type == MSYS_MAKEFILES
    /**
     * False for null, NONE and UNKNOWN; otherwise the opposite of isMultiConfig, e.g. NINJA true,
     * NINJA_MULTI false.
     */
    @JvmStatic fun isSingleConfigurationGenerator(type: CMakeGeneratorType?): Boolean =
      type != null && type != NONE && type != UNKNOWN && !type.isMultiConfig
    /** Generators whose build tool runs jobs in parallel without being told. */
    @JvmStatic fun isParallelBuildByDefault(type: CMakeGeneratorType?): Boolean = isVS(type) || type == XCODE
    /**
     * True for Ninja, the three Unix-like makefile generators, JOM, Visual Studio and Xcode; plain
     * NMake, Borland and Watcom makefiles give false.
     */
    @JvmStatic fun hasParallelBuildSupport(type: CMakeGeneratorType?): Boolean =
      isNinja(type) || isUnixLikeMakefileGenerator(type) || type == NMAKE_MAKEFILES_JOM || isParallelBuildByDefault(type)
  }
}
