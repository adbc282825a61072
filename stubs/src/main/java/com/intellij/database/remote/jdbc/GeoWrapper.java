// Stand-in for the database connection layer's GeoWrapper: a spatial value as the driver's binary form and its WKT text.
package com.intellij.database.remote.jdbc;

import java.io.Serializable;

public final class GeoWrapper implements Serializable {
  private final byte[] myBinary;
  private final String myWkt;

  public GeoWrapper(byte[] binary, String wkt) {
    myBinary = binary;
    myWkt = wkt;
  }

  public byte[] getBinary() {
    return myBinary;
  }

  public String getWkt() {
    return myWkt;
  }

  @Override
  public String toString() {
    return myWkt;
  }
}
