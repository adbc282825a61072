/*
 * Runs a status-returning call as an IntelliJ background task and hands its outcome to listener
 * chains. The companion copies a TaskBuilder's fields into a task and queues it at once. Inside
 * the task, the onRun hooks run first, then the getter. Depending on the returned status, the
 * success chain and the failure chain then run in that order. Cancellation is checked before and
 * after the getter.
 */
package com.jetbrains.cidr.packagemanager.calling

import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.packagemanager.calling.CallEngineStatusContext.ExceptionContext
import com.jetbrains.cidr.packagemanager.calling.CallEngineStatusContext.FailedContext
import com.jetbrains.cidr.packagemanager.calling.CallEngineStatusContext.SuccessfulContext
import com.jetbrains.cidr.packagemanager.vcpkg.getLogger

class CallerEngineBackgroundTask<R>(private var title: String,
                                    private var getterMethod:(ProgressIndicator) ->CallEngineStatus<R>,
                                    private var project: Project, private var canBeCancelled: Boolean,
                                    private val onRun: List<(ProgressIndicator) -> Unit>,
                                    private val successfulChain: List<(SuccessfulContext<R>) -> Unit>,
                                    private val failedChain: List<(FailedContext) -> Unit>,
                                    private var exceptionChain: ((ExceptionContext) -> Unit)?) {

    companion object {
        /**
         * Returns Unit, since invoking the task only queues it and produces no value.
         */
        fun <R> launchBackgroundEngineTask(taskBuilder: TaskBuilder<R>) = with(taskBuilder) {
            val task=CallerEngineBackgroundTask<R>(title,block,project,cancellable,onRun,successfulChain,failedChain,exceptionChain)
            task()
        }
    }

    operator fun invoke() {
        try {
            object : Task.Backgroundable(project, title, canBeCancelled, ALWAYS_BACKGROUND) {
                override fun run(indicator: ProgressIndicator) {
                    onRun.forEach { it(indicator) }
                    // If an onRun hook leads to cancellation, the getter is never called.
                    if (indicator.isCanceled)
                        return

                    val answer: CallEngineStatus<R>
                    try {
                        answer = getterMethod(indicator)
                    } catch (e: ProcessCanceledException) {
                        throw e
                    } catch (e: Exception) {
                        // When exceptionChain is null, the getter's exception is dropped without
                        // logging.
                        exceptionChain?.invoke(ExceptionContext(project, e))
                        return
                    }

                    // A status that arrives after cancellation is discarded, and neither chain
                    // runs.
                    if (indicator.isCanceled)
                        return

                    // Result and problem are tested separately. A status carrying both runs both
                    // chains, and a status with neither runs none.
                    if(answer.result!=null) {
                        val successfulContext = SuccessfulContext(project,answer.result!!)
                        successfulChain.forEach { it(successfulContext) }
                    }

                    if(answer.problem!=null) {
                        val failedContext = FailedContext(project,answer.problem!!,answer.executionId)
                        failedChain.forEach { it(failedContext) }
                    }
                }
            }.queue()
        } catch (e: Exception) {
            // Logs exceptions thrown while building or queueing the task.
            getLogger().error(e)
        }
    }
}
