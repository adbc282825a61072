package com.intellij.database.model;

import com.intellij.database.Dbms;
import com.intellij.database.util.Version;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A database product and the version of its server, when known.
 */
public interface DatabaseSystem {
  @NotNull Dbms getDbms();

  @Nullable Version getVersion();
}
