/*
 * Builds a grid call request for running a routine's script. The script is split into separate
 * queries using the SQL language of the data source, and each query becomes one call statement, in
 * split order, sent under the given owner and search path.
 */
package com.intellij.database.dialects.generic.generator;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.datagrid.GridDataRequest;
import com.intellij.database.model.basic.BasicRoutine;
import com.intellij.database.run.actions.RoutineExecutionHelper;
import com.intellij.database.util.DbSqlUtilCore;
import com.intellij.database.util.SearchPath;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unused")
public final class GenericRoutineExecutionHelper implements RoutineExecutionHelper {
  @Override
  public @Nullable GridDataRequest makeRequest(@NotNull Project project, @NotNull LocalDataSource dataSource, @NotNull DataRequest.OwnerEx owner,
                                               @NotNull String script, @NotNull BasicRoutine routine, @Nullable SearchPath path) {
    List<String> exprQueries = DbSqlUtilCore.getQueries(script, project, DbSqlUtilCore.getLanguage(dataSource));
    // An empty query list yields null, so a script that splits into no statements produces no
    // request at all rather than a call with zero statements.
    return exprQueries.isEmpty() ? null
                                 : DataRequest.newCallRequest(owner, ContainerUtil.map(exprQueries, s -> new DataRequest.CallRequest.Statement(s)), path);
  }
}
