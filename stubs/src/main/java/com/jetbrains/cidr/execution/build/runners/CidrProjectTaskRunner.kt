// Stand-in for the C/C++ tooling's project task runner that hands the tasks it can run to a CidrTaskRunner, one
// after another, and gives the first result that is not a success (else success).
package com.jetbrains.cidr.execution.build.runners

import com.intellij.idea.HostProject
import com.intellij.openapi.project.Project
import com.intellij.task.ProjectTask
import com.intellij.task.ProjectTaskContext
import com.intellij.task.ProjectTaskRunner
import com.intellij.task.TaskRunnerResults
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.future.await
import kotlinx.coroutines.launch
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import java.util.concurrent.CompletableFuture

abstract class CidrProjectTaskRunner(private val runner: CidrTaskRunner) : ProjectTaskRunner() {
  override fun run(project: Project, context: ProjectTaskContext, vararg tasks: ProjectTask): Promise<Result> {
    val result = AsyncPromise<Result>()
    val scope: CoroutineScope = (project as? HostProject)?.coroutineScope ?: @Suppress("OPT_IN_USAGE") GlobalScope
    scope.launch {
      try {
        for (task in tasks.flatMap { runner.expandTask(it) }) {
          @Suppress("UNCHECKED_CAST")
          val promise = runner.executeTask(project, task, context.sessionId ?: Any(), context) as Promise<Result>
          val future = CompletableFuture<Result>()
          promise.onSuccess { future.complete(it) }.onError { future.completeExceptionally(it) }
          val r = future.await()
          if (r != TaskRunnerResults.SUCCESS) {
            result.setResult(r)
            return@launch
          }
        }
        result.setResult(TaskRunnerResults.SUCCESS)
      }
      catch (e: Throwable) {
        result.setError(e)
        if (e is kotlinx.coroutines.CancellationException) throw e
      }
    }
    return result
  }
}
