/*
 * Builds and runs west command lines for a CMake-based project. The build path merges project
 * settings (board, build options, sysbuild detection) with the caller's CMake parameters into a
 * `west build --cmake-only` call. It launches that call through CMakeRunner, so failures surface
 * as CMakeException. Queries for the version, the debugserver context and the board list instead
 * go through executeWestCommand. That method creates a process with captured output, working in
 * the CMake workspace directory, and lets CidrCoroutineHelper run it and collect the output. Board
 * listing first reads `west boards -h` to choose between a plain and a formatted listing.
 */
package com.intellij.clion.west

import com.intellij.clion.west.settings.WestSettings
import com.intellij.clion.west.settings.calculateWestBuildDirPath
import com.intellij.clion.west.settings.calculateWestExecutablePath
import com.intellij.execution.ExecutionException
import com.intellij.execution.configurations.ParametersList
import com.intellij.execution.process.BaseProcessHandler
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.process.ProcessNotCreatedException
import com.intellij.execution.process.ProcessOutput
import com.intellij.execution.process.ProcessTerminatedListener
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.CMakeException
import com.jetbrains.cidr.cpp.cmake.CMakeRunner
import com.jetbrains.cidr.cpp.cmake.CMakeRunnerStep
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.toolchains.CPPBuildUtil
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.execution.CidrCoroutineHelper

import java.nio.file.Path

object WestRunner {
	private const val VERSION = "--version"
	private const val BUILD = "build"
	private const val CMAKE_ONLY = "--cmake-only"
	private const val DEBUGSERVER = "debugserver"
	private const val CONTEXT = "--context"
	private const val BOARDS = "boards"
	private const val HELP = "-h"
	private const val DASH_DASH = "--"
	private const val BOARD_OUTPUT_FORMAT_FLAG = "-f"
	private const val BOARD_OUTPUT_FORMAT = "{name};{qualifiers}"

	/**
	 * Turns both command-line and run failures into CMakeException, so callers handle one type.
	 * When the process could not be started, the error is replaced by a localized message naming
	 * the executable.
	 */
	private fun runWest(executable: String, parameters: CMakeRunnerStep.Parameters): CMakeRunner.CMakeOutput {
		val cl = try {
			CPPBuildUtil.buildCommandLine(
				parameters.environment, executable, parameters.outputDir,
				parameters.parameters, parameters.isPassSystemEnvironment, parameters.additionalEnvironment, false
			)
		} catch (ex: ExecutionException) {
			throw CMakeException(ex)
		}
		try {
			return CMakeRunner.runCMakeBasedTool(parameters, cl!!)
		} catch (ex: CMakeException) {
			val cause = ex.cause
			if (cause is ProcessNotCreatedException)
				throw CMakeException(
					CLionWestBundle.message(
						"west.executable.failed.to.launch", executable, cause.message ?: ""
					)
				)
			throw CMakeException(ex)
		}
	}

	fun runWestBuild(project: Project, parameters: CMakeRunnerStep.Parameters): CMakeRunner.CMakeOutput {
		val state = WestSettings.getInstance(project).state
		val buildOptions = state.buildOptions
		// ParametersList.parse splits the option string into separate arguments. When no options
		// are set, the list stays null, and the else branch below adds only the source dir and
		// `--`.
		val buildOptionsList: Array<String>? = buildOptions?.let { ParametersList.parse(it) }
		val isSysbuild = isSysbuild(buildOptions ?: "")
		val dashdashIndex = buildOptionsList?.indexOf(DASH_DASH) ?: -1

		// With sysbuild, west's build dir is the parent of the CMake output dir, e.g. /p/build/app
		// becomes /p/build.
		val outputDir =
			if (isSysbuild) parameters.outputDir.parent.toString() else parameters.outputDir.toString()
		val sourceDir = parameters.environment.toEnvPath(parameters.projectDir.toString())

		val boardName = state.boardName
		val allParams = buildList<String> {
			add(BUILD)
			add(CMAKE_ONLY)
			if (boardName != null) add("--board=${boardName}")
			add("--build-dir=${parameters.environment.toEnvPath(outputDir)}")
			if (buildOptionsList != null) {
				// The source dir goes just before the first `--` in the user options, so anything
				// after it stays after it. For example, options `-p always -- -DX=1` give `build
				// --cmake-only ... -p always <src> -- -DX=1`.
				if (dashdashIndex >= 0) {
					addAll(buildOptionsList.slice(0..<dashdashIndex))
					add(sourceDir)
					addAll(buildOptionsList.slice(dashdashIndex..<buildOptionsList.size))
				} else {
					// A `--` is appended here and in the null-options branch. The slice above
					// starts with `--` too, so in every branch the caller's parameters added last
					// come after a `--`.
					addAll(buildOptionsList)
					add(sourceDir)
					add(DASH_DASH)
				}
			} else {
				add(sourceDir)
				add(DASH_DASH)
			}
			addAll(parameters.parameters)
		}
		val newParameters = parameters.withParameters(allParams)
		return runWest(project.calculateWestExecutablePath(), newParameters)
	}

