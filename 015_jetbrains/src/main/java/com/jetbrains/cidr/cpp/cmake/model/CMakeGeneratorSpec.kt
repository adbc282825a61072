package com.jetbrains.cidr.cpp.cmake.model

import com.jetbrains.cidr.cpp.toolchains.CPPToolSet
import java.io.File

/**
 * A generator as passed to cmake: the generator and an optional extra generator ("CodeBlocks - Unix Makefiles").
 */
data class CMakeGeneratorSpec @JvmOverloads constructor(val generator: CMakeGeneratorType, val extraGenerator: String? = null) {
  val generatorType: CMakeGeneratorType get() = generator

  /** The name cmake takes after -G, or null when cmake picks its default. */
  fun asCommandLineOption(): String? = when (generator) {
    CMakeGeneratorType.NONE -> null
    else -> if (extraGenerator != null) "$extraGenerator - ${generator.name}" else generator.name
  }

  /** Another build directory's generator that this one can reuse: the same generator, any extra one when none is asked. */
  fun isCompatibleWith(other: CMakeGeneratorSpec): Boolean =
    generator == other.generator && (other.extraGenerator == null || extraGenerator == other.extraGenerator)

  override fun toString(): String = asCommandLineOption() ?: "<default>"

  companion object {
    /** No generator asked for: cmake uses its default. */
    @JvmField val NONE = CMakeGeneratorSpec(CMakeGeneratorType.NONE)

    /** No generator given because the options (a preset) choose it. */
    @JvmField val NONE_2 = CMakeGeneratorSpec(CMakeGeneratorType.NONE, "")

    @JvmStatic
    fun createFromGeneratorName(name: String?, extraGeneratorName: String?): CMakeGeneratorSpec =
      CMakeGeneratorSpec(CMakeGeneratorType.fromGeneratorSpec(name), extraGeneratorName?.takeIf { it.isNotBlank() })

    /** Makefiles of the tool set, with the CodeBlocks extra generator for the legacy reader when asked. */
    @JvmStatic
    fun createDefaultLegacyGeneratorSpec(toolSet: CPPToolSet, withExtraGenerator: Boolean): CMakeGeneratorSpec {
      val generator = when (toolSet.kind) {
        CPPToolSet.Kind.MINGW -> CMakeGeneratorType.MINGW_MAKEFILES
        CPPToolSet.Kind.MSVC -> CMakeGeneratorType.NMAKE_MAKEFILES
        else -> CMakeGeneratorType.UNIX_MAKEFILES
      }
      return CMakeGeneratorSpec(generator, if (withExtraGenerator) "CodeBlocks" else null)
    }

    @JvmStatic
    fun createDefaultAPIGeneratorSpec(): CMakeGeneratorSpec = NONE

    /** The generator recorded in CMakeCache.txt of a build directory (CMAKE_GENERATOR, CMAKE_EXTRA_GENERATOR). */
    @JvmStatic
    fun readGeneratorFromCMakeCache(cache: CMakeCacheFile): CMakeGeneratorSpec? {
      val generator = cache.getVariableValue("CMAKE_GENERATOR") ?: return null
      return createFromGeneratorName(generator, cache.getVariableValue("CMAKE_EXTRA_GENERATOR"))
    }

    @JvmStatic
    fun readGeneratorFromCMakeCache(cacheFile: File): CMakeGeneratorSpec? {
      if (!cacheFile.isFile) return null
      val entries = cacheFile.readLines().mapNotNull { line ->
        val m = Regex("^([A-Za-z_0-9]+):[A-Z]+=(.*)$").find(line) ?: return@mapNotNull null
        m.groupValues[1] to m.groupValues[2]
      }.toMap()
      val generator = entries["CMAKE_GENERATOR"] ?: return null
      return createFromGeneratorName(generator, entries["CMAKE_EXTRA_GENERATOR"])
    }
  }
}
