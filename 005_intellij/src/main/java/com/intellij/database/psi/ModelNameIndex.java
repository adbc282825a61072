package com.intellij.database.psi;

import com.intellij.database.model.DasObject;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;

import java.util.Collection;

/**
 * The objects of a model by name.
 */
public interface ModelNameIndex {
  /** Forgets what the index holds, so that it is built again on the next lookup. */
  void clear();

  @NotNull Collection<String> getAllNames();

  @NotNull Collection<DasObject> getObjectsByName(@NotNull String name);

  @NotNull JBIterable<DasObject> getObjectsByNameInsensitive(@NotNull String name);
}
