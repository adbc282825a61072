/*
 * Offers an expert checkbox on every local data source and keeps its value as an additional
 * property whose absence means the default, true.
 */
package com.intellij.database.dataSource;

import com.intellij.database.DatabaseBundle;
import com.intellij.openapi.actionSystem.DataContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IsolateClassPathOptionProvider extends DbOptionProvider.LocalDataSourceOptionProvider<Boolean> {
  private static final String KEY = "database.isolate.classpath";

  @Override
  public boolean isApplicable(@NotNull LocalDataSource dataSource) {
    return true;
  }

  @Override
  public String getDisplayName() {
    return DatabaseBundle.message("database.isolate.classpath");
  }

  @Override
  public String getDescription() {
    return DatabaseBundle.message("database.isolate.classpath.desc");
  }

  @Override
  public Boolean load(@Nullable LocalDataSource dataSource) {
    String value = dataSource == null ? null : dataSource.getAdditionalProperty(KEY);
    // A null data source or a missing property gives the default true.
    if (value == null) return getDefault();
    // Only the exact text "false" reads as false.
    return !"false".equals(value);
  }

  @Override
  public void store(@NotNull LocalDataSource dataSource, Boolean value) {
    // Boolean.valueOf(!getDefault()) is FALSE here, so only false is written, as "false". For
    // example, storing true after false deletes the key, and load then returns the default true;
    // storing null also deletes it.
    dataSource.setAdditionalProperty(KEY, Boolean.valueOf(!getDefault()).equals(value) ? value.toString() : null);
  }

  private static boolean getDefault() {
    return true;
  }

  @Override
  public DbOptionProvider.EditorDesc<Boolean> getEditor(LocalDataSource dataSource, @NotNull DataContext dataContext) {
    return DbOptionProvider.getCheckBox(false);
  }

  @Override
  public @NotNull DbOptionProvider.UiLocation getLocation() {
    return DbOptionProvider.UiLocation.EXPERT;
  }
}
