/*
 * Reads the DDL text of MySQL-family objects by building a SHOW CREATE query for each object,
 * running it on the given connection and handing each object with its value to the consumer. Only
 * schemas, views, routines, triggers and tables are accepted by isSupported. For each object,
 * getQuery picks the keyword and enquotes the name, and getColumn picks which result column holds
 * the CREATE text.
 */
package com.intellij.database.dialects.mysqlbase;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.DatabaseConnectionCore;
import com.intellij.database.dataSource.connection.EitherKt;
import com.intellij.database.dataSource.connection.statements.ReusableSmartStatement;
import com.intellij.database.dataSource.connection.statements.SmartStatementFactoryService;
import com.intellij.database.dataSource.connection.statements.StandardExecutionMode;
import com.intellij.database.dataSource.connection.statements.StandardResultsProcessors;
import com.intellij.database.dialects.AbstractDefinitionProvider;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.database.script.generator.NamingService;
import com.intellij.database.script.generator.NamingServices;
import com.intellij.database.util.DasUtil;
import com.intellij.util.PairConsumer;

import org.jetbrains.annotations.NotNull;

public final class MysqlBaseDefinitionProvider extends AbstractDefinitionProvider {
  @Override
  public boolean isSupported(@NotNull DasObject object) {
    ObjectKind kind = object.getKind();
    return kind == ObjectKind.SCHEMA || kind == ObjectKind.VIEW || kind == ObjectKind.ROUTINE || kind == ObjectKind.TRIGGER || kind == ObjectKind.TABLE;
  }

  @Override
  protected void fetchSources(final @NotNull Iterable<? extends DasObject> objects, final @NotNull DatabaseConnectionCore connection,
                              final @NotNull PairConsumer<DasObject, Object> consumer) {
    // One reusable statement serves every object in the loop, and try-with-resources closes it
    // once the loop ends.
    try (ReusableSmartStatement<String> statement = SmartStatementFactoryService.getInstance()
      .poweredBy(connection)
      .simple()
      .reuse()) {
      for (final DasObject object : objects) {
        // The consumer takes Object rather than String because the value is whatever EitherKt.any
        // yields from the execution outcome.
        final Object result = EitherKt.any(
          statement.execute(getQuery(object, connection.getDbms()), StandardExecutionMode.QUERY,
                            StandardResultsProcessors.throwableResultsTransformer(resultSet -> {
                              RemoteResultSet rs = resultSet;
                              // Only the first row is read; a query that returns no rows gives
                              // null for that object.
                              return rs.next() ? rs.getString(getColumn(object)) : null;
                            }))
        );
        consumer.consume(object, result);
      }
    }
  }

  // index of the column holding the CREATE statement in the SHOW CREATE result
  private static int getColumn(@NotNull DasObject object) {
    final ObjectKind kind = object.getKind();
    // Triggers and routines read column 3, and every other supported kind reads column 2.
    return kind == ObjectKind.TRIGGER || kind == ObjectKind.ROUTINE ? 3 : 2;
  }

  private static String getQuery(@NotNull DasObject obj, @NotNull Dbms dbms) {
    NamingService namingService = NamingServices.getNamingService(dbms);
    ObjectKind kind = obj.getKind();

    StringBuilder res = new StringBuilder("SHOW CREATE ");
    if (kind == ObjectKind.ROUTINE) {
      // A ROUTINE object becomes PROCEDURE unless it is a DasRoutine whose kind is FUNCTION.
      res.append(obj instanceof DasRoutine && ((DasRoutine)obj).getRoutineKind() == DasRoutine.Kind.FUNCTION ? "FUNCTION" : "PROCEDURE");
    }
    else {
      // The enum constant name is used as the SQL keyword, so a VIEW yields "SHOW CREATE VIEW".
      res.append(kind.name());
    }
    res.append(" ");
    // A schema is named alone, while other objects are schema-qualified, so view v in schema s
    // gives SHOW CREATE VIEW s.v with both parts enquoted by the dialect's naming service.
    if (kind != ObjectKind.SCHEMA) {
      res.append(namingService.enquote(DasUtil.getSchema(obj), ObjectKind.SCHEMA)).append(".");
    }
    return res.append(namingService.enquote(obj.getName(), kind)).toString();
  }
}
