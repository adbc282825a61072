package com.intellij.sql.dialects.mssql;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.base.SqlElementFactory;
import com.intellij.sql.psi.SqlTokenType;
import com.intellij.sql.util.SqlTokenRegistry;

import org.jetbrains.annotations.NonNls;

/**
 * The SQL Server element factory: its composite types take the default PSI classes.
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
    }
  }

  /**
   * The composite type of the name; a name whose part after "MSSQL_" has a generic counterpart gets the shared SQL type.
   */
  static IElementType composite(@NonNls String name) {
    return getCompositeType(name, "MSSQL_");
  }

  static SqlTokenType token(@NonNls String name) {
    return SqlTokenRegistry.getType(name);
  }
}