	internal suspend fun runWestVersion(project: Project, cppEnvironment: CPPEnvironment, executable: String): ProcessOutput {
		return executeWestCommand(project, cppEnvironment, executable, listOf(VERSION))
	}

	internal suspend fun runWestDebugserverContext(
		project: Project,
		cppEnvironment: CPPEnvironment,
		executable: String
	): ProcessOutput {
		// The build dir is converted to the environment's path form, so it matches what the build
		// step passed as `--build-dir`.
		return executeWestCommand(
			project, cppEnvironment, executable, listOf(
				DEBUGSERVER, CONTEXT,
				"--build-dir="
					+ cppEnvironment.toEnvPath(project.calculateWestBuildDirPath())
			)
		)
	}

	/**
	 * Extracts available west boards.
	 * -- first tries to use qualifiers
	 * -- if not available then runs simple
	 */
	internal suspend fun extractWestBoards(project: Project, environment: CPPEnvironment, executableName: String): List<String> {
		val westExePath = project.calculateWestExecutablePath(executableName)

		// Check whether `west boards` supports the {name};{qualifiers} output format
		val help = runWestBoardsWithHelp(project, environment, westExePath).stdout
		// If the help text lacks the qualifiers description, the `-f` format is treated as
		// unsupported. Plain `west boards` output is then used, one board per non-blank line.
		if (!help.contains("qualifiers: board qualifiers")) {
			return runWestBoards(project, environment, westExePath).stdout.lineSequence().filter { it.isNotBlank() }.toList()
		} else {
			// Split lines in format {name};{qualifiers} into the form {name}/{qualifier}
			return runWestBoardsWithQualifiers(project, environment, westExePath).stdout.lineSequence().filter { it.isNotBlank() }
				.flatMap { line ->
					val parts = line.split(";")
					val boardName = parts[0]
					if (parts.size == 1) return@flatMap listOf(boardName)
					val qualifiers = parts[1].split(",")
					if (qualifiers.isEmpty()) listOf(boardName) else qualifiers.map { qualifier -> "$boardName/$qualifier" }
				}
				.toList()
		}
	}

	private suspend fun runWestBoards(project: Project, cppEnvironment: CPPEnvironment, executable: String): ProcessOutput {
		return executeWestCommand(project, cppEnvironment, executable, listOf(BOARDS))
	}

	private suspend fun runWestBoardsWithHelp(project: Project, cppEnvironment: CPPEnvironment, executable: String): ProcessOutput {
		return executeWestCommand(project, cppEnvironment, executable, listOf(BOARDS, HELP))
	}

	private suspend fun runWestBoardsWithQualifiers(project: Project, cppEnvironment: CPPEnvironment, executable: String): ProcessOutput {
		return executeWestCommand(project, cppEnvironment, executable, listOf(BOARDS, BOARD_OUTPUT_FORMAT_FLAG, BOARD_OUTPUT_FORMAT))
	}

	private suspend fun executeWestCommand(
		project: Project,
		cppEnvironment: CPPEnvironment,
		executable: String,
		params: List<String>
	): ProcessOutput {
		// The handler is built inside a lambda, so the process is created only when runWest
		// invokes the supplier, not at this call.
		return runWest {
			createProcessHandler(
				cppEnvironment,
				executable,
				CMakeWorkspace.getInstance(project).projectPath,
				project,
				params
			)
		}
	}

	private suspend fun runWest(processHandlerSupplier: () -> ProcessHandler?): ProcessOutput {
		return CidrCoroutineHelper.withProcessHandleDestroy(
			processHandlerSupplier,
			WestRunnerRunWestClosure2()
		)
	}

	private fun createProcessHandler(
		environment: CPPEnvironment,
		executable: String,
		workingDir: Path,
		project: Project,
		params: List<String>
	): BaseProcessHandler<*> {
		// The arguments are in the same order as in the build path. Here the system environment is
		// always passed through and no extra variables are added.
		val commandLine = CPPBuildUtil.buildCommandLine(
			environment,
			executable,
			workingDir,
			params,
			true,
			emptyMap<String?, String?>(),
			false
		)
		CPPBuildUtil.setAdditionalBuildEnvironment(commandLine)
		val processHandler = environment.hostMachine.createProcessBuilder()
			.withCapturedOutput(true)
			.build(commandLine)
		// Attaches IntelliJ's listener that reports the process's exit code to the project when it
		// terminates.
		ProcessTerminatedListener.attach(processHandler, project)
		return processHandler
	}
}
