package com.intellij.database.dialects.postgresbase.plan;

import com.intellij.database.dataSource.DatabaseConnectionCore;
import com.intellij.database.dataSource.connection.statements.ReusableSmartStatement;
import com.intellij.database.dialects.base.plan.RawPlanData;
import com.intellij.database.plan.PlanRetrievalException;
import com.intellij.database.remote.jdbc.RemoteResultSet;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * PostgreSQL's plan as the lines of its text EXPLAIN (EXPLAIN ANALYZE when the statement runs).
 */
public class PgBaseRawPlanData extends RawPlanData {
  public final List<String> lines = new ArrayList<>();

  @Override
  public void load(@NotNull DatabaseConnectionCore connection, @NotNull String statement, boolean run) {
    lines.clear();
    useStatementWithPreserved(connection, new ResourceUser<ReusableSmartStatement<String>>() {
      @Override
      public void use(ReusableSmartStatement<String> s) throws PlanRetrievalException, SQLException {
        s.noisy().execute((run ? "EXPLAIN ANALYZE " : "EXPLAIN ") + statement, processing(value -> {
          RemoteResultSet rs = (RemoteResultSet)value;
          while (rs.next()) lines.add(rs.getString(1));
        }));
      }
    });
  }

  @Override
  public String dump() {
    return String.join("\n", lines);
  }

  @Override
  public void load(@NotNull String dump) {
    lines.clear();
    if (!dump.isEmpty()) lines.addAll(List.of(dump.split("\n", -1)));
  }

  /**
   * A node of the plan: its line, the end of its lines (exclusive) and the indent of its text. While it is read, the
   * first line of its children, the first line of text after them and the token before its type are noted.
   */
  public static class MetaNode {
    public final int line;
    public final int end;
    public final int indent;
    public int firstChild;
    public int prematureEnd;
    public String tp;

    public MetaNode(int line, int end, int indent) {
      this.line = line;
      this.end = end;
      this.indent = indent;
      firstChild = end;
      prematureEnd = end;
    }
  }
}
