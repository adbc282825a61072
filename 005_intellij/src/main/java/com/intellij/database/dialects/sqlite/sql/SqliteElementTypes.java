/*
 * Declares the SQLite-only element types as interface constants, in three groups: plain clause and
 * statement types, stub-backed definition types, and reference types. All joins the three groups,
 * so an implementing class such as the element factory can use every name unqualified. Each
 * constant is obtained from a registry lookup when its nested interface is initialized.
 */
package com.intellij.database.dialects.sqlite.sql;

import com.intellij.database.model.ObjectKind;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.stubs.SqlDefinitionExStubElementType;
import com.intellij.sql.psi.stubs.SqlDefinitionStubElementType;
import com.intellij.sql.util.SqlTokenRegistry;

@SuppressWarnings("UnusedDeclaration")
public interface SqliteElementTypes {
  interface Misc {
    SqlCompositeElementType SQLITE_WITHOUT_ROWID_CLAUSE = SqlTokenRegistry.getCompositeType("SQLITE_WITHOUT_ROWID_CLAUSE");
    SqlCompositeElementType SQLITE_CONFLICT_CLAUSE = SqlTokenRegistry.getCompositeType("SQLITE_CONFLICT_CLAUSE");
    SqlCompositeElementType SQLITE_MODULE_PARAMETER_CLAUSE = SqlTokenRegistry.getCompositeType("SQLITE_MODULE_PARAMETER_CLAUSE");
    /**
     * This is the only Misc type built with the External factory. It pairs with the External
     * implementation registered for it in SqliteElementFactory.
     */
    SqlCompositeElementType SQLITE_DOT_STATEMENT = SqlTokenRegistry.getCompositeType("SQLITE_DOT_STATEMENT", SqlCompositeElementType.External.FACTORY);
  }

  interface Stubs {
    /**
     * This reads a constant from Extra, so initializing Stubs also initializes Extra. The
     * definition then carries the virtual-table reference type.
     */
    SqlDefinitionStubElementType SQLITE_CREATE_VIRTUAL_TABLE_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("SQLITE_CREATE_VIRTUAL_TABLE_STATEMENT", Extra.SQLITE_VIRTUAL_TABLE_REFERENCE);
    SqlDefinitionStubElementType SQLITE_CREATE_SAVEPOINT_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("SQLITE_CREATE_SAVEPOINT_STATEMENT", SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE);
  }

  interface Extra {
    /**
     * Module references resolve to PACKAGE objects and pass false, while virtual table references
     * pass true.
     */
    SqlReferenceElementType SQLITE_MODULE_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("SQLITE_MODULE_REFERENCE", ObjectKind.PACKAGE, false);
    SqlReferenceElementType SQLITE_VIRTUAL_TABLE_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("SQLITE_VIRTUAL_TABLE_REFERENCE", ObjectKind.VIRTUAL_TABLE, true);
  }

  interface All extends Misc, Stubs, Extra {}
}
