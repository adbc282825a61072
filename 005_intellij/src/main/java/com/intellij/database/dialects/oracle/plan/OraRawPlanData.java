/*
 * Fetches an Oracle execution plan, holds it as a tree of MetaData nodes, and converts that tree
 * to and from JSON text. The live load runs EXPLAIN PLAN under a random statement id and reads the
 * matching PLAN_TABLE rows. It groups those rows by parent id, then links them into a tree
 * starting from the parentless row, with siblings ordered by position. The JSON paths delegate to
 * OraRawPlanDataLoader and OraRawPlanDataDumper, which read and write the same field names.
 */
package com.intellij.database.dialects.oracle.plan;

import com.intellij.database.dataSource.DatabaseConnectionCore;
import com.intellij.database.dataSource.connection.statements.ReusableSmartStatement;
import com.intellij.database.dialects.base.plan.AbstractPlanModelBuilder;
import com.intellij.database.dialects.base.plan.RawPlanData;
import com.intellij.database.plan.MetaNode;
import com.intellij.database.plan.PlanRetrievalException;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Ref;
import com.intellij.util.containers.MultiMap;

import java.math.BigDecimal;
import java.sql.SQLException;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OraRawPlanData extends RawPlanData {
  /**
   * Quoted in both statements, so the name matches this exact uppercase table.
   */
  private static final String DEFAULT_PLAN_TABLE = "PLAN_TABLE";
  /**
   * Root of the last loaded plan; null until a load succeeds.
   */
  public MetaNode<MetaData> plan;

  /**
   * One PLAN_TABLE row, with each value kept as read and null wherever the column was NULL.
   */
  public static final class MetaData {
    public final String operation;
    public final String options;
    public final String objectName;
    public final String objectType;
    public final Integer id;
    public final Integer parentId;
    public final Integer position;
    public final BigDecimal cardinality;
    public final BigDecimal cost;
    public final BigDecimal cpuCost;
    public final BigDecimal ioCost;

    /**
     * Cost comes before cardinality here, matching the SELECT column order and the JSON loader.
     * Swapping them at a call site would still compile but would mix the two values.
     */
    MetaData(String operation, String options, String objectName, String objectType, Integer id, Integer parentId, Integer position, BigDecimal cost, BigDecimal cardinality, BigDecimal cpuCost, BigDecimal ioCost) {
      this.operation = operation;
      this.options = options;
      this.objectName = objectName;
      this.objectType = objectType;
      this.id = id;
      this.parentId = parentId;
      this.position = position;
      this.cost = cost;
      this.cardinality = cardinality;
      this.cpuCost = cpuCost;
      this.ioCost = ioCost;
    }
  }

  @Override
  public void load(@NotNull final DatabaseConnectionCore connection, @NotNull final String statement, boolean run) {
    // Cleared first so a failed load does not leave the previous plan in place.
    plan = null;
    // The linked multimap keeps each parent's rows in the order they were read, before the
    // position sort.
    final MultiMap<Integer, MetaData> childMap = MultiMap.createLinked();
    final Ref<MetaData> root = Ref.create();
    useStatementWithPreserved(connection, new ResourceUser<ReusableSmartStatement<String>>() {
      @Override
      public void use(ReusableSmartStatement<String> s) throws PlanRetrievalException, SQLException {
        String uuid = AbstractPlanModelBuilder.randomShorterUUID();
        s.barren().execute("EXPLAIN PLAN SET STATEMENT_ID = '" + uuid + "' INTO \"" + DEFAULT_PLAN_TABLE + "\" FOR " + statement);
        s.noisy().execute("SELECT OPERATION, OPTIONS, OBJECT_NAME, OBJECT_TYPE, " +
                          "ID, PARENT_ID, POSITION, COST, CARDINALITY, CPU_COST, IO_COST " +
                          "FROM \"" + DEFAULT_PLAN_TABLE + "\" WHERE STATEMENT_ID = '" + uuid + "'", OraRawPlanData.processing( rawResult -> {
            RemoteResultSet rs = (RemoteResultSet)rawResult;
            while(rs.next()) {
              MetaData nodeData = new MetaData(rs.getString("OPERATION"), rs.getString("OPTIONS"),
                                               rs.getString("OBJECT_NAME"), rs.getString("OBJECT_TYPE"),
                                               getInteger(rs, "ID"), getInteger(rs, "PARENT_ID"), getInteger(rs, "POSITION"),
                                               getBig(rs, "COST"), getBig(rs, "CARDINALITY"),
                                               getBig(rs, "CPU_COST"), getBig(rs, "IO_COST"));

              // A row with no parent becomes the root; if several rows have none, the last one
              // read wins.
              if (nodeData.parentId == null) {
                root.set(nodeData);
              } else {
                childMap.putValue(nodeData.parentId, nodeData);
              }
            }
        }));
      }
    });
    // If no row, or no parentless row, came back for this id, the load ends with an error and plan
    // stays null.
    if (root.get() == null) throw new PlanRetrievalException("No root operation found");
    plan = new Object() {
      // Recursively attaches each node's children, looked up by its id, then sorts them by
      // position. Example: rows id 0 (no parent), id 1 (parent 0), id 2 (parent 1, position 2) and
      // id 3 (parent 1, position 1) give 0 → 1 → [3, 2].
      public MetaNode<MetaData> fillChildren(MetaNode<MetaData> node) {
        for (MetaData data : childMap.get(node.data.id)) {
          node.children.add(fillChildren(new MetaNode<MetaData>(data)));
        }
        node.children.sort((o1, o2) -> Comparing.compare(o1.data.position, o2.data.position));
        return node;
      }
    }.fillChildren(new MetaNode<>(root.get()));
  }

  @Nullable
  Integer getInteger(RemoteResultSet resultSet, String col) throws Exception {
    // JDBC getInt returns 0 for SQL NULL, so the getObject check is what keeps a NULL column
    // distinct from a real 0.
    return resultSet.getObject(col) == null ? null : resultSet.getInt(col);
  }

  @Nullable
  BigDecimal getBig(RemoteResultSet resultSet, String col) throws Exception {
    // The same NULL check, for numeric columns read as BigDecimal.
    return resultSet.getObject(col) == null ? null : resultSet.getBigDecimal(col);
  }

  @Override
  public void load(@NotNull String dump) {
    try {
      new OraRawPlanDataLoader(this);
      // Rebuilds the tree from JSON in the form dump() writes; malformed JSON or a missing
      // operation surfaces as a PlanRetrievalException.
      plan = OraRawPlanDataLoader.visit(new JSONObject(dump));
    }
    catch (JSONException e) {
      throw new PlanRetrievalException("Load failed", e);
    }
  }

  @Override
  public String dump() {
    try {
      new OraRawPlanDataDumper(this);
      // Serializes the tree with two-space indentation; plan must already be loaded.
      return OraRawPlanDataDumper.visit(plan).toString(2);
    }
    catch (JSONException e) {
      throw new PlanRetrievalException("Dump failed", e);
    }
  }
}
