// Stand-in for the rd platform's synchronizer of an editor through the patch engine (its caret state and scrolling). The
// patch engine is off in this host (isPatchEngineEnabled), so nothing makes one; what it would compute says so.
package com.jetbrains.rd.ide.editor

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.ide.document.PatchEngineDocumentSynchronizer
import com.jetbrains.rd.ide.model.RdCaretState
import com.jetbrains.rd.ide.model.RdOpenFileDescriptor
import com.jetbrains.rd.ide.model.ScrollingInfo
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.TextControlModel
import com.jetbrains.rd.ide.requests.RdPatchEngine
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Signal

abstract class PatchEngineEditorSynchronizer(
  val textControlLifetime: Lifetime,
  val session: ClientAppSession,
  override val editor: Editor,
  override val textControlId: TextControlId,
  val editorModel: TextControlModel,
  val documentSynchronizer: PatchEngineDocumentSynchronizer,
  val engine: RdPatchEngine
) : EditorSynchronizer {
  var isFocused: Boolean = false
  var isVisible: Boolean = false
  val scrollingReceived: Signal<ScrollingInfo> = Signal()

  abstract fun createModelCaretState(): RdCaretState

  fun init(): Unit = off()
  fun sendInitialCaretState(): Unit = off()
  fun performScrollingRequest(request: ScrollingInfo): Unit = off()
  open fun receiveVisibleRequestFromModel(): Unit = off()
  open fun receiveFocusRequestFromModel(descriptor: RdOpenFileDescriptor): Unit = off()
  open fun openEditor(focus: Boolean, descriptor: RdOpenFileDescriptor): Unit = off()
  override fun setSelected(selected: Boolean): Unit = off()

  private fun off(): Nothing = throw UnsupportedOperationException("the patch engine is off in this host")
}
