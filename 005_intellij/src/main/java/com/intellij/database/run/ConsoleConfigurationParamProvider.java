/*
 * Contract for adding entries to the parameter list and environment map used when a console runs
 * for a local data source.
 */
package com.intellij.database.run;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.execution.configurations.ParametersList;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface ConsoleConfigurationParamProvider {
  String EXPORTS_OPENS_GROUP = "exports";

  void populate(@NotNull LocalDataSource dataSource,
                @NotNull ParametersList parameters,
                @NotNull Map<String, String> envs);
}
