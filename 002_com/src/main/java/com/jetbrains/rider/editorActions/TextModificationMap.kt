/*
 * Records edits to a text as an ordered list of segments. Each segment pairs a range of the
 * initial text with the range and text that replace it in the current text. add finds where a new
 * edit's start and end fall among the segments' current ranges using two binary searches. It then
 * picks one of four merge routines, depending on whether each end lies inside a segment, and
 * shifts the current ranges of every later segment by the edit's net length change. getSortedPairs
 * returns the segments in list order, each passed through optimize against the initial text,
 * dropping those that come out empty.
 */
package com.jetbrains.rider.editorActions

import com.intellij.openapi.util.TextRange
import com.intellij.util.text.ImmutableCharSequence
import com.jetbrains.rdclient.RiderOnly

@RiderOnly
internal class TextModificationMap {
  /**
   * Ordered by newRange, which the binary searches in findStartSegment and findEndSegment rely on;
   * newRange is in current-text offsets, oldRange in initial-text offsets.
   */
  private val changes = mutableListOf<RangePair>()

  fun getSortedPairs(initialText: CharSequence): List<RangePair> {
    val result = mutableListOf<RangePair>()
    for (pair in changes) {
      val newPair = pair.optimize(initialText)
      if (!newPair.isEmpty()) {
        result.add(newPair)
      }
    }
    return result
  }

  // change.oldRange is expected to be in current text model representation
  fun add(change: RangePair) {
    // With no segments yet, current and initial offsets coincide, so the edit is stored as given;
    // this guard also keeps first() and last() in the find methods from running on an empty list.
    if (changes.isEmpty()) {
      changes.add(change)
      return
    }
    val (startSegment: Int, hasStartPoint: Boolean) = findStartSegment(change.oldRange.startOffset)
    val (endSegment: Int, hasEndPoint: Boolean) = findEndSegment(change.oldRange.endOffset)

    val insertedIdx = when {
      hasStartPoint -> when {
        hasEndPoint -> handleInIn(change, startSegment, endSegment)
        else -> handleInOut(change, startSegment, endSegment)
      }
      else -> when {
        hasEndPoint -> handleOutIn(change, startSegment, endSegment)
        else -> handleOutOut(change, startSegment, endSegment)
      }
    }

    // Segments after the touched one move by the net length change; replacing 3 characters with 5
    // moves them right by 2. The touched segment's newRange already includes this delta, and when
    // handleInIn drops its merged segment, it returns seg1 - 1 so that shifting starts at seg1.
    shiftSegments(insertedIdx + 1, change.newRange.length - change.oldRange.length)
  }

  private fun shiftSegments(startIdx: Int, delta: Int) {
    for (i in startIdx until changes.size) {
      changes[i] = changes[i].shiftNewRange(delta)
    }
  }

  private fun handleInIn(change: RangePair, seg1: Int, seg2: Int): Int {
    // all of change.modelRange lays in model range of text change
    val startSegment = changes[seg1]
    val endSegment = changes[seg2]

    val oldRange = TextRange(startSegment.oldRange.startOffset, endSegment.oldRange.endOffset)
    // Only the end moves by the delta, because the merged text keeps the start of startSegment.
    val newRange = TextRange(startSegment.newRange.startOffset, endSegment.newRange.endOffset + (change.newRange.length - change.oldRange.length))

    // Example: with startSegment newRange [10,15), endSegment [18,25) and the edit over [12,20),
    // the text keeps 2 characters of startSegment, then the edit text, then endSegment's text from
    // position 2 to its end.
    val relativeOldStart = change.oldRange.startOffset - startSegment.newRange.startOffset
    val relativeOldEnd = change.oldRange.endOffset - endSegment.newRange.startOffset
    val newText = startSegment.newText.subtext(0, relativeOldStart)
      .concat(change.newText)
      .concat(endSegment.newText.subtext(relativeOldEnd, endSegment.newRange.length))

    // Removes seg1 through seg2 inclusive, so this also works when both ends fall in the same
    // segment.
    repeat(seg2 - seg1 + 1) { changes.removeAt(seg1) }
    if (oldRange.isEmpty && newRange.isEmpty) return seg1 - 1
    changes.add(seg1, RangePair(oldRange, newRange, newText, TextModificationSide.NotSpecified))
    return seg1
  }

  private fun handleInOut(change: RangePair, seg1: Int, seg2: Int): Int {
    // part of range lays in current model, part after the end of range of change doesn't affect conflicts
    val startSegment = changes[seg1]
    val lastSegment = changes[seg2 - 1]

    // Past the last covered segment, current and initial offsets differ by a fixed amount.
    // Example: if lastSegment has old [30,35) and new [40,50), an edit ending at 55 maps to old
    // offset 35 + 5 = 40.
    val oldRange = TextRange(startSegment.oldRange.startOffset, lastSegment.oldRange.endOffset + change.oldRange.endOffset - lastSegment.newRange.endOffset)
    val newRange = TextRange(startSegment.newRange.startOffset, change.newRange.endOffset)
    val relativeOldStart = change.oldRange.startOffset - startSegment.newRange.startOffset
    val newText = startSegment.newText.subtext(0, relativeOldStart).concat(change.newText)

    // Here seg2 is the first segment after the edit's end, so seg1 through seg2 - 1 are the ones
    // merged away.
    repeat(seg2 - seg1) { changes.removeAt(seg1) }  // remove all participating segments
    changes.add(seg1, RangePair(oldRange, newRange, newText, TextModificationSide.NotSpecified))
    return seg1
  }

