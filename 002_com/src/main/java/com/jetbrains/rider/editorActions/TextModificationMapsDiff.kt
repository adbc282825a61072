package com.jetbrains.rider.editorActions

import com.intellij.openapi.util.TextRange
import com.jetbrains.rdclient.util.getCommonPrefixLength
import com.jetbrains.rdclient.util.getCommonSuffixLength

/**
 * The change that turns the text the frontend made in a typing session into the text the backend made: both sides'
 * changes are applied to the session's initial text, and what differs between the two results is one change.
 */
internal object TextModificationMapsDiff {
  fun build(remote: TextModificationMap, local: TextModificationMap, initialText: CharSequence): List<RangePair> {
    val remoteText = apply(remote, initialText)
    val localText = apply(local, initialText)
    val prefix = getCommonPrefixLength(localText, remoteText)
    val suffix = getCommonSuffixLength(localText, remoteText, prefix)
    if (prefix == localText.length && prefix == remoteText.length) return emptyList()
    val oldRange = TextRange(prefix, localText.length - suffix)
    val newRange = TextRange(prefix, remoteText.length - suffix)
    return listOf(RangePair(oldRange, newRange, remoteText.subSequence(newRange.startOffset, newRange.endOffset), TextModificationSide.NotSpecified))
  }

  private fun apply(changes: TextModificationMap, initialText: CharSequence): String {
    val text = StringBuilder()
    var offset = 0
    for (pair in changes.getSortedPairs(initialText)) {
      text.append(initialText, offset, pair.oldRange.startOffset).append(pair.newText)
      offset = pair.oldRange.endOffset
    }
    return text.append(initialText, offset, initialText.length).toString()
  }
}
