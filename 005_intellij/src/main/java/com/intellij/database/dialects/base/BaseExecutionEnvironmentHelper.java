/*
 * Default ExecutionEnvironmentHelper that turns SQL elements into runnable query text, reads ORDER
 * BY rules from a parsed file and builds a keep-alive query. getKeepAliveQuery parses a fixed
 * string literal as an expression in the data source's dialect and passes it through getQuery.
 * getQuery wraps anything other than a statement or result-set expression in SELECT via the
 * overridable generateSelectStatement. SSL state and table kind return null, time zones are
 * unsupported, and runInSpecificEnvironment just runs the given action.
 */
package com.intellij.database.dialects.base;

import com.intellij.database.console.ExecutionEnvironmentHelper;
import com.intellij.database.dataSource.DatabaseConnectionCore;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.connection.statements.Configuration;
import com.intellij.database.datagrid.RowSortOrder;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.database.util.DbSqlUtilCore;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiCodeFragment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlOrderByClause;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlResultSetExpression;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.util.ThreeState;
import com.intellij.util.ThrowableRunnable;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public class BaseExecutionEnvironmentHelper implements ExecutionEnvironmentHelper {
  /**
   * Parsed as an expression in getKeepAliveQuery; it is not a result-set expression, so getQuery
   * wraps it and the query sent is SELECT 'keep alive'.
   */
  private final static String EXPRESSION = "'keep alive'";

  @Override
  public @NotNull String getQuery(@NotNull String text, @NotNull SqlElement sqlElement) {
    // Statements and result-set expressions can be run as they stand. Any other element is wrapped into a SELECT.
    return sqlElement instanceof SqlStatement || sqlElement instanceof SqlExpression && isSufficientExpression((SqlExpression)sqlElement) ? text : generateSelectStatement(text, sqlElement);
  }

  @Override
  public @NotNull @Unmodifiable List<RowSortOrder<String>> getOrderByElements(@NotNull PsiFile fileWithOrderBy) {
    // Only an ORDER BY clause that is a direct child of the file is found; one nested deeper, e.g.
    // inside a statement, yields an empty list.
    SqlOrderByClause orderByClause = PsiTreeUtil.getChildOfType(fileWithOrderBy, SqlOrderByClause.class);
    if (orderByClause == null) {
      return Collections.emptyList();
    }
    List<RowSortOrder<String>> orderRules = new ArrayList<>();

    // There might be several order by rules in an order clause, so we need to collect them all into one list

    SqlReferenceExpression reference = PsiTreeUtil.getChildOfType(orderByClause, SqlReferenceExpression.class);
    // Walks sibling reference expressions in source order, so ORDER BY a DESC, b gives desc(a)
    // then asc(b).
    while (reference != null) {
      SqlIdentifier element = reference.getIdentifier();
      // References without an identifier are skipped rather than added.
      if (element != null) {
        PsiElement next = PsiTreeUtil.skipWhitespacesAndCommentsForward(reference);
        // Only a DESC keyword right after the reference, past whitespace and comments, marks
        // descending; ASC, a comma or nothing all give ascending.
        IElementType type = next == null ? null : next.getNode().getElementType();

        orderRules.add(
          type == SqlCommonKeywords.SQL_DESC ? RowSortOrder.desc(element.getName()) : RowSortOrder.asc(element.getName())
        );
      }
      reference = PsiTreeUtil.getNextSiblingOfType(reference, SqlReferenceExpression.class);
    }
    return orderRules;
  }

  private static boolean isSufficientExpression(@NotNull SqlExpression expression) {
    return expression instanceof SqlResultSetExpression;
  }

  protected @NotNull String generateSelectStatement(@NotNull String text, @NotNull SqlElement sqlElement) {
    // The element is ignored here; e.g. the text 1 + 1 becomes SELECT 1 + 1.
    return String.format("SELECT %s", text);
  }

  @Override
  public @Nullable ThreeState getSslState(@NotNull DatabaseConnectionCore connection) {
    return null;
  }

  @Override
  public @NotNull String getKeepAliveQuery(@NotNull Project project, @NotNull LocalDataSource dataSource) {
    SqlLanguageDialect sqlDialect = DbSqlUtilCore.getSqlDialect(dataSource);
    // PSI may only be created and read inside a read action, so parsing and inspecting the
    // fragment happen in one.
    return ReadAction.compute(() -> {
      PsiCodeFragment fragment = SqlPsiFacade.getInstance(project).createExpressionFragment(sqlDialect, null, null, EXPRESSION);
      PsiElement e = fragment.getFirstChild();
      // The cast assumes the fragment's first child is a SqlElement.
      return getQuery(EXPRESSION, (SqlElement)e);
    });
  }

  @Override
  public @Nullable Long getRowCount(@NotNull RemoteResultSet resultSet) throws RemoteException, SQLException {
    // Expects a count query: the first column of the first row is the count. An empty result set
    // raises AssertionError rather than returning null.
    if (resultSet.next()) {
      return resultSet.getLong(1);
    }
    throw new AssertionError("Incorrect count query!");
  }

  @Override
  public @Nullable ObjectKind getTableKind(@NotNull RemoteResultSet resultSet) throws RemoteException, SQLException {
    return null;
  }

  @Override
  public @NotNull ExecutionEnvironmentHelper.TimeZoneManager getTimeZoneManager() {
    return ExecutionEnvironmentHelper.TimeZoneManager.UNSUPPORTED;
  }

  @Override
  public void runInSpecificEnvironment(@NotNull String sql,
                                       @NotNull Configuration configuration,
                                       @NotNull DatabaseConnectionCore connection,
                                       @Nullable Project project,
                                       @NotNull ThrowableRunnable<Exception> execution) throws Exception {
    // No setup or teardown around the action; sql, configuration, connection and project are
    // unused here, and any exception from the action propagates.
    execution.run();
  }
}
