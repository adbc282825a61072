/*
 * Suspends a coroutine until the Rider project model and the services built on it have settled, or
 * throws once the caller's TimeoutTracker expires. The stages run one after another in a fixed
 * order: the backend's project-model flag, source generator status, the backend wait, the file
 * system tracker, VFS watch roots, the workspace model and its entity errors, the virtual file
 * refresher and base project directories. The last step flushes the update service. Each stage
 * polls every 10 ms and checks the tracker on each round. One tracker spans every stage, so a slow
 * early stage leaves less time for the later ones.
 */
package com.jetbrains.rider.services

import com.intellij.openapi.components.serviceIfCreated
import com.intellij.openapi.project.BaseProjectDirectories
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDocumentManager
import com.jetbrains.rd.platform.util.TimeoutTracker
import com.jetbrains.rd.util.reactive.hasTrueValue
import com.jetbrains.rider.ideaInterop.vfs.VfsWatchRootHost
import com.jetbrains.rider.model.SourceGeneratorsStatus
import com.jetbrains.rider.model.fileSystemModel
import com.jetbrains.rider.model.riderSolutionLifecycle
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.projectView.listeners.ProjectModelViewVirtualFileListener
import com.jetbrains.rider.projectView.workspace.impl.WorkspaceEntityErrorsSupport
import com.jetbrains.rider.projectView.workspace.impl.WorkspaceModelUpdater
import com.jetbrains.rider.projectView.workspace.impl.WorkspaceVirtualFileRefresher
import com.jetbrains.rider.protocol.ProtocolManager
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

object RiderProjectModelWaiter {
    /**
     * The optional log callback receives one progress line per finished stage. The tracker is
     * never reset, so its expiry is a deadline for the whole sequence.
     */
    suspend fun waitForProjectModelReadySuspending(
        project: Project,
        timeoutTracker: TimeoutTracker,
        log: ((String) -> Unit)? = null
    ) {
        // With the backend disabled the method returns at once, without waiting for any stage and
        // without the final flush.
        if (ProtocolManager.isResharperBackendDisabled()) return

        log?.invoke("Wait for Project model...")
        val riderSolutionLifecycle = project.solution.riderSolutionLifecycle
        val isProjectModelReady = riderSolutionLifecycle.isProjectModelReady
        while (true) {
            if (isProjectModelReady.hasTrueValue) {
                log?.invoke("Wait for Project model: all frontend documents are committed")
                break
            }
            // Readiness is checked before expiry, so a model that becomes ready on the last round
            // still passes.
            if (timeoutTracker.isExpired()) {
                // try to capture the backend's project model state, but don't wait for it too long
                val state = withTimeoutOrNull(
                    1000.toDuration(DurationUnit.MILLISECONDS),
                    RiderProjectModelWaiterWaitForProjectModelReadySuspendingProjectModelMonitorStateClosure(project)
                ) ?: "can't record project model state, probably backend is hang"
                throw Exception("Project model wasn't ready in time: ${state}.")
            }
            // Pending documents are committed on every polling round, not just once before the
            // loop starts.
            PsiDocumentManager.getInstance(project).commitAllDocuments()
            delay(10)
        }

        val sourceGeneratorsStatus = riderSolutionLifecycle.sourceGeneratorsStatus
        // A null status counts as not ready. Expiry is tested before Failure, so an expired
        // tracker reports a timeout even when the status is Failure.
        while (sourceGeneratorsStatus.valueOrNull != SourceGeneratorsStatus.Ready) {
            if (timeoutTracker.isExpired())
                throw Exception("Source generators weren't ready in time")

            // Failure throws at once instead of polling until the deadline.
            if (sourceGeneratorsStatus.valueOrNull == SourceGeneratorsStatus.Failure) {
                throw Exception("Source Generators failure! Please, look at Roslyn Worker error logs")
            }

            delay(10)
        }
        log?.invoke("Wait for Project model: source generators are ready")

        // The tracker is not passed here, so this wait is not bounded by it. The time it takes
        // still counts against the later stages.
        RiderBackendWaiter.waitBackendSuspending(project, null, log)
        log?.invoke("Wait for Project model: waitBackend finished")
        val fileSystemTracker = project.solution.fileSystemModel.fileSystemTrackerReady
        while (!fileSystemTracker.hasTrueValue) {
            if (timeoutTracker.isExpired()) {
                throw Exception("FileSystemTracker wasn't ready in time")
            }
            delay(10)
        }
        log?.invoke("Wait for Project model: FileSystemTracker is ready")

        // non reactive, sync and check
        VfsWatchRootHost.getInstance(project)
            .apply {
                // Sync is requested once, and then readiness is polled.
                sync()
                while (!this.isReady) {
                    if (timeoutTracker.isExpired())
                        throw Exception("VfsWatchRootHost wasn't ready in time")
                    delay(10)
                }
            }
        log?.invoke("Wait for Project model: VfsWatchRootHost is ready")

        // The workspace model must be ready before the refresher and base directories are checked.
        waitForWorkspaceModelReadySuspending(project, timeoutTracker, log)

        WorkspaceVirtualFileRefresher.getInstance(project).apply {
            while (!this.isReady()) {
                if (timeoutTracker.isExpired())
                    throw Exception("Project model node refresher wasn't ready in time")
                delay(10)
            }
        }

        BaseProjectDirectories.getInstance(project).apply {
            while(this.isProcessing()) {
                if (timeoutTracker.isExpired())
                    throw Exception("BaseProjectDirectories wasn't ready in time")
                delay(10)
            }
        }

        // flush all yet not applied in project model updates in UpdateService
        project.serviceIfCreated<ProjectModelViewVirtualFileListener.UpdateService>()?.flush()

        // The reported time is the tracker's delta, which covers every stage above.
        log?.invoke("Project model ready in ${timeoutTracker.delta.toMillis()} ms")
    }



    /**
     * Can also be called on its own. It requests a sync of the updater, polls until it is ready,
     * then forces an update of entity errors and polls again. On timeout the updater's dumped
     * state goes into the message.
     */
    suspend fun waitForWorkspaceModelReadySuspending(project: Project, timeoutTracker: TimeoutTracker, log: ((String) -> Unit)? = null) {
        log?.invoke("Wait for Workspace Model...")
        WorkspaceModelUpdater.getInstance(project)
            .apply {
                syncIfPossibleSuspending()
                while (!this.isReady()) {
                    if (timeoutTracker.isExpired())
                        throw Exception("Workspace model wasn't ready in time: ${this.dumpCurrentState()}")
                    delay(10)
                }
            }

        WorkspaceEntityErrorsSupport.getInstance(project)
            .apply {
                this.forceUpdate()
                while (!this.isReady()) {
                    if (timeoutTracker.isExpired())
                        throw Exception("Workspace entity errors support wasn't ready in time")
                    delay(10)
                }
            }
        log?.invoke("Wait for Workspace Model: model ready")
    }
}
