/*
 * Tests the GeoHelper registered for the MySQL family in both directions: bytes read from MariaDB
 * become WKT, WKT becomes bytes the server accepts, and a value tagged with another SRID is
 * reprojected before it is printed. The helper is looked up per DBMS after Host.start(), and the
 * MariaDB test needs a running TestServers instance.
 */
package com.intellij.database.data.types

import com.intellij.database.Dbms
import com.intellij.database.TestServers
import com.intellij.database.dialects.mysqlbase.MysqlBaseGeoHelper
import com.intellij.idea.Host
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Test
import org.locationtech.jts.io.ByteOrderValues
import org.locationtech.jts.io.WKBWriter
import org.locationtech.jts.io.WKTReader

/** A MySQL or MariaDB geometry value (its SRID, then WKB) is shown as WKT in SRID 4326, through the DBMS's registered helper. */
class GeoHelperTest {
  /**
   * Builds the stored value by hand: the SRID as a four-byte little-endian int, then
   * two-dimensional little-endian WKB of the parsed WKT.
   */
  private fun mysqlValue(srid: Int, wkt: String): ByteArray {
    val prefix = ByteArray(4).also { ByteOrderValues.putInt(srid, it, ByteOrderValues.LITTLE_ENDIAN) }
    return prefix + WKBWriter(2, ByteOrderValues.LITTLE_ENDIAN).write(WKTReader().read(wkt))
  }

  @Test
  fun `a geometry from a real MariaDB is shown as WKT, and the value written from WKT is the server's geometry`() {
    Host.start()
    val helper = GeoHelper.EP.forDbms(Dbms.MARIA)
    assertInstanceOf(MysqlBaseGeoHelper::class.java, helper)
    TestServers.maria().use { conn ->
      val read = conn.createStatement().executeQuery("select ST_GeomFromText('POINT(1 2)')").let { it.next(); it.getBytes(1) }
      assertEquals("POINT (1 2)", helper.extractGeometryAsWkt(read, null))
      conn.prepareStatement("select ST_AsText(?)").use {
        it.setBytes(1, helper.extractBinaryFromWkt("LINESTRING (0 0, 3 4)", 0))
        val rs = it.executeQuery()
        rs.next()
        // The server's ST_AsText output has no space after the type name or after commas, so it
        // differs in form from the WKT given to the helper.
        assertEquals("LINESTRING(0 0,3 4)", rs.getString(1))
      }
    }
  }

  @Test
  fun `a geometry in another reference system is reprojected to 4326`() {
    Host.start()
    // 111319.49 m east of the origin in Web Mercator (EPSG:3857) is one degree of longitude
    val wkt = GeoHelper.EP.forDbms(Dbms.MYSQL).extractGeometryAsWkt(mysqlValue(3857, "POINT (111319.49079327357 0)"), null)
    val point = WKTReader().read(wkt).coordinate
    assertEquals(1.0, point.x, 1e-6)
    assertEquals(0.0, point.y, 1e-6)
  }
}
