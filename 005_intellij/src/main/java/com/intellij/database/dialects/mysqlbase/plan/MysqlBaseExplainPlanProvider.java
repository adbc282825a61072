/*
 * Supplies explain-plan support for the MySQL family of databases. createBuilder returns a new
 * MysqlBasePlanModelBuilder whatever version or mode it is given. createRawExplainTask offers a
 * raw task only for estimated plans, and that task writes the EXPLAIN statement in front of the
 * query text.
 */
package com.intellij.database.dialects.mysqlbase.plan;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dialects.base.plan.AbstractExplainPlanProvider;
import com.intellij.database.dialects.base.plan.AbstractPlanModelBuilder;
import com.intellij.database.plan.ExplainPlanProvider;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.Version;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MysqlBaseExplainPlanProvider extends AbstractExplainPlanProvider {
  public MysqlBaseExplainPlanProvider(@NotNull Dbms dbms) {
    super(dbms);
  }

  @Nullable
  @Override
  public AbstractPlanModelBuilder<?, ?> createBuilder(@NotNull Version version, boolean actual) {
    return new MysqlBasePlanModelBuilder();
  }

  @Nullable
  @Override
  public ExplainPlanProvider.RawExplainTask createRawExplainTask(@NotNull LocalDataSource dataSource, boolean actual) {
    // Actual (executed) plans get no raw task, so callers receive null here.
    if (actual) return null;

    return new ExplainPlanProvider.RawExplainTask() {
      @Override
      public DdlBuilder sqlExplainPlan(@NotNull DdlBuilder builder, @NotNull String sql) throws UnsupportedOperationException, IllegalArgumentException {
        // The extended keyword is added only when MysqlBaseRawPlanData.alreadyExtended reports
        // false for this dbms and the data source's version; in either case a space follows before
        // the query text is appended.
        builder.keywords("explain", (MysqlBaseRawPlanData.alreadyExtended(myDbms, dataSource.getVersion()) ? "" : "extended")).space();
        builder.plain(sql);
        return builder;
      }
    };
  }
}
