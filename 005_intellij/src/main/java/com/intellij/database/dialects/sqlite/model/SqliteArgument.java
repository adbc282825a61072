/*
 * An argument of an SQLite function; its parent, and so its routine, is that function, or null
 * when unattached.
 */
package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.model.basic.BasicModArgument;

import org.jetbrains.annotations.Nullable;

public interface SqliteArgument extends BasicModArgument, SqliteModElement {
  @Override
  @Nullable SqliteRoutine getParent();

  default @Nullable SqliteRoutine getRoutine() { return getParent(); }
}
