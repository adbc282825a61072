/*
 * Adapts a platform Weigher, which takes a CompletionLocation, into a per-item lookup weigher
 * bound to one completion's parameters.
 */
package com.jetbrains.rider.completion

import com.intellij.codeInsight.completion.CompletionLocation
import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementWeigher
import com.intellij.psi.Weigher

// The registered learned-ranking weigher's weight of an item, at the completion's location.
class ProtocolCompletionProviderCreateCompletionConsumerConsumerClosure6x1(
  private val params: CompletionParameters,
  private val weigher: Weigher<Any, Any>
) : LookupElementWeigher("ml_weigh", false, true) {
  /**
   * Each call builds a new CompletionLocation from the stored parameters, and a null weight is
   * passed on as it is.
   */
  override fun weigh(element: LookupElement): Comparable<*>? = weigher.weigh(element, CompletionLocation(params))
}
