package com.intellij.sql.dialects.mssql;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.base.SqlElementFactory;
import com.intellij.sql.dialects.mssql.psi.MssqlTryCatchStatementImpl;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.impl.SqlClauseImpl;
import com.intellij.sql.psi.SqlTokenType;
import com.intellij.sql.util.SqlTokenRegistry;

import org.jetbrains.annotations.NonNls;

/**
 * The SQL Server element factory: its composite types take the default PSI classes, its own ones (TRY ... CATCH) theirs.
 */
public class MsElementFactory extends SqlElementFactory implements MsElementTypes.All {
  static {
    // The element type interfaces initialize in a fixed order before any lookup, so the
    // constants they share exist when this class reads them.
    SqlTokenRegistry.ensureInterfacesAreInitializedInOrder(MsElementFactory.class);
  }

  @Override
  protected Info getStaticInfo() {
    return LazyData.ourMap;
  }

  private static class LazyData {
    private static final Info ourMap = new Info();

    static {
      getDefaultRegistrations(ourMap);
      // SQL Server's own composites, which have no generic counterpart
      registerImplementation(ourMap, MsElementTypes.Misc.MSSQL_TRY_CATCH_STATEMENT, MssqlTryCatchStatementImpl.class);
      registerImplementation(ourMap, MsElementTypes.Misc.MSSQL_CATCH_CLAUSE, SqlClauseImpl.class);
      registerImplementation(ourMap, MsElementTypes.Misc.MSSQL_CURSOR_FOR_CLAUSE, SqlClauseImpl.class);
    }
  }

  /**
   * The composite type of the name; a name whose part after "MSSQL_" has a generic counterpart gets the shared SQL type.
   */
  static IElementType composite(@NonNls String name) {
    return getCompositeType(name, "MSSQL_");
  }

  /**
   * The token type of the text: a word is the keyword of that text (the one {@link MsTokens} holds, whichever of the two
   * is read first), punctuation and operators the shared type of their literal text.
   */
  static SqlTokenType token(@NonNls String name) {
    return Character.isLetter(name.charAt(0)) ? SqlTokenRegistry.getType(name, SqlKeywordTokenType::new) : SqlTokenRegistry.getType(name);
  }
}
