package com.intellij.database.model;

import org.jetbrains.annotations.Nullable;

/**
 * An object that belongs to a table, such as a column, a key or a trigger.
 */
public interface DasTableChild extends DasObject {
  @Nullable DasTable getTable();
}
