package com.jetbrains.cidr.cpp.runfile

import com.intellij.execution.Executor
import com.intellij.execution.configurations.ConfigurationFactory
import com.intellij.execution.configurations.RunConfigurationBase
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectModelBuildableElement
import com.intellij.util.xmlb.XmlSerializer
import org.jdom.Element

/**
 * Compiles one C/C++ source file and runs the result. Building it builds its single-file target.
 */
class CppFileRunConfiguration(project: Project, factory: ConfigurationFactory, name: String) :
  RunConfigurationBase<CppFileRunConfiguration.Options>(project, factory, name), ProjectModelBuildableElement {

  class Options {
    var sourceFile: String? = null
    var compilerOptions: String? = null
    var toolchainName: String? = null
    var compilerFile: String? = null
  }

  val options: Options = Options()

  override fun getState(executor: Executor, environment: ExecutionEnvironment): RunProfileState = CppFileRunConfigurationState(environment, this)

  override fun readExternal(element: Element) = XmlSerializer.deserializeInto(options, element)

  override fun writeExternal(element: Element) = XmlSerializer.serializeInto(options, element)

  /** The data of this configuration's build target, or null while it names no source file. */
  fun createConfigurationData(): CppFileBuildTargetData? {
    if (options.sourceFile.isNullOrBlank()) return null
    return CppFileBuildTargetData(name, CppFileRunConfigurationData(options.sourceFile, options.compilerOptions, options.toolchainName,
                                                                    options.compilerFile))
  }
}
