/*
 * Holds typed keys shared across database code: plain Key instances attach a data source, search
 * path or context-object supplier to key-holder objects, while DataKey instances look up the
 * edited database object from an action's data context.
 */
package com.intellij.database;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.SearchPath;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.util.Key;

import java.util.function.Supplier;

public final class DatabaseDataKeysCore {
  /**
   * The private constructor leaves the class usable only through its static keys.
   */
  private DatabaseDataKeysCore() { }

  /**
   * Key holding the "current" data source.
   */
  public static final Key<DbDataSource> DATA_SOURCE_KEY = Key.create("DATA_SOURCE_KEY");

  public static final Key<SearchPath> SEARCH_PATH_KEY = Key.create("SEARCH_PATH_KEY");
  /**
   * Stores a supplier rather than an object, so the context object is computed only when a reader
   * asks for it.
   */
  public static final Key<Supplier<DasObject>> CONTEXT_OBJECT_SUPPLIER_KEY = Key.create("CONTEXT_OBJECT_SUPPLIER_KEY");

  public static final DataKey<BasicElement> DATABASE_EDITOR_OBJECT = DataKey.create("DATABASE_EDITOR_OBJECT");
  public static final DataKey<DbElement> DB_EDITOR_OBJECT = DataKey.create("DB_EDITOR_OBJECT");
}
