/*
 * View interface whose parent is narrowed to BasicDatabase, so getDatabase returns getParent. It
 * gives no parent family and returns null instead.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.families.NamingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VmDatabaseView extends VmView {
  @Override default @Nullable BasicDatabase getDatabase() { return getParent(); }
  @Override @Nullable BasicDatabase getParent();
   @Nullable
   @Override default NamingFamily<@NotNull ? extends VmDatabaseView> getParentFamily() { return null; }

}
