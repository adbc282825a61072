package com.intellij.database.dialects.base.introspector.jdbc;

import com.intellij.database.Dbms;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicTypedElement;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.types.DasType;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.database.util.JdbcUtil;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;

import java.sql.Types;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JdbcIntrospectorLegacyModelUtils {
  /**
   * @return a pair of correct procedure name and 1-based overload if supported
   */
  public static @Nullable Pair<String, Short> fixProcedureName(@Nullable String schema,
                                                               @NotNull Dbms dbms,
                                                               @Nullable String name) {
    short pos = 1;
    if ((dbms.isSybase() || dbms == Dbms.HIVE) && name != null && schema != null && startsWithQualifier(name, schema)) {
      name = name.substring(schema.length() + 1);
    }
    if (dbms.isTransactSql() && name != null) {
      int idx = name.indexOf(';');
      if (idx > -1) {
        int tmpPos = StringUtil.parseInt(name.substring(idx + 1), -1);
        if (tmpPos >= 0) {
          name = name.substring(0, idx);
          pos = (short)tmpPos;
        }
      }
    }
    return name == null ? null : Pair.create(name, pos);
  }

  /**
   * The procedure name is a full name when
   * 1) it starts with the schema name
   * 2) followed by '.'
   * 3) and something comes after the '.'
   */
  public static boolean startsWithQualifier(@NotNull String name, @NotNull String schema) {
    return name.startsWith(schema) && name.length() > schema.length() + 1 && name.charAt(schema.length()) == '.';
  }

  public static @Nullable String fixDefaultValue(@NotNull Dbms dbms, @NotNull BasicTypedElement column, @Nullable String defaultValue) {
    if (dbms == Dbms.SNOWFLAKE) {
      defaultValue = StringUtil.nullize(defaultValue);
    }
    if (defaultValue == null) return null;
    DasType dasType = column.getDasType();
    DataType dataType = dasType.toDataType();
    int reportedJdbc = dataType.jdbcType;
    final int jdbc = reportedJdbc != Types.OTHER && reportedJdbc != Types.NULL ? reportedJdbc : JdbcUtil.guessJdbcTypeByName(dataType.typeName);
    switch (jdbc) {
      case Types.CHAR:
      case Types.CLOB:
      case Types.VARCHAR:
      case Types.NCHAR:
      case Types.NCLOB:
      case Types.NVARCHAR:
      case Types.DATE:
      case Types.TIME:
      case Types.TIMESTAMP:
        if (dbms.isOracle()) return defaultValue;
        if (dbms.isPostgres()) {
          int dotIndex = defaultValue.indexOf("::");
          if (dotIndex == -1) return defaultValue;
          // defaultValue = ('abracadabra')::character varying
          if (defaultValue.startsWith("('") && dotIndex > 4) return defaultValue;
          if (defaultValue.startsWith("''") && defaultValue.endsWith("'")) return defaultValue.substring(1, dotIndex);
          return defaultValue.substring(0, dotIndex);
        }
        if ((jdbc == Types.DATE ||
             jdbc == Types.TIME ||
             jdbc == Types.TIMESTAMP) &&
            !defaultValue.isEmpty() && Character.isLetter(defaultValue.charAt(0))) return defaultValue; // probably a keyword
        if (!StringUtil.startsWithChar(defaultValue, '\'')) return "'" + defaultValue + "'";
        return defaultValue;
      case Types.BIT:
        if (defaultValue.contains("\u0000")) return "0";
        if (defaultValue.contains("\u0001")) return "1";
        return defaultValue;
      case Types.BIGINT:
      case Types.BOOLEAN:
      case Types.DECIMAL:
      case Types.DOUBLE:
      case Types.FLOAT:
      case Types.INTEGER:
      case Types.NUMERIC:
      case Types.REAL:
      case Types.SMALLINT:
      case Types.TINYINT:
      default:
        return defaultValue;
    }
  }

  public static <T extends BasicModNamedElement> @Nullable ModNamingFamily<T> familyOf(@Nullable BasicModElement element,
                                                                                       @NotNull ObjectKind kind) {
    return ObjectUtils.tryCast(DbImplUtilCore.familyOf(element, kind), ModNamingFamily.class);
  }
}
