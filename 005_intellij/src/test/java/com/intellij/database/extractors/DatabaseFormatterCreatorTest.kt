/*
 * Checks how PostgreSQL and MariaDB cell values become grid text and driver parameters. The first
 * test sends its texts to a real PostgreSQL server from TestServers, so it needs one to be
 * running. One test changes DatabaseSettings, which come from a static getter, so it resets them
 * in a finally block to keep the changes from reaching later tests. Most tests build their columns
 * with the column helper and format through DbObjectFormatter or DatabaseFormatterCreator.
 */
package com.intellij.database.extractors

import com.intellij.database.Dbms
import com.intellij.database.TestServers
import com.intellij.database.datagrid.DataConsumer
import com.intellij.database.datagrid.DatabaseObjectNormalizer
import com.intellij.database.extractors.tz.TimeZonedTimestamp
import com.intellij.database.remote.jdbc.JdbcInjection
import com.intellij.database.remote.jdbc.impl.BitString
import com.intellij.database.run.ui.grid.editors.DatabaseBoundaryValueResolver
import com.intellij.database.run.ui.grid.editors.FormatsCache
import com.intellij.database.settings.DatabaseSettings
import com.intellij.idea.Host
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.math.BigDecimal
import java.sql.Types
import java.time.OffsetDateTime
import java.time.ZoneOffset

/** Cell values of PostgreSQL columns as the text the grid shows and the parameters the driver is given (taken by a real PostgreSQL). */
class DatabaseFormatterCreatorTest {
  /**
   * Only the type code, type name, class name, size and scale vary in these tests; the index, the
   * label and the remaining fields stay fixed.
   */
  private fun column(type: Int, typeName: String, className: String, size: Int, scale: Int) =
    DataConsumer.Column(1, "c", type, typeName, className, size, scale, null, null, null)

  @Test
  fun `a timestamptz goes to the driver as zoned text, and PostgreSQL's infinity as its word`() {
    val creator = DatabaseFormatterCreator(Dbms.POSTGRES)
    // 123_000_000 nanoseconds is 123 ms, which shows as .123 in the text below.
    val value = TimeZonedTimestamp(OffsetDateTime.of(2024, 1, 2, 3, 4, 5, 123_000_000, ZoneOffset.ofHours(2)))
    val injection = value.injection(Dbms.POSTGRES, FormatsCache(), creator)
    assertInstanceOf(JdbcInjection.DefaultTimestampInjection::class.java, injection)
    // The offset is kept as written, +02:00, rather than converted to UTC.
    assertEquals("2024-01-02 03:04:05.123 +02:00", injection.value)

    val timestamptz = column(Types.TIMESTAMP_WITH_TIMEZONE, "timestamptz", "java.sql.Timestamp", 35, 6)
    val resolver = DatabaseBoundaryValueResolver.getResolver(Dbms.POSTGRES, timestamptz)
    // A timestamptz column gets the shared TIMESTAMP_TZ resolver.
    assertSame(DatabaseBoundaryValueResolver.TIMESTAMP_TZ, resolver)
    // 6 is the fractional-second precision, the same as the column's scale.
    val format = creator.newZonedTimestampFormat(resolver, 6, FormatsCache(), null)
    // The word parses to a TimeZonedTimestamp (it is cast below) that formats back to the same
    // word.
    val infinity = format.parse("infinity")
    assertEquals("infinity", format.format(infinity))
    val infinityInjection = (infinity as TimeZonedTimestamp).injection(Dbms.POSTGRES, FormatsCache(), creator)
    assertEquals("infinity", infinityInjection.value)

    // a real server takes both texts as the same instants
    TestServers.postgres().use { conn ->
      conn.prepareStatement("select ?::timestamptz = timestamptz '2024-01-02 01:04:05.123+00', ?::timestamptz = 'infinity'").use {
        // Parameter 1 is the zoned text, and the literal it is compared with is the same instant
        // in UTC: 03:04:05.123+02 is 01:04:05.123+00.
        it.setString(1, injection.value as String)
        it.setString(2, infinityInjection.value as String)
        val rs = it.executeQuery()
        // One row comes back, with two boolean columns.
        rs.next()
        assertTrue(rs.getBoolean(1))
        assertTrue(rs.getBoolean(2))
      }
    }
  }

