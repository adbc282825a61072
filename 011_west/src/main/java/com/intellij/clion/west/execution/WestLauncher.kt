/*
 * Runs and debugs a Zephyr application through the west tool, extending the GDB server launcher.
 * getRunFileAndEnvironment pairs the west executable path with the CMake profile's toolchain
 * environment. createProcess, getGdbServerParameters, createRemoteParameters and the command-line
 * createGdbServerProcess each call it again rather than keeping the result. A plain run goes
 * through createProcess, which runs west to flash or to run under QEMU. A debug session asks
 * getGdbServerParameters for the debugserver arguments, starts that server in
 * createGdbServerProcess, and takes the port GDB connects to from createRemoteParameters. The
 * launchOnQemu option picks the branch in each of these steps.
 */
package com.intellij.clion.west.execution

import com.intellij.clion.west.settings.calculateWestBuildDirPath
import com.intellij.clion.west.settings.calculateWestExecutablePath
import com.intellij.execution.ExecutionException
import com.intellij.execution.configurations.CommandLineState
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.configurations.ParametersList
import com.intellij.execution.filters.TextConsoleBuilder
import com.intellij.execution.process.BaseProcessHandler
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.util.registry.Registry
import com.intellij.util.execution.ParametersListUtil
import com.intellij.xdebugger.XDebugSession
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.execution.gdbserver.GdbServerLauncher
import com.jetbrains.cidr.cpp.execution.gdbserver.GdbServerRunConfiguration
import com.jetbrains.cidr.cpp.execution.gdbserver.GdbWithGdbServerProcess
import com.jetbrains.cidr.cpp.execution.remote.getPathMappings
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.execution.RunParameters
import com.jetbrains.cidr.execution.debugger.remote.CidrRemoteDebugParameters
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import java.io.File

