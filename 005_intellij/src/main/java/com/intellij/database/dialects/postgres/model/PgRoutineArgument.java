package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseArgument;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL model's RoutineArgument as its implementation and callers use it.
 */
public interface PgRoutineArgument extends PgGPlumBaseArgument {
  @Override
  @Nullable PgRoutine getParent();

  default @Nullable PgRoutine getRoutine() { return getParent(); }
}
