/*
 * Static helpers that reach database details (DBMS, data source, table, column) through a grid's
 * CoreDatabaseGridDataHookUp, and return null or Dbms.UNKNOWN when no such hook-up is found. They
 * also cache a table sampling size on the grid, format a cell value for a column, and build a
 * numeric equality check that depends on the DBMS.
 */
package com.intellij.database.datagrid;

import com.intellij.database.Dbms;
import com.intellij.database.data.types.PredicatesHelperKt;
import com.intellij.database.extractors.DatabaseObjectFormatterConfig;
import com.intellij.database.extractors.ObjectFormatter;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasObject;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.run.ui.grid.editors.GridCellEditorHelper;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.openapi.util.Key;
import com.intellij.util.ThreeState;

import java.util.function.BiFunction;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataGridUtilCore extends GridUtilCore {
  /**
   * Value that, stored as a sampling size, means sampling is off; getTableSamplingSize returns
   * null for it.
   */
  public static final String DISABLED_SAMPLING_SIZE = "DISABLED";

  public static final Key<String> TABLE_SAMPLING_SIZE_KEY = new Key<>("TABLE_SAMPLING_SIZE_KEY");

  /**
   * The first call copies the settings value into the grid's user data, and later calls reuse that
   * copy even if the settings change. Example: if the settings hold "DISABLED", that value is
   * stored on the grid and null is returned.
   */
  public static @Nullable String getTableSamplingSize(@NotNull CoreGrid<?, ?> grid) {
    String size = grid.getUserData(TABLE_SAMPLING_SIZE_KEY);
    size = size != null ? size : DatabaseSettings.getSettings().getTableSamplingSize();
    grid.putUserData(TABLE_SAMPLING_SIZE_KEY, size);
    return DISABLED_SAMPLING_SIZE.equals(size) ? null : size;
  }

  public static @Nullable DasColumn getDatabaseColumn(@Nullable CoreGrid<GridRow, GridColumn> grid, @Nullable GridColumn column) {
    final CoreDatabaseGridDataHookUp hookup = getHookUp(grid, CoreDatabaseGridDataHookUp.class);
    return hookup != null ? hookup.getDatabaseColumn(column) : null;
  }

  @Contract("null->null;!null->_")
  public static DasObject getDatabaseTable(@Nullable CoreGrid<GridRow, GridColumn> grid) {
    final CoreDatabaseGridDataHookUp hookup = getHookUp(grid, CoreDatabaseGridDataHookUp.class);
    return hookup != null ? hookup.getDatabaseTable() : null;
  }

  public static @Nullable String formatValue(@Nullable GridColumn column, @NotNull ObjectFormatter objectFormatter,
                                             @NotNull Dbms dbms, @Nullable Object value) {
    // With no column, the value falls back to toString, and a null value stays null. With a
    // column, the formatter runs with a config chosen from the DBMS predicates mode.
    return column == null ? value == null ? null : value.toString() :
           objectFormatter.objectToString(value, column, DatabaseObjectFormatterConfig.get(PredicatesHelperKt.predicatesHelper(dbms).getMode()));
  }

  public static BiFunction<Object, Object, ThreeState> numberEqualsInner(@NotNull Dbms dbms) {
    return (first, second) -> {
      ThreeState result = GridCellEditorHelper.numberEquals(first, second);
      // For MONGO, a YES from the numeric comparison becomes NO, so values it reports as
      // numerically equal are treated as different; NO and other results pass through unchanged.
      return result == ThreeState.YES && dbms.is(Dbms.MONGO) ? ThreeState.NO : result;
    };
  }

  @Contract(pure = true)
  public static @NotNull Dbms getDbms(@Nullable CoreGrid<GridRow, GridColumn> grid) {
    CoreDatabaseGridDataHookUp hookUp = getDatabaseHookUp(grid);
    // There are two fallbacks: no hook-up at all, or a hook-up whose getDbms returns null; either
    // one yields Dbms.UNKNOWN, so callers never get null.
    Dbms dbms = hookUp == null ? Dbms.UNKNOWN : hookUp.getDbms();
    return dbms != null ? dbms : Dbms.UNKNOWN;
  }

  public static @Nullable DbDataSource getDatabaseSystem(@Nullable CoreGrid<GridRow, GridColumn> grid) {
    CoreDatabaseGridDataHookUp hookUp = getDatabaseHookUp(grid);
    return hookUp != null ? hookUp.getDataSource() : null;
  }

  public static CoreDatabaseGridDataHookUp getDatabaseHookUp(@Nullable CoreGrid<GridRow, GridColumn> grid) {
    return getHookUp(grid, CoreDatabaseGridDataHookUp.class);
  }
}
