/*
 * Describes an Oracle tablespace in the database model: flags, block size and three enum
 * properties, the data files it holds, and its parent root. Each property id is built from a name,
 * the converter matching its getter's type (T_BOOLEAN, T_INT, or an Oracle converter for the
 * enums) and a title key. The flags and block size are primitives, so they always have a value.
 * Content category, logging and status are nullable and may be left unset.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.dialects.oracle.model.properties.OraPropertyConverter;
import com.intellij.database.dialects.oracle.model.properties.OraTablespaceContentCategory;
import com.intellij.database.dialects.oracle.model.properties.OraTablespaceLogging;
import com.intellij.database.dialects.oracle.model.properties.OraTablespaceStatus;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle model's Tablespace as its implementation and callers use it.
 */
public interface OraTablespace extends BasicModNamedElement {
  BasicMetaPropertyId<Boolean> AUTO_SEGMENT_MANAGEMENT = BasicMetaPropertyId.create("AutoSegmentManagement", PropertyConverter.T_BOOLEAN, "property.AutoSegmentManagement.title");
  BasicMetaPropertyId<Boolean> BIG_FILE = BasicMetaPropertyId.create("BigFile", PropertyConverter.T_BOOLEAN, "property.BigFile.title");
  BasicMetaPropertyId<Integer> BLOCK_SIZE = BasicMetaPropertyId.create("BlockSize", PropertyConverter.T_INT, "property.BlockSize.title");
  BasicMetaPropertyId<OraTablespaceContentCategory> CONTENT_CATEGORY = BasicMetaPropertyId.create("ContentCategory", OraPropertyConverter.T_ORA_TABLESPACE_CONTENT_CATEGORY, "property.ContentCategory.title");
  BasicMetaPropertyId<Boolean> LOCAL_EXTENT_MANAGEMENT = BasicMetaPropertyId.create("LocalExtentManagement", PropertyConverter.T_BOOLEAN, "property.LocalExtentManagement.title");
  BasicMetaPropertyId<OraTablespaceLogging> LOGGING = BasicMetaPropertyId.create("Logging", OraPropertyConverter.T_ORA_TABLESPACE_LOGGING, "property.Logging.title");
  BasicMetaPropertyId<OraTablespaceStatus> STATUS = BasicMetaPropertyId.create("Status", OraPropertyConverter.T_ORA_TABLESPACE_STATUS, "property.Status.title");
  boolean isAutoSegmentManagement();

  void setAutoSegmentManagement(boolean autoSegmentManagement);

  boolean isBigFile();

  void setBigFile(boolean bigFile);

  int getBlockSize();

  void setBlockSize(int blockSize);

  @Nullable OraTablespaceContentCategory getContentCategory();

  void setContentCategory(@Nullable OraTablespaceContentCategory contentCategory);

  boolean isLocalExtentManagement();

  void setLocalExtentManagement(boolean localExtentManagement);

  @Nullable OraTablespaceLogging getLogging();

  void setLogging(@Nullable OraTablespaceLogging logging);

  /**
   * Null means no status is set; TS_UNDEFINED is the separate constant for a status that is not
   * known.
   */
  @Nullable OraTablespaceStatus getStatus();

  void setStatus(@Nullable OraTablespaceStatus status);

  /**
   * Annotated not null, so callers may iterate the data files without a null check.
   */
  @NotNull ModPositioningNamingFamily<? extends OraDataFile> getDataFiles();

  @Override
  @Nullable OraRoot getParent();

  /**
   * A tablespace's parent is the root itself, so this is getParent under another name.
   */
  default @Nullable OraRoot getRoot() { return getParent(); }
}
