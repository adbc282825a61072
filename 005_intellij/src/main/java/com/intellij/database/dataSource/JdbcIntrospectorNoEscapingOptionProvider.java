/*
 * Offers an expert checkbox only for data sources whose DBMS has no native introspector, and marks
 * itself as affecting introspection. The value is kept as an additional property whose absence
 * means the default, false.
 */
package com.intellij.database.dataSource;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.introspection.DBIntrospectorFactory;
import com.intellij.openapi.actionSystem.DataContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JdbcIntrospectorNoEscapingOptionProvider extends DbOptionProvider.LocalDataSourceOptionProvider<Boolean> {
  private static final String KEY = "database.jdbc.dont.escape";

  @Override
  public boolean isApplicable(@NotNull LocalDataSource dataSource) {
    return !DBIntrospectorFactory.hasNativeIntrospector(dataSource.getDbms());
  }

  @Override
  public String getDisplayName() {
    return DatabaseBundle.message("don.t.escape.jdbc.metadata.calls");
  }

  @Override
  public String getDescription() {
    return DatabaseBundle.message("don.t.escape.jdbc.metadata.calls.desc");
  }

  @Override
  public Boolean load(@Nullable LocalDataSource dataSource) {
    // A null data source or a missing property gives the default false.
    String value = dataSource == null ? null : dataSource.getAdditionalProperty(KEY);
    if (value == null) return getDefault();
    // Any stored text other than "false" reads as true.
    return !"false".equals(value);
  }

  @Override
  public void store(@NotNull LocalDataSource dataSource, Boolean value) {
    // Boolean.valueOf(!getDefault()) is TRUE here, so only true is written, as "true". Storing
    // false or null removes the key, and load then returns the default false.
    dataSource.setAdditionalProperty(KEY, Boolean.valueOf(!getDefault()).equals(value) ? value.toString() : null);
  }

  private static boolean getDefault() {
    return false;
  }

  @Override
  public DbOptionProvider.EditorDesc<Boolean> getEditor(LocalDataSource dataSource, @NotNull DataContext dataContext) {
    return DbOptionProvider.getCheckBox(false);
  }

  @Override
  public @NotNull DbOptionProvider.UiLocation getLocation() {
    return DbOptionProvider.UiLocation.EXPERT;
  }

  @Override
  public boolean isAffectsIntrospection() {
    return true;
  }
}
