/*
 * Shows one backend task as raw progress: each model property feeds the reporter while taskLt
 * lives, then the coroutine suspends until cancelled and marks the task cancelled on the backend.
 */
package com.jetbrains.rider.services

import com.intellij.platform.util.progress.reportRawProgress
import com.jetbrains.ide.model.BackgroundTask.BackgroundTaskModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.adviseNotNull
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation

internal class RiderProgressListenerExtensionCreatedClosure2x2x1(
    private val model: BackgroundTaskModel,
    private val taskLt: Lifetime,
    private val id: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // All subscriptions are made inside the reporter block, so updates only reach an open
        // progress.
        reportRawProgress { reporter ->
            model.header.adviseNotNull(taskLt) {
                reporter.text(it)
            }
            model.description.adviseNotNull(taskLt) {
                reporter.details(it)
            }
            model.progress.adviseNotNull(taskLt) {
                // Out-of-range values are clamped before reporting, so 1.3 shows as 1.0 and -0.2
                // as 0.0.
                reporter.fraction(it.coerceIn(0.0, 1.0))
            }
            model.isIndeterminate.adviseNotNull(taskLt) {
                // Only true clears the fraction; false leaves it unset until the next progress
                // value arrives.
                if (it) {
                    reporter.fraction(null)
                }
            }

            if (logger.isTraceEnabled) {
                logger.trace("Awaiting cancellation for task id=$id: ${model.title}")
            }

            // Keep the progress alive until the task lifetime ends, then tell the backend
            try {
                // Never returns normally; the progress stays open until the coroutine is
                // cancelled.
                awaitCancellation()
            }
            catch (ce: CancellationException) {
                // Setting the flag tells the backend the task was cancelled.
                model.isCancelled.set(true)
                if (logger.isTraceEnabled) {
                    logger.trace("Progress id=$id$, title='${model.title}' cancelled ")
                }
                // Rethrowing lets the coroutine finish as cancelled rather than completing
                // normally.
                throw ce
            }
        }
    }
}
