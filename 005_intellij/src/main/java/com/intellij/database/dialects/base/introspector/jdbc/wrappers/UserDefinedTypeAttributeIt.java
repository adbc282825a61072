/*
 * Reads JDBC attribute-metadata rows into UserDefinedTypeAttribute values for one schema. Rows
 * from another schema, or with an empty type or attribute name, are returned as skip(). Positions
 * are made unique within each consecutive run of rows sharing a type name, and SQLite rows get
 * fixed length and scale. Grouping splits the result into one group per consecutive type name,
 * keyed by the attribute's UserDefinedType.
 */
package com.intellij.database.dialects.base.introspector.jdbc.wrappers;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.ClosableIt.GroupingItImpl;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.DatabaseMetaDataWrapper.Schema;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.DatabaseMetaDataWrapper.UserDefinedType;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.DatabaseMetaDataWrapper.UserDefinedTypeAttribute;
import com.intellij.database.remote.jdbc.RemoteResultSet;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;

import java.sql.SQLException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.dialects.base.introspector.jdbc.wrappers.MetaDataUtil.qName;
import static com.intellij.openapi.util.text.StringUtil.isEmpty;
import static com.intellij.openapi.util.text.StringUtil.notNullize;

public class UserDefinedTypeAttributeIt extends ClosableIt.ResultSetClosableIt<UserDefinedTypeAttribute> {
  private final Dbms myDbms;
  private final Schema mySchema;
  /**
   * Positions used so far for the current type name; cleared on the row where TYPE_NAME changes.
   */
  private final IntSet myPositions = new IntOpenHashSet();
  private String myPrevName; // TYPE_NAME always ordered ?

  public UserDefinedTypeAttributeIt(@Nullable RemoteResultSet rs, @NotNull Dbms dbms, @NotNull Schema schema) throws SQLException {
    super(rs);
    myDbms = dbms;
    mySchema = schema;
  }

  @Override
  protected @NotNull UserDefinedTypeAttribute createStorage() {
    return new UserDefinedTypeAttribute(new UserDefinedType(mySchema));
  }

  @Override
  protected UserDefinedTypeAttribute calcValue() {
    UserDefinedTypeAttribute res = getStorageToFill();
    try {
      String type = myRs.getString("TYPE_NAME", 3);
      // A null TYPE_SCHEM falls back to the requested schema, so only rows naming a different
      // schema are skipped.
      String schema = notNullize(myRs.getString("TYPE_SCHEM", 2), mySchema.schema);
      if (!Objects.equals(mySchema.schema, schema)) return skip();
      if (isEmpty(type)) return skip();
      if (!Objects.equals(myPrevName, type)) {
        myPositions.clear();
        myPrevName = type;
      }
      res.userDefinedType.name = type;
      res.name = myRs.getString("ATTR_NAME", 4);
      if (isEmpty(res.name)) return skip();
      res.type = myRs.getInt("DATA_TYPE", 5, 0);
      res.typeName = notNullize(myRs.getString("ATTR_TYPE_NAME", 6));
      res.length = myRs.getInt("ATTR_SIZE", 7, 0);
      res.scale = myRs.getInt("DECIMAL_DIGITS", 8, 0);
      // For SQLite the reported size and digits are discarded: every attribute gets length 0 and
      // scale -1.
      if (myDbms.isSqlite()) {
        res.length = 0;
        res.scale = -1;
      }
      res.nullable = myRs.getBoolean("IS_NULLABLE", 17);
      res.def = myRs.getString("ATTR_DEF", 12);
      res.position = myRs.getInt("ORDINAL_POSITION", 16, 0);
      if (res.position == -1) res.position = 0;
      while (myPositions.contains(res.position)) res.position++;
      myPositions.add(res.position);
      res.comment = myRs.getString("REMARKS", 11);
      return res;
    }
    catch (SQLException e) {
      onError(res, e);
    }
    return skip();
  }

  @Override
  public void onError(UserDefinedTypeAttribute cur, SQLException e) {
    // Database and type name go through notNullize so that qName gets non-null parts for the error
    // title; a null current value gives a null title.
    String title = cur == null ? null : qName(notNullize(cur.userDefinedType.schema.database)
      , cur.userDefinedType.schema.schema, notNullize(cur.userDefinedType.name));
    addError(title, e);
  }

  public static class Grouping extends GroupingItImpl<UserDefinedType, UserDefinedTypeAttribute, UserDefinedTypeAttribute> {
    protected Grouping(@NotNull ClosableIt<UserDefinedTypeAttribute> delegate) {
      super(delegate);
    }

    @Override
    protected @NotNull GroupIt<UserDefinedTypeAttribute> createGroupIt(ClosableIt<UserDefinedTypeAttribute> it) {
      // Type name of the group's first attribute, held in tableName; isInGroup accepts following
      // attributes with an equal type name.
      String tableName = it.current().userDefinedType.name;
      return new GroupIt<UserDefinedTypeAttribute>(it) {
        @Override
        protected boolean isInGroup(UserDefinedTypeAttribute item) {
          return Objects.equals(tableName, item.userDefinedType.name);
        }
      };
    }

    @Override
    protected UserDefinedType getItem(ClosableIt<UserDefinedTypeAttribute> it) {
      // The group's item is the UserDefinedType of the current attribute, whose name was set from
      // TYPE_NAME in calcValue.
      return it.current().userDefinedType;
    }
  }
}
