/*
 * Maps SQLite composite element types to the PSI classes that represent them, so the shared SQL
 * factory machinery can build dialect-specific tree nodes. The mapping is built once, inside the
 * LazyData holder, and getStaticInfo hands that one shared instance to every factory. The default
 * registrations are added first, and the SQLite entries follow. Two helpers look up composite and
 * token types by name through the shared registries.
 */
package com.intellij.database.dialects.sqlite.sql;

import com.intellij.database.dialects.sqlite.sql.psi.SqliteCreateSchemaStatementImpl;
import com.intellij.database.dialects.sqlite.sql.psi.SqliteCreateTriggerStatementImpl;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.base.SqlElementFactory;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTokenType;
import com.intellij.sql.psi.impl.SqlClauseImpl;
import com.intellij.sql.psi.impl.SqlCreateStatementImpl;
import com.intellij.sql.psi.impl.SqlNamedQueryDefinitionImpl;
import com.intellij.sql.psi.impl.SqlStatementImpl;
import com.intellij.sql.util.SqlTokenRegistry;

import org.jetbrains.annotations.NonNls;

@SuppressWarnings({"UnusedDeclaration"})
class SqliteElementFactory extends SqlElementFactory implements SqliteElementTypes.All {

  static {
    // This runs when the factory class is first initialized. That is before LazyData can load, so
    // it precedes the registrations that read the SQLITE_ constants inherited through
    // SqliteElementTypes.All.
    SqlTokenRegistry.ensureInterfacesAreInitializedInOrder(SqliteElementFactory.class);
  }

  @Override
  protected Info getStaticInfo() {
    return LazyData.ourMap;
  }

  // This is a holder class: ourMap is filled only when getStaticInfo first reads it. The JVM's
  // class initialization guarantees the static block runs exactly once.
  private static class LazyData {
    private static final Info ourMap = new Info();

    static {
      // The shared SQL registrations go in before the SQLite-specific ones below.
      getDefaultRegistrations(ourMap);

      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CREATE_SCHEMA_STATEMENT, SqliteCreateSchemaStatementImpl.class);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CREATE_TRIGGER_STATEMENT, SqliteCreateTriggerStatementImpl.class);

      // Virtual table and savepoint definitions reuse the generic create-statement class rather
      // than a SQLite-specific one.
      registerImplementation(ourMap, SQLITE_CREATE_VIRTUAL_TABLE_STATEMENT, SqlCreateStatementImpl.class);
      registerImplementation(ourMap, SQLITE_CREATE_SAVEPOINT_STATEMENT, SqlCreateStatementImpl.class);

      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_NAMED_QUERY_DEFINITION, SqlNamedQueryDefinitionImpl.class);
      registerImplementation(ourMap, SQLITE_WITHOUT_ROWID_CLAUSE, SqlClauseImpl.class);
      registerImplementation(ourMap, SQLITE_CONFLICT_CLAUSE, SqlClauseImpl.class);
      registerImplementation(ourMap, SQLITE_MODULE_PARAMETER_CLAUSE, SqlClauseImpl.class);

      // Dot statements get the External implementation, which matches SQLITE_DOT_STATEMENT being
      // created with the External factory in SqliteElementTypes.
      registerImplementation(ourMap, SQLITE_DOT_STATEMENT, SqlStatementImpl.External.class);
    }
  }

  // Passes "SQLITE_" as the prefix argument, so callers supply only the name.
  static IElementType composite(@NonNls final String name) {
    return getCompositeType(name, "SQLITE_");
  }

  static SqlTokenType token(@NonNls String name) {
    return SqlTokenRegistry.getType(name);
  }
}
