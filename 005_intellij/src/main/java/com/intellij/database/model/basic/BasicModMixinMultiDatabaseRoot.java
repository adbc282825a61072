package com.intellij.database.model.basic;

import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Helper class for implementing
 * {@link com.intellij.database.model.basic.BasicModMultiDatabaseRoot}
 * and similar.
 */
public interface BasicModMixinMultiDatabaseRoot extends BasicModMixinRoot,
  BasicModNamespaceOwner,
  BasicMixinMultiDatabaseRoot {

  /**
   * Returns namespaces, i.e. the elements of all database families.
   *
   * @return namespaces
   */
  @Override
  default @NotNull Iterable<? extends BasicModMateDatabase> getNamespaces() {
    //noinspection unchecked
    return JBIterable.from(getFamilies()).filter(f -> f.getMetaObject().kindOf(BasicModMateDatabase.class)).flatten(Functions.identity());
  }

  /**
   * {@inheritDoc}
   *
   * @return current database, or {@code null}
   */
  @Override
  default @Nullable BasicModMateDatabase getCurrentDatabase() {
    // The cast assumes every implementor is also a BasicModMultiDatabaseRoot; any other
    // implementor fails here with ClassCastException.
    for (BasicModMateDatabase db : ((BasicModMultiDatabaseRoot)this).getDatabases()) {
      // The first database flagged current wins, so if several are flagged, the one iterated first
      // is returned.
      if (db.isCurrent()) {
        return db;
      }
    }
    // Null when no database is flagged current, including when there are no databases at all.
    return null;
  }

  /**
   * Returns all schemas of all
   * {@link com.intellij.database.model.basic.BasicModMateDatabase}s
   * having this object as the root.
   *
   * @return all schemas of all databases.
   */
  @Override
  default @NotNull Iterable<? extends BasicModSchema> getAllSchemas() {
    // Each database contributes its own namespaces (its schemas), so two databases with one schema
    // each yield two schemas in database order.
    return JBIterable.from(getNamespaces()).flatten(BasicModMixinDatabase::getNamespaces);
  }

  /**
   * Returns all databases defined in this object.
   *
   * @return all databases
   */
  @Override
  default @NotNull Iterable<? extends BasicModMateDatabase> getAllDatabases() {
    // Databases are exactly the namespaces of this root; changing getNamespaces changes this
    // result too.
    return getNamespaces();
  }

  /**
   * Searches for the
   * {@link com.intellij.database.model.basic.BasicModMateDatabase}
   * with the given <code>name</code>.
   *
   * @param name the name of the database
   * @return database with the given name, or {@code null} if not found
   * @see #getAllDatabases()
   */
  @Override
  default @Nullable BasicModMateDatabase findDatabaseByName(@NotNull String name) {
    // Only families whose meta object is a database kind and which support lookup by name are
    // searched; other families are skipped even if they hold databases.
    for (Family<?> f : getFamilies()) {
      if (f.getMetaObject().kindOf(BasicModMateDatabase.class) &&
          f instanceof NamingFamily) {
        //noinspection unchecked
        BasicElement result = ((NamingFamily)f).get(name);
        // A miss in one family moves on to the next, so the first family containing the name wins.
        if (result != null) {
          return (BasicModMateDatabase)result;
        }
      }
    }
    // Null when no database family has an element with this name.
    return null;
  }
}
