/*
 * Tracks whether the C++ project model sent over the protocol is current and pushes fresh
 * snapshots when it is not. Listener events bump frontendVersion and emit it into projectSyncFlow,
 * whose debounced collector started in init handles only the latest value. syncProjectWithBackend
 * builds a snapshot, marks async-folding editors as reloading and writes the snapshot into the
 * protocol model. The backend answers through onBackendReload, which stores backendVersion, and
 * the model counts as synced only while both counters are equal.
 */
package com.jetbrains.cidr.radler.projectmodel

import com.intellij.codeInsight.folding.impl.CodeFoldingManagerImpl
import com.intellij.openapi.application.edtWriteAction
import com.intellij.openapi.application.readAction
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.progress.checkCanceled
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ModuleRootEvent
import com.intellij.openapi.roots.ModuleRootListener
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.newvfs.BulkFileListener
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent
import com.intellij.openapi.vfs.newvfs.events.VFileCopyEvent
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent
import com.intellij.openapi.vfs.newvfs.events.VFileEvent
import com.intellij.openapi.vfs.newvfs.events.VFileMoveEvent
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent
import com.intellij.util.application
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread
import com.intellij.util.concurrency.annotations.RequiresReadLock
import com.jetbrains.cidr.lang.LanguageUtils
import com.jetbrains.cidr.lang.workspace.OCWorkspaceListener
import com.jetbrains.cidr.radler.util.replaceAll
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rd.util.string.printToString
import com.jetbrains.rd.util.threading.coroutines.launch
import com.jetbrains.rdclient.daemon.highlighters.foldings.FrontendEditorFoldingModelAdapter
import com.jetbrains.rider.model.RadProjectModel
import com.jetbrains.rider.model.radProjectModel
import com.jetbrains.rider.projectView.solution
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.time.measureTime
import kotlin.time.measureTimedValue
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.withContext

@Service(Service.Level.PROJECT)
class RadProjectModelHost(private val project: Project) : LifetimedService() {
    private val radProjectModel = project.solution.radProjectModel

    /**
     * Replay of one with DROP_OLDEST means tryEmit never fails or suspends: a new version replaces
     * the pending one, so a burst of changes collapses into its latest version.
     */
    private val projectSyncFlow = MutableSharedFlow<Long>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * Set by the first initial sync; until then secondary triggers only bump frontendVersion
     * without emitting, so no snapshot is sent before that point.
     */
    private val initialLoadScheduled = AtomicBoolean(false)
    /**
     * Incremented on each dirty mark; it starts at 0 while backendVersion starts at -1, so a fresh
     * service is never reported as synced.
     */
    internal val frontendVersion = AtomicLong(INITIAL_FRONTEND_VERSION)
    /**
     * Written only by onBackendReload with the version the backend reports; it stays -1 until the
     * first reload.
     */
    internal val backendVersion = AtomicLong(INITIAL_BACKEND_VERSION)

    private val snapshotBuilder = RadProjectSnapshotBuilder()

    init {
        // Syncs the project model with the backend once the scheduled changes settle down
        serviceLifetime.launch {
            // debounce passes a version only after 500 ms with no newer emission, and
            // collectLatest cancels a running collection when a newer version passes through.
            projectSyncFlow.debounce(500.milliseconds).collectLatest(RadProjectModelHostClosure1x1(this@RadProjectModelHost))
        }
    }

    @RequiresReadLock
    fun isProjectSynced(): Boolean = getSyncedVersion() != null

    /**
     * Becomes true on the first onBackendReload and stays true even when the counters later drift
     * apart.
     */
    fun isProjectSyncedAtLeastOnce(): Boolean = backendVersion.get() != INITIAL_BACKEND_VERSION

    @RequiresReadLock
    fun getSyncedVersion(): Long? {
        ThreadingAssertions.assertReadAccess()
        val backendVersion = this.backendVersion.get()
        val frontendVersion = this.frontendVersion.get()

        return if (backendVersion == frontendVersion) backendVersion else null
    }

    /**
     * Executes [action] and repeats it until the project model version is the same before and after the action.
     */
    suspend fun <T> withSyncedProject(logger: Logger = Companion.logger, action: suspend () -> T): T {
        var attempts = 0
        val maxAttempts = 50

        // The action only runs while the versions are in sync, and its result is kept only if the
        // same synced version is seen afterwards. A null from getVersionOrWait means a 10 ms wait
        // already happened, so continue simply polls again.
        while (true) {
            val versionBefore = getVersionOrWait(logger) ?: continue

            val actionResult = action()
            // attempts counts action runs only, not waits, so the action runs at most 51 times:
            // the 51st run throws instead of being compared.
            attempts++
            if (attempts > maxAttempts) {
                throw IllegalArgumentException("Possible infinite loop detected, project model was updated " +
                        "$maxAttempts times while we were trying to execute the action. Check that your action " +
                        "doesn't trigger project model update in any way")
            }

            // If the versions drifted during the action, the loop restarts and the action runs
            // again once they are back in sync.
            val versionAfter = getVersionOrWait(logger) ?: continue

            if (versionBefore == versionAfter) {
                if (logger.isTraceEnabled) {
                    logger.trace("Action executed in $attempts attempt(s) (of $maxAttempts possible) " +
                            "with version $versionAfter")
                }

                return actionResult
            }
        }
    }

