/*
 * Converts platform document events to rd text changes and replays such changes onto a Document,
 * optionally checking that both sides agree.
 */
package com.jetbrains.rider.document

import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.event.DocumentEvent
import com.jetbrains.rd.rdtext.intrinsics.RdTextChange
import com.jetbrains.rd.rdtext.intrinsics.RdTextChangeKind

/** A document's change as the text buffer's change, and back. */
object DocumentChangeModelConversion {
  fun createModelChange(change: DocumentEvent): RdTextChange =
    RdTextChange(
      when {
        // An empty old fragment means a pure insertion; this is checked first, so an event with
        // both fragments empty counts as Insert.
        change.oldFragment.isEmpty() -> RdTextChangeKind.Insert
        change.newFragment.isEmpty() -> RdTextChangeKind.Remove
        else -> RdTextChangeKind.Replace
      },
      change.offset, change.oldFragment.toString(), change.newFragment.toString(), change.document.textLength)

  /** Applies [change] to [document]; with [assertConsistency], the text it replaces must be the document's. */
  fun applyModelChange(change: RdTextChange, document: Document, assertConsistency: Boolean) {
    when (change.kind) {
      RdTextChangeKind.PromoteVersion -> return
      // Reset replaces the whole text with change.new, so startOffset and old are not used.
      RdTextChangeKind.Reset -> document.setText(change.new)
      else -> {
        if (assertConsistency) {
          // For example, startOffset 4 and old "ab" read characters 4 to 6; on a mismatch check
          // throws before the document is touched.
          val replaced = document.immutableCharSequence.subSequence(change.startOffset, change.startOffset + change.old.length).toString()
          check(replaced == change.old) { "the change replaces '${change.old}', the document holds '$replaced'" }
        }
        document.replaceString(change.startOffset, change.startOffset + change.old.length, change.new)
      }
    }
    // This runs for every kind except PromoteVersion, including Reset, and compares with the
    // length the change recorded.
    if (assertConsistency) check(document.textLength == change.fullTextLength) { "the text's length after the change differs" }
  }
}
