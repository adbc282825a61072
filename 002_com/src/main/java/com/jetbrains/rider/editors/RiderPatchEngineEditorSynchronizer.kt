/*
 * Keeps an IDE editor in step with its remote text control model: it reports caret state, applies
 * scrolling requests and tracks visibility and focus flags on the base synchronizer. Instances
 * come only from create, which runs init after construction. openEditor holds back protocol
 * pumping for every frontend session until the base class has opened the editor.
 */
package com.jetbrains.rider.editors

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.editor.CaretModel
import com.intellij.openapi.editor.Editor
import com.intellij.util.application
import com.jetbrains.rd.ide.document.PatchEngineDocumentSynchronizer
import com.jetbrains.rd.ide.editor.PatchEngineEditorSynchronizer
import com.jetbrains.rd.ide.editor.createModelCaret
import com.jetbrains.rd.ide.editor.getId
import com.jetbrains.rd.ide.model.RdCaret
import com.jetbrains.rd.ide.model.RdCaretState
import com.jetbrains.rd.ide.model.RdDocumentVersion
import com.jetbrains.rd.ide.model.RdOpenFileDescriptor
import com.jetbrains.rd.ide.model.ScrollingInfo
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.TextControlModel
import com.jetbrains.rd.ide.requests.RdPatchEngine
import com.jetbrains.rd.platform.protocol.asRdDispatcher
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.client.frontendSessions
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.rdclient.patches.isPatchEngineEnabled
import com.jetbrains.rider.document.RdCommandService
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RiderPatchEngineEditorSynchronizer private constructor(textControlLifetime: Lifetime,
                                                             session: ClientAppSession,
                                                             editor: Editor,
                                                             editorId: TextControlId,
                                                             editorModel: TextControlModel,
                                                             documentSynchronizer: PatchEngineDocumentSynchronizer,
                                                             engine: RdPatchEngine
) : PatchEngineEditorSynchronizer(textControlLifetime, session, editor, editorId, editorModel, documentSynchronizer, engine) {

  companion object {
    /**
     * Builds the synchronizer and calls init on it, so callers never get an uninitialised
     * instance.
     */
    fun create(session: ClientAppSession,
               textControlLifetime: Lifetime,
               editorId: TextControlId,
               editorModel: TextControlModel,
               editor: Editor,
               documentSynchronizer: PatchEngineDocumentSynchronizer,
               engine: RdPatchEngine
    ) = RiderPatchEngineEditorSynchronizer(textControlLifetime, session, editor, editorId, editorModel, documentSynchronizer, engine).also {
      it.init()
    }
  }

  override fun createModelCaretState(): RdCaretState {
    return createModelCaretState(this.editor.caretModel)
  }

  private fun createModelCaretState(model: CaretModel): RdCaretState {
    // An editor with no carets is an illegal state here, so this throws rather than reporting an
    // empty caret list.
    val firstCaret = model.allCarets.firstOrNull() ?: throw IllegalStateException("Carets not found")
    val firstCaretId = firstCaret.getId() ?: throw IllegalStateException("Caret id is null")
    val rdCaret = firstCaret.createModelCaret()
    // Only the first caret is reported even when the editor has several, and the list is empty if
    // createModelCaret yields null.
    val carets: List<RdCaret> = listOfNotNull(rdCaret)
    // The caret state is tied to the document's current version, and the cast throws if the
    // synchronizer holds any other version type.
    return RdCaretState(firstCaretId, carets, this.documentSynchronizer.version as RdDocumentVersion)
  }

  fun receiveScrollingRequest(request: ScrollingInfo) {
    // Listeners on scrollingReceived are notified before the scroll is applied to the editor.
    scrollingReceived.fire(request)
    performScrollingRequest(request)
  }

  override fun receiveVisibleRequestFromModel() {
    super.receiveVisibleRequestFromModel()
    // A plain visibility request clears the focus flag, so a later focus request is needed to set
    // it again.
    isFocused = false
    isVisible = true
  }

  override fun receiveFocusRequestFromModel(descriptor: RdOpenFileDescriptor) {
    super.receiveFocusRequestFromModel(descriptor)
    // Only focus is set here; the visibility flag stays as it was.
    isFocused = true
  }

  override fun openEditor(focus: Boolean, descriptor: RdOpenFileDescriptor) {
    // Protocol processing of every frontend session is held back while the editor is being opened
    Lifetime.using { lt ->
      for (session in application.frontendSessions) {
        val logger = Logger.getInstance(ClientSessionsManager::class.java)
        // A failure for one session is logged and the loop goes on to the next session.
        runCatching {
          // Pumping stays suppressed until lt ends, which happens when Lifetime.using returns
          // after super.openEditor has run.
          session.protocol.scheduler.asRdDispatcher.suppressPumping(lt)
          if (isPatchEngineEnabled()) {
            lt.coroutineScope.launch(Dispatchers.Default, CoroutineStart.UNDISPATCHED,
                                     TextControlUtilsSuspendProtocolProcessingCookieClosure1x1x1(session))
          }
        }.getOrLogException(logger)
      }
      // Here session is this synchronizer's own session, not the loop variable, and the base
      // openEditor runs inside the callback this service invokes.
      RdCommandService.getInstance(session).startSessionIfThereIsCommandFromBackend {
        super.openEditor(focus, descriptor)
      }
    }
  }
}
