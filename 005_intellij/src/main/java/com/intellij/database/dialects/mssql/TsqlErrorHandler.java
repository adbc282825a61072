/*
 * Locates a T-SQL error in the query text. A builder pulls the quoted token after near from the
 * server message, and the shared offset logic finds that token in the query, ignoring case.
 * Subclasses keep the DBMS and can replace the builder.
 */
package com.intellij.database.dialects.mssql;

import com.intellij.database.Dbms;
import com.intellij.database.connection.throwable.info.ErrorInfo;
import com.intellij.database.dialects.BaseDatabaseErrorHandler;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

/**
 * The errors of the T-SQL servers: a message's "near 'X'" places the error in the query.
 */
public abstract class TsqlErrorHandler extends BaseDatabaseErrorHandler {
  protected final Dbms myDbms;

  protected TsqlErrorHandler(@NotNull Dbms dbms) {
    myDbms = dbms;
  }

  protected @NotNull OffsetInfoBuilder getOffsetInfoBuilder(@NotNull ErrorInfo errorInfo) {
    // Group 1 is the text between the quotes, so near 'FROM' gives FROM; \b stops near from
    // matching inside a longer word.
    return new OffsetInfoBuilder(errorInfo.getMessage(), "\\bnear '([^']*)'").groupNear(1);
  }

  @Override
  public int getErrorOffset(@NotNull Project project, @NotNull ErrorInfo info, @NotNull String queryText) {
    // Case-insensitive search, so FROM in the message also matches from in the query.
    return getOffsetImpl(getOffsetInfoBuilder(info).build(), queryText, StringUtil::indexOfIgnoreCase);
  }
}
