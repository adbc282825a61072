// Stand-in for the platform's AtomicFieldUpdater: compare-and-set on the one field of a type in a class.
package com.intellij.util.concurrency;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class AtomicFieldUpdater<T, V> {
  private final Field myField;

  private AtomicFieldUpdater(Field field) {
    myField = field;
  }

  /** The updater of the single non-static field of {@code fieldType} declared in {@code ownerClass}. */
  public static <T, V> AtomicFieldUpdater<T, V> forFieldOfType(Class<T> ownerClass, Class<V> fieldType) {
    Field found = null;
    for (Field field : ownerClass.getDeclaredFields()) {
      if (field.getType() == fieldType && !Modifier.isStatic(field.getModifiers())) {
        if (found != null) throw new IllegalArgumentException("Two fields of " + fieldType + " in " + ownerClass);
        found = field;
      }
    }
    if (found == null) throw new IllegalArgumentException("No field of " + fieldType + " in " + ownerClass);
    found.setAccessible(true);
    return new AtomicFieldUpdater<>(found);
  }

  /** Sets the field of {@code owner} to {@code newValue} if it holds {@code expected}; all updates of one owner are serialized. */
  public boolean compareAndSet(T owner, V expected, V newValue) {
    synchronized (owner) {
      try {
        if (myField.get(owner) != expected) return false;
        myField.set(owner, newValue);
        return true;
      }
      catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    }
  }
}
