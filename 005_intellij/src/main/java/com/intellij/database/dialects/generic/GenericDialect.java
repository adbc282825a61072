package com.intellij.database.dialects.generic;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.base.AbstractDatabaseDialect;
import com.intellij.database.dialects.base.TypeHelper;
import com.intellij.database.model.DasObject;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DdlBuilder;

import java.sql.JDBCType;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The dialect of a DBMS the IDE has no dialect of its own for: standard SQL, its types named as JDBC names them, names
 * qualified by their catalog and schema.
 */
public final class GenericDialect extends AbstractDatabaseDialect {
  public GenericDialect() {
    super(new TypeHelper() {
      @Override
      public @Nullable String getTypeName(int code, int length, int precision, int scale) {
        try {
          return JDBCType.valueOf(code).getName().toLowerCase(Locale.ROOT);
        }
        catch (IllegalArgumentException e) {
          return null;
        }
      }
    });
  }

  @Override
  public @NotNull Dbms getDbms() {
    return Dbms.UNKNOWN;
  }

  @Override
  public @NotNull String getDisplayName() {
    return "Generic";
  }

  /** Standard SQL has WITH queries. */
  @Override
  public boolean supportsCommonTableExpression() {
    return true;
  }

  @Override
  public @NotNull DdlBuilder qualifiedIdentifier(@NotNull DdlBuilder builder, @NotNull String identifier, @Nullable DasObject object,
                                                 @NotNull DasObject qualifier) {
    DasObject schema = DasUtil.getSchemaObject(qualifier);
    DasObject catalog = DasUtil.getCatalogObject(qualifier);
    return builder.qualifiedRef(object, identifier, schema, DasUtil.getName(schema), catalog, DasUtil.getName(catalog), null, null);
  }
}
