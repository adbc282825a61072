/*
 * Prepares data imports into SQL Server tables. In fast mode it takes the base queries and appends
 * one ALTER INDEX statement for each index of the target table: DISABLE when fast mode turns on,
 * REBUILD when it turns off. When any inserted column is an identity column, it supplies a
 * connection switch that wraps the import in SET IDENTITY_INSERT ON and OFF. It is suitable for
 * any version for which MsDialect.isMsSql2008 is false, and for an unknown version.
 */
package com.intellij.database.dialects.mssql;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.DatabaseConnectionCore;
import com.intellij.database.dataSource.connection.statements.Configuration;
import com.intellij.database.dataSource.connection.statements.SimpleSmartStatement;
import com.intellij.database.dataSource.connection.statements.SmartStatementFactoryService;
import com.intellij.database.dataSource.connection.statements.SmartStatementSource;
import com.intellij.database.datagrid.AutoValueDescriptor;
import com.intellij.database.dbimport.ImportInfo;
import com.intellij.database.dbimport.ImportManager;
import com.intellij.database.dbimport.TypeMerger;
import com.intellij.database.dialects.mssql.model.MsTable;
import com.intellij.database.dialects.mssql.model.MsTableColumn;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicTable;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.Version;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public class Ms05ImportManager extends ImportManager {
  public Ms05ImportManager(Dbms dbms) {
    // "TEXT" is the default type passed on for text columns.
    this(dbms, "TEXT");
  }

  protected Ms05ImportManager(Dbms dbms, @NotNull String varCharText) {
    // Merged integer and floating values are given the INT and FLOAT type names.
    super(dbms, varCharText, 1, true, true, false, true,
          new TypeMerger.IntegerMerger("INT"),
          new TypeMerger.DoubleMerger("FLOAT"));
  }


  @Override
  public @NotNull List<String> getFastModeOnQueries(@NotNull ImportInfo info) {
    // The base queries are copied so that the index statements can be appended without changing
    // the list returned by getQueries.
    List<String> result = new ArrayList<>(getQueries(info, true));
    // For a table with indexes ix1 and ix2, the result is the base queries followed by two ALTER
    // INDEX ... DISABLE statements.
    alterIndices(info, result, false);
    return result;
  }

  @Override
  public @NotNull List<String> getFastModeOffQueries(@NotNull ImportInfo info) {
    List<String> result = new ArrayList<>(getQueries(info, false));
    // Turning fast mode off rebuilds every index that was disabled, after the base queries.
    alterIndices(info, result, true);
    return result;
  }

  // Identity columns among the inserted ones need IDENTITY_INSERT switched on during import.
  @Override
  public @NotNull @Unmodifiable List<ConnectionStateSwitch> getConnectionStateSwitches(@NotNull ImportInfo info) {
    MsTable table = ObjectUtils.tryCast(info.cache().getBasicTable(), MsTable.class);
    // Tables that are not MsTable get no switch.
    if (table == null) return ContainerUtil.emptyList();
    List<AutoValueDescriptor> columnsForInsert = info.getConsumersForInsert();
    PositioningNamingFamily<? extends MsTableColumn> columns = table.getColumns();
    for (AutoValueDescriptor descriptor : columnsForInsert) {
      // Inserted names without a matching column are skipped.
      MsTableColumn column = columns.get(descriptor.getName());
      // A column counts as identity if it has a sequence identity or its type specification ends
      // in " identity", ignoring case, such as "int identity".
      if (column != null && (column.getSequenceIdentity() != null ||
                             StringUtil.endsWithIgnoreCase(column.getDasType().getSpecification(), " identity"))) {
        // One switch covers the whole table, so the loop stops at the first identity column.
        return Collections.singletonList(new IdentityInsertsSwitch(table, this));
      }
    }
    return ContainerUtil.emptyList();
  }

  private static void alterIndices(@NotNull ImportInfo info, @NotNull List<String> result, boolean enable) {
    DasTable table = info.cache().getBasicTable();
    // Only children of kind INDEX that are DasIndex instances are altered.
    for (final DasIndex index : table.getDasChildren(ObjectKind.INDEX).filter(DasIndex.class)) {
      result.add(alterIndex(info, index, enable));
    }
  }

  private static String alterIndex(@NotNull ImportInfo info, @NotNull DasIndex index, boolean enable) {
    // This produces a statement such as ALTER INDEX ix ON <qualified table> DISABLE.
    return createBuilder(info.getContext()).keyword("ALTER").space().keyword("INDEX").space()
      .ref(index, index.getName()).space().keyword("ON").space()
      .qualifiedRef(Objects.requireNonNull(index.getTable())).space().keyword(enable ? "REBUILD" : "DISABLE").getStatement();
  }

  @Override
  public boolean isSuitable(@Nullable Version productVersion) {
    return productVersion == null
           || !(MsDialect.isMsSql2008(productVersion));
  }

  // Toggles SET IDENTITY_INSERT for the table; turning off only happens if turning on succeeded.
  private static class IdentityInsertsSwitch implements ConnectionStateSwitch {
    private final BasicTable myTable;
    private final ImportManager myManager;
    /**
     * Set by turnOn and read by turnOff, so IDENTITY_INSERT is only turned off after it was turned
     * on successfully.
     */
    private boolean myResult;

    IdentityInsertsSwitch(@NotNull BasicTable table, @NotNull ImportManager manager) {
      myTable = table;
      myManager = manager;
    }

    @Override
    public void turnOn(@NotNull DatabaseConnectionCore connection) {
      String statement = generateStatement(true);
      myResult = SmartStatementFactoryService.getInstance()
        .poweredBy(connection)
        .simple(Configuration.sourced(SmartStatementSource.SYSTEM))
        .barren()
        .quiet()
        .execute(statement).isRight();
    }

    @Override
    public void turnOff(@NotNull DatabaseConnectionCore connection) {
      // This skips OFF when turnOn failed or was never called.
      if (!myResult) return;
      String statement = generateStatement(false);
      SimpleSmartStatement ss = SmartStatementFactoryService.getInstance()
        .poweredBy(connection)
        .simple(Configuration.sourced(SmartStatementSource.SYSTEM));
      // The outcome of the OFF statement is not checked.
      ss.barren().quiet().execute(statement);
    }

    private @NotNull String generateStatement(boolean turnOn) {
      DdlBuilder builder =
        DbImplUtilCore.createBuilderForUIExec(DbImplUtilCore.getDatabaseDialect(myManager.getDbms()), myTable);
      // This builds SET IDENTITY_INSERT <qualified table> ON or OFF.
      builder.keywords("SET", "IDENTITY_INSERT").space().qualifiedRef(myTable).space().keyword(turnOn ? "ON" : "OFF");
      return builder.getStatement();
    }
  }
}
