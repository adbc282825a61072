/*
 * Provides a per-data-source text option, offered only for Redis sources, that holds the default
 * key filter. The value lives in the data source's additional properties and falls back to "*"
 * when absent. store and load work as a pair: storing the default clears the property, so only
 * non-default filters are persisted.
 */
package com.intellij.database.dialects.redis;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.dataSource.DbOptionProvider;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.openapi.actionSystem.DataContext;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RedisDefaultKeyFilterOption extends DbOptionProvider.LocalDataSourceOptionProvider<String> {
  private static final String KEY = "database.redis.default.key.filter";

  @Override
  public boolean isApplicable(@NotNull LocalDataSource dataSource) {
    return dataSource.getDbms() == RedisDbms.REDIS;
  }

  @Override
  public @Nls String getDisplayName() {
    return DatabaseBundle.message("default.key.filter");
  }

  @Override
  public @Nls String getDescription() {
    return DatabaseBundle.message("default.key.filter.desc");
  }

  @Override
  public String load(@Nullable LocalDataSource dataSource) {
    // A missing data source and an unset property both read as the default, so a source never
    // given a filter loads "*".
    String value = dataSource == null ? null : dataSource.getAdditionalProperty(KEY);
    return value != null ? value : getDefault();
  }

  @Override
  public void store(@NotNull LocalDataSource dataSource, String value) {
    // Storing "*" writes null, which removes the entry; a later load still returns "*" through the
    // fallback.
    dataSource.setAdditionalProperty(KEY, getDefault().equals(value) ? null : value);
  }

  public static @Nls String getDefault() {
    return "*";
  }

  @Override
  public DbOptionProvider.EditorDesc<String> getEditor(LocalDataSource dataSource, @NotNull DataContext dataContext) {
    return DbOptionProvider.getTextField(getDefault());
  }

  @Override
  public @NotNull DbOptionProvider.UiLocation getLocation() {
    return DbOptionProvider.UiLocation.GENERAL;
  }

  @Override
  public boolean isAffectsIntrospection() {
    // Returns true, so changing the filter counts as affecting what introspection loads.
    return true;
  }
}
