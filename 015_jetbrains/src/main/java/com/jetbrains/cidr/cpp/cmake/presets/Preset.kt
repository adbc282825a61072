/*
 * Models configure and build presets from a CMake presets file and turns them into CMake profiles.
 * Each preset gets a schema after construction, which maps names to presets. An inherited value is
 * found by looking up each name in inherits, skipping names the schema lacks, and taking the first
 * non-null value in inherits order. A build preset reaches its configure preset through the schema
 * and copies that preset's profile. Top-level functions find presets files in a project directory
 * and extract a preset name from cmake options.
 */
package com.jetbrains.cidr.cpp.cmake.presets

import com.jetbrains.cidr.cpp.cmake.CMakeSettings
import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.common.JBVendorData
import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.common.ValueStrategyPair
import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v1.CacheVariable
import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v3.Condition
import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v3.isSatisfied
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import java.io.File
import java.nio.file.Path

/** A macro as written in a preset: `$namespace{value}`. */
data class Macro(val namespace: String, val value: String) {
  override fun toString(): String = "$" + namespace + "{" + value + "}"
}

/** Decides how the macros that depend on the surroundings are expanded. */
interface ExpansionPolicy {
  fun expandEnvironmentVariable(variable: String, preset: Preset<*>): String?
  fun expandSourceDirMacro(preset: Preset<*>): String?
  fun expandSourceParentDirMacro(preset: Preset<*>): String?
}

/**
 * A configure or build preset read from [file]. Inherited values are looked up in the [schema] the preset belongs to.
 */
sealed class Preset<T : Preset<T>>(
  val name: String,
  val file: Path,
  val hidden: Boolean?,
  val inherits: List<String>,
  private val ownEnvironment: Map<String, String?>,
  protected val condition: Condition?,
) {
  /**
   * Must be assigned before parents, an inherited value, environment or toCMakeProfile is read;
   * reading it unset throws UninitializedPropertyAccessException.
   */
  lateinit var schema: Schema

  protected abstract fun parents(): List<T>

  abstract val generator: String?

  /** Environment of the preset with the inherited entries; a null value unsets the variable. */
  open val environment: Map<String, MacroString?>
    get() {
      val result = LinkedHashMap<String, MacroString?>()
      // Parents are applied last-first, so the first-listed parent overrides later ones and own
      // entries override all. Example: inherits [a, b] with a.X=1, b.X=2 and no own X gives X=1.
      for (parent in parents().reversed()) result.putAll(parent.environment)
      // A null own value is stored rather than dropped, so it still overrides a parent's entry and
      // marks the variable as unset.
      for ((key, value) in ownEnvironment) result[key] = value?.let { PresetMacroString(it, this) }
      return result
    }

  /** The preset's condition holds (a preset without condition is enabled). */
  val enabled: Boolean
    get() = condition.isSatisfied { PresetMacroString(it, this).expand() }

  /**
   * When the argument is omitted, the default reads the global toolchain list at each call.
   */
  abstract fun toCMakeProfile(availableToolchains: List<CPPToolchains.Toolchain> = CPPToolchains.getInstance().toolchains): CMakeSettings.Profile

  /**
   * Keeps the name only if an available toolchain has exactly that name; otherwise the profile
   * gets no toolchain.
   */
  protected fun toolchainOrNull(toolchainName: String?, availableToolchains: List<CPPToolchains.Toolchain>): String? =
    toolchainName?.takeIf { n -> availableToolchains.any { it.name == n } }

  companion object {
    /** The cmake option that names a configure preset. */
    const val presetOption = "--preset"
  }
}

class ConfigurePreset<D : Any>(
  val data: D,
  name: String,
  file: Path,
  hidden: Boolean?,
  inherits: List<String>,
  private val ownGenerator: String?,
  private val ownBinaryDir: String?,
  private val vendor: JBVendorData?,
  private val ownCacheVariables: Map<String, CacheVariable?>,
  environment: Map<String, String?>,
  private val ownArchitecture: ValueStrategyPair?,
  private val ownToolset: ValueStrategyPair?,
  condition: Condition?,
) : Preset<ConfigurePreset<*>>(name, file, hidden, inherits, environment, condition) {

  /**
   * Names in inherits that the schema lacks are skipped without error.
   */
  override fun parents(): List<ConfigurePreset<*>> = inherits.mapNotNull { schema.configurePresetsMap[it] }

  /**
   * The own value wins. Otherwise it takes the first parent, in inherits order, whose own or
   * inherited value is non-null.
   */
  private fun <R> inherited(own: R?, get: (ConfigurePreset<*>) -> R?): R? = own ?: parents().firstNotNullOfOrNull(get)

  override val generator: String? get() = inherited(ownGenerator) { it.generator }
  val binaryDir: String? get() = inherited(ownBinaryDir) { it.binaryDir }
  val architecture: ValueStrategyPair? get() = inherited(ownArchitecture) { it.architecture }
  val toolset: ValueStrategyPair? get() = inherited(ownToolset) { it.toolset }
  /**
   * The toolchain name comes from the preset's vendor data and is inherited like the other values.
   */
  val toolchainName: String? get() = inherited(vendor?.toolchain) { it.toolchainName }
  val enablePythonIntegration: Boolean? get() = inherited(vendor?.enablePythonIntegration) { it.enablePythonIntegration }

  /** Cache variables with the inherited ones; the preset's own entries win. */
  val cacheVariables: Map<String, CacheVariable?>
    get() {
      val result = LinkedHashMap<String, CacheVariable?>()
      for (parent in parents().reversed()) result.putAll(parent.cacheVariables)
      // Own entries are applied last and win, including null ones. A null own entry hides the
      // parent's entry, so buildType then reads null.
      result.putAll(ownCacheVariables)
      return result
    }

  /** Architecture and toolset as the MSVC tool set takes them ("x64,version=14.29"), null when neither is set. */
  val archAndVersion: String?
    get() = listOfNotNull(architecture?.value, toolset?.value).takeIf { it.isNotEmpty() }?.joinToString(",")

  /**
   * Read from the merged cache variables, so a parent's CMAKE_BUILD_TYPE also counts.
   */
  val buildType: String? get() = cacheVariables["CMAKE_BUILD_TYPE"]?.value

  /**
   * Expands macros in the possibly inherited binaryDir; returns null when no preset in the chain
   * sets one.
   */
  fun expandedBinaryDir(): String? = binaryDir?.let { PresetMacroString(it, this).expand() }

  override fun toCMakeProfile(availableToolchains: List<CPPToolchains.Toolchain>): CMakeSettings.Profile {
    // A missing binary dir, or one that is blank after expansion, throws
    // MissingBinaryDirException, so a preset must have a binary dir to become a profile.
    val dir = expandedBinaryDir()?.takeIf { it.isNotBlank() } ?: throw MissingBinaryDirException(this)
    // A relative dir resolves against the schema's project path; for example, "build/dbg" under /p
    // gives /p/build/dbg.
    val dirFile = File(dir).let { if (it.isAbsolute) it else schema.projectPath.resolve(dir).toFile() }
    return CMakeSettings.Profile(name, buildType, toolchainOrNull(toolchainName, availableToolchains), "--preset $name",
                                 true, emptyMap(), dirFile, null, fromPreset = true)
  }
}

