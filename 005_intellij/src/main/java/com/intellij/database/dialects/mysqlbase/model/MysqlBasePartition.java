/*
 * Declares the partition element: an ordered, named child with a value string and a family of
 * subpartitions.
 */
package com.intellij.database.dialects.mysqlbase.model;

import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;
import org.jetbrains.annotations.NotNull;

/**
 * The MySQL and MariaDB model's Partition as its implementation and callers use it.
 */
public interface MysqlBasePartition extends BasicModArrangedElement, BasicModNamedElement {
  /**
   * The value is held as a string with the shared T_STRING converter.
   */
  BasicMetaPropertyId<String> VALUE = BasicMetaPropertyId.create("Value", PropertyConverter.T_STRING, "property.Value.title");
  String getValue();

  void setValue(String value);

  /**
   * A positioning family, so subpartitions keep their order; each MysqlBaseSubpartition returns
   * this partition from getParent and getPartition.
   */
  @NotNull ModPositioningNamingFamily<? extends MysqlBaseSubpartition> getSubpartitions();
}
