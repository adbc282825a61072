/*
 * Keeps the frontend document bindings of open editors in step with project model entities. A
 * workspace model listener reacts to ProjectModelEntity changes by queueing a sync on a merging
 * queue. On the event dispatch thread, the sync groups open editors by document id and updates the
 * path and project model id of each frontend document. isProjectModelUpdated is false from
 * queueing until a sync finishes. runAfterProjectModelSync uses it to hold callers' blocks until
 * then.
 */
package com.jetbrains.rider.editors

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.platform.backend.workspace.WorkspaceModelChangeListener
import com.intellij.platform.workspace.storage.VersionedStorageChange
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.intellij.util.ui.update.MergingUpdateQueue
import com.intellij.util.ui.update.Update
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.adviseUntil
import com.jetbrains.rdclient.document.getEditorSynchronizer
import com.jetbrains.rdclient.editors.FrontendTextControlHost
import com.jetbrains.rdclient.util.idea.LifetimedProjectComponent
import com.jetbrains.rider.document.findBestProjectModelIdForDocument
import com.jetbrains.rider.document.RiderDocumentBindingService
import com.jetbrains.rider.model.RdFrontendDocumentId
import com.jetbrains.rider.projectView.workspace.ProjectModelEntity
import com.jetbrains.rider.projectView.workspace.getId
import com.jetbrains.rider.projectView.workspace.getProjectModelEntities

@Service(Service.Level.PROJECT)
internal class EditorsSynchronizer(project: Project) : LifetimedProjectComponent(project) {

    @Suppress("PropertyName")
        val logger: Logger = Logger.getInstance(EditorsSynchronizer::class.java)

    private val disposable = componentLifetime.createNestedDisposable()

    /**
     * Updates wait 1000 ms and run on the event dispatch thread, which syncWithProjectModel
     * requires. Equal updates queued in that window merge, and the timer does not restart on add,
     * so a burst of changes yields one sync. The queue is disposed along with the component
     * lifetime.
     */
    private val syncWithProjectModelQueue = MergingUpdateQueue(
        "syncEditorsQueue",
        1000,
        true,
        MergingUpdateQueue.ANY_COMPONENT,
        disposable,
        null,
        true
    ).setRestartTimerOnAdd(false).also {
        it.isPassThrough = false
    }

    /**
     * Starts true, because no sync is pending, so blocks run at once.
     */
    private val isProjectModelUpdated = Property(true)

    private fun queueReloadModelEditors() {
        if (logger.isTraceEnabled) logger.trace("queueReloadModelEditors under ${ClientId.current}")
        // Cleared before queueing, so any block requested from now on waits for this sync.
        isProjectModelUpdated.set(false)
        syncWithProjectModelQueue.queue(object : Update("QueueSyncEditors") {
            override fun run() {
                val cmdProcessor = CommandProcessor.getInstance()
                val currentCommand = cmdProcessor.currentCommand

                // Syncing while a command is running is postponed by requeuing; the flag stays false,
                // so waiting blocks keep waiting for the sync.
                if (currentCommand != null) {
                    logger.trace(
                        "we are currently under command ${cmdProcessor.currentCommandName} so postpone the sync"
                    )
                    // Requeues rather than syncing during a command, so the sync runs on a later
                    // pass once no command is active.
                    queueReloadModelEditors()
                    return
                }
                if (logger.isTraceEnabled) logger.trace("Calling syncWithProjectModel under ${ClientId.current}")
                syncWithProjectModel()
            }
        })
    }

    /**
     * Runs the block now if no sync is pending; otherwise it runs on the first change to true.
     * Returning true ends the subscription, so each block runs once. Pending blocks never run if
     * the component lifetime ends first.
     */
    fun runAfterProjectModelSync(block: () -> Unit) {
        if (isProjectModelUpdated.value) {
            logger.trace("Execute block right away")
            block()
            return
        }

        logger.trace("PM in sync. Postpone block execution.")
        isProjectModelUpdated.change.adviseUntil(componentLifetime) {
            if(!it) return@adviseUntil false

            // The flag is set to true at the end of the sync on the dispatch thread, so the block
            // runs there too.
            ThreadingAssertions.assertEventDispatchThread()

            block()
            true
        }
    }

