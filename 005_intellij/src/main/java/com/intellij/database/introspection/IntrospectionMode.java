package com.intellij.database.introspection;

import org.jetbrains.annotations.NotNull;

/**
 * How much of a data source an introspection reads: all of it, what changed, or a fragment.
 */
public enum IntrospectionMode {
  FULL("FULL"),
  INCREMENT("INC"),
  FRAGMENT("FRAG");

  private final String myCode;

  IntrospectionMode(@NotNull String code) {
    myCode = code;
  }

  public boolean getFull() {
    return this == FULL;
  }

  public boolean getIncrement() {
    return this == INCREMENT;
  }

  public boolean getFragment() {
    return this == FRAGMENT;
  }

  /** Short code used in metric key names, e.g. "INC". */
  public @NotNull String getCode() {
    return myCode;
  }
}
