/*
 * Keeps (start, end) pairs sorted by start, so a lookup by an exact start offset is a binary
 * search. Stored offsets are never shifted afterwards; callers either clear the set or rebuild it
 * from a sequence.
 */
package com.jetbrains.rider.editors.virtualFormat

import kotlin.sequences.Sequence

class DisjointIntervalNonUpdatingArraySet {
    private var myRanges = mutableListOf<Pair<Int, Int>>()

    fun add(start: Int, end: Int) {
        // Only starts are compared, so an exactly equal start is rejected while ends are never
        // checked against neighbouring ranges.
        val queriedIdx = myRanges.binarySearch { it.first.compareTo(start) }
        if (queriedIdx >= 0)
            throw IllegalArgumentException("Overlapping ranges are not supported :: Intersection at $start during add()")

        // On a miss, binarySearch returns -(insertionPoint) - 1, so a result of -3 means inserting
        // at index 2, which keeps the list sorted.
        val insertIdx = -(queriedIdx + 1)
        myRanges.add(insertIdx, start to end)
    }

    /**
     * Finds a range only when its start equals the argument exactly, not when the offset merely
     * falls inside it.
     */
    fun findSingleRangeAt(start: Int): Pair<Int, Int>? {
        val queriedIdx = myRanges.binarySearch { it.first.compareTo(start) }
        if (queriedIdx < 0)
            return null

        return myRanges[queriedIdx]
    }

    fun clear() {
        myRanges = mutableListOf()
    }

    fun reinitFromSeq(rangesSeq: Sequence<Pair<Int, Int>>) {
        // Unlike add, this sorts whatever it is given and does not reject duplicate starts.
        myRanges = rangesSeq.sortedWith(compareBy { it.first }).toMutableList()
    }
}
