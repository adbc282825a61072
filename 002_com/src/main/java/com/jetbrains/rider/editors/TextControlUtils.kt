/*
 * Provides editor helpers for the Rider frontend: text dumps of editors for diagnostics, offset to
 * line and column conversion, lookups of an editor's project model id, project name and PSI, a
 * check on shared-project files, and opening a text editor for a protocol text control id. Both
 * dump functions use pmIdToString and offsetToDocCoordinates to render model ids and caret or
 * selection positions. Opening an editor runs inside suspendProtocolProcessingCookie, which holds
 * back protocol pumping in every frontend session until the open call returns. When a nonzero
 * project model id is known, the open call also runs inside withProjectModelId.
 */
package com.jetbrains.rider.editors

import com.intellij.resharper.cpp.assist.utils.DocCoordinates
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.psi.PsiFile
import com.intellij.util.PathUtil
import com.intellij.util.application
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RdFileDocumentId
import com.jetbrains.rd.ide.model.RdOpenFileDescriptor
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.platform.toProject
import com.jetbrains.rd.platform.protocol.getAsRdDispatcher
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.client.forEachFrontendAppSession
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.rdclient.document.getDocumentId
import com.jetbrains.rdclient.document.getTextControlId
import com.jetbrains.rdclient.editors.FrontendTextControlHost
import com.jetbrains.rdclient.patches.isPatchEngineEnabled
import com.jetbrains.rdclient.services.AppLevelIdeBackend
import com.jetbrains.rdclient.util.idea.toVirtualFile
import com.jetbrains.rider.actions.RiderActionsSupport
import com.jetbrains.rider.completion.ClientCompletionSupport
import com.jetbrains.rider.daemon.RiderHighlightingSupport
import com.jetbrains.rider.document.RiderDocumentBindingService
import com.jetbrains.rider.document.getPath
import com.jetbrains.rider.document.getProjectModelId
import com.jetbrains.rider.editorActions.RiderTypedHandlersSupport
import com.jetbrains.rider.intentions.RiderAutoImportSupport
import com.jetbrains.rider.intentions.altEnter.RiderAltEnterSupport
import com.jetbrains.rider.model.RdFrontendDocumentId
import com.jetbrains.rider.model.RdProjectFileDocumentId
import com.jetbrains.rider.parameterInfo.RiderParameterInfoSupport
import com.jetbrains.rider.platform.ProtocolLanguageFeatureProvider
import com.jetbrains.rider.projectView.withProjectModelId
import com.jetbrains.rider.projectView.workspace.containingProjectEntity
import com.jetbrains.rider.projectView.workspace.getProjectModelEntities
import com.jetbrains.rider.projectView.workspace.getProjectModelEntity
import com.jetbrains.rider.projectView.workspace.isFromSharedProject
import com.jetbrains.rider.quickDoc.RiderQuickDocSupport

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Providers checked, in this order, by hasAnyBackendFeature against every PSI file of a view
 * provider.
 */
private val allBackendProviders = arrayListOf<ProtocolLanguageFeatureProvider>(
  RiderTypedHandlersSupport,
  RiderActionsSupport,
  RiderAltEnterSupport,
  RiderAutoImportSupport,
  RiderParameterInfoSupport,
  RiderQuickDocSupport,
  RiderCustomLanguageFeatureProvider,
)

/**
 * Lists every editor known to EditorFactory, not only those of the given project, with its text
 * control id, virtual file, caret and selection.
 */
fun dumpAllIdeaEditors(project: Project, precisePath: Boolean = false): String {
  return buildString {
    appendLine("Idea editors:")
    val allEditors = EditorFactory.getInstance().allEditors
    var i = 1
    for (editor in allEditors) {
      appendLine("Editor #$i")
      appendLine("ToString(): $editor")
      if (editor == null)
        appendLine("no Editor associated with this FileEditor")
      else {
        val textControlId = editor.getTextControlId()
        val textControlIdDump = textControlId?.let {
          // With precisePath false the numeric id is hidden and only whether it is zero is shown.
          val pmIdState = pmIdToString(textControlId, precisePath)
          // Only file-based document ids carry a path, so other document ids print as file=null.
          val filePath = textControlId.documentId as? RdFileDocumentId
          val file = filePath?.filePath?.toVirtualFile(true)

          val fileName = file?.name
          "file=${fileName} projectModelId:${pmIdState} tabId:${textControlId.tabIndex}"
        }
                            ?: "null"
        appendLine("Model id: $textControlIdDump")
        val virtualFile = FileDocumentManager.getInstance().getFile(editor.document)
        appendLine("Virtual file: ${virtualFile?.name ?: "null file"}")
        val doc = editor.document
        // Positions are printed zero-based as (line, column) through offsetToDocCoordinates, which
        // rejects offsets outside the document.
        val currentCaretDocCoordinates = doc.offsetToDocCoordinates(editor.caretModel.currentCaret.offset)
        appendLine("Current caret: (${currentCaretDocCoordinates.line}, ${currentCaretDocCoordinates.column})")
        val startSelectionDocCoordinates = doc.offsetToDocCoordinates(editor.selectionModel.selectionStart)
        val endSelectionDocCoordinates = doc.offsetToDocCoordinates(editor.selectionModel.selectionEnd)
        appendLine(
                "Current selection: " +
                " startPosition = (${startSelectionDocCoordinates.line}, ${startSelectionDocCoordinates.column})" +
                " endPosition = (${endSelectionDocCoordinates.line}, ${endSelectionDocCoordinates.column})"
        )
        i++
      }
    }
  }
}