class BuildPreset(
  name: String,
  file: Path,
  hidden: Boolean?,
  inherits: List<String>,
  private val ownConfigurePreset: String?,
  private val ownConfiguration: String?,
  environment: Map<String, String?>,
  private val inheritConfigureEnvironment: Boolean?,
  condition: Condition?,
) : Preset<BuildPreset>(name, file, hidden, inherits, environment, condition) {

  override fun parents(): List<BuildPreset> = inherits.mapNotNull { schema.buildPresetsMap[it] }

  /**
   * Resolved the same way as configure values: the own value, else the first parent in inherits
   * order that has one.
   */
  val configurePresetName: String? get() = ownConfigurePreset ?: parents().firstNotNullOfOrNull { it.configurePresetName }
  val configuration: String? get() = ownConfiguration ?: parents().firstNotNullOfOrNull { it.configuration }

  /**
   * Throws MissingConfigurePresetException when no name is set anywhere in the chain or the schema
   * has no configure preset by that name. The generator, environment and toCMakeProfile all depend
   * on it.
   */
  val configurePreset: ConfigurePreset<*>
    get() = configurePresetName?.let { schema.configurePresetsMap[it] } ?: throw MissingConfigurePresetException(this)

  override val generator: String? get() = configurePreset.generator

  /**
   * Unless inheritConfigureEnvironment is explicitly false (null counts as true), the configure
   * preset's environment comes first, and the build preset's own and inherited entries override it
   * through map plus.
   */
  override val environment: Map<String, MacroString?>
    get() = if (inheritConfigureEnvironment == false) super.environment else configurePreset.environment + super.environment

  override fun toCMakeProfile(availableToolchains: List<CPPToolchains.Toolchain>): CMakeSettings.Profile {
    val configure = configurePreset
    // The result is the configure preset's profile, renamed. buildType prefers the build preset's
    // configuration, then the configure preset's CMAKE_BUILD_TYPE. The options name the configure
    // preset, since --preset takes a configure preset.
    return configure.toCMakeProfile(availableToolchains)
      .copy(name = name, buildType = configuration ?: configure.buildType, generationOptions = "--preset ${configure.name}")
  }
}

internal const val PRESETS_FILE = "CMakePresets.json"
internal const val USER_PRESETS_FILE = "CMakeUserPresets.json"

/**
 * Returns a list holding the presets file only if it exists as a regular file; otherwise the list
 * is empty. The user presets lookup below works the same way.
 */
internal fun getProjectPresetsFiles(projectPath: Path): List<Path> =
  listOf(projectPath.resolve(PRESETS_FILE)).filter { it.toFile().isFile }

internal fun getProjectUserPresetsFiles(projectPath: Path): List<Path> =
  listOf(projectPath.resolve(USER_PRESETS_FILE)).filter { it.toFile().isFile }

/**
 * Matches by file name only, in any directory, just like the File overload.
 */
fun isPresetFile(file: com.intellij.openapi.vfs.VirtualFile): Boolean = file.name == PRESETS_FILE || file.name == USER_PRESETS_FILE

/** The value of `--preset NAME` or `--preset=NAME` in CMake options, or null. */
@JvmName("getPresetNameOf")
fun getPresetName(options: List<String>): String? {
  // Only the first --preset option counts. Example: ["-G", "Ninja", "--preset", "dbg"] gives
  // "dbg", while a trailing "--preset" with nothing after it gives null.
  for ((index, option) in options.withIndex()) {
    if (option == "--preset") return options.getOrNull(index + 1)
    if (option.startsWith("--preset=")) return option.removePrefix("--preset=")
  }
  return null
}

/**
 * Extension form of the same lookup, for calling directly on an options list.
 */
fun List<String>.getPresetName(): String? = getPresetName(this)
