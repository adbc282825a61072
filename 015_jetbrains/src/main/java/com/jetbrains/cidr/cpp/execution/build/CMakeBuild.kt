/*
 * Runs `cmake --build` as a child process in the environment of the profile that a build
 * configuration names. The build, clean and compileFile entry points all go through run. run
 * assembles the command with commandLine, opens the Build tool window, streams stdout and stderr
 * line by line to standard output and to an optional listener, and turns the exit code or a start
 * failure into a Result. traced times run and repackages its Result as a CidrBuildResult.
 */
package com.jetbrains.cidr.cpp.execution.build

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.MessageType
import com.intellij.openapi.util.SystemInfo
import com.jetbrains.cidr.cpp.CPPLog
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorType
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration
import com.jetbrains.cidr.cpp.toolchains.CPPBuildUtil
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessListener
import com.intellij.execution.process.ProcessOutputTypes
import com.intellij.openapi.util.Key
import com.jetbrains.cidr.execution.CidrBuildConfiguration
import com.jetbrains.cidr.execution.ExecutionResult
import com.jetbrains.cidr.execution.TraceableExecutionResult
import com.jetbrains.cidr.execution.build.CidrBuildResult
import com.jetbrains.cidr.execution.build.CidrBuildEvent
import java.nio.charset.StandardCharsets

/** Builds CMake targets with `cmake --build`. */
object CMakeBuild {
  /** How a build ended: cmake's exit code, or aborted when it could not run. */
  data class Result(val exitCode: Int, val aborted: Boolean, val commandLine: String)

  @JvmStatic
  fun build(project: Project, configurations: CMakeAppRunConfiguration.BuildAndRunConfigurations): Result =
    run(project, configurations.buildConfiguration, configurations.buildTargetName)

  /** Builds, telling [processListener] cmake's output. */
  @JvmStatic
  fun build(project: Project, configurations: CMakeAppRunConfiguration.BuildAndRunConfigurations,
            processListener: ProcessListener?): ExecutionResult<CidrBuildResult> =
    traced { run(project, configurations.buildConfiguration, configurations.buildTargetName, processListener) }

  /** Cleans the configuration's build folder, telling [processListener] cmake's output. */
  @JvmStatic
  fun clean(project: Project, configurations: CMakeAppRunConfiguration.BuildAndRunConfigurations,
            processListener: ProcessListener?): ExecutionResult<CidrBuildResult> =
    traced { run(project, configurations.buildConfiguration, "clean", processListener) }

  /**
   * Measures wall-clock milliseconds around the run. The success flag is true only when cmake
   * exited with 0 and was not aborted, and the aborted flag is passed on as it is. The value after
   * the timing is 0 for exit code 0 and 1 otherwise, so an aborted run (exit code -1) gives 1.
   */
  private fun traced(build: () -> Result): ExecutionResult<CidrBuildResult> {
    val start = System.currentTimeMillis()
    val result = build()
    return TraceableExecutionResult().apply {
      set(CidrBuildResult(result.exitCode == 0 && !result.aborted, result.aborted, start, System.currentTimeMillis() - start,
                          if (result.exitCode == 0) 0 else 1, 0, null))
    }
  }

  /** What the Build command builds for a run configuration in a profile: the profile's configuration of its target. */
  @JvmStatic
  fun getBuildableElements(configurations: CMakeAppRunConfiguration.BuildAndRunConfigurations): List<CidrBuildConfiguration> =
    listOf(configurations.buildConfiguration)

  /** Builds the object file target of one source file. */
  @JvmStatic
  fun compileFile(project: Project, configurations: CMakeAppRunConfiguration.BuildAndRunConfigurations, objectTarget: String,
                  taskName: String, description: String, processListener: ProcessListener?): ExecutionResult<CidrBuildResult> {
    println("[build] $taskName: $description")
    return traced { run(project, configurations.buildConfiguration, objectTarget, processListener) }
  }

