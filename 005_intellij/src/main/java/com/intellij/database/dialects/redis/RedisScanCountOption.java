/*
 * Holds one Long setting for Redis data sources only and shows it as a text field on the
 * introspection settings page. The value is kept in the data source's additional properties under
 * KEY. load turns that text into a number and uses 1000 when no number comes back. store writes a
 * value only when it differs from 1000.
 */
package com.intellij.database.dialects.redis;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.dataSource.DbOptionProvider;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.openapi.actionSystem.DataContext;

import java.util.Objects;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RedisScanCountOption extends DbOptionProvider.LocalDataSourceOptionProvider<Long> {
  private static final String KEY = "database.redis.scan.count.option";

  @Override
  public boolean isApplicable(@NotNull LocalDataSource dataSource) {
    return dataSource.getDbms() == RedisDbms.REDIS;
  }

  @Override
  public @Nls String getDisplayName() {
    return DatabaseBundle.message("count.option.for.scan.command");
  }

  @Override
  public @Nls String getDescription() {
    return DatabaseBundle.message("count.option.for.scan.command.desc");
  }

  @Override
  public Long load(@Nullable LocalDataSource dataSource) {
    String value = dataSource == null ? null : dataSource.getAdditionalProperty(KEY);
    Long valueAsLong = DbOptionProvider.getLong(value);
    // A null from DbOptionProvider.getLong gives the default of 1000, so load never returns null
    // to its callers.
    return valueAsLong == null ? getDefault() : valueAsLong;
  }

  @Override
  public void store(@NotNull LocalDataSource dataSource, Long state) {
    // Objects.equals compares the boxed default with state, so storing 1000 clears the property
    // instead of writing "1000". A later load then returns 1000 again, so both paths give the same
    // value.
    dataSource.setAdditionalProperty(KEY, Objects.equals(getDefault(), state) ? null : DbOptionProvider.getString(state));
  }

  private static long getDefault() {
    return 1000;
  }

  @Override
  public EditorDesc<Long> getEditor(LocalDataSource unused, @NotNull DataContext dataContext) {
    return DbOptionProvider.getTextField(getDefault(), DbOptionProvider::getString, DbOptionProvider::getLong);
  }

  @Override
  public @NotNull UiLocation getLocation() {
    return UiLocation.INTROSPECTION;
  }

  @Override
  public boolean isAffectsIntrospection() {
    return true;
  }
}
