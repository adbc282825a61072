/*
 * Builds one conversion graph over a formats cache and a formatter creator and asks it for
 * converters between conversion points. The helper convert fails the test at once when the graph
 * has no converter. One test takes a zoned timestamp to a temporal value and back and passes null
 * through. The other checks that range text converts only when both bounds are numbers, and that
 * no converter exists from a boolean.
 */
package com.intellij.database.data.types

import com.intellij.database.extractors.BaseObjectFormatter
import com.intellij.database.extractors.FormatterCreator
import com.intellij.database.extractors.tz.TimeZonedTimestamp
import com.intellij.database.run.ui.grid.editors.FormatsCache
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.temporal.TemporalAccessor

/** The database's own converters in the conversion graph: zoned values to plain ones and back, range text checked by its bounds. */
class DbConversionGraphTest {
  private val formatsCache = FormatsCache()
  private val formatterCreator = FormatterCreator()
  /**
   * Each call of the lambda makes a formatter over the same cache and creator as the graph.
   */
  private val graph = DbConversionGraph(formatsCache, formatterCreator) { BaseObjectFormatter(formatsCache, formatterCreator) }

  /**
   * Through !!, a missing converter fails here with a NullPointerException; fun is backticked
   * because it is a Kotlin keyword.
   */
  private fun convert(from: ConversionPoint<*>, to: ConversionPoint<*>, value: Any?) = graph.getConverter(from, to)!!.`fun`(value)

  @Test
  fun `a timestamp with a time zone becomes its temporal value and comes back from it`() {
    val time = OffsetDateTime.of(2024, 1, 2, 3, 4, 5, 0, ZoneOffset.ofHours(2))
    val temporal = ConversionPoint("TEMPORAL TIMESTAMP", LogicalType.TIMESTAMP, TemporalAccessor::class.java)
    assertEquals(time, convert(DbConversionPoints.TIMESTAMP_WITH_TIMEZONE, temporal, TimeZonedTimestamp(time)))
    // The reverse converter wraps the value again, keeping the +02:00 offset.
    assertEquals(time, (convert(temporal, DbConversionPoints.TIMESTAMP_WITH_TIMEZONE, time) as TimeZonedTimestamp).value)
    // A null value converts to null rather than failing.
    assertNull(convert(DbConversionPoints.TIMESTAMP_WITH_TIMEZONE, temporal, null))
  }

  @Test
  fun `range text is taken back only when its bounds are numbers`() {
    val range = ConversionPoint("NUMBER RANGE", LogicalType.TEXT, String::class.java)
    // "[1,5)" has numeric bounds 1 and 5, so it comes back unchanged; "[a,5)" gives null instead
    // of an exception.
    assertEquals("[1,5)", convert(ConversionPoint.TEXT, range, "[1,5)"))
    assertNull(convert(ConversionPoint.TEXT, range, "[a,5)"))
    // There is no converter from BOOLEAN to the range point, so getConverter itself returns null.
    assertNull(graph.getConverter(ConversionPoint.BOOLEAN, range))
  }
}
