package com.intellij.database.model.basic;

import org.jetbrains.annotations.Nullable;

/**
 * A modifiable routine that the catalog also names by its specific name, the one that tells its overloads apart.
 */
public interface BasicModSpecificRoutine extends BasicModRoutine {
  @Nullable String getSpecificName();

  void setSpecificName(@Nullable String value);
}
