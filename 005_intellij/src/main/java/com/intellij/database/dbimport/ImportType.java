/*
 * Decides whether data is imported into a new table or into an existing one, based on the kind of
 * object that is the import target. of() tests the constants in declaration order and returns the
 * first whose suitable() accepts the object. NEW_TABLE matches schemas, databases and data
 * sources, and EXISTING_TABLE matches tables. Each constant supplies its own CSV format settings
 * and its own way of producing the BasicModTable the import writes into: a new table is built by
 * the import source, and an existing table is copied into the model.
 */
package com.intellij.database.dbimport;

import com.intellij.database.actions.ImportEditorContext;
import com.intellij.database.actions.ImportSourceType;
import com.intellij.database.csv.ui.CsvFormatUISettings;
import com.intellij.database.datagrid.GridRow;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ModelLightCopier;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModTable;
import com.intellij.database.model.basic.BasicTable;
import com.intellij.database.psi.DbDataSource;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum ImportType {
  /**
   * Constructed with false, so tableExists() reports false for imports that create their table.
   */
  NEW_TABLE(false) {
    @Override
    boolean suitable(@NotNull DasObject obj) {
      // A data source is accepted by type rather than by kind, so it matches even though its kind
      // is neither SCHEMA nor DATABASE.
      return obj.getKind() == ObjectKind.SCHEMA || obj.getKind() == ObjectKind.DATABASE || obj instanceof DbDataSource;
    }

    @Override
    public @NotNull BasicModTable createTable(@NotNull ImportEditorContext ctx,
                                              @NotNull BasicModModel model,
                                              @NotNull List<? extends ColumnDescriptor> allColumns,
                                              @Nullable List<? extends GridRow> rows,
                                              @NotNull ImportSourceType source,
                                              @Nullable List<? extends ColumnDescriptor> producers,
                                              @Nullable BasicTable table,
                                              @NotNull String tableName) {
      // The table is built entirely by the import source from the columns, optional rows and
      // producers, and the passed table argument is ignored here.
      return source.createNewTable(ctx, model, allColumns, rows, producers, tableName);
    }

    @Override
    public @NotNull CsvFormatUISettings getCsvFormatSettings() {
      return CsvFormatUISettings.DEFAULT;
    }
  },
  /**
   * Constructed with true, so tableExists() reports true; this is the only constant for which it
   * does.
   */
  EXISTING_TABLE(true) {
    @Override
    boolean suitable(@NotNull DasObject obj) {
      return obj.getKind() == ObjectKind.TABLE;
    }

    @Override
    public @NotNull BasicModTable createTable(@NotNull ImportEditorContext ctx,
                                              @NotNull BasicModModel model,
                                              @NotNull List<? extends ColumnDescriptor> allColumns,
                                              @Nullable List<? extends GridRow> rows,
                                              @NotNull ImportSourceType source,
                                              @Nullable List<? extends ColumnDescriptor> producers,
                                              @Nullable BasicTable existingTable,
                                              @NotNull String tableName) {
      // existingTable must be non-null here or requireNonNull throws a NullPointerException. The
      // cast relies on the copy of a table placed into a BasicModModel being a BasicModTable.
      return (BasicModTable)ModelLightCopier.copy(model, Objects.requireNonNull(existingTable), true);
    }

    @Override
    public @NotNull CsvFormatUISettings getCsvFormatSettings() {
      // Uses the in-table CSV settings, unlike NEW_TABLE, which uses the defaults.
      return CsvFormatUISettings.IMPORT_IN_TABLE;
    }
  };

  /**
   * Fixed per constant by the constructor: false for NEW_TABLE and true for EXISTING_TABLE.
   */
  private final boolean myTableExists;

  ImportType(boolean tableExists) {
    myTableExists = tableExists;
  }

  public boolean tableExists() {
    return myTableExists;
  }

  public abstract @NotNull CsvFormatUISettings getCsvFormatSettings();

  /**
   * Implementations may ignore any of the nullable arguments; EXISTING_TABLE uses only model and
   * existingTable, and NEW_TABLE uses everything except existingTable.
   */
  public abstract @NotNull BasicModTable createTable(@NotNull ImportEditorContext ctx,
                                                     @NotNull BasicModModel model,
                                                     @NotNull List<? extends ColumnDescriptor> allColumns,
                                                     @Nullable List<? extends GridRow> rows,
                                                     @NotNull ImportSourceType source,
                                                     @Nullable List<? extends ColumnDescriptor> visibleColumns,
                                                     @Nullable BasicTable existingTable,
                                                     @NotNull String tableName);

  /**
   * Package-private predicate that is consulted only by of().
   */
  abstract boolean suitable(DasObject obj);

  /**
   * Returns null for any object that no constant accepts, such as a column. If both predicates
   * ever matched the same object, NEW_TABLE would win because it is declared first.
   */
  public static @Nullable ImportType of(@NotNull DasObject obj) {
    for (ImportType type : values()) {
      if (type.suitable(obj)) return type;
    }
    return null;
  }
}
