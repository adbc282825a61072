/*
 * Builds a table-shaped DataType from a comma-separated argument string. The string comes from
 * named typed objects or from the columns of a SQL table type. Both builders join entries the same
 * way and pass the result to the string overload. That overload hands the text to DataTypeFactory
 * as the arguments of a type named "table".
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DataType;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.sql.psi.SqlTableType;

import org.jetbrains.annotations.NotNull;

/**
 * Implementation factory classes
 */
public final class SqlTypeFactory {
  public static @NotNull DataType createTableDataType(@NotNull Iterable<? extends DasTypedObject> vagueArgs) {
    StringBuilder args = new StringBuilder();
    for (DasTypedObject arg : vagueArgs) {
      // The separator goes only before entries after the first. For example, a column named id
      // with specification INT, then an unnamed one with VARCHAR(10), yields "id INT,
      // VARCHAR(10)". An empty input yields an empty string.
      if (!args.isEmpty()) args.append(", ");
      String name = arg.getName();
      if (StringUtil.isNotEmpty(name)) {
        args.append(name).append(" ");
      }
      args.append(arg.getDasType().getSpecification());
    }
    return createTableDataType(args.toString());
  }

  public static @NotNull DataType createDataTypeByColumns(@NotNull SqlTableType tableType) {
    StringBuilder args = new StringBuilder();
    // Columns are read by index, so the order of the arguments follows the table type's column
    // order.
    for (int i = 0; i < tableType.getColumnCount(); i++) {
      if (!args.isEmpty()) args.append(", ");
      String name = tableType.getColumnName(i);
      if (StringUtil.isNotEmpty(name)) {
        args.append(name).append(" ");
      }
      args.append(tableType.getColumnDasType(i).getSpecification());
    }
    return createTableDataType(args.toString());
  }

  public static @NotNull DataType createTableDataType(@NotNull String vagueArgs) {
    return DataTypeFactory.ofArgs(null, "table", vagueArgs, false);
  }
}
