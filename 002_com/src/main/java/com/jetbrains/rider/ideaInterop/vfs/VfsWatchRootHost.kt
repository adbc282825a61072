/*
 * Project-level service that turns changes in a path-keyed reactive map of watch-root infos into
 * queued items for VfsWatchRootManager, which applies them to the local file system's watched
 * roots on the UI thread. Added roots are also handed to the warm-up queue. Until the workspace
 * model first reports synced, items only pile up in the manager's queue. After that, initSynced
 * flushes them, and each later change restarts a 100 ms alarm, so a burst of changes leads to one
 * sync. When the service lifetime ends, the manager's watched roots are removed.
 */
package com.jetbrains.rider.ideaInterop.vfs

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.util.SingleAlarm
import com.intellij.util.application
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IViewableMap
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rd.util.reactive.whenTrue
import com.jetbrains.rider.ideaInterop.vfs.VfsWatchRootManager.QueueFileItem
import com.jetbrains.rider.model.RdSyncRequest
import com.jetbrains.rider.model.RdWatchRootInfo
import com.jetbrains.rider.projectView.workspace.WorkspaceModelEvents
import java.io.File

@Service(Service.Level.PROJECT)
class VfsWatchRootHost(private val project: Project) : LifetimedService() {

    companion object {
        private val logger = Logger.getInstance(VfsWatchRootHost::class.java)
        private val eventLog = StringBuilder()

        fun getInstance(project: Project): VfsWatchRootHost = project.service()

        /**
         * Appends a line only when the application runs in internal mode; otherwise the message is
         * dropped.
         */
        fun reportEventLog(message: String) {
            if (!application.isInternal) return

            eventLog.append(message).append('\n')
        }
    }

    private val filter = VfsWatchRootFilter(project)
    private val warmQueue = VfsWarmQueue(project, filter, this)
    private val manager = VfsWatchRootManager(LocalFileSystem.getInstance(), filter)
    /**
     * Coalesces syncs: each cancelAndRequest restarts the 100 ms delay, so sync runs once on the
     * EDT after the last event of a burst.
     */
    private val alarm = SingleAlarm.singleEdtAlarm(100, this, ::sync)

    /**
     * False until the workspace model first reports synced; while false, watchRootsHandler queues
     * items but schedules no sync.
     */
    private var initialized = false

    init {
        WorkspaceModelEvents.getInstance(project).synced.whenTrue(project.lifetime, ::initSynced)
        // Removes every watched root the manager stored in LocalFileSystem when this service's
        // lifetime ends.
        serviceLifetime.onTermination(manager::cleanup)
    }

    val isReady: Boolean
        get() = warmQueue.isReady

    fun dump(): String = manager.dump()

    fun sync() {
        manager.update()
    }

    fun startup() {
        warmQueue.startup()
    }

    /**
     * The finally makes the ready signal fire even if sync throws, so the requester is not left
     * waiting.
     */
    fun syncRequestHandler(request: RdSyncRequest) {
        try {
            sync()
        } finally {
            request.ready.fire()
        }
    }

    /**
     * Builds one QueueItem holding the old and new watch targets for the event's path. Example:
     * updating a directory from non-recursive to recursive gives old=(dir,false) and
     * new=(dir,true). The manager then drops the old entry and watches the directory recursively.
     */
    fun watchRootsHandler(event: IViewableMap.Event<String, RdWatchRootInfo>) {

        application.assertIsDispatchThread()

        // Events for a project that is no longer open are ignored, and nothing is queued.
        if (!project.isOpen) return

        val file = File(event.key)

        var old: QueueFileItem? = null
        var new: QueueFileItem? = null

        when (event) {

            is IViewableMap.Event.Add -> {
                logger.trace("Add '$file'$")
                old = null
                // Only Add feeds the warm queue. create returns null for a file without a parent,
                // and then nothing is enqueued.
                new = QueueFileItem.create(file, event.newValue)?.also { warmQueue.enqueue(it.file, it.isRecursive)}
            }

            is IViewableMap.Event.Update -> {
                logger.trace("Update '$file'$")
                old = QueueFileItem.create(file, event.oldValue)
                new = QueueFileItem.create(file, event.newValue)
            }

            is IViewableMap.Event.Remove -> {
                logger.trace("Remove '$file'$")
                old = QueueFileItem.create(file, event.oldValue)
                new = null
            }
        }

        // Items are registered even before initialization, so the first sync picks up every event
        // that came before it.
        manager.register(VfsWatchRootManager.QueueItem(file, old, new))

        if (initialized) {
            alarm.cancelAndRequest()
        }
    }

    /**
     * Runs once the workspace model is synced and flushes everything queued up to then.
     */
    private fun initSynced(lifetime: Lifetime) {
        initialized = true
        sync()
    }
}
