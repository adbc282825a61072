/*
 * Models a filegroup as an identified element with extended properties and four settings: whether
 * it is the default group, whether all its files grow together, whether it is read-only, and its
 * data space kind. Each setting has a meta property id for access and serialization by name, and
 * the database that owns the group is reached through its parent.
 */
package com.intellij.database.dialects.mssql.model;

import com.intellij.database.dialects.mssql.model.properties.MsDataSpaceKind;
import com.intellij.database.dialects.mssql.model.properties.MsPropertyConverter;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;
import org.jetbrains.annotations.Nullable;

/**
 * The SQL Server model's filegroup as its callers use it.
 */
public interface MsFileGroup extends BasicModIdentifiedElement, MsExtendedPropertiesHolder {
  BasicMetaPropertyId<Boolean> DEFAULT_GROUP = BasicMetaPropertyId.create("DefaultGroup", PropertyConverter.T_BOOLEAN, "property.DefaultGroup.title");
  BasicMetaPropertyId<Boolean> AUTO_GROW_ALL_FILES = BasicMetaPropertyId.create("AutoGrowAllFiles", PropertyConverter.T_BOOLEAN, "property.AutoGrowAllFiles.title");
  BasicMetaPropertyId<Boolean> READ_ONLY = BasicMetaPropertyId.create("ReadOnly", PropertyConverter.T_BOOLEAN, "property.ReadOnly.title");
  /**
   * Unlike the three booleans, the data space kind uses the dialect's own converter and may be
   * null.
   */
  BasicMetaPropertyId<MsDataSpaceKind> DATA_SPACE_KIND = BasicMetaPropertyId.create("DataSpaceKind", MsPropertyConverter.T_MS_DATA_SPACE_KIND, "property.DataSpaceKind.title");

  boolean isDefaultGroup();

  void setDefaultGroup(boolean defaultGroup);

  boolean isAutoGrowAllFiles();

  void setAutoGrowAllFiles(boolean autoGrowAllFiles);

  boolean isReadOnly();

  void setReadOnly(boolean readOnly);

  @Nullable MsDataSpaceKind getDataSpaceKind();

  void setDataSpaceKind(@Nullable MsDataSpaceKind dataSpaceKind);

  /**
   * The parent is cast to MsDatabase, so the filegroup must sit directly under a database. A null
   * parent gives null, and a parent of any other type makes the cast throw ClassCastException.
   */
  default @Nullable MsDatabase getDatabase() {
    return (MsDatabase)getParent();
  }
}
