/*
 * Runs a suspend action under a blocking, project-modal progress dialog and feeds a backend
 * progress model into that dialog's reporter. runWithModalProgress is the core. showModalProgress
 * uses it to wait for a lifetime to end. runWithModalProgressReportedToBackend wraps it in the
 * host's backend publication, so the same model drives both the backend and the dialog.
 */
@file:JvmName("RiderGlobalProgressHostKt")

package com.jetbrains.rider.services

import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsContexts
import com.intellij.platform.ide.progress.ModalTaskOwner
import com.intellij.platform.ide.progress.TaskCancellation
import com.intellij.platform.ide.progress.runWithModalProgressBlocking
import com.intellij.platform.util.progress.RawProgressReporter
import com.intellij.platform.util.progress.reportRawProgress
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.model.RdCancelableProgress
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

fun showModalProgress(
    project: Project,
    lifetime: Lifetime,
    @NlsContexts.ProgressTitle title: String,
    isCancelable: Boolean = false,
    progressHandler: ((RawProgressReporter) -> Unit) = {}
) = runWithModalProgress(
    project,
    title,
    isCancelable,
    progressHandler = progressHandler,
    action = {
        suspendCancellableCoroutine { continuation ->
            // completes immediately if the lifetime is already terminated
            val terminationLifetime = lifetime.onTerminationIfAlive(RiderGlobalProgressHostShowModalProgressClosure2x1x1(continuation))
            // onTerminationIfAlive returns false once the lifetime is over, so resuming here keeps
            // the coroutine from waiting for a termination that already happened.
            if (!terminationLifetime) {
                continuation.resume(Unit)
            }
        }
    }
)


fun <T> runWithModalProgress(
    project: Project,
    @NlsContexts.ProgressTitle title: String,
    isCancelable: Boolean = false,
    progressHandler: ((RawProgressReporter) -> Unit) = {},
    action: suspend () -> T
): T {
    // isCancelable only controls whether the dialog offers a cancel action; the run still ends
    // when action returns.
    val cancellationType = if (isCancelable) TaskCancellation.cancellable() else TaskCancellation.nonCancellable()
    val modalOwner = ModalTaskOwner.project(project)
    // Blocks the calling thread until action returns and passes its result back; the reporting
    // body is switched onto the EDT, so it must not block that thread.
    return runWithModalProgressBlocking(modalOwner, title, cancellationType) {
        reportRawProgress { reporter ->
            withContext(Dispatchers.EDT, RiderGlobalProgressHostRunWithModalProgressClosure2x1x1(progressHandler, reporter, action))
        }
    }
}

/**
 * Mirrors the model onto the reporter until lifetime ends: fraction goes to fraction, name goes to
 * the main text, and text goes to the details line.
 */
internal fun bindModelProgress(
    lifetime: Lifetime,
    progressModel: RdCancelableProgress,
    progressSink: RawProgressReporter
) {
    // Indeterminate models are never subscribed for fraction, so the reporter gets no fraction
    // from them.
    if (!progressModel.isIndeterminate) {
        progressModel.fraction.advise(lifetime) { fraction ->
            progressSink.fraction(fraction)
        }
    }

    progressModel.name.advise(lifetime) { name ->
        progressSink.text(name)
    }

    progressModel.text.advise(lifetime) { text ->
        progressSink.details(text)
    }
}

fun <T> runWithModalProgressReportedToBackend(
    project: Project,
    @NlsContexts.ProgressTitle taskName: String,
    isCancelable: Boolean,
    action: suspend () -> T
): T {
    val progressHost: RiderGlobalProgressHost = project.service()
    // The lifetime lt and the model come from the host and both end once the modal run returns or
    // throws, so the bindings never outlive the dialog.
    return progressHost.runWithSupplyingProgressToBackend(taskName, isCancelable) { lt, progressModel ->
        return@runWithSupplyingProgressToBackend runWithModalProgress(
            project,
            taskName,
            isCancelable,
            progressHandler = { progressSink ->
                bindModelProgress(lt, progressModel, progressSink)
            },
            action = action
        )
    }
}
