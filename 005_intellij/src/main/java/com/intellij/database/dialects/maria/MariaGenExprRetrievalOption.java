/*
 * Provides an expert-level checkbox for MariaDB data sources, stored as an additional property
 * under KEY. Its default comes from the registry entry with the same key. load reads the property
 * back, and store writes it only when it differs from that default, so untouched sources keep
 * following the registry.
 */
package com.intellij.database.dialects.maria;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.Dbms;
import com.intellij.database.dataSource.DbOptionProvider;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.util.registry.Registry;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MariaGenExprRetrievalOption extends DbOptionProvider.LocalDataSourceOptionProvider<Boolean> {
  private static final String KEY = "database.introspection.mariadb.noGenExpr";

  @Override
  public boolean isApplicable(@NotNull LocalDataSource dataSource) {
    return dataSource.getDbms() == Dbms.MARIA;
  }

  @Nls
  @Override
  public String getDisplayName() {
    return DatabaseBundle.message("use.show.create.table.for.column.generated.expression");
  }

  @Nls
  @Override
  public String getDescription() {
    return DatabaseBundle.message("maria.no.gen.expr.description");
  }

  @Override
  public Boolean load(@Nullable LocalDataSource dataSource) {
    String value = dataSource == null ? null : dataSource.getAdditionalProperty(KEY);
    if (value == null) return getDefault();
    // Any stored value other than the exact string "false" reads as true.
    return !"false".equals(value);
  }

  @Override
  public void store(@NotNull LocalDataSource dataSource, Boolean newValue) {
    // Writes the value only when it is the opposite of the registry default and otherwise clears
    // the property. With a default of false, storing true writes "true", while storing false or
    // null removes it.
    dataSource.setAdditionalProperty(KEY, Boolean.valueOf(!getDefault()).equals(newValue) ? newValue.toString() : null);
  }

  private static boolean getDefault() {
    return Registry.is(KEY);
  }

  @NotNull
  @Override
  public DbOptionProvider.UiLocation getLocation() {
    return DbOptionProvider.UiLocation.EXPERT;
  }

  @Override
  public boolean isAffectsIntrospection() {
    return true;
  }

  @Override
  public DbOptionProvider.EditorDesc<Boolean> getEditor(LocalDataSource target, @NotNull DataContext dataContext) {
    return DbOptionProvider.getCheckBox(true);
  }
}
