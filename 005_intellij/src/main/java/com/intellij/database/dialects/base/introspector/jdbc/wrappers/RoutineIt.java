/*
 * Turns each row of a JDBC procedures or functions result into a Routine of the given schema. It
 * skips rows of other schemas, rows with empty or rejected names, and rows whose read fails. The
 * fallback column numbers follow the getProcedures and getFunctions layouts, chosen by myProc. For
 * each kept row it fills in the package, name and number, a specific name from the SpecNamer, the
 * remarks and the kind.
 */
package com.intellij.database.dialects.base.introspector.jdbc.wrappers;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.base.introspector.jdbc.JdbcIntrospectorHelper;
import com.intellij.database.dialects.base.introspector.jdbc.JdbcIntrospectorLegacyModelUtils;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.DatabaseMetaDataWrapper.Routine;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.DatabaseMetaDataWrapper.Schema;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.MetaDataUtil.SpecNamer;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;

import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RoutineIt extends ClosableIt.ResultSetClosableIt<Routine> {
  private final Dbms myDbms;
  private final Schema mySchema;
  private final boolean myCatIsPkg;
  private final boolean myProc;

  private final SpecNamer namer = new SpecNamer();

  public RoutineIt(@Nullable RemoteResultSet rs, @NotNull Dbms dbms, @NotNull Schema schema, boolean catIsPkg, boolean proc) throws SQLException {
    super(rs);
    myDbms = dbms;
    mySchema = schema;
    myCatIsPkg = catIsPkg;
    myProc = proc;
  }

  @Override
  @NotNull
  protected Routine createStorage() {
    return new Routine(mySchema, "", "");
  }

  @Override
  protected Routine calcValue() {
    Routine res = getStorageToFill();
    try {
      String cat = getCatalog();
      res.pkg = myCatIsPkg ? StringUtil.nullize(cat) : null;

      String sc = getSchema();
      // On Hive a missing schema becomes an empty string in getSchema; such rows bypass the schema
      // comparison.
      boolean hiveBug = myDbms == Dbms.HIVE && sc.isEmpty();
      if (!StringUtil.equalsIgnoreCase(mySchema.schema, sc) && !hiveBug) return skip();

      String origName = getName();
      // Such Hive rows are kept only when the routine name starts with the target schema as a
      // qualifier.
      if (hiveBug && !JdbcIntrospectorLegacyModelUtils.startsWithQualifier(origName, mySchema.schema)) return skip();
      Pair<String, Short> name = JdbcIntrospectorLegacyModelUtils.fixProcedureName(mySchema.schema, myDbms, origName);
      if (name == null || StringUtil.isEmpty(name.first)) return skip();
      res.name = name.first;
      res.number = name.second;

      String spec = getSpecificName();
      res.specificName = namer.getSpecName(spec, res.name, res.pkg);
      // The namer is finished after every row, whereas RoutineArgumentIt finishes it only when it
      // detects a repeated routine.
      namer.finish(spec, res.name, res.pkg);

      res.comment = getRemarks();

      if (myProc) {
        res.kind = getType();
        // Sybase rows always become procedures, whatever PROCEDURE_TYPE says.
        if (myDbms.isSybase()) {
          res.kind = DasRoutine.Kind.PROCEDURE;
        }
      }
      else {
        // Rows of a functions result are always functions; they have no type column to read.
        res.kind = DasRoutine.Kind.FUNCTION;
      }

      return res;
    }
    catch (SQLException e) {
      onError(res, e);
      return skip();
    }
  }

  private DasRoutine.Kind getType() throws SQLException {
    // Maps the short PROCEDURE_TYPE code through the procedure type table to a routine kind.
    return JdbcIntrospectorHelper.JdbcProcedureType.findByID(myRs.getShort("PROCEDURE_TYPE", 8)).getKind();
  }

  private String getRemarks() throws SQLException {
    return myRs.getString("REMARKS", myProc ? 7 : 4);
  }

  private String getSpecificName() throws SQLException {
    return myRs.getString("SPECIFIC_NAME", myProc ? 9 : 6);
  }

  private String getName() throws SQLException {
    return myRs.getString(myProc ? "PROCEDURE_NAME" : "FUNCTION_NAME", 3);
  }

  @NotNull
  private String getSchema() throws SQLException {
    return StringUtil.notNullize(
      myRs.getString(myProc ? "PROCEDURE_SCHEM" : "FUNCTION_SCHEM", 2),
      myDbms == Dbms.HIVE ? "" : mySchema.schema
    );
  }

  @Nullable
  private String getCatalog() throws SQLException {
    return myRs.getString(myProc ? "PROCEDURE_CAT" : "FUNCTION_CAT", 1);
  }

  @Override
  public void onError(Routine cur, SQLException e) {
    // The title is the routine's qualified name, or null when no routine is at hand.
    String title = cur == null ? null : MetaDataUtil.qName(cur.schema.database, cur.schema.schema, cur.name);
    addError(title, e);
  }
}
