package com.intellij.database.dialects.mssql;

import com.intellij.database.dataSource.DatabaseConnectionPoint;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.Nullable;

public final class MsUtils {
  private MsUtils() {
  }

  /** A driver of the package whose errors {@link MsErrorHandler} tells apart by its stack. */
  public static boolean isJbMsDriver(@Nullable DatabaseDriver driver) {
    return driver != null && StringUtil.startsWith(StringUtil.notNullize(driver.getDriverClass()), "com.jetbrains.jdbc.");
  }

  /** Microsoft's own driver of SQL Server. */
  public static boolean isMs(@Nullable DatabaseDriver driver) {
    return driver != null && StringUtil.startsWith(StringUtil.notNullize(driver.getDriverClass()), "com.microsoft.sqlserver.jdbc.");
  }

  /** A point that connects through the jTDS driver. */
  public static boolean isJTds(@Nullable DatabaseConnectionPoint point) {
    DatabaseDriver driver = point == null ? null : point.getDatabaseDriver();
    return driver != null && StringUtil.startsWith(StringUtil.notNullize(driver.getDriverClass()), "net.sourceforge.jtds.");
  }
}
