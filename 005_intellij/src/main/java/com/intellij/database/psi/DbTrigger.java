package com.intellij.database.psi;

import com.intellij.database.model.DasTrigger;
import org.jetbrains.annotations.Nullable;

/** A trigger of a data source as the project's PSI sees it, with the table it is on. */
public interface DbTrigger extends DbElement, DasTrigger {
  @Nullable DbTable getTable();
}
