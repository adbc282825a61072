/*
 * Makes the request that fetches an explain plan for a query. It checks that the data source's
 * version supports the plan kind, then asks the subclass for a builder. It returns a raw request
 * that, when run on a connection, builds the plan model and hands it to the caller's consumer. A
 * null result means no plan can be made: the plan kind is unsupported or there is no builder.
 */
package com.intellij.database.dialects.base.plan;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.DatabaseConnectionCore;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.plan.ExplainPlanProvider;
import com.intellij.database.plan.PlanModel;
import com.intellij.database.util.Version;
import com.intellij.util.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An explain-plan provider whose plans are read as raw data and made into a model by the DBMS's plan builder.
 */
public abstract class AbstractExplainPlanProvider extends ExplainPlanProvider {
  protected AbstractExplainPlanProvider(@NotNull Dbms dbms) {
    super(dbms);
  }

  /** The builder for plans of a server of {@code version}; null when there is none. */
  public abstract @Nullable AbstractPlanModelBuilder<?, ?> createBuilder(@NotNull Version version, boolean analyze);

  @Override
  public @Nullable DataRequest.RawRequest createExplainRequest(@NotNull DataRequest.OwnerEx owner,
                                                               @NotNull Consumer<? super PlanModel> resultsProcessor,
                                                               @NotNull LocalDataSource dataSource,
                                                               @NotNull String query,
                                                               boolean analyze) {
    // The version check comes first, so createBuilder is only asked for versions that isSupported
    // accepts.
    if (!isSupported(dataSource.getVersion(), analyze)) return null;
    AbstractPlanModelBuilder<?, ?> builder = createBuilder(dataSource.getVersion(), analyze);
    if (builder == null) return null;
    return new DataRequest.RawRequest(owner) {
      @Override
      public void processRaw(Context ctx, DatabaseConnectionCore core) throws Exception {
        // The plan is built only when the request runs, on the connection it is given; analyze is
        // passed on as the builder's run flag, so an analyzed plan executes the statement.
        PlanModel model = builder.build(core, query, analyze);
        // The model is stamped with the data source's unique id before the consumer receives it.
        model.setDataSourceId(dataSource.getUniqueId());
        resultsProcessor.consume(model);
      }
    };
  }
}
