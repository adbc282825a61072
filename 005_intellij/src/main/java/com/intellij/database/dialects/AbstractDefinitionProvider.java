package com.intellij.database.dialects;

import com.intellij.database.DbmsExtension;
import com.intellij.database.dataSource.DatabaseConnectionCore;
import com.intellij.database.model.DasObject;
import com.intellij.util.PairConsumer;
import com.intellij.util.containers.JBIterable;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Reads the definitions (DDL text) of database objects from the server, the way its DBMS tells them.
 */
public abstract class AbstractDefinitionProvider {
  /** The provider of each DBMS whose server tells its objects' definitions (our name of the point). */
  public static final DbmsExtension<AbstractDefinitionProvider> EP = new DbmsExtension<>("com.intellij.database.definitionProvider");

  /** The definitions of the objects the server can tell, as it tells them on the connection: each object's text, or the error reading it gave. */
  public final @NotNull Map<DasObject, Object> getDefinitions(@NotNull Iterable<? extends DasObject> objects, @NotNull DatabaseConnectionCore connection) {
    Map<DasObject, Object> result = new LinkedHashMap<>();
    fetchSources(JBIterable.from(objects).filter(this::isSupported), connection, result::put);
    return result;
  }

  /** Whether the server can tell the definition of the object. */
  public abstract boolean isSupported(@NotNull DasObject object);

  /** Gives the consumer each object with its definition, or with the error that reading it gave. */
  protected abstract void fetchSources(@NotNull Iterable<? extends DasObject> objects,
                                       @NotNull DatabaseConnectionCore connection,
                                       @NotNull PairConsumer<DasObject, Object> consumer);
}
