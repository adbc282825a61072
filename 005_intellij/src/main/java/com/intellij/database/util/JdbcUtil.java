package com.intellij.database.util;

import org.jetbrains.annotations.Nullable;

/**
 * What the class name a JDBC driver gives for a column's values tells of them.
 */
public final class JdbcUtil {
  private JdbcUtil() {
  }

  public static boolean isFloat(@Nullable String className) {
    return "java.lang.Float".equals(className) || "float".equals(className);
  }

  public static boolean isDouble(@Nullable String className) {
    return "java.lang.Double".equals(className) || "double".equals(className);
  }

  public static boolean isBigDecimal(@Nullable String className) {
    return "java.math.BigDecimal".equals(className);
  }
}