    suspend fun onBackendReload(version: Long) {
        // Stored inside a write action so readers holding the read lock, such as getSyncedVersion,
        // never see the change halfway through a check.
        edtWriteAction {
            backendVersion.set(version)
            logger.info("Backend project reloaded (version: $version)")
        }
    }

    /**
     * Maps workspace, VFS and root events to a kind of sync: resolve configuration changes and
     * finished workspace initialization schedule an initial sync, everything else a secondary one.
     */
    class Listener(val project: Project) : OCWorkspaceListener, BulkFileListener, ModuleRootListener {
        override fun selectedResolveConfigurationChanged() {
            getInstance(project).scheduleInitialProjectSync("Processing changed resolve configuration")
        }

        override fun workspaceChanged(event: OCWorkspaceListener.OCWorkspaceEvent) {
            getInstance(project).scheduleSecondaryProjectSync("Processing changed workspace")
        }

        override fun workspaceInitializationFinished(success: Boolean) {
            getInstance(project).scheduleInitialProjectSync("Processing initialized workspace")
        }

        override fun after(events: List<VFileEvent>) {
            // The condition runs on Dispatchers.IO inside a coroutine launched by
            // scheduleSecondaryProjectSyncIf, so this listener returns without waiting for it.
            getInstance(project).scheduleSecondaryProjectSyncIf("Processing VFS change") {
                withContext(Dispatchers.IO, RadProjectModelHostListenerAfterClosure1x1(this@Listener, events))
            }
        }

        override fun rootsChanged(event: ModuleRootEvent) {
            getInstance(project).scheduleSecondaryProjectSync("Processing project root change event")
        }

        @RequiresReadLock
        @RequiresBackgroundThread
        internal fun hasInterestingEvents(fileIndex: ProjectFileIndex, events: List<VFileEvent>): Boolean {
            // True as soon as one event qualifies; an empty list gives false.
            return events.any { isInterestingEvent(fileIndex, it) }
        }

        @RequiresReadLock
        @RequiresBackgroundThread
        private fun isInterestingEvent(fileIndex: ProjectFileIndex, event: VFileEvent): Boolean {
            // Only structural changes count; content edits are ignored outright.
            if (event is VFileContentChangeEvent) return false

            val file = event.file
            if (file == null) {
                return true // file is unknown, force update
            } else if (!fileIndex.isInContent(file)) {
                if (logger.isDebugEnabled) {
                    logger.debug("Received VFS event for file not in current project's content")
                }

                return false
            }

            return when (event) {
                is VFileMoveEvent,
                is VFileDeleteEvent,
                is VFileCopyEvent,
                is VFileCreateEvent -> {
                    // A directory always counts; a plain file counts only if LanguageUtils
                    // supports it.
                    file.isDirectory || LanguageUtils.getInstance().isSupportedFile(file)
                }

                // A rename matters for a directory, or a file of a supported language before or after it.
                is VFilePropertyChangeEvent -> event.propertyName == VirtualFile.PROP_NAME && (file.isDirectory ||
                        LanguageUtils.getInstance().isSupportedFile(file) ||
                        FileTypeManager.getInstance().getFileTypeByFileName(event.oldValue.toString())
                            ?.let(LanguageUtils.getInstance()::isSupportedFileType) == true)
                else -> {
                    // Any other event type is logged and treated as uninteresting.
                    logger.warn("Unhandled file change event $event")
                    false
                }
            }
        }
    }

    private fun markProjectAsDirty(reason: String) {
        // Each call yields a strictly larger version, so any earlier backend version no longer
        // matches until the backend reports this one.
        val version = frontendVersion.incrementAndGet()
        logger.info("$reason (version: $version, has WA: ${application.isWriteAccessAllowed})")
    }

    private fun scheduleInitialProjectSync(reason: String) {
        markProjectAsDirty(reason)

        // Set before emitting, so secondary events that arrive from now on also emit.
        initialLoadScheduled.set(true)

        scheduleProjectSync()
    }

