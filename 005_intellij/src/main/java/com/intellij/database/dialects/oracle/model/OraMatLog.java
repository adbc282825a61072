/*
 * Describes a MatLog of an OraTable, with five With flags that each sit behind a T_BOOLEAN meta
 * property id, plus an object id and catalog timestamps. The table is the parent, which getTable
 * returns. withOptions builds a WITH clause string from four of the flags, so a caller can append
 * it as is or skip it when it is null.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle model's MatLog as its implementation and callers use it.
 */
public interface OraMatLog extends BasicModIdentifiedElement, BasicModNamedElement, OraCatalogObject {
  BasicMetaPropertyId<Boolean> WITH_NEW_VALUES = BasicMetaPropertyId.create("WithNewValues", PropertyConverter.T_BOOLEAN, "property.WithNewValues.title");
  BasicMetaPropertyId<Boolean> WITH_OBJECT_ID = BasicMetaPropertyId.create("WithObjectId", PropertyConverter.T_BOOLEAN, "property.WithObjectId.title");
  BasicMetaPropertyId<Boolean> WITH_PRIMARY_KEY = BasicMetaPropertyId.create("WithPrimaryKey", PropertyConverter.T_BOOLEAN, "property.WithPrimaryKey.title");
  BasicMetaPropertyId<Boolean> WITH_ROW_ID = BasicMetaPropertyId.create("WithRowId", PropertyConverter.T_BOOLEAN, "property.WithRowId.title");
  BasicMetaPropertyId<Boolean> WITH_SEQUENCE = BasicMetaPropertyId.create("WithSequence", PropertyConverter.T_BOOLEAN, "property.WithSequence.title");
  boolean isWithNewValues();

  void setWithNewValues(boolean withNewValues);

  boolean isWithObjectId();

  void setWithObjectId(boolean withObjectId);

  boolean isWithPrimaryKey();

  void setWithPrimaryKey(boolean withPrimaryKey);

  boolean isWithRowId();

  void setWithRowId(boolean withRowId);

  boolean isWithSequence();

  void setWithSequence(boolean withSequence);

  @Nullable BasicMajorObject getMajorObject();

  @Override
  @Nullable OraTable getParent();

  default @Nullable OraTable getTable() { return getParent(); }

  /** The log's WITH clause (what each row records, in Oracle's order), or null when it records none of them. */
  default @Nullable String withOptions() {
    StringBuilder b = new StringBuilder();
    if (isWithObjectId()) b.append(", object id");
    if (isWithPrimaryKey()) b.append(", primary key");
    if (isWithRowId()) b.append(", rowid");
    if (isWithSequence()) b.append(", sequence");
    // Each set flag adds a leading ", ", and substring(2) drops the first one. For example, with
    // primary key and rowid set, b is ", primary key, rowid" and the result is "with primary key,
    // rowid". When none of the four is set, the builder stays empty and null is returned.
    // isWithNewValues is not read here.
    return b.length() == 0 ? null : "with " + b.substring(2);
  }
}
