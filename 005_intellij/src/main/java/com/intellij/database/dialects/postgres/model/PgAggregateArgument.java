package com.intellij.database.dialects.postgres.model;

import com.intellij.database.model.basic.BasicModArgument;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL model's AggregateArgument as its implementation and callers use it.
 */
public interface PgAggregateArgument extends BasicModArgument {
  @Override
  @Nullable PgAggregate getParent();

  default @Nullable PgAggregate getAggregate() { return getParent(); }
}
