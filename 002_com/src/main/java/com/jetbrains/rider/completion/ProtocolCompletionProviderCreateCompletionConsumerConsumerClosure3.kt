/*
 * Sorts items by prefix match through getBestMatchingDegree; an item the backend did not send
 * weighs 0, the same as a backend item that matches nothing.
 */
package com.jetbrains.rider.completion

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementWeigher
import com.intellij.codeInsight.lookup.WeighingContext
import com.jetbrains.rdclient.completion.tryGetProtocolItem

// How well an item matches the typed prefix, the better match first.
class ProtocolCompletionProviderCreateCompletionConsumerConsumerClosure3 : LookupElementWeigher("matcherPriority", false, true) {
  override fun weigh(element: LookupElement, context: WeighingContext): Comparable<*> {
    val completionItem = element.tryGetProtocolItem()?.completionItem ?: return 0
    // Cloning with the item's pattern scores against the text typed now, not against the prefix
    // the matcher was made with.
    return element.getBestMatchingDegree(context.itemMatcher(element).cloneWithPrefix(context.itemPattern(element)), completionItem)
  }
}
