/*
 * Listens for file-system changes after they are applied and turns file creations, deletions,
 * copies, moves and renames into project-model commands for the backend. Each event first passes
 * translateEvent. Its type then picks onFileAdd, onFileRemove or onFileRename, which look up
 * workspace entities for the affected paths. The resulting commands are queued on
 * ProjectModelEventsService and flushed once per event.
 */
package com.jetbrains.rider.projectView

import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileTypes.UnknownFileType
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.newvfs.BulkFileListener
import com.intellij.openapi.vfs.newvfs.events.VFileCopyEvent
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent
import com.intellij.openapi.vfs.newvfs.events.VFileEvent
import com.intellij.openapi.vfs.newvfs.events.VFileMoveEvent
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.jetbrains.rd.util.reactive.RdFault
import com.jetbrains.rider.model.RdAddItemData
import com.jetbrains.rider.model.RdAddItemsCommand
import com.jetbrains.rider.model.RdExcludeItemsCommand
import com.jetbrains.rider.model.RdProjectModelCommand
import com.jetbrains.rider.model.RdRenameItemData
import com.jetbrains.rider.model.RdRenameItemsCommand
import com.jetbrains.rider.projectView.workspace.ProjectModelEntity
import com.jetbrains.rider.projectView.workspace.getId
import com.jetbrains.rider.projectView.workspace.getProjectModelEntities
import com.jetbrains.rider.projectView.workspace.isFromSharedProject
import com.jetbrains.rider.projectView.workspace.isProject
import com.jetbrains.rider.projectView.workspace.isProjectFile

import java.io.File
import java.nio.file.Path

class VfsToProjectModelEvents(private val project: Project): BulkFileListener {
    /**
     * Both getters fetch the service from the project on every access rather than caching it in a
     * field.
     */
    private val workspaceModel: WorkspaceModel get() = WorkspaceModel.getInstance(project)
    private val projectModelEventsService: ProjectModelEventsService get() = ProjectModelEventsService.getInstance(project)

    /**
     * Events are handled one at a time, so an exception while building commands for one event is
     * logged and skips only that event.
     */
    override fun after(events: MutableList<out VFileEvent>) {
        events.forEach {
            // return@forEach ends handling of this event only; the loop continues with the next
            // one.
            if (!it.translateEvent()) return@forEach
            val commands = mutableListOf<RdProjectModelCommand>()

            try {
                when(it){
                    is VFileCreateEvent -> {
                        onFileAdd(it.path)?.let { command -> commands.add(command) }
                    }
                    is VFileDeleteEvent -> {
                        onFileRemove(it.path)?.let { command -> commands.add(command) }
                    }
                    is VFileCopyEvent -> {
                        // Copy events give the destination parent and the new child name rather
                        // than a full path, so the path is built from them; parent /src and name
                        // A.cs give /src/A.cs with the platform separator.
                        val newPath = it.newParent.path + File.separator + it.newChildName
                        onFileAdd(newPath)?.let { command -> commands.add(command) }
                    }
                    is VFileMoveEvent -> {
                        // A move is sent as an exclude of the old path followed by an add of the
                        // new path, not as a rename; either half may be null and is then left out.
                        onFileRemove(it.oldPath)?.let { command -> commands.add(command) }
                        onFileAdd(it.newPath)?.let { command -> commands.add(command) }
                    }
                    is VFilePropertyChangeEvent -> {
                        if (it.isRename)
                            // Only renames produce a command; other property changes leave the
                            // list empty, yet it is still queued and flushed.
                            onFileRename(it.oldPath, it.newValue as String)?.let { command -> commands.add(command) }
                    }
                }
            } catch (t: Throwable) {
                logger.error(t)
                return@forEach
            }
            projectModelEventsService.addCommands(commands)
            logger.info("Translate $it to backend...")
            try {
                // A flush the backend rejects with RdFault is only logged as a warning, and the
                // loop goes on to the next event.
                projectModelEventsService.flush()
            } catch (ex: RdFault) {
                logger.warn(ex)
            }
        }
    }

    /**
     * Returns null when the file isn't found without refreshing, is a directory, has an unknown
     * file type, already maps to an entity, or has no parent entity that can be chosen.
     */
    private fun onFileAdd(path: String): RdProjectModelCommand? {
        val file = VfsUtil.findFileByIoFile(File(path), false) ?: return null
        if (file.isDirectory) return null
        if (file.fileType is UnknownFileType) return null

        val projectModelEntities = workspaceModel.getProjectModelEntities(file, project)
        // A file that already maps to any entity is not added again, so a repeated create event
        // yields no second add.
        if (projectModelEntities.any()) return null

        // Prefer the only parent entity, then a single shared-project one, then a single project one
        val parentEntity = workspaceModel.getProjectModelEntities(file.parent, project).singleOrNull()
            ?: workspaceModel.getProjectModelEntities(file.parent, project).singleOrNull { it.isFromSharedProject() }
            ?: workspaceModel.getProjectModelEntities(file.parent, project).singleOrNull { it.isProject() }
            ?: return null

        // The file is added under the parent entity's id; if that id can't be resolved, no command
        // results.
        return parentEntity.getId(project)?.let {
            RdAddItemsCommand(listOf(RdAddItemData(file.path, it, null, true)))
        }
    }

    /**
     * Only project-file entities at the path count, and any without a resolvable id are dropped;
     * if none remain the result is null.
     */
    private fun onFileRemove(path: String): RdProjectModelCommand? {
        val entityIds =
            workspaceModel.getProjectModelEntities(path.toPath(), project).filter { it.isProjectFile() }
                .mapNotNull { it.getId(project) }
        if (entityIds.isEmpty()) return null
        return RdExcludeItemsCommand(entityIds)
    }

    private fun onFileRename(path: String, newName: String): RdProjectModelCommand? {
        val entityIds =
                workspaceModel.getProjectModelEntities(path.toPath(), project).filter { it.isProjectFile() }
                .mapNotNull { it.getId(project) }
        if (entityIds.isEmpty()) return null
        // Every matching entity gets the same new name, so a file that maps to several project
        // entities is renamed in each of them.
        return RdRenameItemsCommand(entityIds.map { RdRenameItemData(it, newName) } )
    }

    private fun String.toPath() = Path.of(this)

    // Only forwards non-refresh changes from a frontend requestor made inside a command, outside undo/redo
    private fun VFileEvent.translateEvent(): Boolean {
        return when {
            isFromRefresh -> false
            requestor != null -> {
                if (requestor is VfsBackendRequester) {
                    false
                } else {
                    // getServiceIfCreated gives null while the undo manager hasn't been created,
                    // and that case is not forwarded.
                    val undoManager = project.getServiceIfCreated(UndoManager::class.java)
                    if (undoManager == null || undoManager.isUndoOrRedoInProgress) {
                        false
                    } else {
                        // The event is forwarded only if a command is running at the moment the
                        // listener is called.
                        CommandProcessor.getInstance().currentCommand != null
                    }
                }
            }
            else -> false
        }
    }

    companion object {
        private val logger = Logger.getInstance(VfsToProjectModelEvents::class.java)
    }
}
