/*
 * Holds a text change as a pair of old and new ranges, builds it from a protocol RdTextChange,
 * trims it to the part that really differs and applies it to a Document. A converted change has
 * both ranges starting at the same offset; optimize strips the common prefix and suffix against
 * the initial text, and applyChange chooses replace, delete or insert from which ranges are empty.
 * For left or right side insertions, applyChange replaces one neighbouring character along with
 * the insertion, rewriting that character unchanged.
 */
@file:RiderOnly

package com.jetbrains.rider.editorActions

import com.intellij.openapi.editor.Document
import com.intellij.openapi.util.TextRange
import com.jetbrains.rd.rdtext.intrinsics.RdTextChange
import com.jetbrains.rd.rdtext.intrinsics.RdTextChangeKind
import com.jetbrains.rdclient.RiderOnly
import com.jetbrains.rdclient.util.getCommonPrefixLength
import com.jetbrains.rdclient.util.getCommonSuffixLength
import com.intellij.util.text.CharArrayUtil
import com.intellij.util.text.ImmutableCharSequence

/**
 * One text change: the range it replaced in the initial text, the range and text that stand in
 * its place now, and the side an insertion sticks to.
 */
class RangePair(val oldRange: TextRange, val newRange: TextRange, newText: CharSequence, val modificationSide: TextModificationSide) {
    /**
     * Stored as ImmutableCharSequence, whose subtext optimize uses to cut the trimmed text.
     */
    val newText: ImmutableCharSequence = CharArrayUtil.createImmutableCharSequence(newText)

    /** A change that replaced nothing with nothing. */
    fun isEmpty(): Boolean = oldRange.isEmpty && newRange.isEmpty
}

/**
 * Length change of the edit, e.g. replacing 3 characters with 5 gives +2.
 */
inline val RangePair.delta: Int
    get() = newRange.length - oldRange.length

/**
 * Only newRange moves; oldRange, text and side are kept.
 */
fun RangePair.shiftNewRange(delta: Int) =
        RangePair(oldRange, newRange.shiftRight(delta), newText, modificationSide)

/**
 * Both ranges start at startOffset, with lengths taken from the old and new texts. PromoteVersion
 * and Reset kinds throw, and every other kind gets NotSpecified.
 */
fun RdTextChange.toTextChange(): RangePair {
    val oldRange = TextRange.from(startOffset, old.length)
    val newRange = TextRange.from(startOffset, new.length)
    val modificationSide = when(kind){
        RdTextChangeKind.InsertLeftSide -> TextModificationSide.LeftSide
        RdTextChangeKind.InsertRightSide -> TextModificationSide.RightSide
        RdTextChangeKind.PromoteVersion -> throw IllegalArgumentException("Unexpected kind")
        RdTextChangeKind.Reset -> throw IllegalArgumentException("Unexpected kind")
        else -> TextModificationSide.NotSpecified
    }

    return RangePair(oldRange, newRange, new, modificationSide)
}

fun RangePair.optimize(initialDocumentText: CharSequence): RangePair {
    if (isEmpty()) return this

    val oldRange = oldRange
    val newRange = newRange

    // oldRange must lie within initialDocumentText, or subSequence throws.
    val oldText = initialDocumentText.subSequence(oldRange.startOffset, oldRange.endOffset)
    val newText = newText

    val prefixLength = getCommonPrefixLength(oldText, newText)
    val suffixLength = getCommonSuffixLength(oldText, newText, prefixLength)
    if (prefixLength == 0 && suffixLength == 0)
        return this

    // Example: old text "foo(x)" and new text "foo(y)" give prefix 4 and suffix 1, so both ranges
    // shrink to one character and the new text becomes "y".
    val optimizedOldRange = TextRange(
            oldRange.startOffset + prefixLength,
            oldRange.endOffset - suffixLength
    )
    val optimizedNewRange = TextRange(
            newRange.startOffset + prefixLength,
            newRange.endOffset - suffixLength
    )
    val newTextOptimized = newText.subtext(prefixLength, newText.length - suffixLength)

    // The side is reset to NotSpecified, so applyChange will use plain replace, delete or insert
    // for the trimmed change.
    return RangePair(optimizedOldRange, optimizedNewRange, newTextOptimized, TextModificationSide.NotSpecified)
}

fun RangePair.applyChange(document: Document) {
    val oldRange = oldRange
    val newRange = newRange
    when (modificationSide) {
        TextModificationSide.RightSide -> {
            // The character before oldRange start (none at offset 0) is replaced together with the
            // new text, e.g. inserting "x" at 5 replaces 4..5 with the character at 4 followed by
            // "x".
            val initialStart = (oldRange.startOffset - 1).coerceAtLeast(0)
            val initialNewText = document.getText(TextRange(initialStart, oldRange.startOffset)) + newText.toString()
            document.replaceString(initialStart, oldRange.startOffset, initialNewText)
        }
        TextModificationSide.LeftSide -> {
            // Mirrors the right side: the new text plus the one character after oldRange end,
            // capped at the document length, replace the span from oldRange start.
            val initialEnd = (oldRange.endOffset + 1).coerceAtMost(document.textLength)
            val initialNewText = newText.toString() + document.getText(TextRange(oldRange.endOffset, initialEnd))
            document.replaceString(oldRange.startOffset, initialEnd, initialNewText)
        }
        TextModificationSide.NotSpecified -> {
            when {
                // When both ranges are empty no branch matches and the document is left unchanged.
                !oldRange.isEmpty && !newRange.isEmpty -> document.replaceString(oldRange.startOffset, oldRange.endOffset, newText)
                !oldRange.isEmpty && newRange.isEmpty -> document.deleteString(oldRange.startOffset, oldRange.endOffset)
                oldRange.isEmpty && !newRange.isEmpty -> document.insertString(oldRange.startOffset, newText)
            }
        }
    }
}
