package com.intellij.database.dataSource.url;

import com.intellij.database.dataSource.url.template.StatelessParametersHolder;

import java.util.EnumSet;

import org.jetbrains.annotations.NotNull;

/**
 * A JDBC URL format: its parameters, where a URL of it points and a stateful parser for one URL.
 */
public interface StatelessJdbcUrlParser extends StatelessParametersHolder {
  enum LocationType { REMOTE, FILE, DIRECTORY, MEMORY }

  @NotNull String getName();

  @NotNull JdbcUrlParser createStateful();

  @NotNull EnumSet<LocationType> getPossibleLocations();

  boolean isUrlValueValid(@NotNull String url);
}
