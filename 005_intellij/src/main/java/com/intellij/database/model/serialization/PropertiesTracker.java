package com.intellij.database.model.serialization;

import com.intellij.database.model.NameValueGetter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The properties of a map that records which of them were read, so the importer can tell the ones no element took.
 */
public class PropertiesTracker<T> extends NameValueGetter.FromMap<T> {
  private final Set<String> myConsumed = new HashSet<>();

  public PropertiesTracker(@NotNull Map<String, T> map) {
    super(map);
  }

  @Override
  public @Nullable T get(@NotNull String name) {
    myConsumed.add(name);
    return super.get(name);
  }

  /** The names read so far. */
  public @NotNull Set<String> getConsumed() {
    return myConsumed;
  }
}