  @JvmStatic
  fun showBuildNotification(project: Project, type: MessageType, message: String) {
    // Maps the three message types onto notification types before the notification is posted to
    // the project under the CMake Build group.
    val notificationType = when (type) {
      MessageType.ERROR -> NotificationType.ERROR
      MessageType.WARNING -> NotificationType.WARNING
      MessageType.INFO -> NotificationType.INFORMATION
    }
    Notification("CMake Build", message, notificationType).notify(project)
  }

  /** `cmake --build <generation dir> --target <target> [--config <build type>] -j <N>` in the profile's environment. */
  fun commandLine(configuration: CMakeConfiguration, target: String, environment: CPPEnvironment): List<String> {
    // Falls back to plain cmake when the environment gives no cmake path. The generation folder
    // goes through toEnvPath so that it is in the environment's path form.
    val result = mutableListOf(environment.getCMakeExecutablePath() ?: "cmake", "--build",
                               environment.toEnvPath(configuration.configurationGenerationDir.path), "--target", target)
    // Multi-configuration generators choose the build type at build time, so --config is added
    // only for them. A Debug build of target app on such a generator with 8 processors gives cmake
    // --build <dir> --target app --config Debug -j 8.
    if (!CMakeGeneratorType.isSingleConfigurationGenerator(configuration.generator.generatorSpec.generator)) {
      result += listOf("--config", configuration.buildType)
    }
    result += listOf("-j", defaultBuildProcesses.toString())
    return result
  }

  private fun run(project: Project, configuration: CMakeConfiguration, target: String, listener: ProcessListener? = null): Result {
    // Profiles are matched by name. With no match, the build runs in a default environment, passes
    // the system environment and adds no extra variables.
    val info = CMakeWorkspace.getInstance(project).profileInfos.firstOrNull { it.profile.name == configuration.profileName }
    val environment = info?.environment ?: CPPEnvironment()
    // An elevated build runs through sudo, which fails rather than asks when it needs a password.
    val command = (if (configuration.isElevated && !SystemInfo.isWindows) listOf("sudo", "-n") else emptyList()) +
                  commandLine(configuration, target, environment)
    // The first element is the executable (sudo or cmake) and the rest are its arguments; the
    // process runs in the configuration's build working folder.
    val commandLine = CPPBuildUtil.buildCommandLine(environment, command[0], configuration.buildWorkingDir.toPath(), command.drop(1),
                                                    info?.profile?.passSystemEnvironment ?: true,
                                                    info?.profile?.additionalEnvironment ?: emptyMap(), true)
    println("[build] ${commandLine.commandLineString}")
    // The Build window is asked for before the process starts, so it can open even when the start
    // then fails.
    CLionBuildToolWindowActivator.buildStarted(project, CidrBuildEvent(configuration))
    return try {
      val process = commandLine.createProcess()
      // lineSequence strips line endings, so one is added back for the listener.
      val output = { line: String, type: Key<*> ->
        println("[build] $line")
        listener?.onTextAvailable(ProcessEvent(null, line + "\n"), type)
      }
      // stderr is drained on its own thread while this thread reads stdout, so a full pipe on
      // either side cannot stall cmake. Joining before waitFor delivers every stderr line before
      // the Result is made.
      val errors = Thread { process.errorStream.bufferedReader(StandardCharsets.UTF_8).lineSequence().forEach { output(it, ProcessOutputTypes.STDERR) } }
      errors.start()
      process.inputStream.bufferedReader(StandardCharsets.UTF_8).lineSequence().forEach { output(it, ProcessOutputTypes.STDOUT) }
      errors.join()
      val exitCode = process.waitFor()
      println("[build] exit code $exitCode")
      Result(exitCode, false, commandLine.commandLineString)
    }
    catch (e: Exception) {
      // Any exception in the try block, whether from starting the process or from reading its
      // output, becomes an aborted Result with exit code -1, after a warning in the log and an
      // error notification with the exception's message.
      CPPLog.LOG.warn("Build of $target failed to start", e)
      showBuildNotification(project, MessageType.ERROR, e.message ?: e.toString())
      Result(-1, true, commandLine.commandLineString)
    }
  }
}
