/*
 * Ranks items by the character count of their lookup strings.
 */
package com.jetbrains.rider.completion

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementWeigher

// A shorter item first.
class ProtocolCompletionProviderCreateCompletionConsumerConsumerClosure5 : LookupElementWeigher("shorterLambdas") {
  /**
   * The order is ascending, so "x" (1) comes before "value" (5).
   */
  override fun weigh(element: LookupElement): Comparable<*> = element.lookupString.length
}
