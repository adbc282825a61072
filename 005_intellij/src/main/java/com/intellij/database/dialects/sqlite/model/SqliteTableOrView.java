package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.families.ModNamingFamily;

import org.jetbrains.annotations.NotNull;

/**
 * A table or view: the owners of SQLite triggers.
 */
public interface SqliteTableOrView extends SqliteLikeTable, BasicModTableOrView {
  @NotNull ModNamingFamily<? extends SqliteTrigger> getTriggers();
}
