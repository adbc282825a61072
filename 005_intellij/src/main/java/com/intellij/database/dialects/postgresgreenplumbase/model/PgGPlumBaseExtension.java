/*
 * Describes an extension: its version, the versions listed as its available updates, and a
 * reference to the schema it sits in, with the parent typed as a PostgreSQL database.
 */
package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.dialects.postgres.model.PgDatabase;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.dialects.postgres.model.PgSchema;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.util.Version;
import java.util.List;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL and Greenplum model's Extension as its implementation and callers use it.
 */
public interface PgGPlumBaseExtension extends BasicModElement {
  /**
   * Held as one property whose value is a list of strings.
   */
  BasicMetaPropertyId<List<String>> AVAILABLE_UPDATES = BasicMetaPropertyId.create("AvailableUpdates", PropertyConverter.T_LIST_OF_STRING, "property.AvailableUpdates.title");
  /**
   * The schema is a reference id; getExtSchemaRef holds the raw reference, while getExtSchema and
   * getExtSchemaRefInfo may return null.
   */
  BasicMetaReferenceId<PgSchema> EXT_SCHEMA_REF = BasicMetaReferenceId.create("ExtSchema", PgSchema.class, "property.ExtSchema.title");
  /**
   * The version is a plain string property.
   */
  BasicMetaPropertyId<String> VERSION = BasicMetaPropertyId.create("Version", PropertyConverter.T_STRING, "property.Version.title");
  List<String> getAvailableUpdates();

  void setAvailableUpdates(List<String> availableUpdates);

  BasicReference getExtSchemaRef();

  void setExtSchemaRef(BasicReference extSchemaRef);

  String getVersion();

  void setVersion(String version);

  @Nullable PgSchema getExtSchema();

  @Nullable BasicReferenceInfo<? extends PgSchema> getExtSchemaRefInfo();

  /**
   * Declares the parent as a nullable PgDatabase, so callers reach the database without a cast.
   */
  @Nullable PgDatabase getParent();
}
