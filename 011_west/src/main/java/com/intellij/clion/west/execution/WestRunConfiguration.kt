/*
 * Defines the west run configuration, which centers on the CMake target named zephyr_final.
 * getBuildConfigurationForZephyrFinal looks that target up through the CMake helper and takes its
 * first build configuration. getResolveConfiguration, getState and
 * generateBuildTargetAndConfigurationData all rely on it. getState fails early with an
 * ExecutionException when that configuration or the chosen toolchain is missing; otherwise it
 * wraps a WestLauncher in a CidrCommandLineState. No executable data is kept, because the launcher
 * finds the west path on its own.
 */
package com.intellij.clion.west.execution

import com.intellij.clion.west.CLionWestBundle
import com.intellij.clion.west.settings.WestSettings
import com.intellij.execution.ExecutionException
import com.intellij.execution.ExecutionTarget
import com.intellij.execution.Executor
import com.intellij.execution.configurations.CommandLineState
import com.intellij.execution.configurations.ConfigurationFactory
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.options.SettingsEditor
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration
import com.jetbrains.cidr.cpp.cmake.model.CMakeTarget
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.execution.CLionRunConfiguration
import com.jetbrains.cidr.cpp.execution.CMakeBuildConfigurationHelper
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.execution.BuildTargetAndConfigurationData
import com.jetbrains.cidr.execution.BuildTargetData
import com.jetbrains.cidr.execution.CidrBuildConfigurationHelper
import com.jetbrains.cidr.execution.CidrCommandLineState
import com.jetbrains.cidr.execution.ExecutableData
import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration

@Suppress("UnstableApiUsage")
class WestRunConfiguration(project: Project, factory: ConfigurationFactory, name: String) : CLionRunConfiguration<CMakeConfiguration, CMakeTarget>(project, factory, name) {
  override fun suggestedName(): String {
    return CLionWestBundle.message("west.run.configuration.target.name")
  }

  public override fun getOptions(): WestRunConfigurationOptions {
    // The cast throws a ClassCastException unless the stored options are
    // WestRunConfigurationOptions, the class that the factory's getOptionsClass names.
    return super.getOptions() as WestRunConfigurationOptions
  }

  override fun getExecutableData(): ExecutableData? {
    return null
  }

  override fun setExecutableData(executableData: ExecutableData?) {
    // no executable data to store
  }

  override fun getHelper(): CidrBuildConfigurationHelper<CMakeConfiguration, CMakeTarget> {
    // A new helper is built on every call, and nothing is cached.
    return CMakeBuildConfigurationHelper(project)
  }

  override fun getResolveConfiguration(executionTarget: ExecutionTarget): OCResolveConfiguration? {
    val buildConfiguration = getBuildConfigurationForZephyrFinal(project)
    val workspace = CMakeWorkspace.getInstance(project)
    return workspace.getResolveConfigurationFor(buildConfiguration)
  }

  @Throws(ExecutionException::class)
  override fun getState(executor: Executor,
                        env: ExecutionEnvironment): CommandLineState {
    // The build configuration is checked before any debug configuration or toolchain is set up, so
    // an unconfigured project fails here with the "not configured" message.
    val buildConfiguration =
            getBuildConfigurationForZephyrFinal(project) ?: throw ExecutionException(
                    CLionWestBundle.message(
                        "west.project.is.not.configured"))

    val debugConfiguration = WestDebugConfiguration(project)
    val toolchainName = WestSettings.getInstance(project).state.toolchainName
    // A null toolchainName falls to getToolchainByNameOrDefault. If no toolchain is found, the
    // error names the setting, or the bundle's default-name text when the setting is null.
    val toolchain = CPPToolchains.getInstance().getToolchainByNameOrDefault(toolchainName)
            ?: throw ExecutionException(
                  CLionWestBundle.message("west.toolchain.not.found",
                                          toolchainName ?: CLionWestBundle.message(
                                                      "west.toolchain.default.name"))
            )
    // Each getState call creates a fresh WestDebugConfiguration and a new WestLauncher.
    return CidrCommandLineState(env, WestLauncher(env, this, debugConfiguration, buildConfiguration, toolchain))
  }

  override fun getConfigurationEditor(): SettingsEditor<out RunConfiguration> {
    return WestRunConfigurationSettingsEditor()
  }

  override fun generateBuildTargetAndConfigurationData(): BuildTargetAndConfigurationData {
    val buildConfiguration = getBuildConfigurationForZephyrFinal(project)
    // When zephyr_final or its build configuration is missing, both the target and the
    // configuration passed on are null.
    return BuildTargetAndConfigurationData(buildConfiguration?.target, buildConfiguration)
  }

  private fun getBuildConfigurationForZephyrFinal(project: Project) : CMakeConfiguration? {
    // The target is looked up by the project's name together with the fixed target name
    // zephyr_final.
    val target = getHelper().findTarget(BuildTargetData(project.name, "zephyr_final")) ?:return null
    // Only the first build configuration of the target is used. A null list gives null, and an
    // empty list also gives null.
    val buildConfiguration = target.buildConfigurations?.firstOrNull() ?: return null

    return buildConfiguration
  }
}
