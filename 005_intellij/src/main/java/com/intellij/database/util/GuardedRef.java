package com.intellij.database.util;

/**
 * A value held while a session is open (a write session of a storage); closing the reference ends the session.
 */
public interface GuardedRef<T> extends AutoCloseable {
  T get();

  @Override
  void close();
}
