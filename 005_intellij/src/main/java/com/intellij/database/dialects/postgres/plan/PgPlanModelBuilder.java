package com.intellij.database.dialects.postgres.plan;

import com.intellij.database.dialects.postgresbase.plan.PgBasePlanModelBuilder;
import com.intellij.database.dialects.postgresbase.plan.PgBaseRawPlanData;

import org.jetbrains.annotations.NotNull;

/**
 * PostgreSQL's text plans: a node's line starts with its type, no token before it.
 */
public final class PgPlanModelBuilder extends PgBasePlanModelBuilder {
  @Override
  protected int parsePrefix(@NotNull PgBaseRawPlanData.MetaNode state) {
    return state.indent;
  }
}
