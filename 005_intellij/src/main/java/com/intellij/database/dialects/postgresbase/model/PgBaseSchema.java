/*
 * Adds three transaction ids to the shared schema model, one for each introspection level from L1
 * to L3, each a long stored through T_LONG and read and written by its own getter and setter.
 */
package com.intellij.database.dialects.postgresbase.model;

import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

/**
 * The PostgreSQL-family model's Schema as its implementation and callers use it.
 */
public interface PgBaseSchema extends BasicModSchema, PgBaseLikeSchema {
  /**
   * The three ids are independent properties; nothing here orders them or keeps them in step.
   */
  BasicMetaPropertyId<Long> LAST_INTROSPECTIONL1_XID = BasicMetaPropertyId.create("LastIntrospectionL1Xid", PropertyConverter.T_LONG, "property.LastIntrospectionL1Xid.title");
  BasicMetaPropertyId<Long> LAST_INTROSPECTIONL2_XID = BasicMetaPropertyId.create("LastIntrospectionL2Xid", PropertyConverter.T_LONG, "property.LastIntrospectionL2Xid.title");
  BasicMetaPropertyId<Long> LAST_INTROSPECTIONL3_XID = BasicMetaPropertyId.create("LastIntrospectionL3Xid", PropertyConverter.T_LONG, "property.LastIntrospectionL3Xid.title");
  long getLastIntrospectionL1Xid();

  void setLastIntrospectionL1Xid(long lastIntrospectionL1Xid);

  long getLastIntrospectionL2Xid();

  void setLastIntrospectionL2Xid(long lastIntrospectionL2Xid);

  long getLastIntrospectionL3Xid();

  void setLastIntrospectionL3Xid(long lastIntrospectionL3Xid);
}
