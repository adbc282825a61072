/*
 * Makes a constraint a modifiable named element with column names, and adds two boolean flags,
 * Deferrable and InitiallyDeferred. Each flag has its own property id and a setter that takes a
 * primitive, so neither flag can be null.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

public interface BasicModConstraint extends BasicConstraint, BasicModNamedElement, BasicModColumniation {
  BasicMetaPropertyId<Boolean> DEFERRABLE = BasicMetaPropertyId.create("Deferrable", PropertyConverter.T_BOOLEAN, "property.Deferrable.title");

  BasicMetaPropertyId<Boolean> INITIALLY_DEFERRED = BasicMetaPropertyId.create("InitiallyDeferred", PropertyConverter.T_BOOLEAN, "property.InitiallyDeferred.title");

  void setDeferrable(boolean value);

  void setInitiallyDeferred(boolean value);
}
