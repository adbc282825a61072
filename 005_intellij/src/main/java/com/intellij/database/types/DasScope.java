package com.intellij.database.types;

import com.intellij.database.model.DasNamed;
import java.util.Collection;
import java.util.List;
import org.jetbrains.annotations.NotNull;

/**
 * Named elements visible in a place, looked up by name.
 */
public interface DasScope<T extends DasNamed> {
  @NotNull List<T> getAllElements();

  @NotNull Collection<T> getElementsByName(@NotNull String name);
}
