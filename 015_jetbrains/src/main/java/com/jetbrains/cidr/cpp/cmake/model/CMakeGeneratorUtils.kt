package com.jetbrains.cidr.cpp.cmake.model

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Version
import com.intellij.openapi.util.io.NioFiles
import com.jetbrains.cidr.ToolVersion
import com.jetbrains.cidr.cpp.cmake.CMakeException
import com.jetbrains.cidr.cpp.cmake.CMakeRunner
import com.jetbrains.cidr.cpp.cmake.CMakeRunnerStep
import com.jetbrains.cidr.cpp.cmake.CMakeSettings
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path

/** Helpers over CMake command-line options and generator choice. */
object CMakeGeneratorUtils {
  /** Projects created after this IDE version use the build tool found (Ninja, then make) as generator. */
  @JvmField val BUILD_TOOL_AS_GENERATOR_IDE_VERSION = Version(2023, 3, 0)
  @JvmField val NINJA_NEW_PROJECT_IDE_VERSION = Version(2023, 1, 0)
  /** The first cmake version that has the File API. */
  const val API_DEFAULT_CMAKE_VERSION = "3.14.0"

  private fun Version.atLeast(text: String): Boolean = Version.parseVersion(text)?.let { compareTo(it) >= 0 } ?: false

  /** The File API is used when cmake has it (or its version is not known) and a generator is asked for. */
  @JvmStatic
  fun shouldUseAPI(options: List<String>, cmakeVersion: ToolVersion?, noGenerator: Boolean, environment: CPPEnvironment): Boolean =
    cmakeVersion == null || cmakeVersion.isUnknown || cmakeVersion.versionNumber.atLeast(API_DEFAULT_CMAKE_VERSION)

  /** The generator given with -G in the options, or null. */
  @JvmStatic
  fun getUserSpecifiedGeneratorSpec(options: List<String>): CMakeGeneratorSpec? {
    val index = options.indexOfFirst { it == "-G" || it.startsWith("-G") }
    if (index < 0) return null
    val value = if (options[index] == "-G") options.getOrNull(index + 1) else options[index].removePrefix("-G")
    val name = value?.trim('"')?.takeIf { it.isNotBlank() } ?: return null
    val parts = name.split(" - ", limit = 2)
    return if (parts.size == 2) CMakeGeneratorSpec.createFromGeneratorName(parts[1], parts[0])
    else CMakeGeneratorSpec.createFromGeneratorName(name, null)
  }

  /** The first cmake version a profile that names its generator (or none) can be loaded with. */
  @JvmField val API_MIN_CMAKE_VERSION: Version = Version.parseVersion(API_DEFAULT_CMAKE_VERSION)!!

  enum class APICompatibilityResult { OK, NOT_DETERMINED, UNSUPPORTED }

  @JvmStatic
  fun checkAPICompatibleCMake(version: ToolVersion?): APICompatibilityResult = when {
    version == null || version.isUnknown -> APICompatibilityResult.NOT_DETERMINED
    version.versionNumber >= API_MIN_CMAKE_VERSION -> APICompatibilityResult.OK
    else -> APICompatibilityResult.UNSUPPORTED
  }

  /** The generator name given with -G in the options (as written, without quotes), or null. */
  @JvmStatic
  fun getUserSpecifiedGenerator(options: List<String>): String? {
    val index = options.indexOfFirst { it == "-G" || it.startsWith("-G") }
    if (index < 0) return null
    val value = if (options[index] == "-G") options.getOrNull(index + 1) else options[index].removePrefix("-G")
    return value?.trim('"')?.takeIf { it.isNotBlank() }
  }

  @JvmStatic
  fun hasUserSpecifiedGenerator(options: List<String>): Boolean = getUserSpecifiedGeneratorSpec(options) != null

  @JvmStatic
  fun hasUserSpecifiedCMakeVariable(options: List<String>, name: String): Boolean =
    options.any { it.startsWith("-D$name=") || it.startsWith("-D$name:") }

