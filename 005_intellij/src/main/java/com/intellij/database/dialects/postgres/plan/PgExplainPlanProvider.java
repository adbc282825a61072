/*
 * Supplies PostgreSQL's explain-plan support. createRawExplainTask prefixes the user's statement
 * with EXPLAIN, or with EXPLAIN ANALYZE when analyze is set. createBuilder returns a
 * PgPlanModelBuilder, which turns the output into a plan model.
 */
package com.intellij.database.dialects.postgres.plan;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dialects.base.plan.AbstractExplainPlanProvider;
import com.intellij.database.dialects.base.plan.AbstractPlanModelBuilder;
import com.intellij.database.plan.ExplainPlanProvider;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.Version;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PostgreSQL's explain plans: the lines of its text EXPLAIN, made into a model by {@link PgPlanModelBuilder}.
 */
public final class PgExplainPlanProvider extends AbstractExplainPlanProvider {
  public PgExplainPlanProvider(@NotNull Dbms dbms) {
    super(dbms);
  }

  @Override
  public @Nullable AbstractPlanModelBuilder<?, ?> createBuilder(@NotNull Version version, boolean analyze) {
    // The version and the analyze flag are ignored, so one builder serves every case.
    return new PgPlanModelBuilder();
  }

  @Override
  public @Nullable ExplainPlanProvider.RawExplainTask createRawExplainTask(@NotNull LocalDataSource dataSource, boolean analyze) {
    return new ExplainPlanProvider.RawExplainTask() {
      @Override
      public DdlBuilder sqlExplainPlan(@NotNull DdlBuilder builder, @NotNull String statement) {
        builder.keyword("explain").space();
        // The keyword order matters: for analyze true and the statement select 1, the builder ends
        // up with explain analyze select 1, and the statement text is added through plain.
        if (analyze) builder.keyword("analyze").space();
        return builder.plain(statement);
      }
    };
  }
}
