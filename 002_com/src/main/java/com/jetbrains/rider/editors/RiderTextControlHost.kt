/*
 * Extends the frontend text-control host so that editors are bound to text control models shared
 * with a backend over the session protocol. The model type is chosen by whether the patch engine
 * is enabled, and createSynchronizer picks the matching synchronizer for that model. Editor
 * creation and release hand their work to coroutines tied to the service lifetime; release work
 * waits until a backend sync has finished. When an editor subscribes, other open editors on the
 * same file but bound to a different project model element are rebound. While an editor holds a
 * reference, its project model element id is kept in user data under projectModelIdKey.
 */
package com.jetbrains.rider.editors

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.event.EditorFactoryEvent
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.fileEditor.FileEditorManagerEvent
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createLifetime
import com.intellij.openapi.util.Key
import com.jetbrains.rd.ide.document.PatchEngineDocumentSynchronizer
import com.jetbrains.rd.ide.editor.EditorSynchronizer
import com.jetbrains.rd.ide.model.CreationSide
import com.jetbrains.rd.ide.model.PatchEngineTextControlModel
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RdFileDocumentId
import com.jetbrains.rd.ide.model.RdOpenFileDescriptor
import com.jetbrains.rd.ide.model.RiderDocumentOperationModel
import com.jetbrains.rd.ide.model.RiderTextControlModel
import com.jetbrains.rd.ide.model.SelectionRangeWithVersion
import com.jetbrains.rd.ide.model.SelectionVersion
import com.jetbrains.rd.ide.model.TextControlExtension
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.TextControlLocation
import com.jetbrains.rd.ide.model.TextControlModel
import com.jetbrains.rd.ide.model.riderDocumentOperationModel
import com.jetbrains.rd.ide.model.riderProjectDocumentOperationModel
import com.jetbrains.rd.platform.toProject
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.intersect
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.rdclient.client.protocolModel
import com.jetbrains.rdclient.document.FrontendDocumentHost
import com.jetbrains.rdclient.document.editorSynchronizer
import com.jetbrains.rdclient.document.getDocumentSynchronizer
import com.jetbrains.rdclient.document.textControlId
import com.jetbrains.rdclient.editors.FrontendTextControlHost
import com.jetbrains.rdclient.patches.FrontendPatchEngineHost
import com.jetbrains.rdclient.patches.isPatchEngineEnabled
import com.jetbrains.rdclient.protocol.IPermittedModalities
import com.jetbrains.rdclient.util.idea.toIOFile
import com.jetbrains.rider.document.RdCommandService
import com.jetbrains.rider.model.RdProjectFileDocumentId
import com.jetbrains.rider.util.idea.getStackTrace
import com.jetbrains.rider.util.idea.isRealDocument
import com.jetbrains.rider.util.idea.syncFromBackend
import com.intellij.openapi.rd.createNestedDisposable
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class RiderTextControlHost(session: ClientAppSession) : FrontendTextControlHost(session) {

    /**
     * Read from the session protocol on each access rather than cached.
     */
    internal val riderDocumentsOperationModel: RiderDocumentOperationModel
        get() = session.protocol.riderDocumentOperationModel
    companion object {
        /**
         * Used only at trace level, to log the stack that led to an editor release.
         */
        private val paranoidLogger = Logger.getInstance("#com.jetbrains.rider.editors@paranoid")
        internal val logger = Logger.getInstance(RiderTextControlHost::class.java)

        /**
         * Holds the projectModelElementId of an editor bound to an RdProjectFileDocumentId;
         * storeTextControlReference sets it and clearTextControlReference sets it to null.
         */
        val projectModelIdKey = Key<Int>("ProjectModelIdKey")
    }

    /**
     * Unregisters the document under the editor's current id, then calls bindEditor on the same
     * editor; an editor without a text control id is left untouched.
     */
    fun rebindEditor(editor: Editor) {
        logger.trace("rebindEditor API...")

        var textControlId = editor.textControlId ?: return
        FrontendDocumentHost.getInstance(session).unregisterDocument(textControlId.documentId)

        bindEditor(editor)
    }

    override fun subscribeForEditor(
        lifetime: Lifetime,
        projectSession: ClientProjectSession?,
        appSession: ClientAppSession,
        actualTextControlId: TextControlId,
        textControlToSubscribe: TextControlModel,
        editor: Editor
    ) {

        super.subscribeForEditor(lifetime, projectSession, session, actualTextControlId, textControlToSubscribe, editor)
        // Runs after the base subscription so that the new editor's document id can be compared
        // with every other open editor.
        syncSplitters(actualTextControlId.documentId, editor)

        // An EditorImpl's own disposable keeps the permission for the editor's whole life; other
        // editors get a disposable that ends with the subscription lifetime.
        val disosable = (editor as? EditorImpl)?.disposable ?: lifetime.createNestedDisposable()

        IPermittedModalities.getInstance().allowPumpProtocolForComponent(editor.component, disosable)
    }

    override fun createSynchronizer(
        textControlLifetime: Lifetime,
        editor: Editor,
        projectSession: ClientProjectSession?,
        session: ClientAppSession,
        textControlId: TextControlId,
        textControlModel: TextControlModel,
        textControlDisposable: Disposable
    ): EditorSynchronizer {
        // The branch depends on the model's runtime type; any model other than the two handled
        // kinds throws an IllegalStateException through error.
        return when (textControlModel) {
            is RiderTextControlModel -> {
                RiderEditorSynchronizerWithTypingSession.create(
                    session,
                    textControlLifetime,
                    editor,
                    textControlId,
                    textControlModel
                )
            }

            is PatchEngineTextControlModel -> {
                // The patch-engine synchronizer needs the document's synchronizer to be a
                // PatchEngineDocumentSynchronizer and throws if it is another kind.
                val documentSynchronizer = editor.document.getDocumentSynchronizer(
                    session
                ) as? PatchEngineDocumentSynchronizer
                    ?: error("Documents synchronizer of $textControlId is not ${PatchEngineDocumentSynchronizer::class.java.simpleName}")

                RiderPatchEngineEditorSynchronizer.create(
                    session,
                    textControlLifetime,
                    textControlId,
                    textControlModel,
                    editor,
                    documentSynchronizer,
                    FrontendPatchEngineHost.getInstance(session).engine
                ).apply {
                    // Only controls created on the frontend send their caret state here; controls
                    // created on the backend skip this step.
                    if (textControlModel.creationSide == CreationSide.Frontend) {
                        sendInitialCaretState()
                    }
                }
            }

            else -> error("Unsupported text control model $textControlModel")
        }
    }

    /**
     * Example: the target editor opens file A under element 5; another open editor on A under
     * element 7 is rebound, while one under element 5, or the target editor itself, is not.
     */
    private fun syncSplitters(documentId: RdDocumentId, targetEditor: Editor) {
        // Documents that are not file documents end here after a trace log.
        val fileDocumentId =
            documentId as? RdFileDocumentId ?: return logger.trace("The editor $targetEditor doesn't implement RdFileDocumentId")

        val filePath = fileDocumentId.filePath
        val targetVirtualFile = filePath.toIOFile()

        if (!targetVirtualFile.exists()) {
            logger.warn("file $filePath doesn't exist")
            return
        }

        // A file document that is not a project file document is logged as an error and nothing is
        // rebound.
        val targetProjectFileDocumentId = documentId as? RdProjectFileDocumentId
        if (targetProjectFileDocumentId == null) {
            logger.error("Invalid type ${documentId.javaClass} of $documentId")
            return
        }

        // A set removes duplicate editors, and the rebinding runs after the scan so that
        // rebindEditor does not run while openedEditors is being iterated.
        val editorsToRebind = HashSet<Editor>()
        openedEditors.forEach {
            val openingEditorDocumentId = it.key.documentId

            // Entries whose document is not a file, whose file no longer exists, or that lack a
            // project model id are skipped.
            val openedFile = (openingEditorDocumentId as? RdFileDocumentId)?.filePath?.toIOFile() ?: return@forEach
            if (!openedFile.exists()) return@forEach

            val openedProjectFileDocumentId = openingEditorDocumentId as? RdProjectFileDocumentId ?: return@forEach

            // java.io.File equality compares path strings, so two different spellings of the same
            // file do not match.
            if (
                openedFile == targetVirtualFile &&
                openedProjectFileDocumentId.projectModelElementId != targetProjectFileDocumentId.projectModelElementId &&
                targetEditor != it.value
            ) {
                editorsToRebind.add(it.value)
            }
        }

        editorsToRebind.forEach { rebindEditor(it) }
    }

    override fun editorCreated(event: EditorFactoryEvent) {

        // The project goes to the closure through this reference; an editor with no project
        // returns here and gets no further handling.
        val project = AtomicReference<Project?>()
        project.set(event.editor.project ?: return)
        val editor = event.editor
        // Editors that are not EditorImpl get Lifetime.Eternal, which leaves the coroutine bounded
        // only by serviceLifetime.
        val lifetime = (editor as? EditorImpl)?.disposable?.createLifetime() ?: Lifetime.Eternal
        val lt = serviceLifetime.intersect(lifetime)
        // With UNDISPATCHED the closure starts at once on the calling thread until its first
        // suspension, and later resumes on the EDT under the modality captured now.
        lt.coroutineScope.launch(
            Dispatchers.EDT + ModalityState.current().asContextElement(),
            CoroutineStart.UNDISPATCHED,
            RiderTextControlHostEditorCreatedClosure(project, this, event)
        )
    }

    // Lets the editor-created coroutine run the base implementation
    internal fun superEditorCreated(event: EditorFactoryEvent) {
        super.editorCreated(event)
    }

    override fun createModel(
        editorId: TextControlId,
        editor: Editor,
        textControlExtensions: Array<out TextControlExtension>
    ): TextControlModel {
        // Patch-engine models start with no selection; the caret is sent later through
        // sendInitialCaretState when the model was created on the frontend.
        if (isPatchEngineEnabled()) {
            return PatchEngineTextControlModel(null, CreationSide.Frontend, textControlExtensions)
        }

        return RiderTextControlModel(null, CreationSide.Frontend, textControlExtensions).apply {
            val caretModel = editor.caretModel
            // The initial selection comes from the editor's current caret, and both version
            // numbers start at zero.
            val selection = SelectionRangeWithVersion(
                createSelectionRange(caretModel),
                SelectionVersion(0, 0)
            )

            this.selection.set(selection)
            logger.debug("Initial caret offset: ${selection.selection.activePosition}. Initial selection: ${selection.toDebugString()}")
        }
    }

    override fun createEditor(
        textControlId: TextControlId,
        lifetime: Lifetime,
        activate: Boolean,
        isViewer: Boolean
    ): Editor? {
        // When the project id resolves to a project, the shared-file context is asserted, and
        // editor tabs open through the project-model-id path with an empty descriptor; every other
        // case falls back to the base implementation.
        val documentId = textControlId.documentId
        val projectId = textControlId.projectId
        val project = projectId?.toProject()
        if (project != null) {
            assertCorrectContextForSharedFile(documentId, project)
            if (textControlId.kind == TextControlLocation.EditorTab) {
                return tryOpenTextEditorWithProjectModelId(textControlId, activate, RdOpenFileDescriptor(null))
            }
        }

        return super.createEditor(textControlId, lifetime, activate, isViewer)
    }

    override fun editorReleasedImpl(event: EditorFactoryEvent) {
        // The check avoids building the stack trace unless trace logging is on.
        if (paranoidLogger.isTraceEnabled)
            paranoidLogger.trace("Editor release reason:\n ${getStackTrace()}")

        val textControlId = event.editor.textControlId
        val documentId = textControlId?.documentId
        // The document is added to releasingEditors before the base release runs; an editor with
        // no text control id adds nothing.
        if (documentId != null) {
            riderDocumentsOperationModel.releasingEditors.add(documentId)
        }

        super.editorReleasedImpl(event)
        val helper = RiderBackendInteractionHelper.getInstance(session)
        // The remaining release work is queued until the helper reports that the backend sync has
        // finished, then launched on serviceLifetime; documentId may be null and is passed on as
        // it is.
        helper.onSyncFromBackendFinished(serviceLifetime) {
            serviceLifetime.coroutineScope.launch(
                block = RiderTextControlHostEditorReleasedImplClosure3x1(event, documentId, this@RiderTextControlHost)
            )
        }
    }

    fun dumpBackendEditors(precisePaths: Boolean = false): String {
        // single() throws unless the session has exactly one project session.
        val debugModel = session.projectSessions.single().protocolModel.riderProjectDocumentOperationModel
        // syncFromBackend returns null when the task's lifetime ends, and in that case the fixed
        // message is returned.
        return debugModel.dumpBackendTextControls.syncFromBackend(precisePaths, session, serviceLifetime)
            ?: "Lifetime of dumpBackendTextControls task has been terminated"
    }

    override fun onTextControlClosed(editor: Editor) {
        // Editors whose document is not a real document skip the base close handling.
        if (!editor.isRealDocument()) {
            return
        }
        super.onTextControlClosed(editor)
    }

    override fun storeTextControlReference(editor: Editor, actualTextControlId: TextControlId) {
        super.storeTextControlReference(editor, actualTextControlId)

        // Only project file documents record an id; for any other document the key keeps whatever
        // value it already had.
        val modelId = actualTextControlId.documentId as? RdProjectFileDocumentId ?: return
        editor.putUserData(projectModelIdKey, modelId.projectModelElementId)
    }

    override fun clearTextControlReference(editor: Editor) {
        super.clearTextControlReference(editor)

        editor.putUserData(projectModelIdKey, null)
    }

    override fun selectionChanged(event: FileEditorManagerEvent) {
        super.selectionChanged(event)

        // The old text editor's synchronizer is deselected before the new one is selected;
        // non-text editors and editors without a synchronizer are skipped through the safe calls.
        event.oldEditor?.let { oldEditor ->
            (oldEditor as? TextEditor)?.editor?.editorSynchronizer?.setSelected(false)
        }

        event.newEditor?.let { newEditor ->
            (newEditor as? TextEditor)?.editor?.editorSynchronizer?.setSelected(true)
        }
    }

    override fun ensureEditorOpened(
        textControlId: TextControlId,
        lifetime: Lifetime,
        activate: Boolean,
        isViewer: Boolean
    ): Editor? {
        // The base open runs inside RdCommandService's startSessionIfThereIsCommandFromBackend,
        // and its editor, or null, is returned unchanged.
        return RdCommandService.getInstance(session).startSessionIfThereIsCommandFromBackend {
            super.ensureEditorOpened(textControlId, lifetime, activate, isViewer)
        }
    }
}
