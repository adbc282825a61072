/*
 * Views that sit under a schema: the schema is the view's parent, and these views supply no parent
 * naming family.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.families.NamingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VmSchemaView extends VmView {

  @Override
  @Nullable
  default BasicSchema getSchema() {
    return getParent();
  }

  @Override
  @Nullable
  BasicSchema getParent();

  @Override
  @Nullable
  default NamingFamily<? extends @NotNull VmSchemaView> getParentFamily() {
    return null;
  }
}
