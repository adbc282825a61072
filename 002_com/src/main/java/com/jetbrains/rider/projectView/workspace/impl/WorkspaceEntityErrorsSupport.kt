/*
 * Tracks which project model entities have analysis errors, keyed by entity reference, and gives
 * each ancestor a count of its descendants' errors so tree nodes can show error marks. Register
 * and unregister notifications from the solution analysis host are queued on the dispatch thread,
 * and the alarm batches them. After the delay, or at once through forceUpdate, performUpdate waits
 * for the workspace model updater. It then applies every queued event in order under a lock on
 * errors, clears the queue and asks the view to refresh its presentation. hasErrors reads the map
 * under the same lock.
 */
package com.jetbrains.rider.projectView.workspace.impl

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.platform.backend.workspace.WorkspaceModelTopics
import com.intellij.util.application
import com.intellij.util.SingleAlarm
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rider.projectView.ProjectModelViewUpdaterAsync
import com.jetbrains.rider.projectView.workspace.ProjectModelEntity
import com.jetbrains.rider.projectView.workspace.ProjectModelEntityReference
import com.jetbrains.rider.projectView.workspace.getProjectModelEntity
import com.jetbrains.rider.projectView.workspace.toReference
import com.jetbrains.rider.solutionAnalysis.SolutionAnalysisHost

/**
 * Provide API for storing/retrieving error information for GUI representation.
 *
 * [ProjectModelEntityReference] is used as key in storage (not [ProjectModelEntity]).
 *
 * Use lazy update for error nodes.
 *
 * [forceUpdate] forces the current delayed update to be performed immediately without awaiting [SingleAlarm] (e.g. 100ms.)
 */
class WorkspaceEntityErrorsSupport(private val project: Project) : LifetimedService() {
    companion object {
        fun getInstance(project: Project): WorkspaceEntityErrorsSupport =
            project.getService(WorkspaceEntityErrorsSupport::class.java)
        private val logger = Logger.getInstance(WorkspaceEntityErrorsSupport::class.java)
    }

    /**
     * Per-entity record: its own error flag plus the errors of its descendants; for example,
     * hasErrors true with childrenErrors 2 gives totalErrors 3.
     */
    internal class EntityErrorData {
        var hasErrors: Boolean = false
        /**
         * Raised by one on every ancestor of an entity whose own flag goes from false to true, and
         * lowered by one when it goes back.
         */
        var childrenErrors = 0

        val totalErrors
            get() = childrenErrors + if (hasErrors) 1 else 0
    }

    private enum class EventType { Add, Remove }
    private data class Event(val id: Int, val eventType: EventType)

    private val workspaceModel = WorkspaceModel.getInstance(project)
    /**
     * Reads in hasErrors and writes in performUpdate both synchronize on this map; the mark
     * helpers take no lock of their own.
     */
    internal val errors = HashMap<ProjectModelEntityReference, EntityErrorData>()
    /**
     * Pending events in arrival order; the order matters because an Add followed by a Remove for
     * the same id must end with no error.
     */
    private val queue = mutableListOf<Event>()
    /**
     * Each cancelAndRequest restarts the 100 ms delay, so a burst of notifications produces a
     * single performUpdate on the dispatch thread.
     */
    private val alarm = SingleAlarm.singleEdtAlarm(100, this) { performUpdate() }

    init {
        // Subscriptions are deferred to a later dispatch-thread turn and skipped if the project
        // was disposed by then.
        application.invokeLater {
            if (project.isDisposed) return@invokeLater
            val solutionAnalysisHost = SolutionAnalysisHost.getInstance(project)

            @Suppress("DuplicatedCode")
            solutionAnalysisHost.errorsRegistered.advise(serviceLifetime) { id ->
                application.assertIsDispatchThread()
                if (logger.isTraceEnabled) logger.trace("Register error for $id...")
                queue.add(Event(id, EventType.Add))
                alarm.cancelAndRequest()
            }

            solutionAnalysisHost.errorsUnregistered.advise(serviceLifetime) { id ->
                application.assertIsDispatchThread()
                if (logger.isTraceEnabled) logger.trace("Unregister error for $id...")
                queue.add(Event(id, EventType.Remove))
                alarm.cancelAndRequest()
            }

            val listener = WorkspaceEntityErrorsSupportListenerClosure1x1(this)
            project.messageBus
                .connect(this)
                .subscribe(
                    WorkspaceModelTopics.CHANGED,
                    listener
                )

        }
    }

