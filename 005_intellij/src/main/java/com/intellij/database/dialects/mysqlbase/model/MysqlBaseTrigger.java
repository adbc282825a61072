/*
 * Declares the trigger element with a definer string and a nullable major object, on top of the
 * shared trigger and source-aware behaviour.
 */
package com.intellij.database.dialects.mysqlbase.model;

import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicModTrigger;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;
import org.jetbrains.annotations.Nullable;

/**
 * The MySQL and MariaDB model's Trigger as its implementation and callers use it.
 */
public interface MysqlBaseTrigger extends BasicModSourceAware, BasicModTrigger {
  /**
   * The definer is text, in the same form as on events and routines.
   */
  BasicMetaPropertyId<String> DEFINER = BasicMetaPropertyId.create("Definer", PropertyConverter.T_STRING, "property.Definer.title");
  String getDefiner();

  void setDefiner(String definer);

  /**
   * Returns BasicMajorObject rather than a table type and may be null, so callers check it before
   * use.
   */
  @Nullable BasicMajorObject getMajorObject();
}
