/*
 * Fetches Oracle DDL text for model objects by running DBMS_METADATA.GET_DDL through one reusable
 * parameterized statement, one execution per object. `isSupported` accepts a fixed set of kinds,
 * and only when `getKindName` yields a non-null type name for the object. `fetchSources` binds
 * that type name, the object name and the schema name, then hands the first string of each result
 * to the consumer with its object.
 */
package com.intellij.database.dialects.oracle;

import com.intellij.database.dataSource.DatabaseConnectionCore;
import com.intellij.database.dataSource.connection.EitherKt;
import com.intellij.database.dataSource.connection.statements.ParameterizedStatementDecoration;
import com.intellij.database.dataSource.connection.statements.ReusableSmartStatement;
import com.intellij.database.dataSource.connection.statements.SmartStatementFactoryService;
import com.intellij.database.dataSource.connection.statements.StandardResultsProcessors;
import com.intellij.database.dataSource.connection.statements.StatementParameters;
import com.intellij.database.dialects.AbstractDefinitionProvider;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DasUtil;
import com.intellij.util.PairConsumer;

import org.jetbrains.annotations.NotNull;

public final class OraDefinitionProvider extends AbstractDefinitionProvider {
  /**
   * The placeholders are object type, object name and schema, in that order; selecting from
   * SYS.DUAL yields a single row.
   */
  private static final String DBMS_METADATA_STMT = "SELECT DBMS_METADATA.GET_DDL(?, ?, ?) FROM SYS.DUAL";

  @Override
  public boolean isSupported(@NotNull DasObject object) {
    ObjectKind kind = object.getKind();
    // CHECK maps to a name in `getKindName` but is absent here, so check objects are never
    // supported.
    return (kind == ObjectKind.VIEW ||
            kind == ObjectKind.TABLE ||
            kind == ObjectKind.ROUTINE ||
            kind == ObjectKind.INDEX ||
            kind == ObjectKind.CLUSTER ||
            kind == ObjectKind.SYNONYM ||
            kind == ObjectKind.OBJECT_TYPE ||
            kind == ObjectKind.PACKAGE ||
            kind == ObjectKind.BODY ||
            kind == ObjectKind.MAT_VIEW ||
            kind == ObjectKind.TRIGGER ||
            kind == ObjectKind.COLLECTION_TYPE ||
            kind == ObjectKind.SEQUENCE) &&
           getKindName(object) != null;
  }

  @Override
  protected void fetchSources(@NotNull Iterable<? extends DasObject> objects,
                              @NotNull DatabaseConnectionCore connection,
                              @NotNull PairConsumer<DasObject, Object> consumer) {
    // The statement is prepared once for all objects and closed when the loop ends or throws.
    try (ReusableSmartStatement<ParameterizedStatementDecoration> statement =
           SmartStatementFactoryService.getInstance().poweredBy(connection).parameterized().reuse(DBMS_METADATA_STMT)) {

      for (DasObject object : objects) {
        // The order of the `text` calls must match the placeholder order of `DBMS_METADATA_STMT`.
        ParameterizedStatementDecoration data = new StatementParameters()
          .text(getKindName(object))
          .text(object.getName())
          .text(DasUtil.getSchema(object))
          .asDecoration();

        consumer.consume(object, EitherKt.any(statement.execute(data, StandardResultsProcessors.FIRST_STRING)));
      }
    }
  }

  private static String getKindName(DasObject obj) {
    ObjectKind kind = obj.getKind();
    if (kind == ObjectKind.ROUTINE) {
      // Routines whose parent is not a schema, such as those inside a package, get no type name
      // and so are unsupported.
      if (DasUtil.getKind(obj.getDasParent()) != ObjectKind.SCHEMA) return null;
      if (obj instanceof DasRoutine && ((DasRoutine)obj).getRoutineKind() == DasRoutine.Kind.FUNCTION) return "FUNCTION";
      return "PROCEDURE";
    }
    if (kind == ObjectKind.CHECK) return "CONSTRAINT";
    if (kind == ObjectKind.MAT_VIEW) return "MATERIALIZED_VIEW";
    if (kind == ObjectKind.PACKAGE) return "PACKAGE_SPEC";
    // A BODY's type name depends on its parent: under a package it is PACKAGE_BODY, under an
    // object type it is TYPE_BODY, and otherwise it falls through to "BODY".
    if (kind == ObjectKind.BODY && DasUtil.getKind(obj.getDasParent()) == ObjectKind.PACKAGE) return "PACKAGE_BODY";
    if (kind == ObjectKind.OBJECT_TYPE) return "TYPE_SPEC";
    if (kind == ObjectKind.COLLECTION_TYPE) return "TYPE";
    if (kind == ObjectKind.BODY && DasUtil.getKind(obj.getDasParent()) == ObjectKind.OBJECT_TYPE) return "TYPE_BODY";
    // Kinds without a special case use their enum name, for example TABLE gives "TABLE".
    return kind.name();
  }
}
