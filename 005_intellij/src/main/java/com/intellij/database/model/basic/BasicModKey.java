/*
 * Adds the Primary flag to a modifiable constraint, along with a reference to an underlying index.
 * The reference is set as a BasicReference and read back through a nullable info object narrowed
 * to a modifiable index.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.PropertyConverter;

import org.jetbrains.annotations.Nullable;

public interface BasicModKey extends BasicKey, BasicModConstraint {
  BasicMetaPropertyId<Boolean> PRIMARY = BasicMetaPropertyId.create("Primary", PropertyConverter.T_BOOLEAN, "property.Primary.title");


  @Nullable BasicReferenceInfo<? extends BasicModIndex> getUnderlyingIndexRefInfo();

  void setPrimary(boolean value);

  void setUnderlyingIndexRef(@Nullable BasicReference value);
}
