package com.jetbrains.rider.editorActions

import com.intellij.openapi.application.runWriteAction
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.editor.Editor
import com.intellij.util.text.CharArrayUtil
import com.jetbrains.rd.ide.model.SelectionRange
import com.jetbrains.rd.rdtext.ITypingSession
import com.jetbrains.rd.rdtext.intrinsics.RdTextChange
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.editors.applyTo

/**
 * How a typing session of a single operation is committed: the frontend typed the operation optimistically, the
 * backend did it with its assists; the text becomes the backend's, and the caret goes where the backend put it. It
 * follows the session's changes while its [lifetime] lives (it ends with the session's second operation).
 */
internal class FairMergeStrategy(
  lifetime: Lifetime,
  private val editor: Editor,
  private val session: ClientAppSession,
  documentTypingSession: ITypingSession<RdTextChange>,
  editorTypingSession: ITypingSession<SelectionRange>
) {
  private val initialText = CharArrayUtil.createImmutableCharSequence(editor.document.immutableCharSequence)
  private val remoteChanges = TextModificationMap()
  private val localChanges = TextModificationMap()
  private var remoteSelection: SelectionRange? = null

  init {
    documentTypingSession.onRemoteChange.advise(lifetime) { remoteChanges.add(it.toTextChange()) }
    documentTypingSession.onLocalChange.advise(lifetime) { localChanges.add(it.toTextChange()) }
    editorTypingSession.onRemoteChange.advise(lifetime) { remoteSelection = it }
  }

  fun merge() {
    val diff = TextModificationMapsDiff.build(remoteChanges, localChanges, initialText)
    runWriteAction {
      CommandProcessor.getInstance().runUndoTransparentAction {
        diff.forEach { it.applyChange(editor.document) }
        remoteSelection?.applyTo(editor)
      }
    }
  }
}
