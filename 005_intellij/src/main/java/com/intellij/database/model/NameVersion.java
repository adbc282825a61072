package com.intellij.database.model;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A product's name and version string as a driver reports them (database product or driver); either may be unknown: an
 * empty text, as a data source's stored info writes it.
 */
public final class NameVersion {
  /** Nothing reported yet: empty texts, as a data source's stored info writes them. */
  public static final NameVersion UNKNOWN = new NameVersion("", "");

  public final @NotNull String name;
  public final @NotNull String version;

  public NameVersion(@Nullable String name, @Nullable String version) {
    this.name = Objects.requireNonNullElse(name, "");
    this.version = Objects.requireNonNullElse(version, "");
  }

  @Override
  public boolean equals(Object o) {
    return this == o || o instanceof NameVersion other && Objects.equals(name, other.name) && Objects.equals(version, other.version);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, version);
  }

  @Override
  public String toString() {
    return version.isEmpty() ? name : name + " " + version;
  }
}