/**
 * Renders a text control's project model id for the dumps. It returns "<no model>" when the
 * document id yields no id. With precisePath true it returns the number itself, so 42 gives "42".
 * Otherwise 42 gives "!=0" and 0 gives "=0(Misc Files)".
 */
fun pmIdToString(textControlId: TextControlId, precisePath: Boolean): String {
  val textControlPmId = textControlId.documentId.getProjectModelId() ?: return "<no model>"
  var pmIdState = textControlPmId.toString()
  if (!precisePath)
    pmIdState = if (textControlPmId != 0) "!=0" else "=0(Misc Files)"
  return pmIdState
}

/**
 * Lists the project's file editors, ordered by document path, with name, model id, virtual file,
 * caret and selection.
 */
fun dumpIdeaFileEditors(project: Project, precisePath: Boolean = false): String {
  return buildString {
    appendLine("Idea editors:")
      val allEditors = FileEditorManager.getInstance(project).allEditors

    var i = 1
    allEditors
            .sortedWith(
                    compareBy {
                      val editor = (it as? TextEditor)?.editor
                      val textControlId = editor?.getTextControlId()
                      val documentId = textControlId?.documentId
                      // An empty path is replaced by the document id's text, so such editors still
                      // get a distinct sort key.
                      val path = documentId?.getPath(project)?.let { it.ifEmpty { documentId.toString() } }

                      path
                    }).forEach { fileEditor ->
      appendLine("Editor #$i")
      appendLine("Name: ${fileEditor.name}")

      val editor = (fileEditor as? TextEditor)?.editor

      if (editor == null)
        appendLine("no Editor associated with this FileEditor")
      else {
        val textControlId = editor.getTextControlId()
        val textControlIdDump = textControlId?.let {
          val documentId = textControlId.documentId
          // Only the last path segment is shown, unlike the full path used for sorting.
          val fileName = PathUtil.getFileName(documentId.getPath(project))
          val pmIdState = pmIdToString(textControlId, precisePath)

          "file=${fileName} projectModelId${pmIdState}"
        }
                            ?: "null"
        appendLine("Model id: $textControlIdDump")
        val virtualFile = FileDocumentManager.getInstance().getFile(editor.document)
        appendLine("Virtual file: ${virtualFile?.name ?: "null file"}")
        val doc = editor.document
        val currentCaretDocCoordinates = doc.offsetToDocCoordinates(editor.caretModel.currentCaret.offset)
        appendLine("Current caret: (${currentCaretDocCoordinates.line}, ${currentCaretDocCoordinates.column})")
        val startSelectionDocCoordinates = doc.offsetToDocCoordinates(editor.selectionModel.selectionStart)
        val endSelectionDocCoordinates = doc.offsetToDocCoordinates(editor.selectionModel.selectionEnd)
        appendLine(
                "Current selection: " +
                " startPosition = (${startSelectionDocCoordinates.line}, ${startSelectionDocCoordinates.column})" +
                " endPosition = (${endSelectionDocCoordinates.line}, ${endSelectionDocCoordinates.column})"
        )
        i++
      }
    }
  }
}


fun Document.offsetToDocCoordinates(offset: Int): DocCoordinates {
  require(offset in 0..textLength)
  val line = getLineNumber(offset)
  val column = offset - getLineStartOffset(line)
  return DocCoordinates(line, column)
}

/**
 * Returns 0 when no id is known. A frontend document id is resolved only through the binding
 * service and never falls through to user data.
 */
fun Editor.getProjectModelId(): Int {
  val project = project
  if (project != null) {
    (document.getDocumentId(project) as? RdFrontendDocumentId)?.let {
      return RiderDocumentBindingService.getInstance(project).getProjectModelId(it) ?: 0 }
  }
  // Editors without a frontend document binding keep the id in their user data
  return getUserData(RiderTextControlHost.projectModelIdKey) ?: 0
}

/**
 * Gives "Misc Files" when there is no project, the id is 0, the entity is missing or it has no
 * containing project; otherwise the containing project's name.
 */
fun Editor.getProjectName(): String {
  val project = project
  if (project == null) {
    return "Misc Files"
  }
  val id = getProjectModelId()

  if (id == 0) {
    return "Misc Files"
  }

  return WorkspaceModel.getInstance(project).getProjectModelEntity(id)?.containingProjectEntity()?.name ?: "Misc Files"
}

