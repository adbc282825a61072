package com.intellij.database.model.basic;

import com.intellij.database.model.families.NamingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VmForeignKey extends VmElement, BasicModForeignKey {
  @Override default @Nullable BasicTableOrView getTable() { return getParent(); }
  @Override @Nullable BasicTableOrView getParent();
  /**
   * Returns null here, so no naming family is exposed for this key.
   */
  @Nullable
  @Override default NamingFamily<@NotNull ? extends VmForeignKey> getParentFamily() { return null; }
}
