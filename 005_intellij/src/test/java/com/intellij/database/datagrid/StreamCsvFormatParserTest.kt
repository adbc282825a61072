/*
 * Tests CSV parsing. StreamCsvFormatParser reads records from a CsvReader in batches bounded by a
 * character count, and CsvFormatParser parses a whole string at once. The helper pulls batches
 * until parse returns null. It turns each batch into its records' values plus an error count, so
 * every assertion compares a list of (records, errors) pairs.
 */
package com.intellij.database.datagrid

import com.intellij.database.csv.CsvFormat
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import java.io.BufferedReader
import java.io.StringReader

/** The CSV reading an import's CSV source does: a text read under the import's format, a batch of records at a time. */
class StreamCsvFormatParserTest {
  private val csv = CsvFormat("csv", "CSV", ",", "\n", "\"", false)
  /**
   * The two formats differ only in the last flag; with it true the first row is a header and is
   * not returned as a record.
   */
  private val withHeader = CsvFormat("csv", "CSV", ",", "\n", "\"", true)

  /** Each batch's records as their values, with its number of errors. */
  private fun batches(text: String, format: CsvFormat, batchChars: Int = 1000): List<Pair<List<List<String>>, Int>> {
    val parser = StreamCsvFormatParser(format, batchChars, CsvReader(BufferedReader(StringReader(text))))
    // generateSequence stops at the first null from parse, which ends the list of batches.
    return generateSequence { parser.parse() }.map { result ->
      result.records.map { record -> record.map { it.value } } to result.errors.size
    }.toList()
  }

  @Test
  fun `a CSV text with a header row gives its records`() {
    assertEquals(listOf(listOf(listOf("1", "a"), listOf("2", "b")) to 0), batches("id,name\n1,a\n2,b", withHeader))
  }

  @Test
  fun `quoted values hold separators and doubled quotes, batches end at a record, a stray text after a quote is an error`() {
    // Inside quotes, commas, newlines and doubled quotes stay part of the value; the field after
    // the last comma gives "".
    assertEquals(listOf(listOf(listOf("1", "a,\"b\"\nc"), listOf("2", "")) to 0), batches("1,\"a,\"\"b\"\"\nc\"\n2,\n", csv))
    // A 5-character batch limit still does not split a record: the first batch holds two records,
    // the third comes alone.
    assertEquals(listOf(listOf(listOf("1", "a"), listOf("2", "b")) to 0, listOf(listOf("3", "c")) to 0),
                 batches("1,a\n2,b\n3,c", csv, batchChars = 5))
    // Text after a closing quote makes the second record an error: it is dropped and counted, and
    // the records around it are kept.
    assertEquals(listOf(listOf(listOf("1", "a"), listOf("3", "c")) to 1), batches("1,a\n2,\"b\"x,y\n3,c", csv))
    // The one-shot parser returns null for such text instead of counting an error.
    assertNull(CsvFormatParser(csv).parse("1,\"a\"b"))
    assertEquals(listOf("1", "a"), CsvFormatParser(csv).parse("1,a")!!.records.single().map { it.value })
  }
}
