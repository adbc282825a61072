/*
 * Fills a Type with only its TYPE_NAME from each getTypeInfo row. Rows with an empty name are
 * skipped. A row whose read throws is skipped after onError records it.
 */
package com.intellij.database.dialects.base.introspector.jdbc.wrappers;

import com.intellij.database.dialects.base.introspector.jdbc.wrappers.DatabaseMetaDataWrapper.Type;
import com.intellij.database.remote.jdbc.RemoteResultSet;

import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.openapi.util.text.StringUtil.isEmpty;

/**
 * Iterates the driver's type rows (getTypeInfo), skipping rows without a type name.
 */
public class TypeIt extends ClosableIt.ResultSetClosableIt<Type> {
  public TypeIt(@Nullable RemoteResultSet rs) throws SQLException {
    super(rs);
  }

  @Override
  protected @NotNull Type createStorage() {
    return new Type();
  }

  @Override
  protected Type calcValue() {
    Type res = getStorageToFill();
    try {
      res.name = myRs.getString("TYPE_NAME", 1);
      if (isEmpty(res.name)) return skip();
      return res;
    }
    catch (SQLException e) {
      onError(res, e);
      return skip();
    }
  }
}
