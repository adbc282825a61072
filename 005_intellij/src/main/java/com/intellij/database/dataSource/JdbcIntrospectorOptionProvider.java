/*
 * Offers an expert checkbox only when the data source's DBMS has a native introspector. Its value
 * is read and written through the data source's own JDBC-introspector flag rather than through an
 * additional property. It is marked as affecting introspection.
 */
package com.intellij.database.dataSource;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.introspection.DBIntrospectorFactory;
import com.intellij.openapi.actionSystem.DataContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JdbcIntrospectorOptionProvider extends DbOptionProvider.LocalDataSourceOptionProvider<Boolean> {
  @Override
  public boolean isApplicable(@NotNull LocalDataSource dataSource) {
    return DBIntrospectorFactory.hasNativeIntrospector(dataSource.getDbms());
  }

  @Override
  public String getDisplayName() {
    return DatabaseBundle.message("data.source.jdbc.introspector.label");
  }

  @Override
  public String getDescription() {
    return DatabaseBundle.message("jdbc.metadata.description");
  }

  @Override
  public Boolean load(@Nullable LocalDataSource dataSource) {
    // Without a data source the option reads as false.
    if (dataSource == null) return false;
    return dataSource.useJdbcIntrospector();
  }

  @Override
  public void store(@NotNull LocalDataSource dataSource, Boolean value) {
    // Unlike the property-based providers, no default is stripped: the value goes straight to the
    // data source's setter.
    dataSource.setUseJdbcIntrospector(value);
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
