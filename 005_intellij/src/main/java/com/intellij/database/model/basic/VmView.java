/*
 * Virtual view element whose nullable query text is exposed as the Query property, with a string
 * converter and a title key.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

import org.jetbrains.annotations.Nullable;

public interface VmView extends VmActiveElement, BasicModTableOrView {
  BasicMetaPropertyId<String> QUERY = BasicMetaPropertyId.create("Query", PropertyConverter.T_STRING, "property.Query.title");

  @Nullable
  String getQuery();

  void setQuery(@Nullable String query);
}
