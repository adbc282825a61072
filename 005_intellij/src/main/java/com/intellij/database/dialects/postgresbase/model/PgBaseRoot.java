/*
 * Describes the root of a PostgreSQL-family model: the date input style, an introspection state
 * number, and a map from time-zone name to PgTimeZone. Each id ties a property name to its
 * converter, and the getters and setters below read and write it.
 */
package com.intellij.database.dialects.postgresbase.model;

import com.intellij.database.dialects.postgresbase.model.properties.PgBasePropertyConverter;
import com.intellij.database.dialects.postgresbase.model.properties.PgDateInputStyle;
import com.intellij.database.dialects.postgresbase.model.properties.PgTimeZone;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgGPlumBasePropertyConverter;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Map;

/**
 * The PostgreSQL-family model's Root as its implementation and callers use it.
 */
public interface PgBaseRoot extends BasicModRoot {
  /**
   * The date style is an enum stored through PgBasePropertyConverter's T_PG_DATE_INPUT_STYLE.
   */
  BasicMetaPropertyId<PgDateInputStyle> DATE_STYLE = BasicMetaPropertyId.create("DateStyle", PgBasePropertyConverter.T_PG_DATE_INPUT_STYLE, "property.DateStyle.title");
  BasicMetaPropertyId<Long> INTROSPECTION_STATE_NUMBER = BasicMetaPropertyId.create("IntrospectionStateNumber", PropertyConverter.T_LONG, "property.IntrospectionStateNumber.title");
  /**
   * Its converter is PgGPlumBasePropertyConverter.T_MAP, so the text form of this map is defined
   * there.
   */
  BasicMetaPropertyId<Map<String, PgTimeZone>> TIME_ZONES = BasicMetaPropertyId.create("TimeZones", PgGPlumBasePropertyConverter.T_MAP, "property.TimeZones.title");
  PgDateInputStyle getDateStyle();

  void setDateStyle(PgDateInputStyle dateStyle);

  long getIntrospectionStateNumber();

  void setIntrospectionStateNumber(long introspectionStateNumber);

  Map<String, PgTimeZone> getTimeZones();

  void setTimeZones(Map<String, PgTimeZone> timeZones);
}
