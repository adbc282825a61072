/*
 * Describes one data file of an OraTablespace: its id, sizes, growth settings, and availability
 * and online status. Each value has a meta property id whose converter matches the getter's type:
 * int for FileId, long for the sizes and the increment, boolean for AutoExtensible, and the Oracle
 * converters for the two status enums. The tablespace is the element's parent, and getTablespace
 * is only getParent under a domain name.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.dialects.oracle.model.properties.OraDataFileAvailabilityStatus;
import com.intellij.database.dialects.oracle.model.properties.OraDataFileOnlineStatus;
import com.intellij.database.dialects.oracle.model.properties.OraPropertyConverter;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle model's DataFile as its implementation and callers use it.
 */
public interface OraDataFile extends BasicModArrangedElement, BasicModNamedElement {
  BasicMetaPropertyId<Boolean> AUTO_EXTENSIBLE = BasicMetaPropertyId.create("AutoExtensible", PropertyConverter.T_BOOLEAN, "property.AutoExtensible.title");
  BasicMetaPropertyId<OraDataFileAvailabilityStatus> AVAILABILITY_STATUS = BasicMetaPropertyId.create("AvailabilityStatus", OraPropertyConverter.T_ORA_DATA_FILE_AVAILABILITY_STATUS, "property.AvailabilityStatus.title");
  BasicMetaPropertyId<Integer> FILE_ID = BasicMetaPropertyId.create("FileId", PropertyConverter.T_INT, "property.FileId.title");
  /**
   * FileSize, IncrementBy, MaxSize and UserSize all use T_LONG, so their getters return a
   * primitive long that cannot be null.
   */
  BasicMetaPropertyId<Long> FILE_SIZE = BasicMetaPropertyId.create("FileSize", PropertyConverter.T_LONG, "property.FileSize.title");
  BasicMetaPropertyId<Long> INCREMENT_BY = BasicMetaPropertyId.create("IncrementBy", PropertyConverter.T_LONG, "property.IncrementBy.title");
  BasicMetaPropertyId<Long> MAX_SIZE = BasicMetaPropertyId.create("MaxSize", PropertyConverter.T_LONG, "property.MaxSize.title");
  BasicMetaPropertyId<OraDataFileOnlineStatus> ONLINE_STATUS = BasicMetaPropertyId.create("OnlineStatus", OraPropertyConverter.T_ORA_DATA_FILE_ONLINE_STATUS, "property.OnlineStatus.title");
  BasicMetaPropertyId<Long> USER_SIZE = BasicMetaPropertyId.create("UserSize", PropertyConverter.T_LONG, "property.UserSize.title");
  boolean isAutoExtensible();

  void setAutoExtensible(boolean autoExtensible);

  /**
   * Null when the status is not known, whereas the int and long getters always return a primitive
   * value.
   */
  @Nullable OraDataFileAvailabilityStatus getAvailabilityStatus();

  void setAvailabilityStatus(@Nullable OraDataFileAvailabilityStatus availabilityStatus);

  int getFileId();

  void setFileId(int fileId);

  long getFileSize();

  void setFileSize(long fileSize);

  long getIncrementBy();

  void setIncrementBy(long incrementBy);

  long getMaxSize();

  void setMaxSize(long maxSize);

  @Nullable OraDataFileOnlineStatus getOnlineStatus();

  void setOnlineStatus(@Nullable OraDataFileOnlineStatus onlineStatus);

  long getUserSize();

  void setUserSize(long userSize);

  @Override
  @Nullable OraTablespace getParent();

  /**
   * Returns null when the file has no tablespace parent, so callers that need one must check.
   */
  default @Nullable OraTablespace getTablespace() { return getParent(); }
}