  @Test
  fun `a numeric shows its scale's digits, a bit string its bits`() {
    val numeric = column(Types.NUMERIC, "numeric", "java.math.BigDecimal", 10, 2)
    // The key is taken from the column's decimal traits; scale 2 gives two fraction digits.
    val format = DatabaseFormatterCreator(Dbms.POSTGRES).create(FormatterCreator.getDecimalKey(numeric, null))
    // 1.5 is padded to scale 2.
    assertEquals("1.50", format.format(BigDecimal("1.5")))
    assertEquals(BigDecimal("2.25"), format.parse("2.25"))

    val bits = column(Types.BIT, "bit", "java.lang.Object", 4, 0)
    // The bit string holds 4 bits of its one byte, and the text shows those 4 bits as 0s and 1s.
    assertEquals("1010", DbObjectFormatterUtil.bitsToString(BitString(byteArrayOf(0xA0.toByte()), 4), bits))
  }

  @Test
  fun `a grid cell's value goes through the normalizer of the DBMS first, a MariaDB point shows as its text and bytes of no text as hex`() {
    Host.start()
    val display = DatabaseObjectFormatterConfig.get(ObjectFormatterMode.DISPLAY)
    // Normalizes and then formats, so the formatter sees the normalized object, not the raw value.
    fun shown(dbms: Dbms, value: Any, column: DataConsumer.Column) =
      DbObjectFormatter(dbms).objectToString(DatabaseObjectNormalizer(dbms).objectToObject(value, column), column, display)
    // MariaDB's geometry: its SRID, then the point's WKB
    val wkb = java.util.HexFormat.of().parseHex("000000000101000000000000000000F03F0000000000000040")
    // MariaDB's normalizer turns the bytes of a point column into a geometry, which is shown as
    // WKT.
    assertEquals("POINT (1 2)", shown(Dbms.MARIA, wkb, column(Types.BINARY, "point", "[B", 0, 0)))
    // bytea has no text form, so its two bytes show as hex, two digits each.
    assertEquals("0A0B", shown(Dbms.POSTGRES, byteArrayOf(0x0A, 0x0B), column(Types.BINARY, "bytea", "[B", 0, 0)))
    assertEquals("text", shown(Dbms.POSTGRES, "text", column(Types.VARCHAR, "varchar", "java.lang.String", 10, 0)))
  }

  @Test
  fun `a grid cell shows a date, a number and a zoned timestamp as the database settings ask, a script keeps the fixed forms`() {
    Host.start()
    val settings = DatabaseSettings.getSettings()
    val formatter = DbObjectFormatter(Dbms.POSTGRES)
    val date = column(Types.DATE, "date", "java.sql.Date", 13, 0)
    val numeric = column(Types.NUMERIC, "numeric", "java.math.BigDecimal", 10, 2)
    val display = DatabaseObjectFormatterConfig.get(ObjectFormatterMode.DISPLAY)
    // try/finally resets the shared settings even if an assertion fails.
    try {
      settings.datePatternEnabled = true
      settings.datePattern = "dd.MM.yyyy"
      settings.numberGroupingEnabled = true
      settings.numberGroupingSeparator = " "
      settings.formattingTimeZone = "Europe/Berlin"
      assertEquals("02.01.2024", formatter.objectToString(java.sql.Date.valueOf("2024-01-02"), date, display))
      // Grouping with a space separator splits 1234567 into groups of three, and scale 2 pads .5
      // to .50.
      assertEquals("1 234 567.50", formatter.objectToString(BigDecimal("1234567.5"), numeric, display))
      // SQL_SCRIPT mode ignores the grouping setting, so the number stays a plain literal.
      assertEquals("1234567.50", formatter.objectToString(BigDecimal("1234567.5"), numeric, DatabaseObjectFormatterConfig.get(ObjectFormatterMode.SQL_SCRIPT)))
      // a timestamptz as the normalizer makes it (a TimeZonedTimestamp), shown in the settings' zone
      val zoned = column(Types.TIMESTAMP_WITH_TIMEZONE, "timestamptz", "java.sql.Timestamp", 35, 6)
      val at = DatabaseObjectNormalizer(Dbms.POSTGRES).objectToObject(java.time.ZonedDateTime.parse("2024-06-01T12:00Z"), zoned)
      // Noon UTC shows as 14:00 +02:00 because Berlin is on summer time on June 1.
      assertEquals("2024-06-01 14:00:00 +02:00", formatter.objectToString(at, zoned, display))
    }
    finally {
      // Turns both switches off and clears the zone for later tests.
      settings.datePatternEnabled = false
      settings.numberGroupingEnabled = false
      settings.formattingTimeZone = ""
    }
  }

  @Test
  fun `a PostgreSQL cidr value goes into a SQL script as a quoted literal`() {
    Host.start()
    val cidr = column(Types.OTHER, "cidr", "java.lang.Object", 0, 0)
    // cidr has type OTHER, but true here means a script writes its value as a quoted string
    // literal.
    assertTrue(DbObjectFormatter(Dbms.POSTGRES).isStringLiteral(cidr, "10.0.0.0/8", ObjectFormatterMode.SQL_SCRIPT))
  }
}
