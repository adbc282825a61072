/*
 * Declares a string-keyed stub index, under the key "sql.column.name", from column names to SQL
 * definitions, with its own version offset.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.sql.psi.SqlDefinition;

import org.jetbrains.annotations.NotNull;

public final class SqlColumnNameIndex extends StringStubIndexExtension<SqlDefinition> {
  public static final StubIndexKey<String, SqlDefinition> KEY = StubIndexKey.createIndexKey("sql.column.name");
  private static final int VERSION = 1;

  @Override
  public int getVersion() {
    // Adding the local constant to the base version lets a change in what this index stores be
    // detected separately from the base class.
    return super.getVersion() + VERSION;
  }

  @NotNull
  @Override
  public StubIndexKey<String, SqlDefinition> getKey() {
    return KEY;
  }
}
