/*
 * Ranks items by the number of words in their lookup strings, so single-word names come before
 * compound ones.
 */
package com.jetbrains.rider.completion

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementWeigher
import com.intellij.psi.codeStyle.NameUtil

// An item of fewer humps (words) first.
class ProtocolCompletionProviderCreateCompletionConsumerConsumerClosure4 : LookupElementWeigher("lessHumpsPriority") {
  /**
   * For example, getValue splits into get and Value, so it weighs 2.
   */
  override fun weigh(element: LookupElement): Comparable<*> = NameUtil.splitNameIntoWords(element.lookupString).size
}
