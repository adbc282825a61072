/*
 * Narrows the databases of a multi-database root to a modifiable naming family, so mate databases
 * can be created or found by name.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.families.ModNamingFamily;
import org.jetbrains.annotations.NotNull;

public interface BasicModMultiDatabaseRoot extends BasicMultiDatabaseRoot, BasicModRoot, BasicModMixinMultiDatabaseRoot {
  @Override
  @NotNull ModNamingFamily<? extends BasicModMateDatabase> getDatabases();
}
