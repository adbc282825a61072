/*
 * Walks the plan tree depth first. Every node is opened before its children are parsed and closed
 * after them, so a child is always closed ahead of its parent. Each node's type comes from
 * TYPE_MAPPING: first the full step, then the operation alone, and otherwise the generic OPERATION
 * type. The object name becomes the accessed relation, or the accessed index when the operation
 * ends in INDEX. Startup cost is always null, because only total cost is available.
 */
package com.intellij.database.dialects.oracle.plan;

import com.intellij.database.dialects.base.plan.AbstractPlanModelBuilder;
import com.intellij.database.plan.MetaNode;
import com.intellij.database.plan.PlanModel;
import com.intellij.openapi.util.text.StringUtil;

import java.math.BigDecimal;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes the plan model of Oracle's plan: the PLAN_TABLE rows as OraRawPlanData holds them, a tree by PARENT_ID. Each row
 * is a node, its type taken from its OPERATION and OPTIONS, its rows and cost from CARDINALITY and COST.
 */
public class OraPlanModelBuilder extends AbstractPlanModelBuilder<OraRawPlanData, MetaNode<OraRawPlanData.MetaData>> {
  /** The node type of an operation with given options ("OPERATION OPTIONS"), else of the operation alone. */
  private static final Map<String, PlanModel.NodeType> TYPE_MAPPING = new HashMap<>();

  static {
    TYPE_MAPPING.put("SELECT STATEMENT", PlanModel.NodeType.SELECT);
    TYPE_MAPPING.put("INSERT STATEMENT", PlanModel.NodeType.INSERT);
    TYPE_MAPPING.put("UPDATE STATEMENT", PlanModel.NodeType.UPDATE);
    TYPE_MAPPING.put("DELETE STATEMENT", PlanModel.NodeType.DELETE);
    TYPE_MAPPING.put("MERGE STATEMENT", PlanModel.NodeType.MERGE);

    // The full step is looked up first, so TABLE ACCESS FULL gets SEQ_SCAN. TABLE ACCESS BY INDEX
    // ROWID has no key of its own and falls back to the operation key below, ROWID_ACCESS.
    TYPE_MAPPING.put("TABLE ACCESS FULL", PlanModel.NodeType.SEQ_SCAN);
    TYPE_MAPPING.put("TABLE ACCESS", PlanModel.NodeType.ROWID_ACCESS);
    TYPE_MAPPING.put("INDEX UNIQUE SCAN", PlanModel.NodeType.UNIQUE_INDEX_SCAN);
    TYPE_MAPPING.put("INDEX FULL SCAN", PlanModel.NodeType.FULL_INDEX_SCAN);
    TYPE_MAPPING.put("INDEX FAST FULL SCAN", PlanModel.NodeType.FULL_INDEX_SCAN);
    // A key made of the operation alone catches every options value without its own entry. For
    // example, INDEX RANGE SCAN becomes INDEX_SCAN, while INDEX UNIQUE SCAN is matched exactly
    // above.
    TYPE_MAPPING.put("INDEX", PlanModel.NodeType.INDEX_SCAN);
    TYPE_MAPPING.put("BITMAP INDEX", PlanModel.NodeType.BITMAP_INDEX_SCAN);

    TYPE_MAPPING.put("NESTED LOOPS", PlanModel.NodeType.NESTED_LOOPS);
    TYPE_MAPPING.put("HASH JOIN", PlanModel.NodeType.HASH_JOIN);
    TYPE_MAPPING.put("MERGE JOIN", PlanModel.NodeType.MERGE_JOIN);
    TYPE_MAPPING.put("UNION-ALL", PlanModel.NodeType.UNION_ALL);
    TYPE_MAPPING.put("MINUS", PlanModel.NodeType.EXCEPT);
    TYPE_MAPPING.put("INTERSECTION", PlanModel.NodeType.INTERSECT);

    TYPE_MAPPING.put("SORT ORDER BY", PlanModel.NodeType.ORDER_BY);
    TYPE_MAPPING.put("SORT GROUP BY", PlanModel.NodeType.GROUP_BY);
    TYPE_MAPPING.put("SORT AGGREGATE", PlanModel.NodeType.AGGREGATE);
    TYPE_MAPPING.put("SORT UNIQUE", PlanModel.NodeType.SORT_UNIQUE);
    // The fallback for SORT steps not listed above, such as SORT JOIN.
    TYPE_MAPPING.put("SORT", PlanModel.NodeType.SORT);
    // A hash-based and a sort-based grouping both become GROUP_BY.
    TYPE_MAPPING.put("HASH GROUP BY", PlanModel.NodeType.GROUP_BY);
    TYPE_MAPPING.put("HASH UNIQUE", PlanModel.NodeType.HASH_UNIQUE);
    TYPE_MAPPING.put("COUNT", PlanModel.NodeType.AGGREGATE);
    TYPE_MAPPING.put("FILTER", PlanModel.NodeType.FILTER);

    TYPE_MAPPING.put("VIEW", PlanModel.NodeType.SUBQUERY);
    TYPE_MAPPING.put("FAST DUAL", PlanModel.NodeType.VALUE);
    TYPE_MAPPING.put("COLLECTION ITERATOR", PlanModel.NodeType.TABLE_FUNCTION);
    TYPE_MAPPING.put("TEMP TABLE TRANSFORMATION", PlanModel.NodeType.TEMPORARY);
    TYPE_MAPPING.put("FOR UPDATE", PlanModel.NodeType.LOCK_ROWS);
    TYPE_MAPPING.put("LOAD AS SELECT", PlanModel.NodeType.DIRECT_LOAD);
    TYPE_MAPPING.put("REMOTE", PlanModel.NodeType.NETWORK);
  }

