// Stand-in for the database connection layer's Function: a function from one value to another.
package com.intellij.database.remote.jdba.util;

@FunctionalInterface
public interface Function<T, U> {
  U apply(T t);
}
