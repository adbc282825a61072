/*
 * Declares the MySQL dialect's element types as interface constants, fetched by name from the
 * token registry or built by the definition and reference type helpers. Nested interfaces group
 * them: plain statements, stubbed definition and alter types, object kinds, and reference types.
 * The groups extend one another, and All brings every one together for the factory, which
 * implements it. Stubs constants are built from reference types declared in Extra and Refs, so
 * those interfaces have to initialize first. The factory asks the registry for that order when it
 * loads.
 */
package com.intellij.sql.dialects.mysql;

import com.intellij.database.model.ObjectKind;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.stubs.SqlAlterStatementStubElementType;
import com.intellij.sql.psi.stubs.SqlDefinitionExStubElementType;
import com.intellij.sql.psi.stubs.SqlDefinitionStubElementType;
import com.intellij.sql.util.SqlTokenRegistry;

public interface MysqlElementTypes {
  /**
   * Through Stubs and Extra, All also inherits Refs and Kinds, so an implementer can use every
   * constant here without qualifying it.
   */
  interface All extends Misc, Stubs, Extra { }

  interface Misc {
    SqlCompositeElementType MYSQL_SHOW_STATEMENT = SqlTokenRegistry.getCompositeType("MYSQL_SHOW_STATEMENT");
    /**
     * The delimiter and kill statements pass an explicit factory to the registry, while the show
     * and analyze statements use the single-argument lookup.
     */
    SqlCompositeElementType MYSQL_DELIMITER_STATEMENT = SqlTokenRegistry.getCompositeType("MYSQL_DELIMITER_STATEMENT", SqlCompositeElementType.External.FACTORY);
    SqlCompositeElementType MYSQL_KILL_STATEMENT = SqlTokenRegistry.getCompositeType("MYSQL_KILL_STATEMENT", SqlCompositeElementType.Impure.FACTORY);
    SqlCompositeElementType MYSQL_ANALYZE_TABLE_STATEMENT = SqlTokenRegistry.getCompositeType("MYSQL_ANALYZE_TABLE_STATEMENT");
  }

  interface Stubs extends Extra, Refs {
    /**
     * Rename table is built as an alter-statement stub type aimed at SQL_TABLE_REFERENCE, the kind
     * of object it changes.
     */
    SqlAlterStatementStubElementType<?> MYSQL_RENAME_TABLE_STATEMENT = SqlTokenRegistry.getCompositeType("MYSQL_RENAME_TABLE_STATEMENT", SqlAlterStatementStubElementType.factory(SqlCompositeElementTypes.SQL_TABLE_REFERENCE));

    /**
     * Each definition type is paired with the reference type naming what it defines. The user
     * definition uses the shared SQL_USER_REFERENCE, while the period definition uses
     * MYSQL_PERIOD_REFERENCE inherited from Extra.
     */
    SqlDefinitionStubElementType MYSQL_USER_DEFINITION = SqlDefinitionExStubElementType.getDefinitionType("MYSQL_USER_DEFINITION", SqlCompositeElementTypes.SQL_USER_REFERENCE);
    SqlDefinitionStubElementType MYSQL_PERIOD_DEFINITION = SqlDefinitionExStubElementType.getDefinitionType("MYSQL_PERIOD_DEFINITION", MYSQL_PERIOD_REFERENCE);

    /**
     * The create statements are declared as definition types as well, each tied to the reference
     * of the object it creates. Server, event, logfile group and package body use references
     * declared in Extra and Refs; package and savepoint use shared ones.
     */
    SqlDefinitionStubElementType MYSQL_CREATE_SERVER_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MYSQL_CREATE_SERVER_STATEMENT", MYSQL_SERVER_REFERENCE);
    SqlDefinitionStubElementType MYSQL_CREATE_EVENT_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MYSQL_CREATE_EVENT_STATEMENT", MYSQL_EVENT_REFERENCE);
    SqlDefinitionStubElementType MYSQL_CREATE_LOGFILE_GROUP_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MYSQL_CREATE_LOGFILE_GROUP_STATEMENT", MYSQL_LOGFILE_GROUP_REFERENCE);
    SqlDefinitionStubElementType MYSQL_CREATE_PACKAGE_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MYSQL_CREATE_PACKAGE_STATEMENT", SqlCompositeElementTypes.SQL_PACKAGE_REFERENCE);
    SqlDefinitionStubElementType MYSQL_CREATE_PACKAGE_BODY_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MYSQL_CREATE_PACKAGE_BODY_STATEMENT", MYSQL_PACKAGE_BODY_REFERENCE);
    SqlDefinitionStubElementType MYSQL_CREATE_SAVEPOINT_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MYSQL_CREATE_SAVEPOINT_STATEMENT", SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE);
  }

  /**
   * Object kinds built here rather than taken from ObjectKind. The logfile group and user variable
   * references in Extra are built on them.
   */
  interface Kinds {
    ObjectKind USER_VARIABLE = new ObjectKind("user variable");
    ObjectKind LOGFILE_GROUP = new ObjectKind("logfile group");
  }

  interface Refs {
    /**
     * Kept apart from Extra: Stubs extends both, but Extra does not see this constant.
     */
    SqlReferenceElementType MYSQL_PACKAGE_BODY_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MYSQL_PACKAGE_BODY_REFERENCE", ObjectKind.BODY, false);
  }

  interface Extra extends Kinds {
    /**
     * Of the reference types declared here, only the event reference passes true as the last
     * argument; all the others pass false.
     */
    SqlReferenceElementType MYSQL_EVENT_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MYSQL_EVENT_REFERENCE", SqlDbElementType.SCHEDULED_EVENT, true);
    SqlReferenceElementType MYSQL_SERVER_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MYSQL_SERVER_REFERENCE", SqlDbElementType.SERVER, false);
    SqlReferenceElementType MYSQL_PERIOD_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MYSQL_PERIOD_REFERENCE", ObjectKind.PERIOD, false);

    SqlReferenceElementType MYSQL_LOGFILE_GROUP_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MYSQL_LOGFILE_GROUP_REFERENCE", LOGFILE_GROUP, false);
    SqlReferenceElementType MYSQL_USER_VARIABLE_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MYSQL_USER_VARIABLE_REFERENCE", USER_VARIABLE, false);
  }
}
