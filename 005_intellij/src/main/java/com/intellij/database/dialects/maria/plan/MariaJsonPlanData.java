/*
 * Fetches a MariaDB plan as JSON and round-trips it through a dump string. Loading from a
 * connection runs EXPLAIN or ANALYZE and keeps the first column of the first row. dump writes the
 * two fields as a JSON object, and loading from a string reads them back.
 */
package com.intellij.database.dialects.maria.plan;

import com.intellij.database.dataSource.DatabaseConnectionCore;
import com.intellij.database.dataSource.connection.statements.ReusableSmartStatement;
import com.intellij.database.dialects.base.plan.RawPlanData;
import com.intellij.database.plan.PlanRetrievalException;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;

/**
 * MariaDB's plan as JSON: EXPLAIN FORMAT=JSON, or ANALYZE FORMAT=JSON when the statement runs ({@link #actual}).
 */
public class MariaJsonPlanData extends RawPlanData {
  /**
   * Raw plan text from the server, cleared at the start of each load.
   */
  public String json;
  /**
   * True when the plan came from ANALYZE, which executes the statement.
   */
  public boolean actual;

  @Override
  public void load(@NotNull DatabaseConnectionCore connection, @NotNull String statement, boolean run) {
    // Reset first, so a load that fails leaves no earlier plan behind.
    json = null;
    actual = run;
    useStatementWithPreserved(connection, new ResourceUser<ReusableSmartStatement<String>>() {
      @Override
      public void use(ReusableSmartStatement<String> s) throws PlanRetrievalException, SQLException {
        // For example, run false with SELECT 1 sends EXPLAIN FORMAT=JSON SELECT 1.
        s.noisy().execute((run ? "ANALYZE" : "EXPLAIN") + " FORMAT=JSON " + statement, processing(value -> {
          RemoteResultSet rs = (RemoteResultSet)value;
          // An empty result is an error; otherwise only column 1 of the first row is kept.
          if (!rs.next()) failWithEmptyResultSetError();
          json = rs.getString(1);
        }));
      }
    });
  }

  @Override
  public String dump() {
    try {
      // Both fields go under fixed keys, which the string load reads back.
      return new JSONObject().put("actual", actual).put("json", json).toString();
    }
    catch (JSONException e) {
      // JSON errors surface as plan retrieval failures.
      throw new PlanRetrievalException("Unable to dump the plan", e);
    }
  }

  @Override
  public void load(@NotNull String dump) {
    try {
      JSONObject object = new JSONObject(dump);
      // Both keys must be present; a missing one throws JSONException, reported as an invalid
      // dump.
      actual = object.getBoolean("actual");
      json = object.getString("json");
    }
    catch (JSONException e) {
      throw new PlanRetrievalException("Invalid plan dump", e);
    }
  }
}
