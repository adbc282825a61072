/*
 * Views that sit under a multi-database root: the root is the view's parent, and these views
 * supply no parent naming family.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.families.NamingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VmRootView extends VmView {

  @Nullable
  default BasicMultiDatabaseRoot getRoot() {
    return getParent();
  }

  @Override
  @Nullable
  BasicMultiDatabaseRoot getParent();

  @Override
  @Nullable
  default NamingFamily<? extends @NotNull VmRootView> getParentFamily() {
    return null;
  }
}
