package com.intellij.database.model;

import org.jetbrains.annotations.Nullable;

/**
 * A data source as it is stored: besides what the model sees, the user's comment on it, the group it is shown in,
 * and whether it is global (kept for every project) rather than the project's.
 */
public interface RawDataSource extends DasDataSource {
  @Nullable String getComment();

  @Nullable String getGroupName();

  boolean isGlobal();
}
