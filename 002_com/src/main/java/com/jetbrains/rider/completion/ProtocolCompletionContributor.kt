package com.jetbrains.rider.completion

import com.intellij.codeInsight.completion.CompletionContributor
import com.intellij.codeInsight.completion.CompletionInitializationContext
import com.intellij.codeInsight.completion.PrefixMatcher
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.Key
import com.intellij.patterns.PlatformPatterns
import com.jetbrains.rd.ide.model.CompletionItem
import com.jetbrains.rdclient.completion.ProtocolLookupItemBase
import java.util.concurrent.atomic.AtomicInteger

/**
 * The completion of the backend's languages: as a completion begins in an editor, the backend's completion session
 * there is started (or kept); its provider then takes the items the backend sends.
 */
open class ProtocolCompletionContributor : CompletionContributor() {
  companion object {
    /** An editor's own filter of the backend's items; without one every item passes. */
    val passesCustomFilter = Key<(ProtocolLookupItemBase) -> Boolean>("ProtocolCompletionContributor.passesCustomFilter")
  }

  val logger: Logger = Logger.getInstance(ProtocolCompletionContributor::class.java)

  /** Counts the provider's runs, for the trace. */
  val completionId = AtomicInteger()

  init {
    // every completion type: the host adjusts it to the backend's completion mode
    extend(null, PlatformPatterns.psiElement(), ProtocolCompletionProvider(this))
  }

  override fun beforeCompletion(context: CompletionInitializationContext) {
    FrontendCompletionHost.tryGetInstance(context.file.project)
      ?.ensureCompletionIsRunning(context.editor, context.completionType, context.invocationCount)
  }

  /** Whether to take no items for [prefix]: an automatic popup before anything is typed. */
  open fun shouldStopOnPrefix(prefix: String, isAutoPopup: Boolean): Boolean = isAutoPopup && prefix.isEmpty()
}

/**
 * How well the item's best lookup string matches [matcher]'s prefix, lower better (the negated matching degree), as
 * the provider's groups rank it; 0 when none matches.
 */
fun LookupElement.getBestMatchingDegree(matcher: PrefixMatcher, completionItem: CompletionItem): Int {
  val best = (allLookupStrings + completionItem.shortText).maxOf { matcher.matchingDegree(it) }
  return if (best == Int.MIN_VALUE) 0 else -best
}
