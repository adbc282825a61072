/*
 * Element factory for the SQL92 dialect that maps composite element types to PSI implementation
 * classes through one registry built lazily. It also offers helpers that create composite types
 * with the "SQL92_" string and look up token types by name in the shared token registry.
 */
package com.intellij.sql.dialects.sql92;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.base.SqlElementFactory;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTokenType;
import com.intellij.sql.psi.impl.SqlCreateStatementImpl;
import com.intellij.sql.psi.impl.SqlFunctionDefinitionImpl;
import com.intellij.sql.psi.impl.SqlProcedureDefinitionImpl;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;
import com.intellij.sql.util.SqlTokenRegistry;

class Sql92ElementFactory extends SqlElementFactory implements Sql92ElementTypes.All {
  static {
    // Runs at class load, before getStaticInfo or the helpers can be called, and hands this class
    // to the token registry for ordered interface initialization.
    SqlTokenRegistry.ensureInterfacesAreInitializedInOrder(Sql92ElementFactory.class);
  }

  @Override
  protected SqlElementFactory.Info getStaticInfo() {
    // The lazy holder is initialized on first call, so the registry is filled once and then reused
    // by every factory instance.
    return LazyData.ourMap;
  }

  static IElementType composite(String name) {
    return SqlElementFactory.getCompositeType(name, "SQL92_");
  }

  static SqlTokenType token(String name) {
    return SqlTokenRegistry.getType(name);
  }

  private static class LazyData {
    private static final SqlElementFactory.Info ourMap = new SqlElementFactory.Info();

    static {
      // Default registrations go in first; the four lines below add procedure, method, module and
      // period definitions for this dialect.
      getDefaultRegistrations(ourMap);

      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_PROCEDURE_DEFINITION, SqlProcedureDefinitionImpl.class);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_METHOD_DEFINITION, SqlFunctionDefinitionImpl.class);

      registerImplementation(ourMap, Sql92ElementTypes.Stubs.SQL92_CREATE_MODULE_STATEMENT, SqlCreateStatementImpl.class);
      registerImplementation(ourMap, Sql92ElementTypes.Stubs.SQL92_PERIOD_DEFINITION, SqlStubbedDefinitionImpl.class);
    }
  }
}
