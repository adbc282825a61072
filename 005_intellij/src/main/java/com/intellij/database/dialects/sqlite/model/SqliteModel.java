package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.model.basic.BasicModModel;

import org.jetbrains.annotations.NotNull;

/**
 * An SQLite model; its root is the single database.
 */
public interface SqliteModel extends BasicModModel {
  @Override
  @NotNull SqliteRoot getRoot();
}