    @RequiresEdt
    private fun syncWithProjectModel() {
        logger.trace("start syncing model editors...")

        val frontendTextControlHost = FrontendTextControlHost.getInstance(project)
        val openedEditors = frontendTextControlHost.editors
        val editorSynchronizers = openedEditors.mapNotNull { editor -> editor.getEditorSynchronizer() }
        // Editors without a synchronizer are dropped. For example, two editors on one file with
        // the same document id land in one group.
        val openedEditorsByDocument = editorSynchronizers.groupBy { synchronizer -> synchronizer.textControlId.documentId }
            .mapValues { entry -> entry.value.map { synchronizer -> synchronizer.editor } }

        if (logger.isTraceEnabled) {
            val allOpenEditorsCount = FileEditorManager.getInstance(project).allEditors.size
            logger.trace("All open editors count: $allOpenEditorsCount, opened backend editors: ${openedEditorsByDocument.size}")
        }
        openedEditorsByDocument.forEach { entry ->
            val documentId = entry.key
            val ideaEditors = entry.value
            val documents = ideaEditors.map { editor -> editor.document }.distinct()
            // A document id whose editors show different Document objects is ambiguous, so it is
            // skipped.
            if (documents.size > 1) {
                return@forEach
            }

            val document = documents.single()

            // Documents that have no virtual file have no path or entity to match, so they are
            // skipped.
            val virtualFile = FileDocumentManager.getInstance().getFile(document) ?: return@forEach

            // Only frontend document ids are updated; other id kinds are left alone.
            when (documentId) {
                is RdFrontendDocumentId -> syncWithProjectModelForNewBinding(documentId, virtualFile)
            }


        }

        logger.trace("Syncing model editors has been finished")
        // Set only after every group is handled, which releases blocks waiting in
        // runAfterProjectModelSync.
        isProjectModelUpdated.set(true)
    }

    private fun syncWithProjectModelForNewBinding(
        documentId: RdFrontendDocumentId,
        virtualFile: VirtualFile
    ) {
        val actualPmes = WorkspaceModel.getInstance(project).getProjectModelEntities(virtualFile, project)
        // With no matching entities, the old path and id are kept unchanged.
        if (actualPmes.isEmpty()) {
            logger.trace("Can't find project model entity for $virtualFile, documentId: $documentId")
            return
        }

        val documentIdFactory = RiderDocumentBindingService.getInstance(project)
        // A positive old id is kept while some current entity still has it. A null, zero or
        // negative old id, or a stale one, gets the best match. For example, old id 42 with
        // entities 42 and 57 keeps 42, but with only 57 it picks anew. A result of 0 is stored as
        // null.
        val projectModelId = when (val oldProjectModelId = documentIdFactory.getProjectModelId(documentId)) {
            null -> actualPmes.findBestProjectModelIdForDocument(project)
            in Int.MIN_VALUE..0 -> actualPmes.findBestProjectModelIdForDocument(project)
            else -> if (actualPmes.any { e -> e.getId(project) == oldProjectModelId }) {
                oldProjectModelId
            }
            else {
                actualPmes.findBestProjectModelIdForDocument(project)
            }
        }.let { if (it == 0) null else it }

        val path = virtualFile.path
        // The path is refreshed as well, so a moved file's binding follows its new location.
        documentIdFactory.updatePath(documentId, path)
        documentIdFactory.updateProjectModelId(documentId, projectModelId)
    }

    class WorkspaceModelEventsListener(val project: Project) : WorkspaceModelChangeListener {
        override fun changed(event: VersionedStorageChange) {
            // Workspace changes that touch no ProjectModelEntity trigger no sync.
            val changes = event.getChanges(ProjectModelEntity::class.java)
            if (changes.isEmpty()) return

            val editorsSynchronizer: EditorsSynchronizer = project.service()
            editorsSynchronizer.queueReloadModelEditors()
        }
    }
}
