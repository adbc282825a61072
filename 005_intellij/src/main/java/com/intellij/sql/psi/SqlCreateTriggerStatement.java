/*
 * Ties a trigger to its table, its condition text and the procedure expression it calls.
 */
package com.intellij.sql.psi;

import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTrigger;
import org.jetbrains.annotations.Nullable;

/**
 * A create trigger statement.
 */
public interface SqlCreateTriggerStatement extends SqlCreateStatement, SqlDefinition, SqlTargetContextProvider, DasTrigger {
  DasTable getTable();
  /**
   * Null when no condition is written.
   */
  @Nullable String getCondition();
  @Nullable SqlExpression getTriggerProcedure();
}
