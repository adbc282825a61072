/*
 * Converts spatial values between WKT text, binary WKB and hex-encoded WKB using JTS, and builds
 * the SQL that inserts WKT as geometry. Decoded geometries pass through CrsHelper, which
 * reprojects them to SRID 4326 with proj4j; CRS and transform lookups are cached per SRID in
 * concurrent maps with soft values. Most failures are logged and the input is returned unchanged,
 * or null where a value could not be decoded, rather than thrown.
 */
package com.intellij.database.data.types;

import com.intellij.database.DbmsExtension;
import com.intellij.database.datagrid.GridColumn;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.CollectionFactory;
import com.intellij.util.containers.ConcurrentFactoryMap;

import java.io.IOException;
import java.text.ParseException;
import java.util.Map;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.locationtech.jts.geom.CoordinateSequence;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.PrecisionModel;
import org.locationtech.jts.geom.util.GeometryTransformer;
import org.locationtech.jts.io.ByteArrayInStream;
import org.locationtech.jts.io.WKBReader;
import org.locationtech.jts.io.WKBWriter;
import org.locationtech.jts.io.WKTReader;
import org.locationtech.jts.io.WKTWriter;
import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;

public class GeoHelper {
  protected static final Logger LOG = Logger.getInstance(GeoHelper.class);
  public static final DbmsExtension<GeoHelper> EP = new DbmsExtension<>("com.intellij.database.geoHelper");

  public boolean isGeoType(@NotNull String type) {
    return type.equalsIgnoreCase("geometry") || type.equalsIgnoreCase("geography");
  }

  /**
   * @param data driver dependant geometry
   * @return geometry as Well Known Text
   */
  public String extractGeometryAsWkt(Object data, @Nullable GridColumn column) {
    // Yields the value only when it is already a String; any other driver object gives null.
    return ObjectUtils.tryCast(data, String.class);
  }

  public @NotNull byte[] extractBinaryFromWkt(@NotNull String data, int position) throws ParseException {
    byte[] bytes;
    try {
      WKTReader reader = new WKTReader();
      Geometry geometry = reader.read(data);
      WKBWriter writer = new WKBWriter();
      bytes = writer.write(geometry);
    }
    catch (Throwable e) {
      // Every failure, including runtime errors from the JTS reader, becomes a ParseException
      // carrying the caller's position as its error offset.
      throw new ParseException(e.getMessage(), position);
    }
    return bytes;
  }

  public @NotNull String getDmlForWkt(@NotNull String wkt) {
    // Doubling each single quote keeps the WKT inside one SQL string literal.
    return String.format("ST_GeomFromText('%s')", wkt.replace("'", "''"));
  }

  public static String hexWkb2Wkt(@NotNull String data) {
    try {
      // Malformed hex surfaces as a RuntimeException and yields null; WKB that will not parse also
      // gives null, through wkb2Geom.
      return wkb2Wkt(WKBReader.hexToBytes(data));
    }
    catch (RuntimeException e) {
      return null;
    }
  }

  public static String wkb2Wkt(byte @NotNull [] data) {
    return wkb2WktInner(new ByteArrayInStream(data));
  }

  public static String reProjectWkt(String src, int srid) {
    // Text already in 4326 is returned untouched; any other SRID is attached to the parsed
    // geometry so that toWkt reprojects it to 4326.
    if (srid == 4326) return src;
    try {
      return toWkt(new WKTReader(new GeometryFactory(new PrecisionModel(), srid)).read(src));
    }
    catch (Throwable th) {
      LOG.warn(th);
      return src;
    }
  }

  protected static @Nullable String wkb2WktInner(ByteArrayInStream stream) {
    Geometry geometry = wkb2Geom(stream);
    return toWkt(geometry);
  }

