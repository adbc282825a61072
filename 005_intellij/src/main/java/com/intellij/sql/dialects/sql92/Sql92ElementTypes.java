package com.intellij.sql.dialects.sql92;

import com.intellij.sql.psi.stubs.SqlDefinitionExStubElementType;
import com.intellij.sql.psi.stubs.SqlDefinitionStubElementType;

/**
 * The SQL-92 element types that need more than a plain composite type: the definitions kept in stubs (a module, a period);
 * no reference type of the standard grammar names either of them. {@link Sql92ElementFactory} sees them all through {@link All}.
 */
public interface Sql92ElementTypes {
  interface All extends Stubs { }

  interface Stubs {
    SqlDefinitionStubElementType SQL92_CREATE_MODULE_STATEMENT =
      SqlDefinitionExStubElementType.getDefinitionType("SQL92_CREATE_MODULE_STATEMENT", null);
    SqlDefinitionStubElementType SQL92_PERIOD_DEFINITION =
      SqlDefinitionExStubElementType.getDefinitionType("SQL92_PERIOD_DEFINITION", null);
  }
}
