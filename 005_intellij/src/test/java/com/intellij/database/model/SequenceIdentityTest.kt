/*
 * Checks SequenceIdentity's text form: the min, "..", the step, and the next value only when
 * getSpecification(true) asks for it. Parsing the full text gives back an equal identity. Equality
 * counts the next value; equalsIgnoreNext does not.
 */
package com.intellij.database.model

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.math.BigInteger

/** A sequence's bounds, step and next value as stored in the model and read back. */
class SequenceIdentityTest {
  @Test
  fun `a stored identity reads back equal and the next value is stored only when asked`() {
    // The arguments are min -10, next 5, step -1 and a null max, which leaves the range open:
    // -10.. .
    val si = SequenceIdentity.of(-10L, 5L, -1L, null)
    assertEquals("-10.. step -1 next 5", si.getSpecification(true))
    assertEquals("-10.. step -1", si.specification)
    assertEquals(si, SequenceIdentity.of(si.getSpecification(true)))
    assertEquals(BigInteger.valueOf(-10), SequenceIdentity.of(si.specification).min)
    assertTrue(SequenceIdentity.equalsIgnoreNext(si, SequenceIdentity.of(si.specification)))
    assertFalse(si == SequenceIdentity.of(si.specification))
    // With a null step, the increment is DEFAULT_INC.
    assertEquals(SequenceIdentity.DEFAULT_INC, SequenceIdentity.of(BigInteger.ONE, null, null, BigInteger.TEN).increment)
    // Text not in this form parses to the shared UNKNOWN instance.
    assertSame(SequenceIdentity.UNKNOWN, SequenceIdentity.of("1 to 10"))
  }
}
