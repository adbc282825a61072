package com.intellij.sql.dialects.oracle;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.base.SqlElementFactory;
import com.intellij.sql.dialects.oracle.psi.OraAttributeCallExpressionImpl;
import com.intellij.sql.dialects.oracle.psi.OraBinaryExpressionImpl;
import com.intellij.sql.dialects.oracle.psi.OraBuiltinTypeElementImpl;
import com.intellij.sql.dialects.oracle.psi.OraCollectionTypeElementImpl;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTokenType;
import com.intellij.sql.util.SqlTokenRegistry;

import org.jetbrains.annotations.NonNls;

/**
 * Maps Oracle composite element types to the PSI classes built for them; element types not
 * registered here fall back to the defaults copied in first.
 */
public class OraElementFactory extends SqlElementFactory implements OraElementTypes.All {
  static {
    // The element type interfaces initialize in a fixed order before any lookup, so the
    // constants they share exist when this class reads them.
    SqlTokenRegistry.ensureInterfacesAreInitializedInOrder(OraElementFactory.class);
  }

  @Override
  protected Info getStaticInfo() {
    return LazyData.ourMap;
  }

  private static class LazyData {
    private static final Info ourMap = new Info();

    static {
      getDefaultRegistrations(ourMap);

      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_BINARY_EXPRESSION, OraBinaryExpressionImpl.class);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_BUILTIN_TYPE_ELEMENT, OraBuiltinTypeElementImpl.class);
      registerImplementation(ourMap, ORA_COLLECTION_TYPE_ELEMENT, OraCollectionTypeElementImpl.class);
      registerImplementation(ourMap, OraTypes.ORA_ATTRIBUTE_CALL_EXPRESSION, OraAttributeCallExpressionImpl.class);
    }
  }

  /**
   * The composite type of the name; a name whose part after "ORA_" has a generic counterpart gets the shared SQL type.
   */
  static IElementType composite(@NonNls String name) {
    return getCompositeType(name, "ORA_");
  }

  static SqlTokenType token(@NonNls String name) {
    return SqlTokenRegistry.getType(name);
  }

  /**
   * An already registered composite type, its name given without the "ORA_" prefix; null if none.
   */
  static IElementType findComposite(@NonNls String name) {
    return SqlTokenRegistry.findCompositeType("ORA_" + name);
  }
}
