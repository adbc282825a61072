/*
 * Turns MySQL-family driver failures into ErrorInfo. Expired-password errors get a dedicated info.
 * A communication failure wrapped by the remote layer is replaced by its inner cause before the
 * base handler runs. The error offset is found from the "near '...' at line N" tail of the
 * message.
 */
package com.intellij.database.dialects.mysqlbase;

import com.intellij.database.connection.throwable.info.ErrorInfo;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.GridUtilCore;
import com.intellij.database.dialects.BaseDatabaseErrorHandler;
import com.intellij.execution.rmi.RemoteObject;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MysqlBaseErrorHandler extends BaseDatabaseErrorHandler {
  @Override
  @NotNull
  protected ErrorInfo getErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
    if (isPasswordExpired(original)) {
      return new PasswordExpiredErrorInfo(dataSource, original, cause);
    }
    // For SQLState 08S01 wrapped as a remote CJCommunicationsException, the nested cause is passed
    // on instead; if there is no nested cause, the original exception is kept.
    if (original instanceof SQLException && "08S01".equals(((SQLException)original).getSQLState()) && original.getCause() instanceof RemoteObject.ForeignException) {
      String name = ((RemoteObject.ForeignException)original.getCause()).getOriginalClassName();
      if (name != null && name.contains("CJCommunicationsException")) {
        Throwable cause1 = original.getCause().getCause();
        if (cause1 != null) {
          original = cause1;
        }
      }
    }
    return super.getErrorInfo(dataSource, original, cause);
  }


  @Override
  public int getErrorOffset(@NotNull Project project, @NotNull ErrorInfo info, @NotNull String queryText) {
    // The pattern matches only at the very end of the message: group 1 captures the quoted text
    // after near and group 2 the line number, and that text is then searched for in the query
    // ignoring case.
    OffsetInfo offsetInfo = new OffsetInfoBuilder(info.getMessage(), "\\bnear '([^']*)' at line (\\d+)\\z").groupNear(1)
      .groupLine(2)
      .build();
    return getOffsetImpl(offsetInfo, queryText, StringUtil::indexOfIgnoreCase);
  }

  public boolean isPasswordExpired(@NotNull Throwable e) {
    Throwable cause = e.getCause();
    // Reads the immediate cause's long message when a cause exists, and otherwise reads the
    // exception's own message.
    String message = GridUtilCore.getLongMessage(cause == null ? e : cause);
    return message.contains("ClosedOnExpiredPasswordException") || message.contains("password has expired");
  }
}
