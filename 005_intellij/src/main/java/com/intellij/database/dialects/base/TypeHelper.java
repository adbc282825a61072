/*
 * Maps JDBC type codes to a DBMS's native type names and back. Subclasses supply getTypeName.
 * findJdbcType inverts it by asking for every JDBCType code and comparing the names without case,
 * and getTypeWithSubstitution uses that code to decide whether a size suffix applies. The nested
 * helpers are fixed tables of code-and-name pairs for three DBMSs.
 */
package com.intellij.database.dialects.base;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.sql.JDBCType;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

/**
 * A DBMS's native type names for JDBC type codes, which a dialect gives to AbstractDatabaseDialect:
 * the name for a code, a name with its size written out, and the code for a name.
 */
public abstract class TypeHelper {
  public abstract @Nullable String getTypeName(int code, int length, int precision, int scale);

  /**
   * Only character and binary types take a length, and only DECIMAL and NUMERIC take a precision
   * and scale. For example, varchar with length 20 gives varchar(20), decimal with precision 10
   * and scale 2 gives decimal(10, 2), and with scale 0 it gives decimal(10). A name with no known
   * code gets no suffix.
   */
  public @NotNull String getTypeWithSubstitution(@NotNull String name, int length, int precision, int scale) {
    switch (findJdbcType(name)) {
      case Types.CHAR, Types.VARCHAR, Types.NCHAR, Types.NVARCHAR, Types.BINARY, Types.VARBINARY -> {
        return length > 0 ? name + "(" + sizeText(length) + ")" : name;
      }
      case Types.DECIMAL, Types.NUMERIC -> {
        if (precision <= 0) return name;
        return name + "(" + precision + (scale > 0 ? ", " + scale : "") + ")";
      }
      default -> {
        return name;
      }
    }
  }

  protected @NotNull String sizeText(int length) {
    return String.valueOf(length);
  }

  public int findJdbcType(@NotNull String nativeName) {
    for (JDBCType type : JDBCType.values()) {
      // The size arguments are -1 since only the name matters here; when two codes share a name,
      // the first one in JDBCType order wins.
      String name = getTypeName(type.getVendorTypeNumber(), -1, -1, -1);
      if (name != null && name.equalsIgnoreCase(nativeName)) return type.getVendorTypeNumber();
    }
    // OTHER when no code maps to the name, so getTypeWithSubstitution adds no size.
    return Types.OTHER;
  }

  private static class Named extends TypeHelper {
    private final Map<Integer, String> myNames = new HashMap<>();

    /**
     * Arguments alternate code then name; an odd count or a wrong argument type throws while the
     * table is built.
     */
    Named(Object... codesAndNames) {
      for (int i = 0; i < codesAndNames.length; i += 2) myNames.put((Integer)codesAndNames[i], (String)codesAndNames[i + 1]);
    }

    @Override
    public @Nullable String getTypeName(int code, int length, int precision, int scale) {
      // Sizes are ignored; an unknown code gives null.
      return myNames.get(code);
    }
  }

  public static class MySQLTypeHelper extends Named {
    public MySQLTypeHelper() {
      super(Types.BIT, "bit", Types.TINYINT, "tinyint", Types.SMALLINT, "smallint", Types.INTEGER, "int", Types.BIGINT, "bigint",
            Types.REAL, "float", Types.DOUBLE, "double", Types.DECIMAL, "decimal", Types.CHAR, "char", Types.VARCHAR, "varchar",
            Types.LONGVARCHAR, "text", Types.DATE, "date", Types.TIME, "time", Types.TIMESTAMP, "datetime", Types.BINARY, "binary",
            Types.VARBINARY, "varbinary", Types.LONGVARBINARY, "blob", Types.BOOLEAN, "bool");
    }
  }

  public static class OraTypeHelper extends Named {
    public OraTypeHelper() {
      super(Types.NUMERIC, "number", Types.DECIMAL, "decimal", Types.FLOAT, "float", Types.CHAR, "char", Types.VARCHAR, "varchar2",
            Types.LONGVARCHAR, "long", Types.DATE, "date", Types.TIMESTAMP, "timestamp", Types.VARBINARY, "raw", Types.LONGVARBINARY, "long raw",
            Types.BLOB, "blob", Types.CLOB, "clob", Types.NCHAR, "nchar", Types.NVARCHAR, "nvarchar2", Types.NCLOB, "nclob",
            Types.ROWID, "rowid", Types.SQLXML, "xmltype");
    }
  }

  public static class MsTypeHelper extends Named {
    public MsTypeHelper() {
      super(Types.BIT, "bit", Types.TINYINT, "tinyint", Types.SMALLINT, "smallint", Types.INTEGER, "int", Types.BIGINT, "bigint",
            Types.REAL, "real", Types.FLOAT, "float", Types.DECIMAL, "decimal", Types.NUMERIC, "numeric", Types.CHAR, "char",
            Types.VARCHAR, "varchar", Types.LONGVARCHAR, "text", Types.DATE, "date", Types.TIME, "time", Types.TIMESTAMP, "datetime2",
            Types.BINARY, "binary", Types.VARBINARY, "varbinary", Types.LONGVARBINARY, "image", Types.NCHAR, "nchar",
            Types.NVARCHAR, "nvarchar", Types.LONGNVARCHAR, "ntext", Types.SQLXML, "xml");
    }

    /** A length of Integer.MAX_VALUE stands for a (max) type. */
    @Override
    protected @NotNull String sizeText(int length) {
      // For example, nvarchar with length Integer.MAX_VALUE becomes nvarchar(max), and with length
      // 50 it becomes nvarchar(50).
      return length == Integer.MAX_VALUE ? "max" : super.sizeText(length);
    }
  }
}
