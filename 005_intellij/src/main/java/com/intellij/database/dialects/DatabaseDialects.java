/*
 * Static lookups over the registered dialect extensions, keyed by DBMS. The generic dialect is the
 * one registered for Dbms.UNKNOWN and must exist; isGenericDialect compares classes against it.
 */
package com.intellij.database.dialects;

import com.intellij.database.Dbms;
import com.intellij.util.containers.JBIterable;

import java.util.Collection;
import java.util.Comparator;
import java.util.Objects;
import java.util.TreeSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public final class DatabaseDialects {
  private DatabaseDialects() {
  }

  public static @NotNull DatabaseDialectEx getGenericDialect() {
    return Objects.requireNonNull(findByDbms(Dbms.UNKNOWN));
  }

  public static boolean isGenericDialect(@NotNull DatabaseDialect dialect) {
    // isAssignableFrom makes subclasses of the generic dialect's class count as generic too.
    return getGenericDialect().getClass().isAssignableFrom(dialect.getClass());
  }

  public static @Nullable DatabaseDialectEx findByDbms(@Nullable Dbms dbms) {
    // A null DBMS returns null before the lookup; the cast throws ClassCastException if the
    // registered dialect is not a DatabaseDialectEx.
    return dbms == null ? null : (DatabaseDialectEx)DatabaseDialect.EP.forDbms(dbms);
  }

  @TestOnly
  public static @NotNull Collection<DatabaseDialectEx> getSupportedDialects() {
    // The TreeSet orders by DBMS name and drops a dialect whose name equals one already added.
    Collection<DatabaseDialectEx> res = JBIterable.from(DatabaseDialect.EP.allExtensions())
      .map(o -> (DatabaseDialectEx)o.getInstance())
      .addAllTo(new TreeSet<>(Comparator.comparing((DatabaseDialectEx d) -> d.getDbms().getName())));
    return res;
  }
}
