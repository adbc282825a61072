/*
 * Adds two writable properties to a modifiable table-or-view column: AutoInc, a primitive boolean,
 * and SequenceIdentity, which can be set to null.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

import org.jetbrains.annotations.Nullable;

public interface BasicModTableColumn extends BasicTableColumn, BasicModTableOrViewColumn {
  BasicMetaPropertyId<Boolean> AUTO_INC = BasicMetaPropertyId.create("AutoInc", PropertyConverter.T_BOOLEAN, "property.AutoInc.title");

  /**
   * The property id for the SequenceIdentity value, which has a converter of its own.
   */
  BasicMetaPropertyId<SequenceIdentity> SEQUENCE_IDENTITY = BasicMetaPropertyId.create("SequenceIdentity", PropertyConverter.T_SEQUENCE_IDENTITY, "property.SequenceIdentity.title");

  void setAutoInc(boolean value);

  void setSequenceIdentity(@Nullable SequenceIdentity value);
}
