// Stand-in for the thin client's text control host of a client session: it binds each editor a project opens to a text
// control that both sides know (the subclass makes its model and synchronizer), while the editor lives, when the registered
// binding policies say so: the editor's
// document is bound first (its id), the text control gets an id (the document's id, its tab's index among the
// document's editors, the project's id), its model goes into the document model's text controls (which the backend's end
// reads), and the editor keeps its id, model and synchronizer; the text control host listeners are told. Released editors are unbound.
package com.jetbrains.rdclient.editors

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.event.EditorFactoryEvent
import com.intellij.openapi.editor.event.EditorFactoryListener
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorManagerEvent
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.jetbrains.rd.ide.editor.EditorSynchronizer
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RdProjectId
import com.jetbrains.rd.ide.model.RdTextBufferDocumentModel
import com.jetbrains.rd.ide.model.TextControlExtension
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.TextControlModel
import com.jetbrains.rd.ide.model.documentsOperationModel
import com.jetbrains.rd.platform.getRdProjectId
import com.jetbrains.rd.platform.toProject
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.rdclient.document.EDITOR_SYNCHRONIZER
import com.jetbrains.rdclient.document.FrontendDocumentHost
import com.jetbrains.rdclient.document.TEXT_CONTROL_ID
import com.jetbrains.rdclient.document.TEXT_CONTROL_MODEL
import com.jetbrains.rdclient.document.getTextControlId
import com.jetbrains.rdclient.services.AppLevelIdeBackend

abstract class FrontendTextControlHost(val session: ClientAppSession) : LifetimedService() {
  private val opened = LinkedHashMap<TextControlId, Editor>()
  private val bindings = HashMap<TextControlId, LifetimeDefinition>()

  /** The bound editors by their text control ids. */
  val openedEditors: Map<TextControlId, Editor> get() = synchronized(opened) { LinkedHashMap(opened) }

  /** The bound editors. */
  val editors: List<Editor> get() = openedEditors.values.toList()

  /** The editors of the document [documentId] names. */
  fun getEditorsIds(documentId: RdDocumentId): List<Editor> = openedEditors.filterKeys { it.documentId == documentId }.values.toList()

  fun getEditor(textControlId: TextControlId): Editor? = openedEditors[textControlId]

  abstract fun createModel(editorId: TextControlId, editor: Editor, textControlExtensions: Array<out TextControlExtension>): TextControlModel

  abstract fun createSynchronizer(textControlLifetime: Lifetime, editor: Editor, projectSession: ClientProjectSession?, session: ClientAppSession,
                                  textControlId: TextControlId, textControlModel: TextControlModel, textControlDisposable: Disposable): EditorSynchronizer

  /** An editor was created: an editor of a project is bound when the registered binding policies say so. */
  open fun editorCreated(event: EditorFactoryEvent) {
    if (FrontendTextControlBindingPolicy.shouldBind(event.editor)) bindEditor(event.editor)
  }

  /** An editor was released: it is unbound. */
  open fun editorReleasedImpl(event: EditorFactoryEvent) {
    onTextControlClosed(event.editor)
  }

  open fun onTextControlClosed(editor: Editor) {
    val textControlId = editor.getTextControlId() ?: return
    ApplicationManager.getApplication().messageBus.syncPublisher(FrontendTextControlHostListener.TOPIC).beforeEditorReleased(textControlId)
    synchronized(opened) { bindings.remove(textControlId) }?.terminate()
  }

