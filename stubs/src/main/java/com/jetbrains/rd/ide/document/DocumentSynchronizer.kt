// Stand-in for the rd platform's document synchronizer: a document bound to its protocol model for as long as its
// lifetime lasts, with its version and the range shifter and typing sessions of that model.
package com.jetbrains.rd.ide.document

import com.intellij.openapi.editor.Document
import com.jetbrains.rd.ide.model.AbstractDocumentVersion
import com.jetbrains.rd.platform.util.IDocumentRangeShifter
import com.jetbrains.rd.rdtext.ITypingSession
import com.jetbrains.rd.rdtext.intrinsics.RdTextChange
import com.jetbrains.rd.util.lifetime.Lifetime

interface DocumentSynchronizer {
  val document: Document
  val modelDocument: Any
  val documentLifetime: Lifetime

  fun getVersion(): AbstractDocumentVersion

  fun createRangeShifter(): IDocumentRangeShifter

  fun startTypingSession(lifetime: Lifetime): ITypingSession<RdTextChange>
}
