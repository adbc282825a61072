/*
 * Carries out file-system write requests from the backend through IntelliJ's virtual file system:
 * creating, deleting, moving, copying and saving files, scheduling files for VCS addition, and
 * refreshing paths. Refreshes asked for while an IDE command is running are not done at once; the
 * file goes into refreshQueue instead. The Refresher listener sends a signal each time a command
 * finishes, and the init coroutine debounces those signals and hands them to a collector.
 * processQueue drains the queue under a mutex. Each path passed to refreshPaths is announced to
 * VfsListener with startRefreshRequest and later closed with finishRefreshRequest in a refresh
 * callback.
 */
package com.jetbrains.rider.ideaInterop.vfs

import com.intellij.openapi.application.EDT
import com.intellij.openapi.command.CommandEvent
import com.intellij.openapi.command.CommandListener
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.command.undo.UndoUtil
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.impl.LoadTextUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.vcs.AbstractVcs
import com.intellij.openapi.vcs.ProjectLevelVcsManager
import com.intellij.openapi.vcs.changes.ChangeListManager
import com.intellij.openapi.vcs.changes.InvokeAfterUpdateMode
import com.intellij.openapi.vcs.checkin.CheckinEnvironment
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.serviceContainer.instance
import com.intellij.util.application
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rdclient.util.idea.toIOFile
import com.jetbrains.rdclient.util.idea.toVirtualFile
import com.jetbrains.rider.ideaInterop.vfs.actions.CopyAction
import com.jetbrains.rider.ideaInterop.vfs.actions.MoveAction
import com.jetbrains.rider.model.FilesToSave
import com.jetbrains.rider.model.RdDeleteRequest
import com.jetbrains.rider.model.RdFromTo
import com.jetbrains.rider.model.RdFsRefreshRequest
import com.jetbrains.rider.model.RdOperationResult
import com.jetbrains.rider.projectView.VfsBackendRequester
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.TestOnly