  /** Binds [editor] (again, if it was bound) to a new text control of its document. */
  fun bindEditor(editor: Editor) {
    val project = editor.project ?: return
    editor.getTextControlId()?.let { synchronized(opened) { bindings.remove(it) }?.terminate() }
    val documentId = FrontendDocumentHost.getInstance(session).registerDocument(editor.document)
    val documentModel = session.protocol.documentsOperationModel.documents[documentId] as? RdTextBufferDocumentModel ?: return
    val lifetime = serviceLifetime.createNested()
    val textControlId = synchronized(opened) {
      val tabIndex = generateSequence(0) { it + 1 }.first { index -> bindings.keys.none { it.documentId == documentId && it.editorId == index } }
      TextControlId(documentId, tabIndex, RdProjectId(project.getRdProjectId())).also { bindings[it] = lifetime }
    }
    val model = createModel(textControlId, editor, emptyArray())
    documentModel.textControls[textControlId] = model
    storeTextControlReference(editor, textControlId)
    editor.putUserData(TEXT_CONTROL_MODEL, model)
    lifetime.onTermination {
      editor.putUserData(TEXT_CONTROL_MODEL, null)
      documentModel.textControls.remove(textControlId)
      clearTextControlReference(editor)
      editor.putUserData(EDITOR_SYNCHRONIZER, null)
    }
    val projectSession = project.frontendProjectSession
    val synchronizer = createSynchronizer(lifetime, editor, projectSession, session, textControlId, model, lifetime.createNestedDisposable())
    editor.putUserData(EDITOR_SYNCHRONIZER, synchronizer)
    subscribeForEditor(lifetime, projectSession, session, textControlId, model, editor)
    ApplicationManager.getApplication().messageBus.syncPublisher(FrontendTextControlHostListener.TOPIC).editorBound(lifetime, session, textControlId, model, editor)
  }

  /** The editor counts among the opened ones while [lifetime] lasts. */
  open fun subscribeForEditor(lifetime: Lifetime, projectSession: ClientProjectSession?, appSession: ClientAppSession,
                              actualTextControlId: TextControlId, textControlToSubscribe: TextControlModel, editor: Editor) {
    synchronized(opened) { opened[actualTextControlId] = editor }
    lifetime.onTermination { synchronized(opened) { opened.remove(actualTextControlId) } }
  }

  open fun storeTextControlReference(editor: Editor, actualTextControlId: TextControlId) {
    editor.putUserData(TEXT_CONTROL_ID, actualTextControlId)
  }

  open fun clearTextControlReference(editor: Editor) {
    editor.putUserData(TEXT_CONTROL_ID, null)
  }

  /** The editor of a text control the backend names: opened in its project's editor, if it is not open. */
  open fun ensureEditorOpened(textControlId: TextControlId, lifetime: Lifetime, activate: Boolean, isViewer: Boolean): Editor? =
    getEditor(textControlId) ?: createEditor(textControlId, lifetime, activate, isViewer)

  open fun createEditor(textControlId: TextControlId, lifetime: Lifetime, activate: Boolean, isViewer: Boolean): Editor? {
    val project: Project = textControlId.projectId?.toProject() ?: return null
    val file = AppLevelIdeBackend.getInstance().findVirtualFile(textControlId.documentId) ?: return null
    return FileEditorManager.getInstance(project).openTextEditor(OpenFileDescriptor(project, file, -1), activate)
  }

  /** The selected file editor changed (the host's editor manager tells it). */
  open fun selectionChanged(event: FileEditorManagerEvent) {}

  /** Tells the host of the client session of each project editor's creation and release. */
  class EditorListener : EditorFactoryListener {
    override fun editorCreated(event: EditorFactoryEvent) {
      host(event)?.editorCreated(event)
    }

    override fun editorReleased(event: EditorFactoryEvent) {
      host(event)?.editorReleasedImpl(event)
    }

    private fun host(event: EditorFactoryEvent): FrontendTextControlHost? =
      event.editor.project?.frontendProjectSession?.appSession?.getService(FrontendTextControlHost::class.java)
  }

  companion object {
    fun getInstance(session: ClientAppSession): FrontendTextControlHost =
      session.getService(FrontendTextControlHost::class.java) ?: error("No text control host is registered")

    fun getInstance(project: Project): FrontendTextControlHost = getInstance(project.frontendProjectSession.appSession)
  }
}
