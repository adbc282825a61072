/*
 * Republishes, per project, workspace model changes to ProjectModelEntity as typed add, remove and
 * update signals, each carrying the entity's project model id. The id is looked up in whichever
 * storage snapshot holds the entity. The per-entity signals fire for every change at any time. The
 * coarse changeSignal fires once per changed batch, but only after synced becomes true, which
 * happens when the updater enters live mode; at that point it also fires once. The message bus
 * connection is disposed together with this service.
 */
package com.jetbrains.rider.projectView.workspace

import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.platform.backend.workspace.WorkspaceModelChangeListener
import com.intellij.platform.backend.workspace.WorkspaceModelTopics
import com.intellij.platform.workspace.storage.EntityChange
import com.intellij.platform.workspace.storage.VersionedStorageChange
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rd.util.reactive.whenTrue
import com.jetbrains.rider.projectView.workspace.impl.WorkspaceModelUpdater

@Service(Service.Level.PROJECT)
class WorkspaceModelEvents(project: Project) : LifetimedService() {

    companion object {
        fun getInstance(project: Project): WorkspaceModelEvents {
            return project.getService(WorkspaceModelEvents::class.java)
        }
    }

    data class AddEntityEvent(val id: Int?, val entity: ProjectModelEntity)
    data class RemoveEntityEvent(val id: Int?, val entity: ProjectModelEntity)
    data class UpdateEntityEvent(val id: Int?, val oldEntity: ProjectModelEntity, val newEntity: ProjectModelEntity)

    val addSignal: ISignal<AddEntityEvent> = Signal()
    val removeSignal: ISignal<RemoveEntityEvent> = Signal()
    val updateSignal: ISignal<UpdateEntityEvent> = Signal()

    /**
     * Starts false and is set true only by the live mode callback below; until then, batches do
     * not fire changeSignal.
     */
    val synced = Property(false)
    val changeSignal = Signal<Unit>()

    init {
        val connection = project.messageBus.connect(this)
        connection.subscribe(WorkspaceModelTopics.CHANGED, object : WorkspaceModelChangeListener {
            override fun changed(event: VersionedStorageChange) {
                var fireChange = false
                // Only ProjectModelEntity changes are read; changes to other entity types in the
                // same event are ignored here.
                val changes = event.getChanges(ProjectModelEntity::class.java)
                for (change in changes) {
                    if (change is EntityChange.Added<ProjectModelEntity>) {
                        // Added entities are looked up in storageAfter, and removed ones in
                        // storageBefore, since each exists only in that snapshot.
                        val id = event.storageAfter.getProjectModelId(change.newEntity)
                        addSignal.fire(AddEntityEvent(id, change.newEntity))

                        fireChange = true
                    }

                    if (change is EntityChange.Removed<ProjectModelEntity>) {
                        val id = event.storageBefore.getProjectModelId(change.oldEntity)
                        removeSignal.fire(RemoveEntityEvent(id, change.oldEntity))

                        fireChange = true
                    }

                    if (change is EntityChange.Replaced<ProjectModelEntity>) {
                        val oldId = event.storageBefore.getProjectModelId(change.oldEntity)
                        val newId = event.storageAfter.getProjectModelId(change.newEntity)

                        // A null old id is never reported, so an entity that gains an id on
                        // replace passes silently; with oldId 5 and newId 7 an error is logged but
                        // the update still fires with 7.
                        if (oldId != null && oldId != newId)
                            Logger.getInstance(WorkspaceModelEvents::class.java).error("Entity ID was changed during update. Rider does not handle this situation well. OldId = $oldId; NewId = $newId; Entity = ${change.newEntity.name}")

                        updateSignal.fire(UpdateEntityEvent(newId, change.oldEntity, change.newEntity))

                        fireChange = true
                    }
                }

                // fireChange collects the whole batch, so three additions give three addSignal
                // calls but one changeSignal.
                if (fireChange && synced.value) {
                    changeSignal.fire()
                }
            }
        })

        // Once live mode is on, mark the model as synced and notify listeners
        WorkspaceModelUpdater.getInstance(project).isLiveMode.whenTrue(serviceLifetime) {
            // synced is set before firing so handlers already see it as true.
            synced.set(true)
            changeSignal.fire()
        }
    }
}
