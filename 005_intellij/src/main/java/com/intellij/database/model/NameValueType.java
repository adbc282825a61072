/*
 * Adds the type a value is given in to a name and value pair, with equality and hash covering all
 * three parts.
 */
package com.intellij.database.model;

import java.util.Objects;
import org.jetbrains.annotations.NotNull;

/**
 * A named option value with the type it is given in.
 */
public class NameValueType extends NameValue {
  private final @NotNull String myType;

  public NameValueType(@NotNull String name, @NotNull String value, @NotNull String type) {
    super(name, value);
    myType = type;
  }

  public @NotNull String getType() {
    return myType;
  }

  @Override
  public boolean equals(Object o) {
    // super.equals has already checked that o is of this exact class, so the cast cannot fail.
    return super.equals(o) && myType.equals(((NameValueType)o).myType);
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), myType);
  }
}
