/*
 * Keeps a log of text buffer changes on the master side and uses it to move ranges and offsets
 * from an older buffer version to the current text. Each change from the buffer's historyChanged
 * signal is stored under the version it produced, and discarded versions are removed. shiftRange
 * and shiftOnePoint replay every logged change newer than the caller's version, in insertion
 * order. Each lookup of a known version also raises latestKnownSlaveVersion, and shrinkHistory
 * later drops the entries older than that version.
 */
package com.jetbrains.rider.daemon

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.TextRange
import com.jetbrains.rd.ide.model.AbstractDocumentVersion
import com.jetbrains.rd.ide.model.DocumentVersion
import com.jetbrains.rd.platform.util.IDocumentRangeShifter
import com.jetbrains.rd.rdtext.impl.RdTextBuffer
import com.jetbrains.rd.rdtext.intrinsics.RdTextChange
import com.jetbrains.rd.rdtext.intrinsics.RdTextChangeKind
import com.jetbrains.rd.rdtext.intrinsics.TextBufferVersion
import com.jetbrains.rd.rdtext.intrinsics.delta
import com.jetbrains.rd.util.lifetime.Lifetime

import java.util.LinkedHashMap

class TextBufferDocumentRangeShifter(lifetime: Lifetime, private val textBuffer: RdTextBuffer) :
    IDocumentRangeShifter {
    /**
     * Map from buffer version to the change that produced it. accessOrder is false, so iteration
     * follows insertion order and the replay loops apply changes in the order they arrived.
     */
    private val history = LinkedHashMap<TextBufferVersion, RdTextChange>(20, 0.75f, false)
    /**
     * Highest version passed to a successful shift query. shrinkHistory treats every entry below
     * it as no longer needed.
     */
    private var latestKnownSlaveVersion = textBuffer.bufferVersion

    init {
        assert(textBuffer.isMaster) { "DocumentRangeShifter works only on the master side" }

        // plug to zero version
        history[textBuffer.bufferVersion] = RdTextChange(RdTextChangeKind.Insert, 0, "", "", 0)

        // The version is read when the signal fires, so each entry is keyed by the version that
        // its change created.
        textBuffer.historyChanged.advise(lifetime) { textChange ->
            history[textBuffer.bufferVersion] = textChange

            if (LOG.isTraceEnabled) {
                LOG.trace("Adding change $textChange to version ${textBuffer.bufferVersion}")
            }
        }

        textBuffer.discardedBufferVersion.advise(lifetime) { v ->
            if (LOG.isTraceEnabled) {
                LOG.trace("Discarding change with version $v")
            }

            // A discarded version can no longer be used as a starting point, so queries for it
            // fail in checkVersions.
            history.remove(v)
        }
    }

    /**
     * After this runs, a query with a version older than latestKnownSlaveVersion is logged as an
     * error and fails.
     */
    fun shrinkHistory() {
        if (LOG.isTraceEnabled) {
            LOG.trace("Clearing change history before ${latestKnownSlaveVersion}")
        }

        clearHistoryBefore(latestKnownSlaveVersion)
    }

    private fun clearHistoryBefore(bufferVersion: TextBufferVersion) {
        val iterator = history.keys.iterator()
        // Stops at the first key at or above the bound. This assumes keys were inserted in
        // ascending order; any smaller key after that point is kept.
        while (iterator.hasNext()) {
            val version = iterator.next()
            if (version >= bufferVersion) {
                break
            }

            iterator.remove()
        }
    }

    /**
     * Applies each non-PromoteVersion change newer than v to the range. Returns null on a Reset,
     * on an overlap that cannot be mapped, or when v is missing from history.
     */
    override fun shiftRange(v: AbstractDocumentVersion, range: TextRange, isVerifiable: Boolean, isGreedyToLeft: Boolean, isGreedyToRight: Boolean): TextRange? {
        assert(range.startOffset <= range.endOffset) { "Range: $range is not normalized" }

        val initialVersion = (v as DocumentVersion).value

        if (!checkVersions(initialVersion)) {
            return null
        }

        var start = range.startOffset
        var end = range.endOffset

        for ((changeVersion, textChange) in history) {
            // Example: for range [10,20] and a change that ends at 5 with a delta of +3, the
            // start-side branch moves the range to [13,23].
            if (changeVersion > initialVersion && textChange.kind != RdTextChangeKind.PromoteVersion) {
                if (textChange.kind == RdTextChangeKind.Reset) {
                    return null
                }

                val changeSize = textChange.old.length
                val changeStart = textChange.startOffset
                val changeEnd = changeStart + changeSize
                val delta = delta(textChange)

                // Insertion exactly at the range end
                if (end == changeStart && changeSize == 0 && (textChange.kind == RdTextChangeKind.InsertRightSide || isGreedyToRight)) {
                    // A pure insertion at the end extends the range only for InsertRightSide
                    // changes or a right-greedy range. Otherwise it falls to the next branch and
                    // leaves the range unchanged.
                    end += delta
                } else if (end <= changeStart) {
                    // do nothing
                } else if (start == changeEnd && changeSize == 0 && (textChange.kind == RdTextChangeKind.InsertLeftSide || isGreedyToLeft)) {
                    // A pure insertion at the start, where changeEnd equals changeStart, moves
                    // only the end. The start stays put, so the range absorbs the inserted text.
                    end += delta
                } else if (start >= changeEnd) {
                    // The change lies wholly before the range, so both ends move by its delta.
                    start += delta
                    end += delta
                } else if (start <= changeStart && end >= changeEnd && !isVerifiable) {
                    // The change lies inside the range. This is accepted only for non-verifiable
                    // ranges, and only the end moves. Any partial overlap, or a contained change
                    // in a verifiable range, returns null.
                    end += delta
                } else
                    return null
            }
        }
        return TextRange(start, end)
    }

    /**
     * Maps an offset through the newer changes. Returns -1 when the version is unknown, on a
     * Reset, or when the point falls inside replaced text.
     */
    override fun shiftOnePoint(v: AbstractDocumentVersion, offset: Int, isStickingToRight: Boolean): Int {
        val initialVersion = (v as DocumentVersion).value

        if (!checkVersions(initialVersion)) {
            return -1
        }

        var point = offset

        for ((changeVersion, textChange) in history) {
            if (changeVersion > initialVersion && textChange.kind != RdTextChangeKind.PromoteVersion) {
                if (textChange.kind == RdTextChangeKind.Reset) {
                    return -1
                }

                val changeSize = textChange.old.length
                val changeStart = textChange.startOffset
                val changeEnd = changeStart + changeSize
                val delta = delta(textChange)

                // Example: point 5 with a pure insertion at 5 stays unchanged only if it is not
                // sticking to the right. If it sticks to the right it is shifted by the delta,
                // because && binds tighter than ||.
                if (point < changeStart) {
                    // do nothing
                } else if (point > changeEnd || isStickingToRight && changeSize == 0) {
                    point += delta
                } else
                    return -1

            }
        }
        return point
    }

    /**
     * Fails with a logged error when the version was never recorded or was already trimmed. On
     * success it records the version as the latest one queried.
     */
    private fun checkVersions(version: TextBufferVersion): Boolean {
        if (!history.containsKey(version)) {
            LOG.error("Change $version cannot be found in history. ")
            return false
        }

        if (latestKnownSlaveVersion < version) {
            latestKnownSlaveVersion = version
        }

        return true
    }

    companion object {
        private val LOG = Logger.getInstance(TextBufferDocumentRangeShifter::class.java)
    }
}