@OptIn(FlowPreview::class)
class VfsWriteOperationsHost(
    private val project: Project,
    coroutineScope: CoroutineScope
) : LifetimedService(), VfsBackendRequester {

    companion object {
        /**
         * Debounce window in milliseconds. Commands that finish at 0, 100 and 250 ms are less than
         * 200 ms apart, so they give a single emission at 450 ms.
         */
        private const val groupingTimeSpan = 200

        fun getInstance(project: Project): VfsWriteOperationsHost = project.service()
    }

    /**
     * Command listener that signals every finished command. tryEmit does not suspend and, given
     * the flow's DROP_OLDEST buffer, always succeeds.
     */
    class Refresher(val project: Project) : CommandListener {
        override fun commandFinished(event: CommandEvent) {
            getInstance(project).refreshVfsGroupingEvent.tryEmit(Unit)
        }
    }

    internal val logger = Logger.getInstance(VfsWriteOperationsHost::class.java)

    @Suppress("UnstableApiUsage")
    private val refreshVfsGroupingEvent =
        MutableSharedFlow<Unit>(replay = 1, extraBufferCapacity = 0, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * Concurrent set view backed by the map, so a file queued several times before a drain is
     * refreshed only once.
     */
    private val refreshQueue = ConcurrentHashMap<VirtualFile, Unit>().keySet(Unit)
    /**
     * Serializes processQueue, so the debounced collector and awaitRefreshIsFinished never drain
     * the queue at the same time.
     */
    private val mutex = Mutex()

    private val moveAction: MoveAction = MoveAction(logger)
    private val copyAction: CopyAction = CopyAction(logger)

    init {
        // Runs on Default for as long as the injected scope lives. Each debounced signal goes to
        // the collector built from this host and the coroutine.
        coroutineScope.launch(Dispatchers.Default) {
            instance(VfsWriteOperationsHost::class.java)
            refreshVfsGroupingEvent.debounce(groupingTimeSpan.milliseconds)
                .collect(
                    VfsWriteOperationsHostClosure1x1(
                        this@VfsWriteOperationsHost,
                        this
                    )
                )
        }
    }

    internal suspend fun processQueue(): Unit = mutex.withLock {
        withContext(Dispatchers.IO) {
            // The queue is snapshotted and only the snapshot is removed, not cleared. A file added
            // during the drain therefore stays queued for the next one.
            val copy = refreshQueue.toHashSet()
            refreshQueue.removeAll(copy)
            if (copy.isEmpty()) return@withContext

            logger.trace("refreshing queued files after command has finished...")

            val vfsListener = VfsListener.getInstance(project)
            for (file in copy) {
                // Invalid files, for example ones deleted since they were queued, are dropped.
                // They are already out of the queue.
                if (!file.isValid) continue

                logger.trace("refreshing file $file...")

                // The force-undo flag stays set only while this asynchronous refresh runs; its
                // completion callback clears it.
                UndoUtil.setForceUndoFlag(file, true)

                file.refresh(/* async = */ true, /* recursive = */ true) {
                    UndoUtil.setForceUndoFlag(file, false)
                    // Closes the request opened in refreshPaths, unless the project was disposed
                    // before the callback ran.
                    if (!project.isDisposed) vfsListener.finishRefreshRequest(file.toIOFile())
                }
                // Runs right away on the current bytes, without waiting for the asynchronous
                // refresh above.
                refreshBom(file)
            }

            // Reached once every refresh has been started; because they are async, they may not
            // have finished yet.
            withContext(Dispatchers.EDT, VfsWriteOperationsHostProcessQueueClosure2x1x2())
            logger.trace("finished refreshing queued files...")
        }
    }

    /**
     * Schedules a file for VCS addition. It returns quietly if the file or its parent cannot be
     * found, the file is ignored, or no VCS or checkin environment covers the parent.
     */
    fun attachFile(filePath: String) {
        val vFile = File(filePath).toVirtualFile(true) ?: return
        val fullPath = File(filePath)
        val parentVFile = fullPath.parent.toVirtualFile(true) ?: return

        val changeListManager = ChangeListManager.getInstance(project)
        if (changeListManager.isIgnoredFile(vFile)) return

        val projectLevelVcsManager = ProjectLevelVcsManager.getInstance(project) ?: return
        val abstractVcs: AbstractVcs = projectLevelVcsManager.getVcsFor(parentVFile) ?: return
        val checkinEnvironment: CheckinEnvironment = abstractVcs.checkinEnvironment ?: return

        // todo: need very careful review code after this
        @Suppress("ExternalServiceProtocol")
        changeListManager.invokeAfterUpdate(
            {
                // Runs only after the change list manager finishes its pending update, so the
                // file's unversioned status is current.
                checkinEnvironment.scheduleUnversionedFilesForAddition(listOf(vFile))
            }, InvokeAfterUpdateMode.SILENT, null, null
        )
    }

    fun refreshPaths(request: RdFsRefreshRequest) {
        // Must be called on the EDT. The lookups below run inside a read action.
        application.assertIsDispatchThread()

        application.runReadAction {
            val vfsListener = VfsListener.getInstance(project)

            val currentCommand = CommandProcessor.getInstance().currentCommand
            val isUnderCommand = currentCommand != null

            // Every path becomes a File and is opened with startRefreshRequest before anything
            // else happens. Each branch below must later call finishRefreshRequest for it.
            val files = request.paths.mapNotNull { filepath ->
                logger.trace("Refresh command received. File: '$filepath' IsUnderCommand: $isUnderCommand")
                File(filepath).also {
                    vfsListener.startRefreshRequest(it)
                }
            }

            // Inside a command, files already known to the VFS are deferred until the command
            // finishes. Files not yet known are refreshed directly.
            if (isUnderCommand) {
                for (file in files) {
                    val vfsFile = file.toVirtualFile(false)
                    if (vfsFile == null) {
                        // Not yet known to the virtual file system: refresh it asynchronously so it gets picked up.
                        LocalFileSystem.getInstance()
                            .refreshIoFiles(listOf(file), /* async = */ true, /* recursive = */ true) {
                                vfsListener.finishRefreshRequest(file)
                                val refreshedFile = VfsUtil.findFileByIoFile(file, false)
                                if (refreshedFile != null) refreshBom(refreshedFile)
                            }
                        continue
                    }
                    // The queued file gets its real refresh and request completion in
                    // processQueue; its BOM is checked now and again there.
                    refreshQueue.add(vfsFile)
                    refreshBom(vfsFile)
                }
            }
            else {
                // Unit-test mode forces a synchronous refresh, so tests see the result as soon as
                // the call returns.
                val isAsync = request.async && !application.isUnitTestMode
                // With no paths, no request was opened, so returning early leaves nothing pending.
                if (files.isEmpty()) return@runReadAction

                LocalFileSystem.getInstance()
                    .refreshIoFiles(files, isAsync, /* recursive = */ true) {
                        for (file in files) {
                            vfsListener.finishRefreshRequest(file)

                            // refresh BOM once the refresh has finished
                            val vfsFile = VfsUtil.findFileByIoFile(file, false)
                            if (vfsFile != null) refreshBom(vfsFile)
                        }
                    }
            }
        }
    }

    /**
     * Re-detects the charset and BOM from the file's current bytes. Directories, invalid files and
     * files whose bytes fail to load are skipped; the failure is logged as a warning.
     */
    private fun refreshBom(virtualFile: VirtualFile) {
        if (!virtualFile.isValid || virtualFile.isDirectory) return

        var content: ByteArray? = null
        try {
            content = VfsUtilCore.loadBytes(virtualFile)
        }
        catch (t: Throwable) {
            logger.warn(t)
        }

        if (content != null) {
            val ioFile = VfsUtil.virtualToIoFile(virtualFile)
            // If the VFS returns no bytes but the file exists on disk, the disk bytes are used, so
            // a BOM already written to disk is still detected.
            if (content.isEmpty() && ioFile.exists()) {
                content = FileUtil.loadFileBytes(ioFile)
            }
            LoadTextUtil.detectCharsetAndSetBOM(virtualFile, content, virtualFile.fileType)
        }
    }

    @TestOnly
    suspend fun awaitRefreshIsFinished() {
        logger.trace("waitRefreshIsFinished")
        logger.trace("waitRefreshIsFinished: refreshQueue count = " + refreshQueue.size)
        processQueue()
    }

    fun createDirectory(fullPath: String): RdOperationResult {
        logger.info("'Create directory' command received. Create |$fullPath|")
        val vFile = VfsUtil.findFileByIoFile(File(fullPath), true)
        // An existing directory counts as success. If a regular file already has that path,
        // creation is attempted and its failure is reported.
        return if (vFile != null && vFile.isDirectory) {
            logger.info("Directory |$fullPath| already exists")
            RdOperationResult(true, null)
        }
        else {
            create(fullPath) { vfsParent, text -> vfsParent.createChildDirectory(this, text) }
        }
    }

    fun createFile(fullPath: String): RdOperationResult {
        logger.info("'Create file' command received. Create |$fullPath|")
        return create(fullPath) { vfsParent, text ->
            if (logger.isTraceEnabled) logger.trace("Checking for existence before creating $text. Exists: ${File(fullPath).exists()}")
            vfsParent.createChildData(this, text)
        }
    }

    /**
     * The parent must already resolve in the VFS, with a refresh if needed. The action runs in a
     * write action, and any exception is logged as an error and its message returned.
     */
    private fun create(fullPath: String, action: (VirtualFile, String) -> Unit): RdOperationResult {
        val file = File(fullPath)
        val parent = VfsUtil.findFileByIoFile(file.parentFile, true)
        if (parent == null) {
            logger.info("Cannot get parent virtual file. Cancelling...")
            return RdOperationResult(false, "Cannot get parent virtual file")
        }
        try {
            application.runWriteAction {
                val text = file.name
                action(parent, text)
            }
        }
        catch (e: Throwable) {
            logger.error(e)
            return RdOperationResult(false, e.message)
        }

        return RdOperationResult(true, null)
    }

    fun delete(request: RdDeleteRequest): RdOperationResult {
        logger.info("'Delete' command received. Delete |${request.fullPath}|. ${if (request.disableUndo) "with" else "without"} disable undo")
        // A path that is missing from the VFS or the disk counts as a successful delete, so
        // repeating a delete does not fail.
        val vFile = request.fullPath.toVirtualFile(true)
        if (vFile == null) {
            logger.info("There is no virtual file.")
            return RdOperationResult(true, null)
        }
        else if (!vFile.exists()) {
            logger.info("Virtual file doesn't exists.")
            return RdOperationResult(true, null)
        }
        try {
            // Undo is disabled before the write action, so the deletion is not recorded as
            // undoable.
            if (request.disableUndo)
                UndoUtil.disableUndoFor(vFile)
            application.runWriteAction { vFile.delete(this) }
        }
        catch (e: Throwable) {
            logger.error(e)
            return RdOperationResult(false, e.message)
        }

        return RdOperationResult(true, null)
    }

    fun move(fromTo: RdFromTo): RdOperationResult {
        logger.info("'Move' command received. Copy from |${fromTo.from}| to |${fromTo.to}| override ${fromTo.overwrite}")
        return moveAction.execute(fromTo)
    }

    fun copy(fromTo: RdFromTo): RdOperationResult {
        logger.info("'Copy' command received. Copy from |${fromTo.from}| to |${fromTo.to}| override ${fromTo.overwrite}")
        return copyAction.execute(fromTo)
    }

    /**
     * Stops and returns false at the first path the VFS does not know; files earlier in the list
     * have already been written.
     */
    fun save(fileToSave: FilesToSave): Boolean {
        logger.info("'SaveFiles' command received.")
        for (file in fileToSave.files) {
            val virtualFile = file.path.toVirtualFile(false) ?: return false
            FileUtil.writeToFile(file.path.toIOFile(), file.fullText)
            // The text is written straight to disk, so a synchronous, non-recursive refresh brings
            // the VFS up to date before the next file.
            virtualFile.refresh(/* async = */ false, /* recursive = */ false)
        }
        return true
    }
}
