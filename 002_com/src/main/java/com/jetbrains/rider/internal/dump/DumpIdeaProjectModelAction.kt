/*
 * Writes two dump files, ContentModel and WorkspaceModel, one after the other inside a single
 * blocking, cancellable progress task. Each dump gets half of the parent progress. The content
 * dump lists each module's content roots and excluded folders from a temporary modifiable root
 * model. The workspace dump lists every entity grouped by entity source and then by entity
 * interface. Module, content root and project model entities get extra fields, and project model
 * ids come from the external mapping.
 */
package com.jetbrains.rider.internal.dump

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ModuleRootManager
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.platform.workspace.jps.entities.ContentRootEntity
import com.intellij.platform.workspace.jps.entities.ModuleEntity
import com.jetbrains.rd.platform.internal.DumpAction
import com.jetbrains.rd.platform.util.getApplicationEx
import com.jetbrains.rider.projectView.workspace.PROJECT_MODEL_ID_MAPPING_IDENTIFIER
import com.jetbrains.rider.projectView.workspace.ProjectModelEntity
import com.jetbrains.rider.util.createSubProgress
import java.io.OutputStreamWriter

/**
 * Extends DumbAwareAction and calls DumpAction.dumpToFile directly, which lets one action produce
 * two separate dump files.
 */
class DumpIdeaProjectModelAction : DumbAwareAction("IDEA Project Model") {

    override fun actionPerformed(e: AnActionEvent) {
        val project = e.project ?: return
        getApplicationEx().runProcessWithProgressSynchronously(
            {
                val pi = ProgressManager.getInstance().progressIndicator
                // Each sub-progress covers 0.5 of the parent, so the content dump fills the first
                // half and the workspace dump the second.
                DumpAction.dumpToFile(project, "ContentModel") { dumpContentModel(it, project, pi.createSubProgress(0.5)) }
                DumpAction.dumpToFile(project, "WorkspaceModel") { dumpWorkspaceModel(it, project, pi.createSubProgress(0.5)) }
            },
            "Dumping IDEA Project Models...",
            true,
            project
        )
    }

    private fun dumpWorkspaceModel(writer: OutputStreamWriter, project: Project, pi: ProgressIndicator) {
        writer.appendLine("=== IDEA Workspace Model ===")
        writer.appendLine()
        pi.text = "Process Workspace Model..."
        val storage = WorkspaceModel.getInstance(project).currentSnapshot
        // This mapping supplies the ID shown for ProjectModelEntity lines. Entities it has no data
        // for print whatever getDataByEntity returns.
        val mapping = storage.getExternalMapping(PROJECT_MODEL_ID_MAPPING_IDENTIFIER)
        // The filter accepts every source, so all entities are selected and shaped into a map from
        // source to a map from entity interface to entity list.
        val entities = storage
            .entitiesBySource { true }
            .groupBy { it.entitySource }
            .mapValues { (_, list) -> list.groupBy { it.entityInterface } }
        // The total gives the per-entity progress step. For example, 400 entities add 0.0025 each,
        // so the bar reaches full after all are written.
        val totalEntities = entities.values.sumOf { map -> map.values.sumOf { list -> list.size } }
        entities.forEach { (source, entityMap) ->
            writer.appendLine("EntitySource: ${source.javaClass.simpleName}")
            entityMap.forEach { (entityClass, entityList) ->
                writer.appendLine("\tEntityType: ${entityClass.name}")
                for (entity in entityList) {
                    // Cancel leaves only the current type's list. The remaining sources and types
                    // still get their header lines, without entities.
                    if (pi.isCanceled) break
                    pi.text2 = "$entity"
                    pi.fraction += 1.0 / totalEntities
                    writer.append("\t\t$entity")
                    // Entities of any other type print only their toString form.
                    when (entity) {
                        is ModuleEntity -> writer.append(" Name=${entity.name}")
                        is ContentRootEntity -> writer.append(" URL=${entity.url.url}")
                        is ProjectModelEntity -> {
                            val id = mapping.getDataByEntity(entity)
                            writer.append(" ID=$id Name=${entity.descriptor.name} Type=${entity.descriptor.javaClass.simpleName}")
                        }
                    }
                    // Ends the line that the append calls above built for this entity.
                    writer.appendLine()
                }
            }
        }
    }

    private fun dumpContentModel(writer: OutputStreamWriter, project: Project, pi: ProgressIndicator) {
        writer.appendLine("=== IDEA Content Model ===")
        pi.text = "Process Content Model..."
        val moduleManager = ModuleManager.getInstance(project)
        for (module in moduleManager.modules) {
            if (pi.isCanceled) break
            // The fraction is advanced before the module is written. With 4 modules each step is
            // 0.25, reaching 1.0 when the last module starts.
            pi.fraction += 1.0 / moduleManager.modules.size
            pi.text2 = module.name
            writer.appendLine("Module '${module.name}'")
            // A modifiable model is taken to read content entries, and it has to be disposed. The
            // finally block disposes it even if writing throws or the loop breaks.
            val model = ModuleRootManager.getInstance(module).modifiableModel
            try {
                writer.appendLine("-> roots:")
                for (contentEntry in model.contentEntries) {
                    // Cancel stops this module's roots, and the outer check then stops before the
                    // next module.
                    if (pi.isCanceled) break
                    writer.appendLine("  ${contentEntry.url}")
                    for (excludeFolderUrl in contentEntry.excludeFolderUrls) {
                        writer.appendLine("    Exclude: $excludeFolderUrl")
                    }
                }
            }
            finally {
                model.dispose()
            }
        }
    }
}
