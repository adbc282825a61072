/*
 * Runs EXPLAIN QUERY PLAN for a statement over a connection, keeps the result rows, and turns them
 * to and from a JSON dump so the plan can be rebuilt without the database. Both load methods clear
 * rows first and then refill it along with statement and newFmt, the three values that dump writes
 * out.
 */
package com.intellij.database.dialects.sqlite.plan;

import com.intellij.database.dataSource.DatabaseConnectionCore;
import com.intellij.database.dataSource.connection.statements.ReusableSmartStatement;
import com.intellij.database.dialects.base.plan.RawPlanData;
import com.intellij.database.plan.PlanRetrievalException;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The rows of SQLite's EXPLAIN QUERY PLAN. Since SQLite 3.24 a row gives its id and its parent's id ({@link #newFmt});
 * before, the subquery it belongs to, its nesting order and its FROM item.
 */
public class SqliteRawPlanData extends RawPlanData {
  public final List<SqlitePlanModelBuilder.PlanRow> rows = new ArrayList<>();
  public String statement = "";
  public boolean newFmt;

  @Override
  public void load(@NotNull DatabaseConnectionCore connection, @NotNull String statement, boolean run) {
    // Cleared first so that loading again on the same object replaces the rows instead of
    // appending to them.
    rows.clear();
    this.statement = statement;
    useStatementWithPreserved(connection, new ResourceUser<ReusableSmartStatement<String>>() {
      @Override
      public void use(ReusableSmartStatement<String> s) throws PlanRetrievalException, SQLException {
        s.noisy().execute("EXPLAIN QUERY PLAN " + statement, processing(value -> {
          RemoteResultSet rs = (RemoteResultSet)value;
          // The old layout's first column is named selectid. Any other name is taken as the newer
          // id/parent layout, and the four columns are read by position either way.
          newFmt = !"selectid".equalsIgnoreCase(rs.getMetaData().getColumnName(1));
          while (rs.next()) {
            rows.add(new SqlitePlanModelBuilder.PlanRow(rs.getInt(1), rs.getInt(2), rs.getInt(3), rs.getString(4)));
          }
        }));
      }
    });
  }

  @Override
  public String dump() {
    try {
      JSONArray array = new JSONArray();
      for (SqlitePlanModelBuilder.PlanRow row : rows) {
        // Each row becomes a four-element array in the PlanRow constructor's order, and
        // load(String) reads it back by index 0 to 3.
        array.put(new JSONArray().put(row.subqueryId).put(row.order).put(row.from).put(row.detail));
      }
      return new JSONObject().put("statement", statement).put("newFmt", newFmt).put("rows", array).toString();
    }
    catch (JSONException e) {
      throw new PlanRetrievalException("Unable to dump the plan", e);
    }
  }

  @Override
  public void load(@NotNull String dump) {
    rows.clear();
    try {
      JSONObject json = new JSONObject(dump);
      statement = json.getString("statement");
      newFmt = json.getBoolean("newFmt");
      JSONArray array = json.getJSONArray("rows");
      for (int i = 0; i < array.length(); i++) {
        JSONArray row = array.getJSONArray(i);
        rows.add(new SqlitePlanModelBuilder.PlanRow(row.getInt(0), row.getInt(1), row.getInt(2), row.getString(3)));
      }
    }
    catch (JSONException e) {
      // A malformed dump or a missing key fails the load, and rows then keeps whatever rows were
      // read before the failure.
      throw new PlanRetrievalException("Invalid plan dump", e);
    }
  }
}
