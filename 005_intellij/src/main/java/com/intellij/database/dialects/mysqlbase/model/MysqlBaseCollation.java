/*
 * Declares the collation element with the character set it belongs to and a flag for whether it is
 * that set's default, each with a property id and an accessor pair.
 */
package com.intellij.database.dialects.mysqlbase.model;

import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

/**
 * The MySQL and MariaDB model's Collation as its implementation and callers use it.
 */
public interface MysqlBaseCollation extends BasicModNamedElement {
  /**
   * The first argument is the property's key and the third its title key, as with the other ids in
   * these interfaces.
   */
  BasicMetaPropertyId<String> CHARSET = BasicMetaPropertyId.create("Charset", PropertyConverter.T_STRING, "property.Charset.title");
  /**
   * A boolean id using T_BOOLEAN that maps to the is and set pair below.
   */
  BasicMetaPropertyId<Boolean> DEFAULT_FOR_CHARSET = BasicMetaPropertyId.create("DefaultForCharset", PropertyConverter.T_BOOLEAN, "property.DefaultForCharset.title");
  String getCharset();

  void setCharset(String charset);

  boolean isDefaultForCharset();

  void setDefaultForCharset(boolean defaultForCharset);
}
