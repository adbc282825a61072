/*
 * Adds a list of name, value and type entries to any named element of the model, so every kind
 * that implements it holds its extended properties the same way.
 */
package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.NameValueType;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.List;
import org.jetbrains.annotations.NotNull;

/**
 * The SQL Server model's extended-properties holder as its callers use it.
 */
public interface MsExtendedPropertiesHolder extends BasicModNamedElement {
  BasicMetaPropertyId<List<NameValueType>> EXTENDED_PROPERTIES = BasicMetaPropertyId.create("ExtendedProperties", PropertyConverter.T_LIST_OF_NAME_VALUE_TYPE, "property.ExtendedProperties.title");

  /**
   * Never null; in the model classes an element without extended properties holds an empty list,
   * and export leaves that empty list out.
   */
  @NotNull List<NameValueType> getExtendedProperties();

  void setExtendedProperties(@NotNull List<NameValueType> extendedProperties);
}
