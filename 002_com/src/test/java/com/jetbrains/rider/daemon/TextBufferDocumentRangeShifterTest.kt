/*
 * Fires text changes into an RdTextBuffer and checks how TextBufferDocumentRangeShifter moves the
 * range 3..6 of the starting version through them.
 */
package com.jetbrains.rider.daemon

import com.intellij.openapi.util.TextRange
import com.jetbrains.rd.ide.model.DocumentVersion
import com.jetbrains.rd.rdtext.impl.RdTextBuffer
import com.jetbrains.rd.rdtext.intrinsics.RdTextChange
import com.jetbrains.rd.rdtext.intrinsics.RdTextChangeKind
import com.jetbrains.rd.util.lifetime.Lifetime
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class TextBufferDocumentRangeShifterTest {
  @Test
  fun `a right-greedy range moves with a deletion that ends at its start and grows with an insertion at its end`() {
    val buffer = RdTextBuffer("0123456789")
    val shifter = TextBufferDocumentRangeShifter(Lifetime.Eternal, buffer)
    val version = DocumentVersion(buffer.bufferVersion)
    // The version is taken before any change, so each call maps TextRange(3, 6) through every
    // change fired so far.
    fun shifted() = shifter.shiftRange(version, TextRange(3, 6), false, false, true)

    // Deleting "12" at offset 1 ends exactly at 3, the range's start, so 3..6 moves left by two to
    // 1..4. The last argument matches the length after the change: 10 − 2 = 8.
    buffer.fire(RdTextChange(RdTextChangeKind.Insert, 1, "12", "", 8)) // "0345..."
    assertEquals(TextRange(1, 4), shifted())
    buffer.fire(RdTextChange(RdTextChangeKind.Insert, 4, "", "ab", 10)) // "0345ab6789"
    assertEquals(TextRange(1, 6), shifted())
    // a deletion right after the range leaves it as it is
    buffer.fire(RdTextChange(RdTextChangeKind.Insert, 6, "67", "", 8))
    assertEquals(TextRange(1, 6), shifted())
  }
}
