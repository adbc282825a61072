/*
 * Recognises Oracle spatial types by name, ignoring case, either bare sdo_geometry or
 * owner-qualified such as owner.SDO_GEOMETRY.
 */
package com.intellij.database.dialects.oracle;

import com.intellij.database.data.types.GeoHelper;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

public final class OraGeoHelper extends GeoHelper {

  @Override
  public boolean isGeoType(@NotNull String type) {
    return type.equalsIgnoreCase("sdo_geometry") || StringUtil.endsWithIgnoreCase(type, ".sdo_geometry");
  }
}
