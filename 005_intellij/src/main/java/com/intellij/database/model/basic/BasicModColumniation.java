/*
 * Adds the writable ColNames property to a columniation, a list of strings that can be set either
 * from a list or from varargs.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public interface BasicModColumniation extends BasicColumniation, BasicModElement {
  /**
   * The property id for the column names, read and written through the list-of-strings converter.
   */
  BasicMetaPropertyId<List<String>> COL_NAMES = BasicMetaPropertyId.create("ColNames", PropertyConverter.T_LIST_OF_STRING, "property.ColNames.title");

  void setColNames(@Nullable List<String> value);

  /**
   * Varargs form of the same setter, for callers that name the columns inline.
   */
  void setColNames(String... value);
}
