/*
 * Adds explain-plan support for SQLite. It has a plan model builder and a raw task that turns a
 * query into an EXPLAIN statement. createBuilder ignores both version and run and returns a new
 * SqlitePlanModelBuilder every time. createRawExplainTask throws for analyze mode. Otherwise it
 * returns a task that writes the query behind the explain keyword into the caller's DdlBuilder.
 */
package com.intellij.database.dialects.sqlite.plan;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dialects.base.plan.AbstractExplainPlanProvider;
import com.intellij.database.dialects.base.plan.AbstractPlanModelBuilder;
import com.intellij.database.plan.ExplainPlanProvider;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.Version;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqliteExplainPlanProvider extends AbstractExplainPlanProvider {
  public SqliteExplainPlanProvider() {
    super(Dbms.SQLITE);
  }

  @Override
  public @Nullable AbstractPlanModelBuilder<?, ?> createBuilder(@NotNull Version version, boolean run) {
    return new SqlitePlanModelBuilder();
  }

  @Override
  public @Nullable ExplainPlanProvider.RawExplainTask createRawExplainTask(@NotNull LocalDataSource dataSource, boolean analyze) {
    // Callers that ask for analyze get an exception here, not a null task, so they must check
    // support before calling.
    if (analyze) throw new UnsupportedOperationException("SQLite does not support EXPLAIN ANALYZE");

    return new ExplainPlanProvider.RawExplainTask() {
      @Override
      public DdlBuilder sqlExplainPlan(@NotNull DdlBuilder builder, @NotNull String bareSql) throws UnsupportedOperationException, IllegalArgumentException {
        // For bareSql "select 1" the builder gets the keyword explain, a space and the text
        // unchanged, giving "explain select 1". The query is neither parsed nor checked.
        builder.keyword("explain").space().plain(bareSql);
        return builder;
      }
    };
  }
}
