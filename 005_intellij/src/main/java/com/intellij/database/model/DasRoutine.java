package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A function or a procedure.
 */
public interface DasRoutine extends DasSchemaChild {
  @NotNull Kind getRoutineKind();

  @NotNull Iterable<? extends DasArgument> getArguments();

  @Nullable DasArgument getReturnArgument();

  /** The package the routine is declared in, null outside a package. */
  default @Nullable String getPackageName() {
    return null;
  }

  enum Kind {
    NONE,
    FUNCTION,
    PROCEDURE;

    /** The kind's letter, the first of its name, as {@link #byChar} reads it back. */
    public char toChar() {
      return name().charAt(0);
    }

    /** The kind whose name starts with the given letter, case aside; null for another letter. */
    public static @Nullable Kind byChar(char c) {
      char u = Character.toUpperCase(c);
      for (Kind kind : values()) {
        if (kind.name().charAt(0) == u) return kind;
      }
      return null;
    }
  }
}
