// Stand-in for the platform's Interner: returns one shared instance for equal values.
package com.intellij.util.containers;

import org.jetbrains.annotations.NotNull;

public abstract class Interner<T> {
  public abstract @NotNull T intern(@NotNull T name);
}
