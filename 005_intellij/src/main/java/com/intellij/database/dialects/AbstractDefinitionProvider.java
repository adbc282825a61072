package com.intellij.database.dialects;

import com.intellij.database.dataSource.DatabaseConnectionCore;
import com.intellij.database.model.DasObject;
import com.intellij.util.PairConsumer;

import org.jetbrains.annotations.NotNull;

/**
 * Reads the definitions (DDL text) of database objects from the server, the way its DBMS tells them.
 */
public abstract class AbstractDefinitionProvider {
  /** Whether the server can tell the definition of the object. */
  public abstract boolean isSupported(@NotNull DasObject object);

  /** Gives the consumer each object with its definition, or with the error that reading it gave. */
  protected abstract void fetchSources(@NotNull Iterable<? extends DasObject> objects,
                                       @NotNull DatabaseConnectionCore connection,
                                       @NotNull PairConsumer<DasObject, Object> consumer);
}
