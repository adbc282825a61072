/*
 * Describes a foreign server in the PostgreSQL and Greenplum model: the foreign-data wrapper it
 * uses, its option strings, and free-form type and version strings. Each property's metadata id
 * sits next to its accessors. The wrapper is stored as a BasicReference and read back as reference
 * info, and no resolving getter is declared here.
 */
package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.dialects.postgres.model.PgForeignDataWrapper;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.util.Version;
import java.util.List;

/**
 * The PostgreSQL and Greenplum model's ForeignServer as its implementation and callers use it.
 */
public interface PgGPlumBaseForeignServer extends BasicModElement {
  /**
   * This is a reference id, not a property id: the stored value is a BasicReference to a
   * PgForeignDataWrapper, written through setForeignDataWrapperRef.
   */
  BasicMetaReferenceId<PgForeignDataWrapper> FOREIGN_DATA_WRAPPER_REF = BasicMetaReferenceId.create("ForeignDataWrapper", PgForeignDataWrapper.class, "property.ForeignDataWrapper.title");
  BasicMetaPropertyId<List<String>> OPTIONS = BasicMetaPropertyId.create("Options", PropertyConverter.T_LIST_OF_STRING, "property.Options.title");
  BasicMetaPropertyId<String> TYPE = BasicMetaPropertyId.create("Type", PropertyConverter.T_STRING, "property.Type.title");
  /**
   * The version goes through T_STRING and is kept as a plain string, not parsed into a structured
   * value.
   */
  BasicMetaPropertyId<String> VERSION = BasicMetaPropertyId.create("Version", PropertyConverter.T_STRING, "property.Version.title");
  BasicReference getForeignDataWrapperRef();

  void setForeignDataWrapperRef(BasicReference foreignDataWrapperRef);

  List<String> getOptions();

  void setOptions(List<String> options);

  String getType();

  void setType(String type);

  String getVersion();

  void setVersion(String version);

  BasicReferenceInfo<? extends PgForeignDataWrapper> getForeignDataWrapperRefInfo();
}
