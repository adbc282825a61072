package com.jetbrains.cidr.cpp.execution.build

import com.intellij.task.ProjectTaskRunner
import com.intellij.task.TaskRunnerResults
import com.jetbrains.cidr.execution.ExecutionResult
import com.jetbrains.cidr.execution.build.CidrBuildResult
import org.jetbrains.concurrency.AsyncPromise

object CLionBuildUtil {
  /** Completes the promise with the result of a build: aborted, failed (non-zero exit) or success. */
  @JvmStatic
  fun handleProjectTaskResults(result: CMakeBuild.Result, promise: AsyncPromise<ProjectTaskRunner.Result?>) {
    promise.setResult(when {
      result.aborted -> TaskRunnerResults.ABORTED
      result.exitCode != 0 -> TaskRunnerResults.FAILURE
      else -> TaskRunnerResults.SUCCESS
    })
  }

  /** Completes the promise with the result of a compile: aborted, failed or success. */
  @JvmStatic
  fun handleProjectTaskResults(result: ExecutionResult<CidrBuildResult>, promise: AsyncPromise<ProjectTaskRunner.Result>) {
    val buildResult = result.get()
    promise.setResult(when {
      buildResult.cancelled -> TaskRunnerResults.ABORTED
      !buildResult.succeeded -> TaskRunnerResults.FAILURE
      else -> TaskRunnerResults.SUCCESS
    })
  }
}
