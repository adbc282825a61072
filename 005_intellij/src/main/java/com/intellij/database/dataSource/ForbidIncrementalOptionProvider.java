/*
 * Offers an expert checkbox for a local data source, shown only when its DBMS has an incremental
 * introspector. The value is kept as an additional property string whose absence means the
 * default, false.
 */
package com.intellij.database.dataSource;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.introspection.DBIntrospectorFactory;
import com.intellij.openapi.actionSystem.DataContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ForbidIncrementalOptionProvider extends DbOptionProvider.LocalDataSourceOptionProvider<Boolean> {
  private static final String KEY = "database.forbid.incremental";

  @Override
  public boolean isApplicable(@NotNull LocalDataSource dataSource) {
    return DBIntrospectorFactory.hasIncrementalIntrospector(dataSource.getDbms());
  }

  @Override
  public String getDisplayName() {
    return DatabaseBundle.message("forbid.incremental.introspection");
  }

  @Override
  public String getDescription() {
    return DatabaseBundle.message("forbid.incremental.introspection.desc");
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
    // false or null removes the property, so the default is kept as absence, and a later load
    // returns false.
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
}
