package com.jetbrains.cidr.cpp.cmake.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A CMake cache entry: NAME:TYPE=VALUE. */
public final class CMakeVariable {
  public enum Type {
    BOOL, PATH, FILEPATH, STRING, INTERNAL, STATIC, UNINITIALIZED;

    public static @NotNull Type fromString(@Nullable String type) {
      if (type != null) {
        for (Type each : values()) {
          if (each.name().equalsIgnoreCase(type)) return each;
        }
      }
      return UNINITIALIZED;
    }
  }

  private final @NotNull String myName;
  private final @NotNull Type myType;
  private final @Nullable String myValue;
  private final @Nullable String myDescription;

  public CMakeVariable(@NotNull String name, @NotNull Type type, @Nullable String value) {
    this(name, type, value, null);
  }

  public CMakeVariable(@NotNull String name, @NotNull Type type, @Nullable String value, @Nullable String description) {
    myName = name;
    myType = type;
    myValue = value;
    myDescription = description;
  }

  /** The help text cmake keeps with a cache entry (its // lines), or null. */
  public @Nullable String getDescription() { return myDescription; }

  public @NotNull String getName() { return myName; }

  public @NotNull Type getType() { return myType; }

  public @Nullable String getValue() { return myValue; }

  /** cmake looked for it and found nothing: the value is NOTFOUND or ends with -NOTFOUND. */
  public boolean isNotFound() { return myValue != null && (myValue.equals("NOTFOUND") || myValue.endsWith("-NOTFOUND")); }

  @Override
  public String toString() { return myName + ":" + myType + "=" + myValue; }
}
