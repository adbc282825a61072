/*
 * Declares the index element with per-column prefix lengths and a type string;
 * MysqlBaseCreateIndex reads both.
 */
package com.intellij.database.dialects.mysqlbase.model;

import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.List;

/**
 * The MySQL and MariaDB model's Index as its implementation and callers use it.
 */
public interface MysqlBaseIndex extends BasicModIndex {
  /**
   * Entry i goes with the index's i-th column: MysqlBaseCreateIndex writes `(10)` for an entry of
   * 10, and nothing for a missing, null or zero entry.
   */
  BasicMetaPropertyId<List<Integer>> PREFIX_LENGTHS = BasicMetaPropertyId.create("PrefixLengths", PropertyConverter.T_LIST_OF_INTEGER, "property.PrefixLengths.title");
  /**
   * getNonDefaultIndexType lower-cases this, so `BTREE` counts as the default.
   */
  BasicMetaPropertyId<String> TYPE = BasicMetaPropertyId.create("Type", PropertyConverter.T_STRING, "property.Type.title");
  List<Integer> getPrefixLengths();

  void setPrefixLengths(List<Integer> prefixLengths);

  String getType();

  void setType(String type);

  /**
   * Varargs form of the list setter above.
   */
  void setPrefixLengths(Integer... prefixLengths);
}