@Suppress("UnstableApiUsage")
class WestLauncher(
    executionEnvironment: ExecutionEnvironment,
    internal val westRunConfiguration: WestRunConfiguration,
    configuration: GdbServerRunConfiguration,
    private val buildConfiguration: CMakeConfiguration,
    debuggerToolchain: CPPToolchains.Toolchain
) : GdbServerLauncher(executionEnvironment, configuration, debuggerToolchain) {

  /**
   * Holds the constructor's configuration in a private field so that getConfiguration can return
   * it typed as GdbServerRunConfiguration.
   */
  private val configuration: GdbServerRunConfiguration = configuration

  override fun getConfiguration(): GdbServerRunConfiguration {
    return this.configuration
  }

  override fun getRunFileAndEnvironment(): com.intellij.openapi.util.Pair<File, CPPEnvironment> {
    val workspace = CMakeWorkspace.getInstance(project)
    val profileInfo = workspace.getProfileInfoFor(buildConfiguration)
    // The !! throws a NullPointerException when the workspace has no profile info for
    // buildConfiguration.
    val environment = profileInfo!!.getEnvironmentSafe(false)

    val executable = project.calculateWestExecutablePath()

    return com.intellij.openapi.util.Pair(File(executable), environment)
  }

  override fun createProcess(state: CommandLineState): ProcessHandler {
    val (runFile, cppEnvironment) = getRunFileAndEnvironment()
    // toEnvPath converts the build directory into the path form of the toolchain environment that
    // west will run in.
    val envBuildDirPath = cppEnvironment.toEnvPath(project.calculateWestBuildDirPath())

    val cl = GeneralCommandLine(runFile.path).apply  {
      // With QEMU the command is "west build -t run". Otherwise it is "west flash" followed by the
      // user's flash options, split by ParametersList.parse so that a quoted group stays one
      // argument. For example, flash options "--runner jlink" give "flash --runner jlink
      // --build-dir=<dir>".
      if (westRunConfiguration.options.launchOnQemu) {
        addParameters("build", "-t", "run")
      } else {
        addParameter("flash")
        westRunConfiguration.options.flashOptions?.let { flashOptions ->
          addParameters(ParametersList.parse(flashOptions).toList())
        }
      }
      // --build-dir is added last on both branches, after any user options.
      addParameter("--build-dir=$envBuildDirPath")
      withWorkingDirectory(CMakeWorkspace.getInstance(project).projectPath)
    }
    // The finished command line is prepared for the toolchain environment before the process
    // handler is created from it.
    cppEnvironment.prepare(cl, CidrToolEnvironment.PrepareFor.RUN)
    val projectBaseDir = projectBaseDir
    state.setConsoleBuilder(createConsoleBuilder(state, cppEnvironment, projectBaseDir, configuration.isEmulateTerminal))

    val handler: ProcessHandler = createProcessHandler(
            cppEnvironment, cl, false,
            configuration.isElevated, false, configuration.isEmulateTerminal
    )
    configProcessHandler(handler, false, true, project)
    return handler
  }

  @Throws(ExecutionException::class)
  override fun getGdbServerParameters(configuration: GdbServerRunConfiguration): String {
    val (_, cppEnvironment) = getRunFileAndEnvironment()
    val envBuildDirPath = cppEnvironment.toEnvPath(project.calculateWestBuildDirPath())

    // The result is one joined string. QEMU gives "build -t debugserver_qemu --build-dir=<dir>".
    // Otherwise it is "debugserver", then the parsed debugOptions when they are neither null nor
    // empty, then --build-dir.
    val params = if (westRunConfiguration.options.launchOnQemu) {
      arrayOf(
              "build", "-t", "debugserver_qemu"
      )
    } else {
      val debugOptions = westRunConfiguration.options.debugOptions

      arrayOf("debugserver").let {
        if (!debugOptions.isNullOrEmpty()) {
          it + ParametersList.parse(debugOptions)
        } else {
          it
        }
      }
    }

    return ParametersListUtil.join(*(
            params + "--build-dir=$envBuildDirPath"))
  }

  override fun createRemoteParameters(gdbRemoteString: String, symbolFileName: String, additionalCommands: MutableList<String>, cppEnvironment: CPPEnvironment): CidrRemoteDebugParameters {
    // The cppEnvironment from getRunFileAndEnvironment shadows the parameter of the same name, and
    // it is the one used below.
    val (westExe, cppEnvironment) = getRunFileAndEnvironment()

    // error throws an IllegalStateException when the build configuration has no product file.
    val targetPath = buildConfiguration.productFile?.absolutePath ?: error("Zephyr target's product file is missing")
    val fallbackPortValue = Registry.get("west.debug.fallback.port")

    // The port is chosen in this order. Under QEMU it comes from the west.debug.qemu.port registry
    // value. Next comes west.debug.fallback.port, but only if the user changed it from its
    // default. Otherwise extractPortNumber is called with the west path and the debug options,
    // using an empty string when they are null. runBlockingCancellable holds the calling thread
    // until that call returns.
    val port: Int =
      when {
        westRunConfiguration.options.launchOnQemu -> {
          Registry.intValue("west.debug.qemu.port")
        }
        fallbackPortValue.isChangedFromDefault -> {
          logger<WestLauncher>().info("Using fallback port to connect to.")
          fallbackPortValue.asInteger()
        }
        else -> {
          //blocking call in here!
          //It's not good, but createRemoteParameters is not suspending
          @Suppress("UsagesOfObsoleteApi")
          runBlockingCancellable {
            extractPortNumber(project, cppEnvironment, westExe.path, westRunConfiguration.options.debugOptions ?: "")
          }
        }
      }

    // GDB connects to localhost on the chosen port, so port 3333 gives "localhost:3333". The
    // symbol file is the product file converted to the environment's path form.
    return CidrRemoteDebugParameters(
            "localhost:$port",
            cppEnvironment.toEnvPath(targetPath),
            "",
            cppEnvironment.getPathMappings(),
            0,
            additionalCommands
    )
  }

  @Throws(ExecutionException::class)
  override fun createGdbServerProcess(gdbServerCommandLine: GeneralCommandLine): BaseProcessHandler<*> {
    val (_, cppEnvironment) = getRunFileAndEnvironment()

    // Uses the same working directory and environment preparation as createProcess, so the debug
    // server starts from the same place.
    gdbServerCommandLine.withWorkingDirectory(CMakeWorkspace.getInstance(project).projectPath)
    cppEnvironment.prepare(gdbServerCommandLine, CidrToolEnvironment.PrepareFor.RUN)
    return createProcessHandler(cppEnvironment, gdbServerCommandLine, true, false, false, false)
  }

  @Throws(ExecutionException::class)
  override fun createGdbServerProcess(runParameters: RunParameters, remoteParameters: CidrRemoteDebugParameters, session: XDebugSession, consoleBuilder: TextConsoleBuilder): GdbWithGdbServerProcess {
    // The GDB process gets launchOnQemu, so it knows which kind of target it is talking to.
    return WestGdbProcess(runParameters, remoteParameters, session, consoleBuilder, westRunConfiguration.options.launchOnQemu)
  }
}
