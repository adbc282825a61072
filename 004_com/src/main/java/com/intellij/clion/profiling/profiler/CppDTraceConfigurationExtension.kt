/*
 * Adapts CLion's C/C++ run-configuration extension hooks to a DTrace profiler extension that works
 * with the platform's generic types. Each hook forwards to one delegate held for the life of this
 * object. Before forwarding, it upcasts the OCRunConfiguration to RunConfiguration and wraps the
 * CidrToolEnvironment in a new CppProfilerEnvironmentHost, so no host object carries over between
 * calls. The delegate decides applicability and enablement, changes the command line and attaches
 * to the process; this class only converts argument types.
 */
package com.intellij.clion.profiling.profiler

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.execution.configurations.RunnerSettings
import com.intellij.execution.process.ProcessHandler
import com.intellij.profiler.clion.DTraceProfilerConfigurationExtension
import com.jetbrains.cidr.execution.CidrRunConfigurationExtensionBase
import com.jetbrains.cidr.execution.ConfigurationExtensionContext
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import com.jetbrains.cidr.lang.workspace.OCRunConfiguration

class CppDTraceConfigurationExtension : CidrRunConfigurationExtensionBase() {
  /**
   * The delegate is created once per extension instance and shared by all four hooks, so any state
   * it keeps is shared across every run this extension sees.
   */
  private val myDelegate = DTraceProfilerConfigurationExtension()

  override fun isApplicableFor(configuration: OCRunConfiguration<*, *>): Boolean =
    myDelegate.isApplicableFor(configuration)

  /**
   * Wrapping the environment lets the delegate ask about the host machine (remote or local, WSL,
   * temp directory, paths) through the ProfilerEnvironmentHost interface.
   */
  public override fun isEnabledFor(applicableConfiguration: OCRunConfiguration<*, *>,
                                   environment: CidrToolEnvironment,
                                   runnerSettings: RunnerSettings?): Boolean =
    myDelegate.isEnabledFor(applicableConfiguration as RunConfiguration,
                            CppProfilerEnvironmentHost(environment),
                            runnerSettings)

  /**
   * The arguments are reordered to match the delegate's signature, with the environment host
   * placed before the runner settings.
   */
  public override fun patchCommandLine(configuration: OCRunConfiguration<*, *>,
                                       runnerSettings: RunnerSettings?,
                                       environment: CidrToolEnvironment,
                                       cmdLine: GeneralCommandLine,
                                       runnerId: String,
                                       context: ConfigurationExtensionContext) {
    // The command line is passed through as the same object, so any edits the delegate makes land
    // in the command line the caller then launches.
    myDelegate.patchCommandLine(configuration as RunConfiguration,
                                CppProfilerEnvironmentHost(environment),
                                runnerSettings,
                                cmdLine,
                                runnerId,
                                context)
  }

  public override fun attachToProcess(configuration: OCRunConfiguration<*, *>,
                                      handler: ProcessHandler,
                                      environment: CidrToolEnvironment,
                                      runnerSettings: RunnerSettings?,
                                      runnerId: String,
                                      context: ConfigurationExtensionContext) {
    myDelegate.attachToProcess(configuration as RunConfiguration,
                               handler,
                               CppProfilerEnvironmentHost(environment),
                               runnerSettings,
                               runnerId,
                               context)
  }
}
