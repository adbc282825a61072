/*
 * Extends the MySQL-family explain-plan support for MariaDB, additionally accepting analyze mode
 * from version 10.1. Analyze, or any version from 10.1.2 on, switches plan parsing to the JSON
 * builder. Raw analyze runs prefix the statement with the analyze keyword instead of using the
 * base explain task.
 */
package com.intellij.database.dialects.maria.plan;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dialects.base.plan.AbstractPlanModelBuilder;
import com.intellij.database.dialects.mysqlbase.plan.MysqlBaseExplainPlanProvider;
import com.intellij.database.plan.ExplainPlanProvider;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.Version;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MariaExplainPlanProvider extends MysqlBaseExplainPlanProvider {
  public MariaExplainPlanProvider(@NotNull Dbms dbms) {
    super(dbms);
  }

  @Override
  public boolean isSupported(@NotNull Version version, boolean analyze) {
    // Widens the base check. Version 10.1 with analyze is supported even if the base rejects it,
    // while without analyze only the base decides.
    return super.isSupported(version, analyze) || analyze && version.isOrGreater(10, 1);
  }

  @Override
  public boolean isRawSupported(@NotNull Version version, boolean analyze) {
    return super.isRawSupported(version, analyze) || analyze && version.isOrGreater(10, 1);
  }

  @Override
  public @Nullable AbstractPlanModelBuilder<?, ?> createBuilder(@NotNull Version version, boolean analyze) {
    // Analyze always uses the JSON builder, whatever the version. Version 10.0 without analyze
    // falls through to the base builder.
    if (analyze || version.isOrGreater(10, 1, 2)) return new MariaJsonPlanModelBuilder();
    return super.createBuilder(version, analyze);
  }

  @Override
  public @Nullable ExplainPlanProvider.RawExplainTask createRawExplainTask(@NotNull LocalDataSource dataSource, boolean analyze) {
    if (analyze) {
      return new ExplainPlanProvider.RawExplainTask() {
        @Override
        public DdlBuilder sqlExplainPlan(@NotNull DdlBuilder builder, @NotNull String statement)
          throws UnsupportedOperationException, IllegalArgumentException {
          return builder.keywords("analyze").space().plain(statement);
        }
      };
    }
    return super.createRawExplainTask(dataSource, analyze);
  }
}
