/*
 * Finds the file that supplies context for a supported file. Source files stand for themselves;
 * other files get a root id from the editor context model, either from the open text editor's
 * mapping or by a request keyed on the project model entity id. The workspace model turns that id
 * back into a VirtualFile, and any failure after the language check falls back to the input file.
 */
package com.jetbrains.cidr.radler.clangd

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.jetbrains.cidr.lang.LanguageUtils
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangdBridge
import com.jetbrains.cidr.radler.util.callSomehow
import com.jetbrains.rdclient.document.getTextControlId
import com.jetbrains.rider.model.radEditorContextModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.projectView.workspace.getFile
import com.jetbrains.rider.projectView.workspace.getId
import com.jetbrains.rider.projectView.workspace.getProjectModelEntities
import com.jetbrains.rider.projectView.workspace.getProjectModelEntity
import com.jetbrains.rider.protocol.protocol

private val logger = Logger.getInstance(RadClangIdeFacadeImpl::class.java)

fun getRootFile(project: Project, vf: VirtualFile): VirtualFile? {
  // Unsupported files get null, the only null result of getRootFile.
  if (!LanguageUtils.getInstance().isSupportedFile(vf)) return null

  if (ClangdBridge.isSourceFile(project, vf)) {
    return vf
  }

  val editor = FileEditorManager.getInstance(project).getAllEditors(vf)
    .firstNotNullOfOrNull { it as? TextEditor }

  // Without an open text editor there is no text control id for editorToRoot, so the root id is
  // requested by entity id instead.
  if (editor == null) {
    // Only the first entity mapped to vf is used.
    val sourceFileId = WorkspaceModel.getInstance(project).getProjectModelEntities(vf, project)
      .firstOrNull()?.getId(project)
    if (sourceFileId == null) {
      logger.warn("Can't find project model entity for \"${vf.path}\"")
      return vf
    }
    val rootFileId = project.solution.radEditorContextModel.getRootFileId.callSomehow(sourceFileId, project.protocol)
    return findVirtualFileFromId(rootFileId, project) ?: vf
  }

  val document = editor.editor.getTextControlId() ?: return vf
  // An open editor with no editorToRoot entry keeps vf.
  val fileContext = project.solution.radEditorContextModel.editorToRoot[document] ?: return vf
  return findVirtualFileFromId(fileContext.rootFileId, project) ?: vf
}

/**
 * Logs a warning and returns null when either the entity or its VirtualFile is missing; callers
 * then fall back to their input file.
 */
private fun findVirtualFileFromId(id: Int, project: Project): VirtualFile? {
  val file = WorkspaceModel.getInstance(project).getProjectModelEntity(id)?.getFile()
  if (file == null) {
    logger.warn("Can't find project model entity for id - $id")
    return null
  }

  // The true argument refreshes the VFS if the file isn't known yet.
  val vf = VfsUtil.findFileByIoFile(file, true)
  if (vf == null) {
    logger.warn("Virtual file for \"${file.path}\" is not found")
    return null
  }
  return vf
}
