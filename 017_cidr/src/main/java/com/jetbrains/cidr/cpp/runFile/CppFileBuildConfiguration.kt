package com.jetbrains.cidr.cpp.runfile

import com.intellij.openapi.components.service
import com.intellij.openapi.roots.ProjectModelBuildableElement
import com.intellij.task.ProjectModelBuildTask
import com.intellij.task.ProjectTask
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.lang.CLanguageKind
import com.jetbrains.cidr.lang.toolchains.CidrSwitchBuilder
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind
import java.io.File

/**
 * How one source file is compiled: with which toolchain and compiler, which options, into which directory.
 */
class CppFileBuildConfiguration(
  val data: CppFileBuildTargetData,
  private val forceDebugCompilation: Boolean = false,
) : ProjectModelBuildableElement {
  private val options: CppFileRunConfigurationData get() = data.cppFileRunConfigurationData

  val name: String get() = data.name
  val sourceFile: File get() = File(options.sourceFile ?: "")
  val toolchainName: String? get() = options.toolchainName
  /** One folder a source file: files of the same name in other folders or projects are not built into it. */
  val buildDirectory: String
    get() = File(System.getProperty("java.io.tmpdir"), "cpp-file-builds/${Integer.toHexString(sourceFile.absolutePath.hashCode())}/$name").path
  val executableFile: File get() = File(buildDirectory, sourceFile.nameWithoutExtension)
  val isPassParentEnv: Boolean get() = true
  val additionalEnvironment: Map<String, String> get() = emptyMap()

  /** Only local toolchains can build a single file. */
  val isSupported: Boolean get() = CPPToolchains.getInstance().getToolchainByNameOrDefault(toolchainName)?.isRemote != true

  fun withForceDebugCompilation(force: Boolean): CppFileBuildConfiguration = CppFileBuildConfiguration(data, force)

  fun getCompilerFile(environment: CPPEnvironment, languageKind: CLanguageKind?): File {
    options.compilerFile?.takeIf { it.isNotBlank() }?.let { return File(it) }
    val toolchain = environment.toolchain
    return if (languageKind == CLanguageKind.C) File(toolchain.customCCompilerPath ?: "gcc")
    else File(toolchain.customCXXCompilerPath ?: "g++")
  }

  fun getSwitchBuilder(compilerKind: OCCompilerKind, environment: CPPEnvironment): CidrSwitchBuilder<*> {
    val builder = CidrSwitchBuilder<Any>()
    options.compilerOptions?.split(Regex("\\s+"))?.filter { it.isNotEmpty() }?.let { builder.addAllRaw(it) }
    if (forceDebugCompilation) builder.addRaw("-g")
    builder.addRaw("-o")
    builder.addRaw(environment.toEnvPath(executableFile.path))
    return builder
  }
}

/** The single-file build configuration a task builds (that of a run configuration's target), or null for any other task. */
internal fun ProjectTask.getBuildConfiguration(): CppFileBuildConfiguration? =
  when (val element = (this as? ProjectModelBuildTask<*>)?.buildableElement) {
    is CppFileBuildConfiguration -> element
    is CppFileRunConfiguration -> element.project.service<CppFileBuildTargetsService>().getTargetOrNullFor(element)?.buildConfiguration
    else -> null
  }