    /**
     * True when no events are waiting, meaning the error map reflects every notification received
     * so far.
     */
    fun isReady(): Boolean {
        application.assertIsDispatchThread()
        return queue.isEmpty()
    }

    /**
     * True when the entity has its own error or any descendant does; an entity with no entry
     * counts as error-free.
     */
    fun hasErrors(entity: ProjectModelEntity): Boolean = synchronized(errors) {
        errors[entity.toReference()]?.let {
            it.hasErrors || it.childrenErrors > 0
        } ?: false
    }

    fun forceUpdate() = alarm.cancelAndRequest(true)

    private fun performUpdate() {
        application.assertIsDispatchThread()
        val updater = WorkspaceModelUpdater.getInstance(project)
        // Events are applied only once the workspace updater is ready; the emptiness check runs
        // inside because an earlier run may already have drained the queue.
        updater.doWhenReady {
            if (queue.isEmpty()) return@doWhenReady

            synchronized(errors) {
                for (event in queue) {
                    // An id that no longer resolves to an entity is skipped, and its event is
                    // still discarded when the queue is cleared.
                    val entity = workspaceModel.getProjectModelEntity(event.id) ?: continue
                    if (logger.isTraceEnabled) logger.trace("Update ${event.id} ${entity.name}")
                    when (event.eventType) {
                        EventType.Add -> addErrorMark(entity)
                        EventType.Remove -> removeErrorMark(entity)
                    }
                }
                queue.clear()
            }

            if (logger.isTraceEnabled) logger.trace("Errors were updated")
            ProjectModelViewUpdaterAsync.getInstance(project).requestUpdatePresentation()
        }
    }

    private fun addErrorMark(entity: ProjectModelEntity) {
        val errorData = errors.getOrPut(entity.toReference()) { EntityErrorData() }
        // A repeated Add is ignored so ancestors are counted only once; two Adds for one file
        // leave its folder at childrenErrors 1.
        if (errorData.hasErrors) return
        errorData.hasErrors = true
        addErrorMarkForParents(entity, 1)
    }

    /**
     * Walks the parent chain up to the root, adding count to each ancestor and creating entries
     * that don't exist yet.
     */
    internal fun addErrorMarkForParents(entity: ProjectModelEntity, count: Int) {
        var current = entity.parentEntity
        while (true) {
            current ?: break

            val errorData = errors.getOrPut(current.toReference()) { EntityErrorData() }
            errorData.childrenErrors += count
            current = current.parentEntity
        }
    }

    internal fun removeErrorMark(entity: ProjectModelEntity) {
        // Only the entity's own error is dropped; the entry stays while descendants still have
        // errors, and every ancestor is reduced by one.
        val reference = entity.toReference()
        val data = errors[reference] ?: return
        // A Remove for an entity without its own error changes nothing, which keeps ancestor
        // counts from being lowered twice.
        if (!data.hasErrors) return
        data.hasErrors = false
        if (data.childrenErrors == 0) errors.remove(reference)
        removeErrorMarkForParents(entity, 1)
    }

    internal fun removeErrorMarkForParents(entity: ProjectModelEntity, count: Int) {
        var current = entity.parentEntity
        while (true) {
            current ?: break
            // Ancestor entries are kept even when their count falls to zero; hasErrors still
            // reports them as error-free because it tests childrenErrors > 0.
            errors[current.toReference()]?.let { it.childrenErrors -= count }
            current = current.parentEntity
        }
    }
}