  @JvmStatic
  fun hasUserSpecifiedMakeProgram(options: List<String>): Boolean = hasUserSpecifiedCMakeVariable(options, "CMAKE_MAKE_PROGRAM")

  /** -DCMAKE_BUILD_TYPE=<type>, or "" for no build type. */
  @JvmStatic
  fun getBuildTypeOption(buildType: String?): String =
    if (buildType.isNullOrBlank()) "" else "-DCMAKE_BUILD_TYPE=" + CMakeSettings.wrapWithQuotesIfWhitespace(buildType)

  /** Adds -G <generator> unless the options name one already. */
  @JvmStatic
  fun addGeneratorParametersIfNeeded(options: MutableList<String>, generator: String?) {
    if (generator == null || hasUserSpecifiedGenerator(options)) return
    options.add("-G")
    options.add(generator)
  }

  @JvmStatic
  fun getCMakeListsFile(projectDir: File): File = File(projectDir, "CMakeLists.txt")

  /** Creates the directory (or an empty file); true when it had to be created. */
  @JvmStatic
  @Throws(IOException::class)
  fun createPathIfDoesNotExist(path: Path, isDirectory: Boolean): Boolean {
    if (Files.exists(path)) return false
    if (isDirectory) Files.createDirectories(path)
    else Files.createFile(NioFiles.createParentDirectories(path))
    return true
  }

  /** Removes what cmake generated in the directory: the cache, CMakeFiles and the File API reply. */
  @JvmStatic
  @Throws(IOException::class)
  fun cleanGeneratedCMakeFiles(project: Project?, generationDir: Path) {
    NioFiles.deleteRecursively(generationDir.resolve("CMakeCache.txt"))
    NioFiles.deleteRecursively(generationDir.resolve("CMakeFiles"))
    NioFiles.deleteRecursively(generationDir.resolve(".cmake/api/v1/reply"))
  }

  /** Configures [projectDir] into [buildDir] with cmake and the options (no generator option: cmake's default), outside any project. */
  @Throws(CMakeException::class)
  fun runCMakeGenerator(environment: CPPEnvironment, projectDir: Path, buildDir: Path, options: List<String>,
                        additionalEnvironment: Map<String, String>): CMakeRunner.CMakeOutput =
    CMakeRunner.runCMake(CMakeRunnerStep.Parameters(environment, projectDir, buildDir, options, true, additionalEnvironment,
                                                    CMakeRunner.Listener { }, true))

  /** Configures [projectDir] into [buildDir] with the generator named (cmake's default when empty). */
  @Throws(CMakeException::class)
  @JvmStatic
  fun runCMakeGenerator(environment: CPPEnvironment, projectDir: Path, buildDir: Path, options: List<String>, generator: String?): CMakeRunner.CMakeOutput =
    runCMakeGenerator(environment, projectDir, buildDir, if (generator.isNullOrEmpty()) options else options + listOf("-G", generator), emptyMap())

  /** A file the IDE keeps in the generation directory, under CMakeFiles. */
  @JvmStatic
  fun getCMakeFilesIDEFile(generationDir: Path, name: String): Path = generationDir.resolve("CMakeFiles").resolve("clion-$name")

  /** Target names in the order they were first added. */
  @JvmStatic
  fun <V> createOrderedTargetKeysMap(): MutableMap<String, V> = LinkedHashMap()

  @JvmStatic
  fun toEnvFile(environment: CPPEnvironment?, file: File?): String? =
    file?.let { environment?.toEnvPath(it.path) ?: it.path }

  @JvmStatic
  fun toLocalFile(environment: CPPEnvironment?, path: String): File = File(environment?.toLocalPath(path) ?: path)

  /** A path of the reply (absolute, or relative to base) as a local file. */
  @JvmStatic
  fun toLocalFile(environment: CPPEnvironment?, base: File, path: String): File {
    val local = toLocalFile(environment, path)
    return (if (local.isAbsolute) local else File(base, path)).toPath().normalize().toFile()
  }

  /** The sources and nvcc flags of the CUDA objects that FindCUDA generates in one directory. */
  class CudaTargetInfo(val directory: File, val sources: List<File>, val flags: List<String>)
}
