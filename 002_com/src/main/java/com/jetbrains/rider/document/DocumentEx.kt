/*
 * Provides document helpers for the frontend: finding an editor that shows a document, building
 * project-file document ids, saving a file's document, and choosing the project model entity or id
 * for a document. Entity selection passes the candidate list through soft filters, each applied by
 * tryFilterByCondition, which keeps the unfiltered list whenever a filter would reject every
 * entry.
 */
package com.jetbrains.rider.document

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.jetbrains.rd.ide.document.createDocumentId
import com.jetbrains.rd.ide.model.RdFileDocumentId
import com.jetbrains.rdclient.document.getDocumentId
import com.jetbrains.rdclient.document.getEditorSynchronizer
import com.jetbrains.rdclient.editors.FrontendTextControlHost
import com.jetbrains.rider.model.RdProjectFileDocumentId
import com.jetbrains.rider.projectView.nodes.isInternal
import com.jetbrains.rider.projectView.workspace.ProjectModelEntity
import com.jetbrains.rider.projectView.workspace.getId
import com.jetbrains.rider.projectView.workspace.getProjectModelEntities
import com.jetbrains.rider.projectView.workspace.isDependency
import com.jetbrains.rider.projectView.workspace.isFromSharedProject

import java.io.File

@Deprecated("This method behaves in a random style. You likely have to either iterate over all the editor or select a single editor by some conditions")
fun Document.getFirstEditor(project: Project): Editor? {
    // Returns null when the document has no id, before any editor is looked at; the first matching
    // editor depends on the order of the host's editor list.
    val docId = getDocumentId(project) ?: return null

    // Editors without a synchronizer are dropped, so only synchronized editors can match by
    // document id.
    return FrontendTextControlHost.getInstance(project).editors
        .mapNotNull { it.getEditorSynchronizer() }
        .filter { it.textControlId.documentId == docId }
        .map { it.editor }
        .firstOrNull()
}

@Deprecated("This method behaves in a random style. You likely have to either iterate over all the editor or select a single editor by some conditions")
fun Document.getFirstEditor(session: ClientAppSession): Editor? {
    val docId = getDocumentId(session) ?: return null

    return FrontendTextControlHost.getInstance(session).editors
        .mapNotNull { it.getEditorSynchronizer() }
        .filter { it.textControlId.documentId == docId }
        .map { it.editor }
        .firstOrNull()
}

fun createProjectFileDocumentId(
    projectElementId: Int,
    path: String,
    protocol: String = "file"
) = RdProjectFileDocumentId(projectModelElementId = projectElementId,
                            filePath = path,
                            protocol = protocol)

/**
 * Copies the path and protocol from an existing file id and adds only the project model element
 * id.
 */
fun RdFileDocumentId.createProjectFileDocumentId(projectElementId: Int): RdProjectFileDocumentId =
    createProjectFileDocumentId(
        projectElementId = projectElementId,
        path = filePath,
        protocol = protocol)

fun VirtualFile.createProjectFileDocumentId(projectElementId: Int): RdProjectFileDocumentId =
    createDocumentId().createProjectFileDocumentId(projectElementId)

/**
 * Builds the id from the java.io.File path with the protocol fixed to "file".
 */
fun File.createProjectFileDocumentId(projectElementId: Int): RdProjectFileDocumentId =
    createDocumentId(path, "file").createProjectFileDocumentId(projectElementId)

/**
 * When no document is loaded for the file, nothing is saved; the skip is logged only if a logger
 * is passed.
 */
fun VirtualFile.saveCorrespondingDocument(logger: Logger? = null) {
    val documentManager = FileDocumentManager.getInstance()
    val document = documentManager.getDocument(this)
    if (document == null) {
        logger?.info("Can't find document for $this. Skip saving.")
        return
    }
    documentManager.saveDocument(document)
}

/**
 * Adds a non-internal preference on top of the shared filters; an empty list, or a chosen entity
 * whose id resolves to null, yields 0.
 */
fun List<ProjectModelEntity>.findBestProjectModelIdForDocument(project: Project): Int =
    chooseBestProjectModelEntitiesForDocument(project).tryFilterByCondition {
        !it.descriptor.isInternal
    }.firstOrNull()?.getId(project) ?: 0

/**
 * Filters run in order: non-dependencies first, then entities outside shared projects, then
 * extension opt-outs. A filter that would leave nothing is ignored, so a non-empty input never
 * becomes empty.
 */
fun List<ProjectModelEntity>.chooseBestProjectModelEntitiesForDocument(project: Project) =
    tryFilterByCondition { !it.isDependency() }
        .tryFilterByCondition { !it.isFromSharedProject() }
        .tryFilterByCondition { entity ->
            // keep entities that no extension asks to skip
            RiderDocumentBehaviour.EP_NAME.extensionList.none { it.skipInDocumentOpening(project, entity) }
        }

fun List<ProjectModelEntity>.chooseBestProjectModelEntitiesForDocumentNotInternal(project: Project) =
    this.chooseBestProjectModelEntitiesForDocument(project)
        .tryFilterByCondition { !it.descriptor.isInternal }

fun chooseBestProjectModelIdForDocument(project: Project, virtualFile: VirtualFile, projectModelId: Int): Int {
    // Candidate ids come from all project model entities containing the file, narrowed by the
    // shared filters; entities without an id are dropped.
    val allProjectIds = WorkspaceModel.getInstance(project).getProjectModelEntities(virtualFile, project)
        .chooseBestProjectModelEntitiesForDocument(project).mapNotNull { it.getId(project) }

    // Checked against projectModelId, so a caller's id that is one of the candidates
    // is kept.
    if (allProjectIds.any() && allProjectIds.none { it == projectModelId })
        // For candidates [5, 7] and projectModelId 3, this returns 5, while projectModelId 7 would
        // be returned unchanged.
        return allProjectIds.first()

    // Also reached when no candidate exists, so the caller's id is the fallback.
    return projectModelId
}

/**
 * Makes each filter a preference, not a requirement: if the predicate rejects every entry, the
 * original list is returned as is.
 */
private fun List<ProjectModelEntity>.tryFilterByCondition(predicate: (ProjectModelEntity) -> Boolean): List<ProjectModelEntity> {
    val filtered = filter(predicate)
    if (filtered.any()) return filtered
    return this
}
