/*
 * Turns each row of a JDBC procedure-column or function-column result into a RoutineArgument of
 * the given schema. It skips rows of other schemas, rows with rejected names, return values of
 * procedures, and rows whose read fails. State carried across rows (the last specific and original
 * names, the positions used, the count of arguments and the routine kind) is reset whenever the
 * specific name changes. When a repeated position or a new original name shows a different routine
 * under the same specific name, the SpecNamer is asked for a fresh name. Grouping then collects
 * consecutive arguments with equal specific names under their routine.
 */
package com.intellij.database.dialects.base.introspector.jdbc.wrappers;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.base.introspector.jdbc.JdbcIntrospectorHelper;
import com.intellij.database.dialects.base.introspector.jdbc.JdbcIntrospectorHelper.JdbcParameterType;
import com.intellij.database.dialects.base.introspector.jdbc.JdbcIntrospectorLegacyModelUtils;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.ClosableIt.GroupingItImpl;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.DatabaseMetaDataWrapper.Routine;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.DatabaseMetaDataWrapper.RoutineArgument;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.DatabaseMetaDataWrapper.Schema;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.MetaDataUtil.SpecNamer;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.database.remote.jdbc.helpers.JdbcHelper;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;

import java.sql.SQLException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RoutineArgumentIt extends ClosableIt.ResultSetClosableIt<RoutineArgument> {
  private final Dbms myDbms;
  private final JdbcHelper myJdbcHelper;
  /**
   * When set, the catalog column is taken as the routine's package.
   */
  private final boolean myCatIsPkg;
  private final Schema mySchema;
  private final Function<Routine, DasRoutine.Kind> myKindProvider;
  /**
   * Selects the procedure-column or function-column names and fallback numbers; the numbers follow
   * the JDBC getProcedureColumns and getFunctionColumns layouts.
   */
  private final boolean myProc;

  private final SpecNamer myNamer = new SpecNamer();
  /**
   * Positions already given to arguments of the current routine; they serve both to spot a
   * repeated routine and to keep positions unique.
   */
  private final IntSet myPositions = new IntOpenHashSet();
  private String myLastOrigName;
  private String myLastSpecName;
  /**
   * Arguments returned so far for the current routine; skipped rows are not counted.
   */
  private int myNum = 0;
  private DasRoutine.Kind myKind = DasRoutine.Kind.NONE;


  public RoutineArgumentIt(@Nullable RemoteResultSet rs,
                           @NotNull Dbms dbms,
                           @NotNull Schema schema,
                           boolean catIsPkg,
                           @NotNull Function<Routine, DasRoutine.Kind> kindProvider,
                           boolean proc) throws SQLException {
    super(rs);
    myDbms = dbms;
    myCatIsPkg = catIsPkg;
    mySchema = schema;
    myKindProvider = kindProvider;
    myProc = proc;
    myJdbcHelper = DbImplUtilCore.getJdbcHelper(myDbms);
  }

  @Override
  @NotNull
  protected RoutineArgument createStorage() {
    return new RoutineArgument(new Routine(mySchema, null, ""));
  }

  @Override
  protected RoutineArgument calcValue() {
    RoutineArgument res = getStorageToFill();

    try {
      String cat = getCatalog();
      res.routine.pkg = myCatIsPkg ? StringUtil.nullize(cat) : null;

      String schema = getSchema();
      // getSchema substitutes the target schema when a row has none, so such rows pass this
      // filter.
      if (!StringUtil.equalsIgnoreCase(mySchema.schema, schema)) return skip();

      String origName = getRoutineName();
      Pair<String, Short> curName = JdbcIntrospectorLegacyModelUtils.fixProcedureName(mySchema.schema, myDbms, origName);
      if (curName == null) return skip();
      res.routine.name = curName.first;
      res.routine.number = curName.second;

      String curSpec = getSpecificRoutineName();
      res.routine.specificName = myNamer.getSpecName(curSpec, res.routine.name, res.routine.pkg);

      int pos = getPosition();
      // if at least something generates duplication we want to diversify
      if (((pos != -1 && myPositions.contains(pos) || !Objects.equals(origName, myLastOrigName)) &&
           Objects.equals(myLastSpecName, res.routine.specificName))) {
        myNamer.finish(curSpec, res.routine.name, res.routine.pkg);
        res.routine.specificName = myNamer.getSpecName(curSpec, res.routine.name, res.routine.pkg);
        myPositions.clear();
      }

      // important that this goes after duplicate position check
      if (!Objects.equals(myLastSpecName, res.routine.specificName)) {
        myNum = 0;
        myLastSpecName = res.routine.specificName;
        myLastOrigName = origName;
        // The kind is asked for once per routine and reused for all of its arguments.
        myKind = myKindProvider.fun(res.routine);
        myPositions.clear();
      }
      res.routine.kind = myKind;

      res.name = getColumnName();
      res.type = getDataType();
      res.typeName = getTypeName();
      res.typeSuffix = null;

      int precision = getPrecision();
      int length = getLength();
      res.scale = getScale();
      int charOctetLength = getCharOctetLength();

      res.nullable = isNullable();
      res.def = getColumnDef();
      JdbcIntrospectorHelper.JdbcParameterType columnType = getColumnType();

      // A missing position (-1) becomes 0 and is then bumped to the first free slot; e.g. three
      // arguments without positions get 0, 1 and 2.
      res.position = pos;
      if (res.position == -1) res.position = 0;
      while (myPositions.contains(res.position)) res.position++;
      myPositions.add(res.position);

      // Takes the first non-zero of precision, length and char octet length; e.g. 0, 0 and 40 give
      // 40.
      res.length = precision != 0 ? precision : length != 0 ? length : charOctetLength;

      boolean retParam = false;
      // A function's return value is recognised by position 0, by the name returnValue when the
      // position is missing, or on MySQL by being the first argument returned for the routine.
      if (res.routine.kind == DasRoutine.Kind.FUNCTION &&
          (pos == 0 || pos == -1 && "returnValue".equals(res.name) || myDbms.isMysql() && myNum == 0)) {
        retParam = true;
      }
      else if (res.routine.kind != DasRoutine.Kind.FUNCTION && pos == 0 && "RETURN_VALUE".equals(res.name)) {
        // skip the return value parameter of non-functions
        return skip();
      }

      if (retParam) {
        res.direction = ArgumentDirection.RETURN;
      }
      else {
        res.direction = asDirection(columnType);
      }

      // Return values carry no name and position 0, while the slot found above stays reserved;
      // procedures keep no return value at all.
      if (res.direction == ArgumentDirection.RETURN) {
        res.name = null;
        res.position = 0;
        if (res.routine.kind == DasRoutine.Kind.PROCEDURE) {
          return skip();
        }
      }
      // Lets the DBMS-specific helper adjust the type fields of the finished argument.
      myJdbcHelper.adjustType(res);

      myNum++;
      return res;
    }
    catch (SQLException e) {
      // A failed read reports an error titled with the routine's qualified name and drops only
      // this row.
      onError(res, e);
      return skip();
    }
  }

  private JdbcParameterType getColumnType() throws SQLException {
    // Reads the code as a short and decodes it with the procedure or the function code table,
    // chosen by myProc.
    short type = myRs.getShort("COLUMN_TYPE", 5);
    return myProc ?
           JdbcParameterType.findByID(type) :
           JdbcParameterType.findByFuncID(type);
  }

  private String getColumnDef() throws SQLException {
    return myProc ? myRs.getString("COLUMN_DEF", 14) : null;
  }

  private boolean isNullable() throws SQLException {
    return myRs.getInt("NULLABLE", 12, 0) != 0;
  }

  private int getCharOctetLength() throws SQLException {
    return myRs.getInt("CHAR_OCTET_LENGTH", myProc ? 17 : 14, 0);
  }

  private int getScale() throws SQLException {
    return myRs.getInt("SCALE", 10, 0);
  }

  private int getLength() throws SQLException {
    return myRs.getInt("LENGTH", 9, 0);
  }

  private int getPrecision() throws SQLException {
    return myRs.getInt("PRECISION", 8, 0);
  }

  private String getTypeName() throws SQLException {
    return myRs.getString("TYPE_NAME", 7);
  }

  private int getDataType() throws SQLException {
    return myRs.getInt("DATA_TYPE", 6, 0);
  }

  private String getColumnName() throws SQLException {
    return myRs.getString("COLUMN_NAME", 4);
  }

  private int getPosition() throws SQLException {
    return myRs.getInt("ORDINAL_POSITION", myProc ? 18 : 15, -1);
  }

  private String getSpecificRoutineName() throws SQLException {
    return myRs.getString("SPECIFIC_NAME", myProc ? 20 : 17);
  }

  private String getRoutineName() throws SQLException {
    return myRs.getString(myProc ? "PROCEDURE_NAME" : "FUNCTION_NAME", 3);
  }

  @NotNull
  private String getSchema() throws SQLException {
    return StringUtil.notNullize(myRs.getString(myProc ? "PROCEDURE_SCHEM" : "FUNCTION_SCHEM", 2), mySchema.schema);
  }

  private String getCatalog() throws SQLException {
    return myRs.getString(myProc ? "PROCEDURE_CAT" : "FUNCTION_CAT", 1);
  }


  private static ArgumentDirection asDirection(JdbcParameterType type) {
    if (type == JdbcParameterType.IN) {
      return ArgumentDirection.IN;
    }
    else if (type == JdbcParameterType.INOUT) {
      return ArgumentDirection.INOUT;
    }
    else if (type == JdbcParameterType.OUT) {
      return ArgumentDirection.OUT;
    }
    else if (type == JdbcParameterType.RESULT) {
      return ArgumentDirection.RESULT;
    }
    else if (type == JdbcParameterType.RETURN) {
      return ArgumentDirection.RETURN;
    }
    // A type that none of the checks above match falls back to IN.
    return ArgumentDirection.IN;
  }

  @Override
  public void onError(RoutineArgument cur, SQLException e) {
    String title = cur == null ? null : MetaDataUtil.qName(cur.routine.schema.database, cur.routine.schema.schema, cur.routine.name);
    addError(title, e);
  }

  /**
   * Splits the argument stream into groups by specific name, each group yielding the routine it
   * belongs to.
   */
  public static class Grouping extends GroupingItImpl<Routine, RoutineArgument, RoutineArgument> {
    protected Grouping(@NotNull ClosableIt<RoutineArgument> delegate) {
      super(delegate);
    }

    @Override
    @NotNull
    protected GroupIt<RoutineArgument> createGroupIt(ClosableIt<RoutineArgument> it) {
      // Captured from the argument that is current when the group opens; later arguments stay in
      // the group while they carry the same specific name.
      final String specificName = it.current().routine.specificName;
      return new GroupIt<RoutineArgument>(it) {
        @Override
        protected boolean isInGroup(RoutineArgument item) {
          return Objects.equals(specificName, item.routine.specificName);
        }
      };
    }

    @Override
    protected Routine getItem(ClosableIt<RoutineArgument> it) {
      return it.current().routine;
    }
  }
}
