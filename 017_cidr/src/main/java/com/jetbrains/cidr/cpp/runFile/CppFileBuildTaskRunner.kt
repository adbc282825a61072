/*
 * Compiles one C/C++ source file as an IDE project task and reports the run in the build view.
 * executeTask first runs a closure on the EDT, then reads the task's build configuration, creates
 * a toolchain environment and starts a build progress. Environment problems or an unsupported
 * configuration fail the build before any compiler starts. runCompiler then resolves the compiler
 * for the file's language and assembles the arguments. It runs the command in the build directory
 * and completes the shared promise.
 */
package com.jetbrains.cidr.cpp.runfile

import com.intellij.build.BuildViewManager
import com.intellij.build.events.MessageEvent
import com.intellij.build.progress.BuildProgress
import com.intellij.build.progress.BuildProgressDescriptor
import com.intellij.execution.ExecutionException
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.BaseProcessHandler
import com.intellij.execution.process.ProcessTerminatedListener
import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.task.ProjectTask
import com.intellij.task.ProjectTaskContext
import com.intellij.task.ProjectTaskRunner
import com.intellij.task.TaskRunnerResults
import com.jetbrains.cidr.cpp.toolchains.CPPBuildUtil
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.execution.CidrCoroutineHelper
import com.jetbrains.cidr.execution.build.issue.EnvironmentIssue
import com.jetbrains.cidr.execution.build.runners.CidrTaskRunner
import com.jetbrains.cidr.lang.OCFileTypeHelpers
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerResolver
import com.jetbrains.cidr.toolchains.EnvironmentProblems
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.job
import kotlinx.coroutines.withContext
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise

class CppFileBuildTaskRunner : CidrTaskRunner {
  companion object {
    /**
     * A task qualifies only when it has a build configuration, the same check executeTask repeats
     * before doing any work.
     */
    fun canRun(projectTask: ProjectTask): Boolean = projectTask.getBuildConfiguration() != null

    /**
     * Marks the build view as failed and completes the promise with FAILURE together, so the view
     * and the caller's result agree.
     */
    private fun fail(buildProgress: BuildProgress<BuildProgressDescriptor>, promise: AsyncPromise<ProjectTaskRunner.Result>) {
      buildProgress.fail()
      promise.setResult(TaskRunnerResults.FAILURE)
    }

    /**
     * Output is captured, and ProcessTerminatedListener is attached so the handler reports the
     * exit when the process ends.
     */
    private fun createProcessHandler(environment: CPPEnvironment, commandLine: GeneralCommandLine): BaseProcessHandler<*> =
      environment.hostMachine.createProcessBuilder().withCapturedOutput(true).build(commandLine).also(ProcessTerminatedListener::attach)
  }

  override suspend fun executeTask(project: Project, task: ProjectTask, sessionId: Any, context: ProjectTaskContext): Promise<ProjectTaskRunner.Result> {
    withContext(Dispatchers.EDT, CppFileBuildTaskRunnerExecuteTaskClosure2())

    val promise = AsyncPromise<ProjectTaskRunner.Result>()
    // No build progress exists yet, so a missing configuration is reported only through the
    // promise.
    val buildConfiguration = task.getBuildConfiguration() ?: run {
      promise.setResult(TaskRunnerResults.FAILURE)
      return promise
    }

    val projectDir = project.baseDir.toNioPath().toFile()
    val buildProgress = BuildViewManager.createBuildProgress(project)
    val problems = EnvironmentProblems()
    // Problems found while creating the environment are collected into problems instead of thrown,
    // and the environment itself may come back null, which runCompiler checks.
    val environment = CPPToolchains.createCPPEnvironment(project, projectDir, buildConfiguration.toolchainName, problems, true, null)
    val buildDirectory = File(buildConfiguration.buildDirectory)
    // The descriptor gets a fresh Any() as its id and the current coroutine job, alongside the
    // project and environment.
    val descriptor = CppFileBuildProgressDescriptor(
      buildDescriptorId = Any(),
      job = coroutineContext.job,
      myName = buildConfiguration.name,
      buildDirectory = buildDirectory,
      startTime = System.currentTimeMillis(),
      myTitle = CLionRunFileBundle.message("build.event.title.compiling", buildConfiguration.sourceFile.name),
      project, environment)
    buildProgress.start(descriptor)

    // Checked after start so each problem can be shown as an error issue on this build before it
    // fails.
    if (problems.problems.isNotEmpty()) {
      for (problem in problems.problems) {
        buildProgress.buildIssue(EnvironmentIssue(problem), MessageEvent.Kind.ERROR)
      }
      fail(buildProgress, promise)
      return promise
    }

    if (!buildConfiguration.isSupported) {
      buildProgress.buildIssue(RemoteToolchainIssue(buildConfiguration), MessageEvent.Kind.ERROR)
      fail(buildProgress, promise)
      return promise
    }

    try {
      runCompiler(project, environment, buildConfiguration, buildDirectory, buildProgress, promise)
    }
    catch (ce: CancellationException) {
      buildProgress.cancel()
      throw ce
    }
    catch (e: Throwable) {
      logger<CppFileBuildTaskRunner>().warn(e)
      fail(buildProgress, promise)
    }
    return promise
  }

  private suspend fun runCompiler(
    project: Project,
    environment: CPPEnvironment?,
    buildConfiguration: CppFileBuildConfiguration,
    buildDirectory: File,
    buildProgress: BuildProgress<BuildProgressDescriptor>,
    promise: AsyncPromise<ProjectTaskRunner.Result>
  ) {
    // A null environment fails without adding an issue here.
    if (environment == null) {
      fail(buildProgress, promise)
      return
    }

    val languageKind = OCFileTypeHelpers.getLanguageKind(buildConfiguration.sourceFile.name)
    // The compiler file depends on the language kind derived from the source file's name.
    val compilerFile = buildConfiguration.getCompilerFile(environment, languageKind)

    val compilerKind = OCCompilerResolver.resolve(project, compilerFile.toPath(), environment)
    // Arguments start with the source path converted to the environment's path form, followed by
    // the raw switches built for the resolved compiler kind.
    val args = ArrayList<String>().also {
      it.add(environment.toEnvPath(buildConfiguration.sourceFile.toString()))
      val additionalSwitches = buildConfiguration.getSwitchBuilder(compilerKind, environment).buildRaw()
      it.addAll(additionalSwitches)
    }
    try {
      val commandLine = CPPBuildUtil.buildCommandLine(
        environment,
        compilerFile.toString(),
        buildDirectory.toPath(),
        args,
        buildConfiguration.isPassParentEnv,
        buildConfiguration.additionalEnvironment,
        false
      )
      environment.prepare(commandLine, CidrToolEnvironment.PrepareFor.BUILD)
      val processOutput = CidrCoroutineHelper.withProcessHandleDestroy(
        { createProcessHandler(environment, commandLine) },
        CppFileBuildTaskRunnerRunCompilerProcessOutputClosure2(buildProgress))
      // A timeout counts as failure even when the exit code is 0.
      if (processOutput.exitCode == 0 && !processOutput.isTimeout) {
        buildProgress.finish()
        promise.setResult(TaskRunnerResults.SUCCESS)
      }
      else {
        fail(buildProgress, promise)
      }
    }
    catch (e: ExecutionException) {
      // Posts an error naming the configuration, with empty text when the exception has no
      // message, then rethrows so executeTask logs it and fails the build.
      buildProgress.message(CLionRunFileBundle.message("build.event.title.cannot.build", buildConfiguration.name), e.message ?: "",
                            MessageEvent.Kind.ERROR, null)
      throw e
    }
  }
}