  public OraPlanModelBuilder() {
    // PLAN_TABLE gives the total cost of each step, not the cost before its first row
    super(EnumSet.of(PlanModel.Feature.STARTUP_COST));
  }

  @Override
  public @NotNull OraRawPlanData createData() {
    return new OraRawPlanData();
  }

  @Override
  protected void parseData() {
    // The null state opens the root frame, which the ROOT node closes once the whole tree has been
    // parsed.
    openNode(null);
    parseStatement(myData.plan);
    closeNode(new PlanModel.GenericNode(PlanModel.NodeType.ROOT, null));
  }

  @Override
  protected void parseStatement(@NotNull MetaNode<OraRawPlanData.MetaData> state) {
    parsePlan(state);
  }

  @Override
  protected void parsePlan(@NotNull MetaNode<OraRawPlanData.MetaData> state) {
    openNode(state);
    parseSubPlans(state);
    PlanModel.NodeType type = typeOf(state.data);
    // Only unmapped steps pass their text, lower-cased. For example, operation CONNECT BY with
    // options PUMP matches neither key and gives "connect by pump".
    closeNode(createNode(state, type, type == PlanModel.NodeType.OPERATION ? StringUtil.toLowerCase(step(state.data)) : null));
  }

  @Override
  protected void parseSubPlans(@NotNull MetaNode<OraRawPlanData.MetaData> state) {
    for (MetaNode<OraRawPlanData.MetaData> child : state.children) parsePlan(child);
  }

  private static @NotNull PlanModel.NodeType typeOf(@NotNull OraRawPlanData.MetaData data) {
    // The lookup with options comes first so that a specific step wins over its operation's
    // general entry.
    PlanModel.NodeType type = TYPE_MAPPING.get(step(data));
    if (type == null) type = TYPE_MAPPING.get(data.operation);
    return type == null ? PlanModel.NodeType.OPERATION : type;
  }

  /** The step as Oracle shows it: the operation and its options. */
  private static @NotNull String step(@NotNull OraRawPlanData.MetaData data) {
    // Null or empty options leave the operation unchanged; otherwise one space joins the two, as
    // in "INDEX" plus "UNIQUE SCAN".
    return StringUtil.isEmpty(data.options) ? data.operation : data.operation + " " + data.options;
  }

  @Override
  protected @NotNull String parseRawDescription(@NotNull MetaNode<OraRawPlanData.MetaData> state) {
    String object = state.data.objectName;
    // For example, operation TABLE ACCESS with options FULL on object EMP gives "TABLE ACCESS FULL
    // EMP". Without an object, only the step is shown.
    return StringUtil.isEmpty(object) ? step(state.data) : step(state.data) + " " + object;
  }

  @Override
  protected @Nullable String parseAccessRelation(@NotNull MetaNode<OraRawPlanData.MetaData> state) {
    // nullize turns an empty object name into null, so a step with no object reports no relation.
    return isIndex(state.data) ? null : StringUtil.nullize(state.data.objectName);
  }

  @Override
  protected @Nullable String parseAccessIndex(@NotNull MetaNode<OraRawPlanData.MetaData> state) {
    return isIndex(state.data) ? StringUtil.nullize(state.data.objectName) : null;
  }

  private static boolean isIndex(@NotNull OraRawPlanData.MetaData data) {
    // Matches INDEX and BITMAP INDEX but not TABLE ACCESS, so the object name goes to exactly one
    // of the relation and the index.
    return data.operation.endsWith("INDEX");
  }

  @Override
  protected @Nullable BigDecimal parsePlanNumRows(@NotNull MetaNode<OraRawPlanData.MetaData> state) {
    return state.data.cardinality;
  }

  @Override
  protected @Nullable Double parseTotalCost(@NotNull MetaNode<OraRawPlanData.MetaData> state) {
    // A missing cost stays null rather than becoming 0.
    return state.data.cost == null ? null : state.data.cost.doubleValue();
  }

  @Override
  protected @Nullable Double parseStartupCost(@NotNull MetaNode<OraRawPlanData.MetaData> state) {
    // Always null, in line with the STARTUP_COST feature passed to the constructor.
    return null;
  }

  @Override
  protected boolean parseSubqueryCorrelated(@NotNull MetaNode<OraRawPlanData.MetaData> state) {
    // The plan rows carry no flag for this, so every subquery is reported uncorrelated and, below,
    // non-scalar.
    return false;
  }

  @Override
  protected boolean parseSubqueryScalar(@NotNull MetaNode<OraRawPlanData.MetaData> state) {
    return false;
  }
}