    internal fun scheduleSecondaryProjectSync(reason: String) {
        markProjectAsDirty(reason)

        // Before the first initial sync the version still rises, so isProjectSynced stays false,
        // but nothing is emitted.
        if (initialLoadScheduled.get()) {
            scheduleProjectSync()
        }
    }

    private fun scheduleSecondaryProjectSyncIf(reason: String, condition: suspend () -> Boolean) {
        // Launched on serviceLifetime so the pending check stops together with the service.
        serviceLifetime.launch(action = RadProjectModelHostScheduleSecondaryProjectSyncIfClosure(condition, this, reason))
    }

    private fun scheduleProjectSync() {
        // Emits the counter's current value rather than one captured by the caller, so every mark
        // in a burst emits the newest version.
        val version = frontendVersion.get()

        logger.info("Scheduling C++ project model sync (with version = $version)")

        projectSyncFlow.tryEmit(version)
    }

    internal suspend fun syncProjectWithBackend(version: Long) {
        logger.info("Trying to build snapshot with version = $version")

        // Snapshot building is timed separately from the protocol update so the two durations are
        // logged apart.
        val (snapshot, snapshotTime) = measureTimedValue { snapshotBuilder.getProjectSnapshot(project, version) }

        logger.info("C++ project model snapshot calculated in ${snapshotTime.inWholeMilliseconds}ms")

        // Throws if this coroutine was cancelled while the snapshot was built, so a cancelled sync
        // stops before touching editors or the protocol model.
        checkCanceled()

        reloadFoldingState()

        // The protocol update runs on Dispatchers.IO; only its duration comes back and is logged.
        val updateTime = withContext(Dispatchers.IO) {
            measureTime { updateProtocolProjectModel(radProjectModel, snapshot) }
        }

        logger.info("C++ project model updated in ${updateTime.inWholeMilliseconds}ms")
    }

    private fun reloadFoldingState() {
        // Only text editors whose folding updates asynchronously are put into the reloading state.
        val editors = FileEditorManager.getInstance(project).allEditors
            .mapNotNull { (it as? TextEditor)?.editor }
            .filter { CodeFoldingManagerImpl.isAsyncFoldingUpdater(it) }

        editors.forEach {
            FrontendEditorFoldingModelAdapter.setReloadingState(it)
        }
    }

    private suspend fun getVersionOrWait(logger: Logger): Long? {
        // Both counters come from a single read action, so they are read under the same lock that
        // onBackendReload's write action excludes.
        val (backendVersion, frontendVersion) = readAction(RadProjectModelHostWithSyncedProjectGetVersionOrWaitClosure2(this))

        if (backendVersion == frontendVersion) {
            if (logger.isTraceEnabled) {
                logger.trace("Project versions are in sync: $backendVersion")
            }

            return backendVersion
        }

        if (logger.isTraceEnabled) {
            logger.trace("Project versions are not in sync: backend ($backendVersion) != frontend ($frontendVersion)")
        }

        // Wait a bit before the next attempt
        delay(10)

        // Null tells withSyncedProject to poll again; the 10 ms delay keeps that loop from
        // spinning.
        return null
    }

    companion object {
        private val logger = Logger.getInstance(RadProjectModelHost::class.java)

        fun getInstance(project: Project): RadProjectModelHost = project.service()

        private const val INITIAL_FRONTEND_VERSION: Long = 0
        private const val INITIAL_BACKEND_VERSION: Long = -1

        /**
         * Writes a snapshot into the protocol model field by field; mustReload fires last, so
         * anything reacting to it sees every field already updated.
         */
        private fun updateProtocolProjectModel(model: RadProjectModel, snapshot: RadProjectSnapshot) {
            logger.info("Sending updates, project model has ${snapshot.sources.size} sources and ${snapshot.weakSources.size} weak sources " +
                    "(version: ${snapshot.version})")

            model.sourceFiles.replaceAll(snapshot.sources.asSequence().map(RadProjectModelHostCompanionUpdateProtocolProjectModelClosure))
            model.weakSourceFiles.replaceAll(snapshot.weakSources.asSequence().map(RadProjectModelHostCompanionUpdateProtocolProjectModelClosure2))

            // Fallback is written only when it differs from the model's current value.
            if (snapshot.fallback != model.fallback.value) {
                model.fallback.set(snapshot.fallback)
            }

            // Source roots are replaced as a whole, like the source and weak source lists above.
            model.sourceRoots.replaceAll(snapshot.sourceRoots)

            model.version.set(snapshot.version)
            model.name.set(snapshot.projectName)
            model.basePath.set(snapshot.basePath)

            if (logger.isTraceEnabled) {
                logger.trace("Sending ${model.printToString()}")
            }

            model.mustReload.fire()
        }
    }
}
