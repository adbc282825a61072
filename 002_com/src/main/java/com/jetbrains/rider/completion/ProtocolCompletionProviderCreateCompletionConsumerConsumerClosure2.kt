package com.jetbrains.rider.completion

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementWeigher
import com.jetbrains.rdclient.completion.tryGetProtocolItem

// The backend's own priority of an item, higher first; an item the backend did not send comes after its items.
class ProtocolCompletionProviderCreateCompletionConsumerConsumerClosure2 : LookupElementWeigher("backendPriority") {
  override fun weigh(element: LookupElement): Comparable<*> = -(element.tryGetProtocolItem()?.completionItem?.priority ?: 0.0)
}
