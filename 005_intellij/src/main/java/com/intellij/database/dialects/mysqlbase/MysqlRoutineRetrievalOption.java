/*
 * A per-data-source on/off option offered only for MySQL-like products, kept in the data source's
 * additional properties under KEY. It appears among expert settings and is flagged as affecting
 * introspection. load and store share getDefault, so only a value that differs from the default is
 * persisted. Clearing the property therefore means "use the default", which can change when the
 * product or version changes.
 */
package com.intellij.database.dialects.mysqlbase;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.Dbms;
import com.intellij.database.dataSource.DbOptionProvider;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.openapi.actionSystem.DataContext;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MysqlRoutineRetrievalOption extends DbOptionProvider.LocalDataSourceOptionProvider<Boolean> {
  private static final String KEY = "database.introspection.mysql.dbe5060";

  @Override
  public boolean isApplicable(@NotNull LocalDataSource dataSource) {
    return dataSource.getDbms().in(Dbms.MYSQL_LIKE);
  }

  @Override
  public @Nls String getDisplayName() {
    return DatabaseBundle.message("use.show.create.for.source.code");
  }

  @Override
  public @Nls String getDescription() {
    return DatabaseBundle.message("mysql.nugged.source.description");
  }

  @Override
  public Boolean load(@Nullable LocalDataSource dataSource) {
    String value = dataSource == null ? null : dataSource.getAdditionalProperty(KEY);
    // A missing property, or a null data source, falls back to the default; every stored text
    // except "false" reads as true.
    return value == null ? getDefault(dataSource) : !"false".equals(value);
  }

  @Override
  public void store(@NotNull LocalDataSource dataSource, Boolean value) {
    // A value equal to the default, or a null value, clears the property. For MariaDB 10.4 the
    // default is false: storing true writes "true", and storing false removes the key.
    dataSource.setAdditionalProperty(KEY, Boolean.valueOf(!getDefault(dataSource)).equals(value) ? value.toString() : null);
  }

  @Override
  public @NotNull DbOptionProvider.UiLocation getLocation() {
    return DbOptionProvider.UiLocation.EXPERT;
  }

  @Override
  public boolean isAffectsIntrospection() {
    return true;
  }

  private static boolean getDefault(@Nullable LocalDataSource dataSource) {
    // The default is true for a null data source, for every product other than MariaDB, and for
    // MariaDB below 10.3.
    return dataSource == null ||
           dataSource.getDbms() != Dbms.MARIA ||
           !dataSource.getVersion().isOrGreater(10, 3);
  }

  @Override
  public DbOptionProvider.EditorDesc<Boolean> getEditor(LocalDataSource target, @NotNull DataContext dataContext) {
    return DbOptionProvider.getCheckBox(false);
  }
}