/** The PSI of the editor's document in its project; null for an editor of no project. */
fun Editor.getPsiFile(): PsiFile? = project?.let { com.intellij.psi.PsiDocumentManager.getInstance(it).getPsiFile(document) }

/**
 * Delegates to the host, so the result is null whenever the host has no editor for this id.
 */
fun TextControlId.tryGetEditor(textControlHost: FrontendTextControlHost): Editor? {
    return textControlHost.getEditor(this)
}

@Deprecated("to be removed")
fun hasAnyBackendFeature(psiFile: PsiFile): Boolean {
  val hasCompletion = ClientCompletionSupport.getInstance().backendCompletionEnabledInFile(psiFile)
  if(hasCompletion) return true

  // A PSI file without a virtual file counts as having no highlighting.
  if(psiFile.virtualFile?.let{ RiderHighlightingSupport.isAvailable(it)} ?: false) return true

  return psiFile.viewProvider.allFiles.any { file ->
     allBackendProviders.any { provider -> provider.isAvailable(file)}
  }
}

/**
 * Returns quietly unless the id is a project file id from a shared project. It then throws
 * IllegalArgumentException if the same file also belongs to any project model entity outside
 * shared projects.
 */
fun assertCorrectContextForSharedFile(documentId: RdDocumentId, project: Project) {
  if (documentId !is RdProjectFileDocumentId) return

  val projectModelId = documentId.projectModelElementId
  val workspaceModel = WorkspaceModel.getInstance(project)
  if (!workspaceModel.isFromSharedProject(projectModelId)) return

  // The virtual file must be found here; a null result ends in a NullPointerException.
  val file = AppLevelIdeBackend.getInstance().findVirtualFile(documentId)!!
  val projectModelEntities = workspaceModel.getProjectModelEntities(file, project)
  if(projectModelEntities.any() && projectModelEntities.filter { !it.isFromSharedProject() }.size != 0){
    throw IllegalArgumentException("Request to sync shared projectFile when there are normal project contexts")
  }
}

/**
 * Returns null when the virtual file is not found or does not exist, or when the text control id
 * names no open project. A null docOffset becomes -1 in the descriptor.
 */
fun tryOpenTextEditorWithProjectModelId(
  textControlId: TextControlId,
  activate: Boolean,
  descriptor: RdOpenFileDescriptor,
  ): Editor? = suspendProtocolProcessingCookie {
  val documentId = textControlId.documentId

  val virtualFile: VirtualFile = AppLevelIdeBackend.getInstance().findVirtualFile(documentId) ?: return@suspendProtocolProcessingCookie null
  if (!virtualFile.exists()) return@suspendProtocolProcessingCookie null

  val project = textControlId.projectId?.toProject() ?: return@suspendProtocolProcessingCookie null
  val projectModelId = documentId.getProjectModelId()
  // A null or zero id means no project context, so the editor opens without withProjectModelId.
  if (projectModelId == null || projectModelId == 0) {
    return@suspendProtocolProcessingCookie FileEditorManager.getInstance(project)
      .openTextEditor(
              OpenFileDescriptor(
                      project,
                      virtualFile,
                      descriptor.docOffset ?: -1
              ), activate
      )
  }

  // Running inside withProjectModelId lets the open call see which project model element the file
  // belongs to, which matters for files shared by several projects.
  return@suspendProtocolProcessingCookie withProjectModelId(projectModelId) {
    FileEditorManager.getInstance(project)
      .openTextEditor(
              OpenFileDescriptor(
                      project,
                      virtualFile,
                      descriptor.docOffset ?: -1
              ), activate
      )}
  }

/**
 * The lifetime from Lifetime.using ends when the block exits, by return or exception. That ends
 * the pumping suppression in each frontend session and cancels coroutines launched in its scope.
 * Because the function is inline, action may itself return from its caller.
 */
inline fun <T> suspendProtocolProcessingCookie(action: () -> T): T {
  Lifetime.using { lt ->
      application.forEachFrontendAppSession { session ->
          session.protocol.scheduler.getAsRdDispatcher().suppressPumping(lt)
          // UNDISPATCHED starts the closure on the current thread at once, so it runs up to its
          // first suspension before action begins.
          if (isPatchEngineEnabled()) {
              lt.coroutineScope.launch(Dispatchers.Default, CoroutineStart.UNDISPATCHED,
                  TextControlUtilsSuspendProtocolProcessingCookieClosure1x1x1(session))
          }
      }

      // Runs while every session's dispatcher is suppressed, so no protocol messages are pumped
      // during action.
      return action()
  }
}

/** The PSI of the editor's document, in the form of a property. */
val Editor.psiFile: PsiFile? @JvmName("psiFileOf") get() = getPsiFile()

/** Where completion starts in the editor: the start of the primary caret's selection, else the caret. */
fun Editor.getStartOffset(): Int = caretModel.primaryCaret.let { if (it.hasSelection()) it.selectionStart else it.offset }
