package com.intellij.database.model;

import com.intellij.database.util.Casing;
import org.jetbrains.annotations.NotNull;

/**
 * An object whose name is compared with a casing of its own rather than its kind's.
 */
public interface DasCasingAware {
  @NotNull Casing getCustomCasing(@NotNull CasingProvider casingProvider);
}
