// Stand-in for the thin client's base of a completion item the backend sent: the item and the lifetime of its
// completion session; its text is the item's, and completing it after the session ended is cancelled. A lookup item's
// backend item, through the wrappers the lookup puts around it.
package com.jetbrains.rdclient.completion

import com.intellij.codeInsight.completion.PrioritizedLookupElement
import com.intellij.codeInsight.completion.ml.MLRankingIgnorable
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.openapi.progress.ProcessCanceledException
import com.jetbrains.rd.ide.model.CompletionItem
import com.jetbrains.rd.util.lifetime.Lifetime

abstract class ProtocolLookupItemBase(val completionItem: CompletionItem, val sessionLifetime: Lifetime) : LookupElement() {
  /** The item's name as the lookup shows it: its text in one plain part (the backend sends no other presentation). */
  val displayName: com.jetbrains.rd.ide.model.CompletionPresentationModel
    get() = com.jetbrains.rd.ide.model.CompletionPresentationModel(listOf(com.jetbrains.rd.ide.model.CompletionPresentationPart(
      completionItem.shortText, com.jetbrains.rd.ide.model.FontStyle.Regular, com.jetbrains.rd.ide.model.EffectStyle.None)))

  override fun getLookupString(): String = completionItem.shortText

  /** Cancels when the item's completion session has ended. */
  fun checkLifetime() {
    if (!sessionLifetime.isAlive) throw ProcessCanceledException()
  }
}

/** The backend's item this lookup item is, or wraps with a priority or a ranking mark; null for another item. */
fun LookupElement.tryGetProtocolItem(): ProtocolLookupItemBase? = when (this) {
  is ProtocolLookupItemBase -> this
  is PrioritizedLookupElement<*> -> delegate.tryGetProtocolItem()
  is MLRankingIgnorable.Wrapped -> delegate.tryGetProtocolItem()
  else -> null
}