  private fun handleOutIn(change: RangePair, seg1: Int, seg2: Int): Int {
    // mirrored handleInOut

    val startSegment = changes[seg1 + 1]
    val endSegment = changes[seg2]

    // The edit's start lies before startSegment, so it is mapped back using that segment's
    // old-to-new offset difference.
    val oldRange = TextRange(startSegment.oldRange.startOffset - startSegment.newRange.startOffset + change.oldRange.startOffset, endSegment.oldRange.endOffset)
    val newRange = TextRange(change.newRange.startOffset, endSegment.newRange.endOffset + (change.newRange.length - change.oldRange.length))

    val relativeOldEnd = change.oldRange.endOffset - endSegment.newRange.startOffset
    val newText = change.newText.concat(endSegment.newText.subtext(relativeOldEnd, endSegment.newRange.length))

    // seg1 is the segment before the edit's start (or -1), so seg1 + 1 through seg2 are replaced.
    repeat(seg2 - seg1) { changes.removeAt(seg1 + 1) }
    changes.add(seg1 + 1, RangePair(oldRange, newRange, newText, TextModificationSide.NotSpecified))
    return seg1 + 1
  }

  private fun handleOutOut(change: RangePair, seg1: Int, seg2: Int): Int {
    if (seg1 + 1 == seg2) {
      // nothing in the middle - only two boundary segments
      val oldStart = if (seg1 >= 0) changes[seg1].oldRange.endOffset + change.oldRange.startOffset - changes[seg1].newRange.endOffset
      else change.oldRange.startOffset
      val oldRange = TextRange(oldStart, oldStart + change.oldRange.length)
      changes.add(seg1 + 1, RangePair(oldRange, change.newRange, change.newText, change.modificationSide))
    }
    else {
      // other segments in the middle
      // all of change.modelRange lays between the end of segment with seg1 index and start of segment
      // with seg2 index
      val oldStart = if (seg1 >= 0) changes[seg1].oldRange.endOffset + change.oldRange.startOffset - changes[seg1].newRange.endOffset
      else change.oldRange.startOffset
      // When no segment follows (seg2 == size), the end is mapped through the last covered segment
      // instead.
      val oldEnd = if (seg2 < changes.size) changes[seg2].oldRange.startOffset - (changes[seg2].newRange.startOffset - change.oldRange.endOffset)
      else changes[seg2 - 1].oldRange.endOffset + (change.oldRange.endOffset - changes[seg2 - 1].newRange.endOffset)

      repeat(seg2 - seg1 - 1) { changes.removeAt(seg1 + 1) }
      val oldRange = TextRange(oldStart, oldEnd)
      changes.add(seg1 + 1, RangePair(oldRange, change.newRange, change.newText, change.modificationSide))
    }
    return seg1 + 1
  }

  private data class FindResult(val segmentIdx: Int, val isFound: Boolean)

  // result is a pair - index inside changes and boolean flag indicates whether offset lies
  // inside the new range of the segment with that index
  private fun findStartSegment(offset: Int): FindResult {
    /**
     * An offset before every segment gives -1, so callers insert at index 0.
     */
    if (offset < changes.first().newRange.startOffset) return FindResult(-1, false)
    if (offset > changes.last().newRange.endOffset) return FindResult(changes.size - 1, false)

    val result = changes.binarySearch {
      val newStart = it.newRange.startOffset
      val newEnd = it.newRange.endOffset
      when {
        offset < newStart -> 1
        // Both ends of newRange count as inside, so an edit touching a segment's boundary merges
        // with it.
        offset > newEnd -> -1
        else -> 0
      }
    }
    return when {
      // Converts binarySearch's encoded insertion point into the index of the segment just before
      // the offset.
      result >= 0 -> FindResult(result, true)
      else -> FindResult(-result - 1 - 1, false)
    }
  }

  private fun findEndSegment(offset: Int): FindResult {
    if (offset < changes.first().newRange.startOffset) return FindResult(0, false)
    // findEndSegment instead reports the segment just after the offset, or size when none follows.
    if (offset > changes.last().newRange.endOffset) return FindResult(changes.size, false)

    val result = changes.binarySearch {
      val newStart = it.newRange.startOffset
      val newEnd = it.newRange.endOffset
      when {
        offset < newStart -> 1
        offset > newEnd -> -1
        else -> 0
      }
    }
    return when {
      result >= 0 -> FindResult(result, true)
      else -> FindResult(-result - 1, false)
    }
  }
}
