/*
 * Tests how CsvImportUtil picks a column type from text values, given a TEXT fallback merger and
 * DOUBLE and INT mergers that are sorted by priority before each call.
 */
package com.intellij.database.dbimport

import com.intellij.util.containers.JBIterable
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** The column type an import picks from a column's text values: the narrowest merger that takes them all. */
class CsvImportUtilTest {
  private val text = TypeMerger.StringMerger("TEXT")
  private val mergers = arrayOf(TypeMerger.DoubleMerger("DOUBLE"), TypeMerger.IntegerMerger("INT"))

  private fun typeOf(vararg values: String?): String {
    // The array is shared by every call and sorted in place.
    mergers.sortBy { it.priority }
    return CsvImportUtil.getPreferredTypeMergerBasedOnContent(JBIterable.of(*values), text, *mergers).name
  }

  @Test
  fun `integers give INT, a fraction DOUBLE, other text and empty columns TEXT, nulls fit any`() {
    assertEquals("INT", typeOf("1", " 2", null))
    assertEquals("DOUBLE", typeOf("1", "2.5", "1e3"))
    // 3000000000 is above Int's maximum of 2147483647, so INT does not take it and DOUBLE does.
    assertEquals("DOUBLE", typeOf("1", "3000000000"))
    // A value no numeric merger takes falls back to TEXT.
    assertEquals("TEXT", typeOf("1", "a"))
    assertEquals("TEXT", typeOf(null, null))
  }
}
