/*
 * Adds an introspection state number to the shared database model, a long stored through T_LONG
 * and kept by the getter and setter below, together with the owner that PgBaseLikeDatabase brings
 * in.
 */
package com.intellij.database.dialects.postgresbase.model;

import com.intellij.database.model.basic.BasicModDatabase;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

/**
 * The PostgreSQL-family model's Database as its implementation and callers use it.
 */
public interface PgBaseDatabase extends BasicModDatabase, PgBaseLikeDatabase {
  BasicMetaPropertyId<Long> INTROSPECTION_STATE_NUMBER = BasicMetaPropertyId.create("IntrospectionStateNumber", PropertyConverter.T_LONG, "property.IntrospectionStateNumber.title");
  long getIntrospectionStateNumber();

  void setIntrospectionStateNumber(long introspectionStateNumber);
}
