/*
 * Describes a tablespace: its location string and option strings, each with a metadata id and
 * accessor pair, plus its owner as nullable reference info to a PgRole. No owner reference id or
 * setter is declared here.
 */
package com.intellij.database.dialects.postgresgreenplumbase.model;

import org.jetbrains.annotations.Nullable;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.dialects.postgres.model.PgRole;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.List;

/**
 * The PostgreSQL and Greenplum model's Tablespace as its implementation and callers use it.
 */
public interface PgGPlumBaseTablespace extends BasicModElement {
  /**
   * The location is kept as an unparsed string through T_STRING.
   */
  BasicMetaPropertyId<String> LOCATION = BasicMetaPropertyId.create("Location", PropertyConverter.T_STRING, "property.Location.title");
  BasicMetaPropertyId<List<String>> OPTIONS = BasicMetaPropertyId.create("Options", PropertyConverter.T_LIST_OF_STRING, "property.Options.title");
  String getLocation();

  void setLocation(String location);

  List<String> getOptions();

  void setOptions(List<String> options);

  @Nullable BasicReferenceInfo<? extends PgRole> getOwnerRefInfo();
}
