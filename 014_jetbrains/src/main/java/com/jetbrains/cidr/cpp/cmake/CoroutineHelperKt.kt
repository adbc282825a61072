/*
 * Lets blocking, non-coroutine callers reach suspend and coroutine-based code. Each function
 * starts runBlockingCancellable and holds the current thread until the result is ready.
 * compileSingleFile hands its arguments to CMakeCompileTaskRunner.compileFile and returns the
 * build result. wrap runs a Callable under coroutineToIndicator, so code that expects a progress
 * indicator gets one tied to the coroutine's cancellation.
 */
@file:JvmName("CoroutineHelperKt")

package com.jetbrains.cidr.cpp.cmake

import com.intellij.execution.process.ProcessListener
import com.intellij.openapi.progress.coroutineToIndicator
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.task.ProjectTaskContext
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration
import com.jetbrains.cidr.cpp.execution.build.runners.CMakeCompileTaskRunner
import com.jetbrains.cidr.execution.ExecutionResult
import com.jetbrains.cidr.execution.build.CidrBuildResult
import java.util.concurrent.Callable

fun compileSingleFile(
  project: Project,
  file: VirtualFile,
  virtualFile: VirtualFile,
  configurations: CMakeAppRunConfiguration.BuildAndRunConfigurations,
  s: String,
  listener: ProcessListener,
  context: ProjectTaskContext
): ExecutionResult<CidrBuildResult> {
  return runBlockingCancellable {
    CMakeCompileTaskRunner.compileFile(
      project, file, virtualFile, configurations, s, null, listener, context
    )
  }
}

/**
 * Returns whatever the callable returns.
 */
fun <T> wrap(runnable: Callable<T>): T = runBlockingCancellable {
  coroutineToIndicator { runnable.call() }
}
