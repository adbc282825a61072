/*
 * Adds schema-level lookups: a schema finds a sibling by name in its parent family and declares a
 * lookup of a table or view by name.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.families.NamingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicMixinSchema extends BasicMixinIntrospectableArea {
  @Override
  @NotNull BasicSchema getSchema();

  @Nullable
  default BasicSchema getSibling(@Nullable String schemaName) {
    if (schemaName == null) return null;
    // A null name, or a schema without a parent family, gives null instead of an error.
    NamingFamily<@NotNull ? extends BasicSchema> family = ((BasicSchema)this).getParentFamily();
    return family != null ? family.get(schemaName) : null;
  }

  @Nullable
  BasicTableOrView getTableOrView(@Nullable String name);
}
