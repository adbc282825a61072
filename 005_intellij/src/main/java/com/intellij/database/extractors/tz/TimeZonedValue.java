/*
 * Base for wrappers around a zoned temporal value. Ordering, hashing and text form all delegate to
 * the wrapped value, while equals and the JDBC injection are left to subclasses.
 */
package com.intellij.database.extractors.tz;

import com.intellij.database.util.JdbcInjectable;

import java.time.temporal.TemporalAccessor;

import org.jetbrains.annotations.NotNull;

public abstract class TimeZonedValue<T extends TemporalAccessor & Comparable<T>>
  implements Comparable<TimeZonedValue<T>>, JdbcInjectable {
  private final T myValue;

  TimeZonedValue(T value) {
    myValue = value;
  }

  public T getValue() {
    return myValue;
  }

  @Override
  public int compareTo(@NotNull TimeZonedValue<T> o) {
    return myValue.compareTo(o.getValue());
  }

  @Override
  public int hashCode() {
    // Consistent with the subclasses' equals, which compare only the wrapped values.
    return myValue.hashCode();
  }

  @Override
  public String toString() {
    // ISO form with a space instead of 'T' and without the 'Z' suffix
    return myValue.toString().replace("T", " ").replace("Z", "");
  }
}
