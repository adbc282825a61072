/*
 * Keeps every setting in one Options bean. The program parameter, environment, input redirection
 * and terminal accessors all read and write that bean, readExternal and writeExternal persist it
 * with XmlSerializer, and clone deep-copies it. getState passes running to
 * CppFileRunConfigurationState. createConfigurationData turns the source, compiler options,
 * toolchain and compiler file into build target data. generateBuildTargetAndConfigurationData uses
 * the same data to decide whether there is anything to build.
 */
package com.jetbrains.cidr.cpp.runfile

import com.intellij.execution.CommonProgramRunConfigurationParameters
import com.intellij.execution.Executor
import com.intellij.execution.InputRedirectAware
import com.intellij.execution.configurations.ConfigurationFactory
import com.intellij.execution.configurations.RunConfigurationBase
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectModelBuildableElement
import com.intellij.util.xmlb.XmlSerializer
import com.jetbrains.cidr.execution.BuildTargetAndConfigurationData
import com.jetbrains.cidr.ui.ConsoleOptionsPanel
import org.jdom.Element

/**
 * Compiles one C/C++ source file and runs the result. Building it builds its single-file target.
 */
class CppFileRunConfiguration(project: Project, factory: ConfigurationFactory, name: String) :
  RunConfigurationBase<CppFileRunConfiguration.Options>(project, factory, name), ProjectModelBuildableElement,
  CommonProgramRunConfigurationParameters, InputRedirectAware, ConsoleOptionsPanel.ConsoleOptions {

  /**
   * The four build fields are copied into build target data by createConfigurationData; the rest
   * only affect running.
   */
  class Options : InputRedirectAware.InputRedirectOptions {
    var sourceFile: String? = null
    var compilerOptions: String? = null
    var toolchainName: String? = null
    var compilerFile: String? = null
    var programParameters: String? = null
    var workingDirectory: String? = null
    /**
     * LinkedHashMap keeps variables in the order they were added.
     */
    var envs: MutableMap<String, String> = LinkedHashMap()
    /**
     * Starts true: by default the program inherits the parent environment.
     */
    var passParentEnvs: Boolean = true
    private var redirectInput: Boolean = false
    private var redirectInputPath: String? = null
    var emulateTerminal: Boolean = false

    override fun isRedirectInput(): Boolean = redirectInput
    override fun setRedirectInput(value: Boolean) { redirectInput = value }
    override fun getRedirectInputPath(): String? = redirectInputPath
    override fun setRedirectInputPath(value: String?) { redirectInputPath = value }
  }

  /**
   * Only clone assigns a new bean; everything else changes this one in place.
   */
  var options: Options = Options()
    private set

  override fun clone(): CppFileRunConfiguration {
    // The copy made by super.clone still needs its own options, which are set below.
    val copy = super.clone() as CppFileRunConfiguration
    val element = Element("options")
    // Writes this configuration's options into a temporary element.
    XmlSerializer.serializeInto(options, element)
    copy.options = Options()
    // The copy gets a fresh bean filled from that element, so editing one configuration's options
    // leaves the other's untouched.
    XmlSerializer.deserializeInto(copy.options, element)
    return copy
  }

  /** The target and configuration the editor last generated; the build finds the target by [createConfigurationData]. */
  private var targetAndConfigurationData: BuildTargetAndConfigurationData? = null

  override fun getProgramParameters(): String? = options.programParameters
  override fun setProgramParameters(value: String?) { options.programParameters = value }
  override fun getWorkingDirectory(): String? = options.workingDirectory
  override fun setWorkingDirectory(value: String?) { options.workingDirectory = value }
  override fun getEnvs(): Map<String, String> = options.envs
  /**
   * Copies the map, so later changes to the caller's map do not reach the options.
   */
  override fun setEnvs(envs: Map<String, String>) { options.envs = LinkedHashMap(envs) }
  override fun isPassParentEnvs(): Boolean = options.passParentEnvs
  override fun setPassParentEnvs(passParentEnvs: Boolean) { options.passParentEnvs = passParentEnvs }
  /**
   * Returns the options bean itself, so redirect settings are read and written on it.
   */
  override fun getInputRedirectOptions(): InputRedirectAware.InputRedirectOptions = options
  override fun isEmulateTerminal(): Boolean = options.emulateTerminal
  override fun setEmulateTerminal(value: Boolean) { options.emulateTerminal = value }

  /**
   * Builds a new state for every launch.
   */
  override fun getState(executor: Executor, environment: ExecutionEnvironment): RunProfileState = CppFileRunConfigurationState(environment, this)

  /**
   * Only the Options bean is read here; targetAndConfigurationData is not.
   */
  override fun readExternal(element: Element) = XmlSerializer.deserializeInto(options, element)

  /**
   * Writes only the Options bean.
   */
  override fun writeExternal(element: Element) = XmlSerializer.serializeInto(options, element)

  /** The target this configuration builds and its build configuration, both named as it; null while it names no source file. */
  fun generateBuildTargetAndConfigurationData(): BuildTargetAndConfigurationData? =
    if (createConfigurationData() == null) null else BuildTargetAndConfigurationData(project.name, name, name)

  fun getTargetAndConfigurationData(): BuildTargetAndConfigurationData? = targetAndConfigurationData

  /**
   * Stored as given; null is allowed.
   */
  fun setTargetAndConfigurationData(data: BuildTargetAndConfigurationData?) { targetAndConfigurationData = data }

  /** The data of this configuration's build target, or null while it names no source file. */
  fun createConfigurationData(): CppFileBuildTargetData? {
    // Null, empty or whitespace-only source paths all count as none, so "   " gives null.
    if (options.sourceFile.isNullOrBlank()) return null
    // The configuration's name becomes the target data's name, so CppFileBuildTarget's id is
    // "SINGLE_FILE:" plus that name.
    return CppFileBuildTargetData(name, CppFileRunConfigurationData(options.sourceFile, options.compilerOptions, options.toolchainName,
                                                                    options.compilerFile))
  }
}
