/*
 * Holds an immutable name and value pair that is compared by both parts and printed as name=value.
 */
package com.intellij.database.model;

import java.util.Objects;
import org.jetbrains.annotations.NotNull;

/**
 * A named option value of an object, such as a storage parameter.
 */
public class NameValue {
  private final @NotNull String myName;
  private final @NotNull String myValue;

  public NameValue(@NotNull String name, @NotNull String value) {
    myName = name;
    myValue = value;
  }

  public @NotNull String getName() {
    return myName;
  }

  public @NotNull String getValue() {
    return myValue;
  }

  @Override
  public boolean equals(Object o) {
    // Requiring the exact same class keeps a NameValue from equaling a NameValueType with the same
    // name and value, so equals stays symmetric between the two.
    return this == o || o != null && o.getClass() == getClass() && myName.equals(((NameValue)o).myName) && myValue.equals(((NameValue)o).myValue);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myName, myValue);
  }

  @Override
  public String toString() {
    return myName + "=" + myValue;
  }
}
