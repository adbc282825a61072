package com.jetbrains.rider.projectView

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.util.application
import com.jetbrains.rd.util.reactive.RdFault
import com.jetbrains.rider.model.RdAddItemsCommand
import com.jetbrains.rider.model.RdExcludeItemsCommand
import com.jetbrains.rider.model.RdProjectModelCommand
import com.jetbrains.rider.model.RdRenameItemsCommand
import com.jetbrains.rider.model.projectModelTasks
import com.jetbrains.rider.projectView.ProjectModelEventsFlushStrategy.Manual
import com.jetbrains.rider.util.idea.syncFromBackend

/**
 *  The service describes a general idea of caching operations on frontend
 *  and then commit them all to backend at once.
 *
 *  Possible patterns for usage:
 *  - Simple operations -> flush on every add events (e.g. in the messaging bus syncs)
 *  - Grouped operations -> set [Manual] strategy and take the commands with [getCommandsAndClear]
 *    when a sequence of operations is completed
 **/
@Service(Service.Level.PROJECT)
class ProjectModelEventsService(private val project: Project) {

    companion object {
        private val logger = logger<ProjectModelEventsService>()

        fun getInstance(project: Project): ProjectModelEventsService = project.service()
    }

    private val commands : MutableList<RdProjectModelCommand> = mutableListOf()
    private var strategy : ProjectModelEventsFlushStrategy = ProjectModelEventsFlushStrategy.Default

    fun changeStrategy(newStrategy: ProjectModelEventsFlushStrategy) {
        // Commands queued under the old strategy are flushed first; when leaving Manual, flush
        // returns early, so they remain queued.
        flush()
        strategy = newStrategy
    }

    fun addCommands(command: List<RdProjectModelCommand>) {
        // The list is not synchronized, so every access is kept on the dispatch thread.
        application.assertIsDispatchThread()

        commands.addAll(command)
    }

    fun flush() {
        application.assertIsDispatchThread()

        // Under Manual strategy nothing is sent here; queued commands stay until
        // getCommandsAndClear takes them.
        if (strategy == Manual) return

        // The list is copied and cleared before any command is sent, so commands added while a
        // sync is running stay queued for a later flush instead of being sent twice.
        val commandsCopy = commands.toList()
        commands.clear()

        for (command in commandsCopy) {
            try {
                when (command) {
                    is RdAddItemsCommand -> project.solution.projectModelTasks.addItems.syncFromBackend(command, project)
                    is RdExcludeItemsCommand -> project.solution.projectModelTasks.exclude.syncFromBackend(command, project)
                    is RdRenameItemsCommand -> project.solution.projectModelTasks.rename.syncFromBackend(command, project)
                }
            } catch (ex: RdFault) {
                // A failed command is logged and skipped, and the rest are still sent; it is not
                // re-queued.
                logger.warn(ex)
            }
        }
    }

    /** Return all stored commands in case of [Manual] strategy. **/
    fun getCommandsAndClear() : List<RdProjectModelCommand> {
        // Outside Manual an empty list is returned and the queue is left untouched for flush.
        if (strategy != Manual) return emptyList()

        val toReturn = commands.toList()
        commands.clear()
        return toReturn
    }
}
