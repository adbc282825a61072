/*
 * Describes a sequence in the generic model as a schema-level object with sequence properties. Its
 * schema is taken from its parent, which may be null, and by default it reports no parent family.
 */
package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.basic.BasicModMajorSchemaObject;
import com.intellij.database.model.basic.BasicModSequence;
import com.intellij.database.model.families.NamingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GenericSequence extends BasicModMajorSchemaObject, BasicModSequence {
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
  default NamingFamily<@NotNull ? extends GenericSequence> getParentFamily() {
    return null;
  }
}
