/*
 * Bridges progress between the backend protocol and the IDE's modal progress dialog in both
 * directions. Each non-null backend progress state opens a modal dialog on the dispatch thread.
 * The dialog mirrors the backend model until that state's lifetime ends, and its start and finish
 * are announced on a message bus topic. In the other direction, runWithSupplyingProgressToBackend
 * publishes a frontend model for the length of one action. Both paths hang off serviceLifetime.
 */
package com.jetbrains.rider.services

import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsContexts
import com.intellij.util.application
import com.intellij.util.messages.Topic
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rd.util.reactive.setValue
import com.jetbrains.rd.util.reactive.viewNotNull
import com.jetbrains.rider.model.RdCancelableProgress
import com.jetbrains.rider.model.globalProgressModel
import com.jetbrains.rider.protocol.protocol
import java.util.concurrent.CancellationException

class RiderGlobalProgressHost(val project: Project) : LifetimedService() {

    companion object {
        internal val LOG = logger<RiderGlobalProgressHost>()

        fun getInstance(project: Project): RiderGlobalProgressHost {
            return project.service()
        }
    }

    init {
        // The handler's lifetime ends when the state changes or serviceLifetime ends, which closes
        // the dialog and drops its model bindings.
        project.protocol.globalProgressModel.progressState.viewNotNull(serviceLifetime) { l, newValue ->
            showModalProgress(l, newValue.value)
        }
    }

    /**
     * Runs on the dispatch thread and blocks until the dialog closes; taskFinished reports false
     * on a normal return and true from the catch.
     */
    private fun showModalProgress(lifetime: Lifetime, progressModel: RdCancelableProgress) {
        try {
            application.assertIsDispatchThread()
            project.messageBus.syncPublisher(RiderGlobalBackendProgressListener.TOPIC).taskStarted(progressModel)
            showModalProgress(
                project,
                lifetime,
                progressModel.taskName,
                progressModel.isCancelable,
                progressHandler = { progressSink ->
                    bindModelProgress(lifetime, progressModel, progressSink)
                }
            )
            project.messageBus.syncPublisher(RiderGlobalBackendProgressListener.TOPIC).taskFinished(progressModel, false)
        } catch (ce: Throwable) {
            if (ce is CancellationException || ce is ProcessCanceledException) {
                if (LOG.isTraceEnabled) {
                    LOG.trace("Progress task ${progressModel.taskName} was cancelled")
                }
            } else {
                LOG.warn("Progress task ${progressModel.taskName} was interrupted by exception ${ce.javaClass}")
            }
            // intercept cancellation and notify backend we're done
            progressModel.cancel.fire()
            project.messageBus.syncPublisher(RiderGlobalBackendProgressListener.TOPIC).taskFinished(progressModel, true)
            if (ce !is CancellationException && ce !is ProcessCanceledException) {
                // We have to rethrow exceptions in case it's something else but cancellation and for them let's just process here
                throw ce
            }
        }
    }

    /**
     * Both methods default to no-ops; wasCancelled is also true when a non-cancellation exception
     * ended the task.
     */
    interface RiderGlobalBackendProgressListener {
        fun taskStarted(progressModel: RdCancelableProgress) {}
        fun taskFinished(progressModel: RdCancelableProgress, wasCancelled: Boolean) {}

        companion object {
            @JvmField
            val TOPIC = Topic(RiderGlobalBackendProgressListener::class.java)
        }
    }

    /**
     * Hands action a nested lifetime and a fresh model published through currentFrontendProgress.
     * The asserts, checked only when JVM assertions are on, reject running while another frontend
     * or backend progress exists.
     */
    internal fun <T> runWithSupplyingProgressToBackend(@NlsContexts.ProgressTitle title: String, isCancelable: Boolean, action: (lifetime: Lifetime, progress: RdCancelableProgress) -> T): T {
        val model = project.protocol.globalProgressModel
        assert(model.currentFrontendProgress.value == null) {
            "Frontend progress model already exists"
        }
        assert(model.progressState.isEmpty()) {
            "Backend progress model already exists"
        }

        val progressModel = RdCancelableProgress(title, isCancelable)
        val lifetimeDef = serviceLifetime.createNested()
        try {
            val l = lifetimeDef.lifetime
            model.currentFrontendProgress.setValue(l, progressModel)
            return action(l, progressModel)
        } finally {
            // Terminating in finally, on return or exception, ends the publication and every
            // subscription made on this lifetime.
            lifetimeDef.terminate()
        }
    }
}
