/*
 * Base for per-DBMS explain-plan support, registered through an extension point and chosen by a
 * data source's DBMS. A provider either builds a complete explain request that hands a PlanModel
 * to a consumer, or creates a RawExplainTask that produces explain SQL for a query, optionally
 * with requests run before and after it. By default, support is reported only when the query is
 * not to be run, and script models are left unchanged.
 */
package com.intellij.database.plan;

import com.intellij.database.Dbms;
import com.intellij.database.DbmsExtension;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.script.ScriptModel;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.Version;
import com.intellij.util.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ExplainPlanProvider {
  public static final DbmsExtension<ExplainPlanProvider> EP = new DbmsExtension<>("com.intellij.database.explainPlanProvider");
  protected final Dbms myDbms;

  @Nullable
  public static ExplainPlanProvider getDefaultProvider(@Nullable LocalDataSource dataSource) {
    // With no data source there is no provider; otherwise the extension registered for its DBMS is
    // returned, which may be null.
    if (dataSource == null) return null;
    return EP.forDbms(dataSource.getDbms());
  }

  protected ExplainPlanProvider(@NotNull Dbms dbms) {
    myDbms = dbms;
  }

  @NotNull
  public <V> ScriptModel<V> adjustModel(@NotNull ScriptModel<V> model) {
    return model;
  }

  @Nullable
  public abstract DataRequest.RawRequest createExplainRequest(@NotNull final DataRequest.OwnerEx owner,
                                                              @NotNull final Consumer<? super PlanModel> resultsProcessor,
                                                              @NotNull final LocalDataSource dataSource,
                                                              @NotNull String query,
                                                              boolean analyze);

  /**
   * By default this is true for any version only when run is false; subclasses that can run the
   * query override it.
   */
  public boolean isSupported(@NotNull Version version, boolean run) {
    return !run;
  }

  public boolean isRawSupported(@NotNull Version version, boolean run) {
    return !run;
  }

  @Nullable
  public abstract RawExplainTask createRawExplainTask(@NotNull LocalDataSource dataSource, boolean analyze);

  public static abstract class RawExplainTask {
    /**
     * Returns null by default, meaning no request is issued before the explain statement.
     */
    @Nullable
    public DataRequest.RawRequest sqlPreExplainPlan(@NotNull DataRequest.OwnerEx owner)
      throws UnsupportedOperationException, IllegalArgumentException {
      return null;
    }

    /**
     * Appends the explain statement for the query to the builder and returns a builder; it may
     * throw when the query or operation cannot be explained.
     */
    public abstract DdlBuilder sqlExplainPlan(@NotNull DdlBuilder b, @NotNull String query)
      throws UnsupportedOperationException, IllegalArgumentException;

    @Nullable
    public DataRequest.RawRequest sqlPostExplainPlan(@NotNull DataRequest.OwnerEx owner)
      throws UnsupportedOperationException, IllegalArgumentException {
      return null;
    }
  }
}
