/*
 * Rider variant of the typing-session editor synchronizer that changes how editors open and how
 * model focus and visibility requests apply. openEditor pauses protocol message pumping on every
 * frontend session for the duration of the open, then sends editor-tab controls through the
 * project-model lookup and all others to the base class. Instances come only from create, which
 * runs init once construction has finished.
 */
package com.jetbrains.rider.editors

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.Editor
import com.intellij.util.application
import com.jetbrains.rd.ide.model.RdOpenFileDescriptor
import com.jetbrains.rd.ide.model.RiderTextControlModel
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.TextControlLocation
import com.jetbrains.rd.platform.protocol.asRdDispatcher
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.client.getFrontendSessions
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.rdclient.patches.isPatchEngineEnabled
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RiderEditorSynchronizerWithTypingSession private constructor(
  session: ClientAppSession,
  textControlLifetime: Lifetime,
  editor: Editor,
  textControlId: TextControlId,
  editorModel: RiderTextControlModel
) : EditorSynchronizerWithTypingSession(session, textControlLifetime, editor, textControlId, editorModel) {

  override fun openEditor(focus: Boolean, descriptor: RdOpenFileDescriptor) {
    // Lifetime.using terminates the lifetime when the block exits, the early return included,
    // which ends the pumping suppression and any coroutine started in its scope.
    Lifetime.using { lifetime ->
      // Suppress protocol message pumping of every frontend session while the editor is being opened
      getFrontendSessions(application)
        .onEach {
          val logger = logger<ClientSessionsManager>()
          // A failure for one session is logged and skipped, so the other sessions and the open
          // itself go ahead.
          runCatching {
            val dispatcher = it.protocol.scheduler.asRdDispatcher
            dispatcher.suppressPumping(lifetime)
            if (isPatchEngineEnabled) {
              // UNDISPATCHED starts the coroutine on the current thread up to its first
              // suspension, before the editor is opened below.
              lifetime.coroutineScope.launch(Dispatchers.Default, CoroutineStart.UNDISPATCHED, TextControlUtilsSuspendProtocolProcessingCookieClosure1x1x1(it))
            }
          }.getOrLogException(logger)
        }

      // Editor tabs go through the project-model lookup and skip the base class open.
      if (textControlId.kind == TextControlLocation.EditorTab) {
        tryOpenTextEditorWithProjectModelId(textControlId, focus, descriptor)
        return
      }

      super.openEditor(focus, descriptor)
    }
  }

  override fun receiveVisibleRequestFromModel() {
    super.receiveVisibleRequestFromModel()
    // A visibility request clears focus before showing the editor, so showing it alone never
    // leaves it focused.
    setFocused(false)
    setVisible(true)
  }

  override fun receiveFocusRequestFromModel(descriptor: RdOpenFileDescriptor) {
    super.receiveFocusRequestFromModel(descriptor)
    setFocused(true)
  }

  companion object {
    fun create(
      session: ClientAppSession,
      textControlLifetime: Lifetime,
      editor: Editor,
      textControlId: TextControlId,
      editorModel: RiderTextControlModel
    ): EditorSynchronizerWithTypingSession {
      // init runs only after the constructor returns, so it sees this subclass fully built.
      return RiderEditorSynchronizerWithTypingSession(session, textControlLifetime, editor, textControlId, editorModel).apply { this.init() }
    }
  }
}