  private static @Nullable String toWkt(Geometry geometry) {
    // The returned text is always in SRID 4326 when a transform exists for the geometry's SRID;
    // otherwise the coordinates are kept as they are.
    return geometry == null ? null : new WKTWriter().write(CrsHelper.toSrid4326(geometry));
  }

  protected static @Nullable Geometry wkb2Geom(ByteArrayInStream stream) {
    try {
      return new WKBReader().read(stream);
    }
    catch (org.locationtech.jts.io.ParseException | IOException e) {
      LOG.warn(e);
      return null;
    }
  }

  public static final class CrsHelper {
    /**
     * Identity sentinels: NULL_CRS marks an SRID that proj4j could not resolve, and NULL_TRF marks
     * an SRID with no usable transform, so lookups are not retried while the cached entry
     * survives.
     */
    private static final CoordinateReferenceSystem NULL_CRS = CoordinateReferenceSystem.CS_GEO;
    private static final Function<Geometry, Geometry> NULL_TRF = g -> g;
    private static final Map<Integer, CoordinateReferenceSystem> ourCrsCache = ConcurrentFactoryMap
        .create(CrsHelper::findCrs, CollectionFactory::createConcurrentSoftValueMap);
    private static final Map<Integer, Function<Geometry, Geometry>> ourTrfCache = ConcurrentFactoryMap
        .create(CrsHelper::findTransform, CollectionFactory::createConcurrentSoftValueMap);
    /**
     * Transformed geometries are built with this factory, so they carry SRID 4326.
     */
    private static final GeometryFactory ourFactory = new GeometryFactory(new PrecisionModel(), 4326);

    public static Geometry toSrid4326(Geometry geom) {
      int srid = geom.getSRID();
      // An SRID of zero or below means none was set, so nothing is reprojected.
      if (srid == 4326 || srid <= 0) return geom;
      Function<Geometry, Geometry> transform = ourTrfCache.get(srid);
      if (transform == NULL_TRF) return geom;
      try {
        return transform.apply(geom);
      }
      catch (Throwable th) {
        LOG.warn(th);
        return geom;
      }
    }

    private static CoordinateReferenceSystem findCrs(int srid) {
      CRSFactory factory = new CRSFactory();
      try {
        // The SRID is looked up as an EPSG code, for example 3857 becomes "epsg:3857".
        return factory.createFromName("epsg:" + srid);
      }
      catch (Throwable th) {
        LOG.warn(th);
        return NULL_CRS;
      }
    }

    private static Function<Geometry, Geometry> findTransform(int srid) {
      CoordinateReferenceSystem srcCrs = ourCrsCache.get(srid);
      if (srcCrs == NULL_CRS) return NULL_TRF;

      CoordinateReferenceSystem tgtCrs = ourCrsCache.get(4326);
      if (tgtCrs == NULL_CRS) return NULL_TRF;

      CoordinateTransform transform = new CoordinateTransformFactory().createTransform(srcCrs, tgtCrs);
      // A fresh GeometryTransformer is built for each geometry, while the proj4j transform is
      // created once per SRID and shared.
      return geom -> new GeometryTransformer() {
        @Override
        protected CoordinateSequence transformCoordinates(CoordinateSequence coords, Geometry parent) {
          // Swapping the transformer's factory makes the rebuilt geometry use the 4326 factory
          // instead of the source geometry's.
          if (factory != ourFactory) factory = ourFactory;
          // Working on a copy leaves the caller's coordinates unchanged.
          CoordinateSequence res = copy(coords);
          ProjCoordinate from = new ProjCoordinate(), to = new ProjCoordinate();
          int e = res.size();
          for (int i = 0; i < e; i++) {
            from.setValue(res.getX(i), res.getY(i), res.getZ(i));
            transform.transform(from, to);
            // Only X and Y are overwritten; any Z ordinate keeps its source value.
            res.setOrdinate(i, 0, to.x);
            res.setOrdinate(i, 1, to.y);
          }
          return res;
        }
      }.transform(geom);
    }
  }
}
