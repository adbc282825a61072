package com.intellij.database.model.properties;

import java.util.Objects;
import org.jetbrains.annotations.NotNull;

/**
 * An error the server reported for an object's source text, kept as the server gave it.
 */
public final class SourceError {
  private final @NotNull String myText;

  private SourceError(@NotNull String text) {
    myText = text;
  }

  public static @NotNull SourceError importError(@NotNull String text) {
    return new SourceError(text);
  }

  public @NotNull String export() {
    return myText;
  }

  @Override
  public boolean equals(Object o) {
    return this == o || o instanceof SourceError && myText.equals(((SourceError)o).myText);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(myText);
  }

  @Override
  public String toString() {
    return myText;
  }
}
