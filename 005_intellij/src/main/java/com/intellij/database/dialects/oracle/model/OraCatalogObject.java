/*
 * Gives Oracle catalog objects two nullable Date properties, a created and a modified timestamp.
 * Each one has a meta property id that uses the T_DATE converter, and a getter and setter pair
 * that reads and writes it.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Date;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle model's CatalogObject as its implementation and callers use it.
 */
public interface OraCatalogObject {
  BasicMetaPropertyId<Date> CREATED_TIMESTAMP = BasicMetaPropertyId.create("CreatedTimestamp", PropertyConverter.T_DATE, "property.CreatedTimestamp.title");
  BasicMetaPropertyId<Date> MODIFIED_TIMESTAMP = BasicMetaPropertyId.create("ModifiedTimestamp", PropertyConverter.T_DATE, "property.ModifiedTimestamp.title");
  /**
   * May return null, so callers must check before using the date.
   */
  @Nullable Date getCreatedTimestamp();

  void setCreatedTimestamp(@Nullable Date createdTimestamp);

  @Nullable Date getModifiedTimestamp();

  void setModifiedTimestamp(@Nullable Date modifiedTimestamp);
}
