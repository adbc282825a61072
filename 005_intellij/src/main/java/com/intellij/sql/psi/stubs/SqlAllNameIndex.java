/*
 * Declares a string-keyed stub index, under the key "sql.names", from names to SQL definitions.
 * Its reported version is the inherited version plus a local constant.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.sql.psi.SqlDefinition;

import org.jetbrains.annotations.NotNull;

public final class SqlAllNameIndex extends StringStubIndexExtension<SqlDefinition> {

  public static final StubIndexKey<String, SqlDefinition> KEY = StubIndexKey.createIndexKey("sql.names");
  private static final int VERSION = 20;

  @Override
  public int getVersion() {
    // Raising VERSION changes the index version that the platform compares against stored indexes,
    // so a bump invalidates data written under the old layout.
    return super.getVersion() + VERSION;
  }

  @NotNull
  @Override
  public StubIndexKey<String, SqlDefinition> getKey() {
    return KEY;
  }
}
