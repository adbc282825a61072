/*
 * Adds created and modified timestamps to every SQL Server schema object. Each timestamp has a
 * meta id, a getter and a setter.
 */
package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModSchemaObject;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Date;
import org.jetbrains.annotations.Nullable;

/**
 * The SQL Server model's schema object as its callers use it.
 */
public interface MsSchemaObject extends BasicModIdentifiedElement, BasicModSchemaObject, MsExtendedPropertiesHolder {
  /**
   * Dates are converted by PropertyConverter.T_DATE into java.util.Date values.
   */
  BasicMetaPropertyId<Date> CREATED_TIMESTAMP = BasicMetaPropertyId.create("CreatedTimestamp", PropertyConverter.T_DATE, "property.CreatedTimestamp.title");
  BasicMetaPropertyId<Date> MODIFIED_TIMESTAMP = BasicMetaPropertyId.create("ModifiedTimestamp", PropertyConverter.T_DATE, "property.ModifiedTimestamp.title");

  /**
   * May be null when no creation time is recorded.
   */
  @Nullable Date getCreatedTimestamp();

  void setCreatedTimestamp(@Nullable Date createdTimestamp);

  /**
   * May be null, like the created timestamp, and independent of it.
   */
  @Nullable Date getModifiedTimestamp();

  void setModifiedTimestamp(@Nullable Date modifiedTimestamp);
}
