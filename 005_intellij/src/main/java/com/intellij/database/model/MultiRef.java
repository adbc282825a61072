package com.intellij.database.model;

import com.intellij.util.containers.JBIterable;
import java.util.ArrayList;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * References by name to several objects, such as the columns of a key, each resolved on demand.
 */
public interface MultiRef<T> {
  @NotNull It<T> iterate();

  int size();

  default @NotNull JBIterable<String> names() {
    List<String> names = new ArrayList<>(size());
    for (It<T> it = iterate(); it.hasNext(); ) {
      names.add(it.next());
    }
    return JBIterable.from(names);
  }

  /** The objects the names resolve to, unresolved names left out. */
  default @NotNull JBIterable<T> resolveObjects() {
    List<T> objects = new ArrayList<>(size());
    for (It<T> it = iterate(); it.hasNext(); ) {
      it.next();
      T object = it.resolve();
      if (object != null) objects.add(object);
    }
    return JBIterable.from(objects);
  }

  /**
   * Walks the names; after {@link #next()} the current one can be resolved or removed.
   */
  interface It<T> {
    boolean hasNext();

    @NotNull String next();

    @Nullable T resolve();

    void remove();
  }
}
