/*
 * Single-method contract that takes a project, a data source, a request owner, a ready call script
 * and the routine it calls, plus an optional search path, and yields a grid request.
 */
package com.intellij.database.run.actions;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.datagrid.GridDataRequest;
import com.intellij.database.model.basic.BasicRoutine;
import com.intellij.database.util.SearchPath;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes the grid's request that runs a routine's call script on a data source.
 */
public interface RoutineExecutionHelper {
  /**
   * Callers must handle a null result. Only the search path may be null; every other argument is
   * required.
   */
  @Nullable GridDataRequest makeRequest(@NotNull Project project, @NotNull LocalDataSource dataSource, @NotNull DataRequest.OwnerEx owner,
                                        @NotNull String script, @NotNull BasicRoutine routine, @Nullable SearchPath path);
}
