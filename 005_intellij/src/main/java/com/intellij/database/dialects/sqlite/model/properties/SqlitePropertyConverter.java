/*
 * Each enum type pairs an import function, which parses text through PropertyConverter.importEnum,
 * with the shared export; SqliteRoutine, SqliteConstraint2 and SqliteTableColumn declare their
 * property ids with these types.
 */
package com.intellij.database.dialects.sqlite.model.properties;

import com.intellij.database.model.meta.BasicMetaType;
import com.intellij.database.model.properties.PropertyConverter;

/**
 * Enum meta types for SQLite's model properties, stored by constant name.
 */
public interface SqlitePropertyConverter extends PropertyConverter {
  BasicMetaType.EnumMetaType<SqliteFunctionType> T_SQLITE_FUNCTION_TYPE =
    BasicMetaType.createEnumType(SqliteFunctionType.class, SqlitePropertyConverter::importSqliteFunctionType, PropertyConverter::export);
  BasicMetaType.EnumMetaType<SqliteOnConflictAlgorithm> T_SQLITE_ON_CONFLICT_ALGORITHM =
    BasicMetaType.createEnumType(SqliteOnConflictAlgorithm.class, SqlitePropertyConverter::importSqliteOnConflictAlgorithm, PropertyConverter::export);

  /**
   * Fixes the enum class, giving the one-argument function that the field initializer takes by
   * method reference.
   */
  static SqliteFunctionType importSqliteFunctionType(String text) {
    return PropertyConverter.importEnum(SqliteFunctionType.class, text);
  }

  static SqliteOnConflictAlgorithm importSqliteOnConflictAlgorithm(String text) {
    return PropertyConverter.importEnum(SqliteOnConflictAlgorithm.class, text);
  }
}
