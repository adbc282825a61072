/*
 * Describes a schema-level routine in the generic model that also extends the inner-routine type.
 * getSchema returns the parent schema, possibly null, and getParentFamily returns null by default.
 */
package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.basic.BasicModMajorSchemaObject;
import com.intellij.database.model.families.NamingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GenericRoutine extends GenericInnerRoutine, BasicModMajorSchemaObject {
  @Nullable
  @Override
  default GenericSchema getSchema() {
    return getParent();
  }

  @Nullable
  @Override
  GenericSchema getParent();

  @Nullable
  @Override
  default NamingFamily<@NotNull ? extends GenericRoutine> getParentFamily() {
    return null;
  }
}
