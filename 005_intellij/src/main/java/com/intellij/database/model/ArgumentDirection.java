package com.intellij.database.model;

import org.jetbrains.annotations.Nullable;

/**
 * How a routine's argument passes its value; each direction is stored as its one-character code.
 */
public enum ArgumentDirection {
  IN('I'),
  OUT('O'),
  INOUT('B'),
  RETURN('R'),
  RESULT('T'),
  SELF('S');

  public final char code;

  ArgumentDirection(char code) {
    this.code = code;
  }

  public boolean isIn() {
    return this == IN || this == INOUT || this == SELF;
  }

  public boolean isOut() {
    return this == OUT || this == INOUT;
  }

  public boolean isReturnOrResult() {
    return this == RETURN || this == RESULT;
  }

  /** The direction of a code, case aside; null for an unknown code. */
  public static @Nullable ArgumentDirection of(char code) {
    char c = Character.toUpperCase(code);
    for (ArgumentDirection direction : values()) {
      if (direction.code == c) return direction;
    }
    return null;
  }
}
