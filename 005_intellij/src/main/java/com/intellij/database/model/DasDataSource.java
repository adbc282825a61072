package com.intellij.database.model;

import com.intellij.database.Dbms;
import com.intellij.database.util.Version;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A data source as the model sees it: its name and id, its DBMS and server version, its object model and what it
 * connects with.
 */
public interface DasDataSource {
  @NotNull String getName();

  @NotNull String getUniqueId();

  @NotNull Dbms getDbms();

  @Nullable Version getVersion();

  @NotNull DasModel getModel();

  /** The server's product name and version string as its driver reported them. */
  @NotNull NameVersion getDatabaseVersion();

  /** What the data source connects with, if it connects itself. */
  @Nullable RawConnectionConfig getConnectionConfig();
}
