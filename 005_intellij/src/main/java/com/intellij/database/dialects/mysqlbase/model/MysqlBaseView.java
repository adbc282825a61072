/*
 * Declares the MySQL and MariaDB view model: a view is both a basic view and a multi-level object,
 * carries a Definer text property, and has a schema as its parent.
 */
package com.intellij.database.dialects.mysqlbase.model;

import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModView;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;
import org.jetbrains.annotations.Nullable;

/**
 * The MySQL and MariaDB model's View as its implementation and callers use it.
 */
public interface MysqlBaseView extends BasicModView, BasicModMultiLevelObject {
  BasicMetaPropertyId<String> DEFINER = BasicMetaPropertyId.create("Definer", PropertyConverter.T_STRING, "property.Definer.title");
  String getDefiner();

  void setDefiner(String definer);

  @Override
  @Nullable MysqlBaseSchema getParent();

  /**
   * The schema is the parent itself, so it is null whenever getParent is.
   */
  default @Nullable MysqlBaseSchema getSchema() { return getParent(); }
}
