/*
 * Converts MySQL-family geometry column values between raw bytes and WKT text. Reading expects a
 * byte array that starts with a four-byte little-endian SRID followed by WKB. That body is parsed
 * by wkb2Geom, tagged with the SRID, passed through CrsHelper.toSrid4326 and written as WKT.
 * Writing parses the WKT, encodes little-endian WKB and puts four zero bytes in front. The result
 * has the same SRID-then-WKB layout the reader expects.
 */
package com.intellij.database.dialects.mysqlbase;

import com.intellij.database.data.types.GeoHelper;
import com.intellij.database.datagrid.GridColumn;
import com.intellij.util.ObjectUtils;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.io.ByteArrayInStream;
import org.locationtech.jts.io.ByteOrderValues;
import org.locationtech.jts.io.WKBWriter;
import org.locationtech.jts.io.WKTReader;
import org.locationtech.jts.io.WKTWriter;

public final class MysqlBaseGeoHelper extends GeoHelper {
  @Override
  public boolean isGeoType(@NotNull String type) {
    // Matching ignores case, so "POINT" and "Point" both count; any other name, including an empty
    // one, gives false.
    return type.equalsIgnoreCase("geometry") || type.equalsIgnoreCase("geography") ||
           type.equalsIgnoreCase("point") || type.equalsIgnoreCase("linestring") || type.equalsIgnoreCase("polygon") ||
           type.equalsIgnoreCase("multipoint") || type.equalsIgnoreCase("multilinestring") || type.equalsIgnoreCase("multipolygon") ||
           type.equalsIgnoreCase("geometrycollection");
  }

  @Override
  public String extractGeometryAsWkt(Object data, @Nullable GridColumn column) {
    // Anything that is not a byte array, including null, yields null without parsing.
    byte[] bytes = ObjectUtils.tryCast(data, byte[].class);
    if (bytes == null) {
      return null;
    }

    // 4 byte - srid
    // byte - 1
    // UInt32 - type
    // Double - first coordinate
    // Double - second coordinate

    ByteArrayInStream stream = new ByteArrayInStream(bytes);

    byte[] buf = new byte[4];
    stream.read(buf);
    // The SRID is read little-endian, so the leading bytes E6 10 00 00 give 0x10E6 = 4326.
    int srid = ByteOrderValues.getInt(buf, ByteOrderValues.LITTLE_ENDIAN);

    // The stream has already moved past the four SRID bytes, so only the WKB body is read here; a
    // null geometry ends with null.
    Geometry geometry = wkb2Geom(stream);
    if (geometry == null) {
      return null;
    }
    // The SRID must be set before toSrid4326 so the conversion knows the coordinate system the
    // geometry starts in.
    geometry.setSRID(srid);
    return new WKTWriter().write(CrsHelper.toSrid4326(geometry));
  }

  @Override
  public @NotNull byte[] extractBinaryFromWkt(@NotNull String data, int position) throws ParseException {
    try {
      Geometry geometry = new WKTReader().read(data);
      int dimension = geometry.getBoundaryDimension();
      // The output dimension is never below 2, whatever the boundary dimension of the geometry is.
      WKBWriter wkbWriter = new WKBWriter(Integer.max(dimension, 2), ByteOrderValues.LITTLE_ENDIAN, false);
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      byte[] bin = wkbWriter.write(geometry);
      // Four zero bytes fill the SRID slot, giving SRID 0 in front of the WKB.
      stream.writeBytes(new byte[4]);
      stream.writeBytes(bin);
      return stream.toByteArray();
    }
    catch (Throwable e) {
      // Every failure, runtime errors included, surfaces as a ParseException at the caller's
      // position.
      throw new ParseException(e.getMessage(), position);
    }
  }
}
