package com.jetbrains.cidr.cpp.cmake.presets

import com.intellij.util.EnvironmentUtil
import com.jetbrains.cidr.cpp.cmake.model.CMakeHostSystemName
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.toolchains.EnvironmentProblems
import java.nio.file.FileSystems
import java.nio.file.Path

/**
 * Expand macro when CMakePresets.json of specified [preset] is available
 *
 * Specified [preset] represents preset from which CMakePresets.json comes from
 */
fun expandMacroBound(macro: Macro, preset: Preset<*>, policy: ExpansionPolicy) = when (macro.namespace) {
  // The vendor object has specific fields for each vendor to store vendor-specific information, and it does not participate in macro expansions.
  "vendor" -> null
  "" -> handleStandardMacroBound(macro.value, preset, policy)
  // Environment variable expansion is delegated to the policy.
  "env" -> policy.expandEnvironmentVariable(macro.value, preset)
  // Re-evaluate the environment variable during preset expansion.
  "penv" -> EnvironmentUtil.getValue(macro.value) ?: ""
  else -> null
} ?: macro.toString()

/**
 * Expand macro when CMakePresets.json is unavailable
 */
fun expandMacroUnbound(macro: Macro, containingDirPath: Path) = when (macro.namespace) {
  // The vendor object has specific fields for each vendor to store vendor-specific information, and it does not participate in macro expansions.
  "vendor" -> null
  "" -> handleStandardMacroUnbound(macro.value, containingDirPath)
  // Unbound env. var. macro expansion is unsupported.
  "env" -> null
  // Re-evaluate the environment variable during preset expansion.
  "penv" -> EnvironmentUtil.getValue(macro.value) ?: ""
  else -> null
} ?: macro.toString()

/**
 * Expands standard macro when CMakePresets.json is available
 */
private fun handleStandardMacroBound(value: String, preset: Preset<*>, policy: ExpansionPolicy): String? {
  // A null result falls back to the caller's macro.toString(), so unknown names stay in the text
  // unexpanded.
  return when (value) {
    "dollar" -> "$"
    "sourceDir" -> policy.expandSourceDirMacro(preset)
    "sourceParentDir" -> policy.expandSourceParentDirMacro(preset)
    "sourceDirName" -> preset.schema.projectPath.fileName.toString()
    "presetName" -> preset.name
    "generator" -> preset.generator
    "hostSystemName" -> expandHostSystemName(preset)
    "fileDir" -> preset.file.parent.toString()
    "pathListSep" -> expandPathListSep(preset)
    else -> null
  }
}

/**
 * Expands standard macro when CMakePresets.json is unavailable
 */
private fun handleStandardMacroUnbound(value: String, filePath: Path): String? {
  // Without a preset, paths derive from the containing directory; sourceParentDir is left as a
  // literal "..", e.g. "/a/b" gives "/a/b/..".
  return when (value) {
    "dollar" -> "$"
    "sourceDir" -> filePath.toString()
    "sourceParentDir" -> filePath.toString() + FileSystems.getDefault().separator + ".."
    "sourceDirName" -> filePath.fileName.toString()
    "presetName", "generator" -> null // Unbound macro expansion is unsupported for ${presetName} and ${generator}.
    "hostSystemName" -> expandHostSystemName(null)
    "fileDir" -> filePath.toString()
    "pathListSep" -> expandPathListSep(null)
    else -> null
  }
}

/**
 * Null when no toolchain resolves, which leaves the macro text as written.
 */
private fun expandHostSystemName(preset: Preset<*>?): String? {
  return getCppEnvironmentFromPresetOrDefault(preset)?.let { environment ->
    CMakeHostSystemName.fromCppEnvironment(environment).name
  }
}

/**
 * The separator comes from the toolchain's tool set, not the host OS, so it can differ from the
 * platform's own list separator.
 */
private fun expandPathListSep(preset: Preset<*>?): String? {
  return getCppEnvironmentFromPresetOrDefault(preset)?.let { environment ->
    environment.toolSet.pathSeparator.toString()
  }
}

/**
 * A build preset takes the toolchain of its configure preset; any other preset, or null, passes a
 * null name so the default toolchain is used.
 */
private fun getCppEnvironmentFromPresetOrDefault(preset: Preset<*>?): CPPEnvironment? {
  val toolchainName = when (preset) {
    is ConfigurePreset<*> -> preset.toolchainName
    is BuildPreset -> preset.configurePreset.toolchainName
    else -> null
  }

  // May return null when no toolchain matches and no default exists.
  val toolchain = CPPToolchains.getInstance().getToolchainByNameOrDefault(toolchainName)
  // Problems found while building the environment go into a fresh EnvironmentProblems that is then
  // discarded.
  return toolchain?.let { CPPToolchains.createCPPEnvironment(null, it, EnvironmentProblems(), false) }
}
