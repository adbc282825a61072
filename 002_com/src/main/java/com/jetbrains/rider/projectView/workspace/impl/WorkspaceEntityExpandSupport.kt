/*
 * Expands non-Reference dependency nodes at most once per entity, recording each expansion as a
 * Boolean external mapping on the workspace model before calling the backend expand request. On
 * the dispatch thread the request runs synchronously. Elsewhere it is scheduled on the dispatch
 * thread under the service lifetime, and the current computation is aborted with
 * ProcessCanceledException. prohibitNodeExpanding turns expansion off for the length of a
 * lifetime.
 */
package com.jetbrains.rider.projectView.workspace.impl

import com.intellij.openapi.components.Service
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.project.Project
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.platform.workspace.storage.ExternalMappingKey
import com.intellij.util.application
import com.intellij.workspaceModel.ide.impl.WorkspaceModelImpl
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.model.RdDependencyDescriptor
import com.jetbrains.rider.model.RdDependencyType
import com.jetbrains.rider.model.projectModelView
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.projectView.workspace.ProjectModelEntity
import com.jetbrains.rider.projectView.workspace.getId
import com.jetbrains.rider.util.idea.syncFromBackend

@Service(Service.Level.PROJECT)
class WorkspaceEntityExpandSupport(private val project: Project) : LifetimedService() {

    private var canPerformExpand = true

    fun expandIfNeeded(entity: ProjectModelEntity) {
        // Only dependency descriptors whose type isn't Reference qualify, and nothing happens
        // while expansion is prohibited.
        if (!supportExpand(entity) || !canPerformExpand) return
        val id = entity.getId(project) ?: return

        val workspaceModel = WorkspaceModel.getInstance(project) as WorkspaceModelImpl
        val mapping = workspaceModel.currentSnapshot.getExternalMapping(SOLUTION_EXPAND_MAPPING_IDENTIFIER)
        // An entity already marked as expanded returns here, so the backend receives at most one
        // request per entity.
        if (mapping.getDataByEntity(entity) == true) return

        // The mark is written before the backend call, so a repeated call returns early even when
        // this one ends by throwing.
        workspaceModel.updateProjectModelSilent("Update SOLUTION_EXPAND_MAPPING") { updater ->
            val expandMapping = updater.getMutableExternalMapping(SOLUTION_EXPAND_MAPPING_IDENTIFIER)
            expandMapping.addMapping(entity, true)
        }

        val expand = project.solution.projectModelView.expand
        if (application.isDispatchThread) {
            expand.syncFromBackend(id, project)
        } else {
            application.invokeLater {
                if (project.isDisposed) return@invokeLater

                expand.start(serviceLifetime, id)
            }
            // Having scheduled the request, the caller's current work is cancelled instead of
            // continuing without the expanded children.
            throw ProcessCanceledException()
        }
    }

    fun prohibitNodeExpanding(lifetime: Lifetime) {
        // A single flag rather than a count: ending any prohibiting lifetime sets it back to true.
        canPerformExpand = false
        lifetime.onTermination { canPerformExpand = true }
    }

    private fun supportExpand(entity: ProjectModelEntity) = when (val descriptor = entity.descriptor) {
        is RdDependencyDescriptor -> descriptor.type != RdDependencyType.Reference
        else -> false
    }

    companion object {
        /**
         * Key of the per-entity Boolean mapping that marks entities already expanded.
         */
        private val SOLUTION_EXPAND_MAPPING_IDENTIFIER = ExternalMappingKey.create<Boolean>("RiderSolutionExpandMapping")

        fun getInstance(project: Project): WorkspaceEntityExpandSupport =
            project.getService(WorkspaceEntityExpandSupport::class.java)
    }
}
