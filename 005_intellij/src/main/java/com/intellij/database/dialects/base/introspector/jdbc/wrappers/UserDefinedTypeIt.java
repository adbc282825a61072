/*
 * Fills one UserDefinedType of the given schema from each getUDTs row with its name and REMARKS
 * comment. Rows whose TYPE_SCHEM is a different schema are skipped, and so are nameless rows. A
 * row whose read throws is also skipped, and the failure is recorded under the qualified type
 * name.
 */
package com.intellij.database.dialects.base.introspector.jdbc.wrappers;

import com.intellij.database.dialects.base.introspector.jdbc.wrappers.DatabaseMetaDataWrapper.Schema;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.DatabaseMetaDataWrapper.UserDefinedType;
import com.intellij.database.remote.jdbc.RemoteResultSet;

import java.sql.SQLException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.dialects.base.introspector.jdbc.wrappers.MetaDataUtil.qName;
import static com.intellij.openapi.util.text.StringUtil.isEmpty;
import static com.intellij.openapi.util.text.StringUtil.notNullize;

/**
 * Iterates the user-defined type rows (getUDTs) of the schema given at construction, skipping rows
 * of other schemas and rows without a type name.
 */
public class UserDefinedTypeIt extends ClosableIt.ResultSetClosableIt<UserDefinedType> {
  private final Schema mySchema;

  public UserDefinedTypeIt(@Nullable RemoteResultSet rs, @NotNull Schema schema) throws SQLException {
    super(rs);
    mySchema = schema;
  }

  @Override
  protected @NotNull UserDefinedType createStorage() {
    return new UserDefinedType(mySchema);
  }

  @Override
  protected UserDefinedType calcValue() {
    UserDefinedType res = getStorageToFill();
    try {
      // A null TYPE_SCHEM counts as the given schema, so drivers that report no schema keep every
      // row.
      String schema = notNullize(myRs.getString("TYPE_SCHEM", 2), mySchema.schema);
      if (!Objects.equals(mySchema.schema, schema)) return skip();
      res.name = myRs.getString("TYPE_NAME", 3);
      if (isEmpty(res.name)) return skip();
      res.comment = myRs.getString("REMARKS", 6);
      return res;
    }
    catch (SQLException e) {
      onError(res, e);
      return skip();
    }
  }

  @Override
  public void onError(UserDefinedType cur, SQLException e) {
    // The database and type name are made non-null before qName; with no current row the type part
    // is empty.
    addError(qName(notNullize(mySchema.database), mySchema.schema, cur == null ? "" : notNullize(cur.name)), e);
  }
}
