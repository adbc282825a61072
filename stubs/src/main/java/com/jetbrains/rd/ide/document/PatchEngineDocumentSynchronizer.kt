// Stand-in for the rd platform's synchronizer of a document through the patch engine. The patch engine is off in this
// host (isPatchEngineEnabled), so nothing makes one; what it would compute says so.
package com.jetbrains.rd.ide.document

import com.intellij.openapi.editor.Document
import com.jetbrains.rd.ide.model.AbstractDocumentVersion
import com.jetbrains.rd.ide.model.PatchEngineDocumentModel
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.platform.util.IDocumentRangeShifter
import com.jetbrains.rd.rdtext.ITypingSession
import com.jetbrains.rd.rdtext.intrinsics.RdTextChange
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.patches.PatchEngine

class PatchEngineDocumentSynchronizer(
  override val documentLifetime: Lifetime,
  override val document: Document,
  override val modelDocument: PatchEngineDocumentModel,
  val documentId: RdDocumentId,
  val documentVersion: DocumentVersionHolderImpl,
  val engine: PatchEngine,
  val isReadOnly: Boolean,
  val isFrontend: Boolean
) : DocumentSynchronizer {
  fun sendInitialTextChange(): Unit = off()
  override fun getVersion(): AbstractDocumentVersion = off()

  /** The same, in the form of a property. */
  val version: AbstractDocumentVersion @JvmName("versionOf") get() = getVersion()
  override fun createRangeShifter(): IDocumentRangeShifter = off()
  override fun startTypingSession(lifetime: Lifetime): ITypingSession<RdTextChange> = off()

  private fun off(): Nothing = throw UnsupportedOperationException("the patch engine is off in this host")
}

/** The version of a document the patch engine synchronizes: the number of its changes so far. */
class DocumentVersionHolderImpl(var version: Long, val documentId: RdDocumentId)

/** A document's version before its first change. */
const val initialDocVersion: Long = 0
