/*
 * Turns a JSON query-plan document into a tree of generic plan nodes. parseData parses the text
 * and wraps everything in a root node and a SELECT statement node. parseSubPlans walks each
 * object's keys, and parsePlan opens a node for each child object, pulls known fields out with
 * removeString, recurses into the rest and closes the node with a NodeType looked up in
 * TYPE_MAPPING. Every successful openNode must be matched by one closeNode, and removed fields no
 * longer show up in later passes over the same object.
 */
package com.intellij.database.dialects.maria.plan;

import com.intellij.database.dialects.base.plan.AbstractPlanModelBuilder;
import com.intellij.database.plan.PlanModel.Feature;
import com.intellij.database.plan.PlanModel.GenericNode;
import com.intellij.database.plan.PlanModel.NodeType;
import com.intellij.database.plan.PlanRetrievalException;
import com.intellij.openapi.util.Pair;

import java.math.BigDecimal;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.plan.PlanModel.NodeType.*;
import static com.intellij.openapi.util.Pair.create;
import static com.intellij.util.ObjectUtils.chooseNotNull;

public class MariaJsonPlanModelBuilder extends AbstractPlanModelBuilder<MariaJsonPlanData, Pair<String, JSONObject>> {
  /**
   * Keys are either a bare JSON key or the key plus "." plus a qualifier; getNodeType tries the
   * qualified form first. For example, table with access_type "ALL" gives "table.ALL", which maps
   * to SEQ_SCAN, while access_type "ref" has no entry and falls back to "table", which maps to
   * ACCESS.
   */
  public static final Map<String, NodeType> TYPE_MAPPING = new HashMap<>();

  static {
    TYPE_MAPPING.put("table", ACCESS);

    TYPE_MAPPING.put("table.ALL", SEQ_SCAN);
    TYPE_MAPPING.put("table.eq_ref", UNIQUE_INDEX_SCAN);
    TYPE_MAPPING.put("table.index", FULL_INDEX_SCAN);
    TYPE_MAPPING.put("table.system", ACCESS);
    TYPE_MAPPING.put("table.const", ACCESS);
    TYPE_MAPPING.put("table.No tables used", VALUE);

    TYPE_MAPPING.put("query_block.UNION", UNION);
    TYPE_MAPPING.put("union_result", UNION);

    TYPE_MAPPING.put("block-nl-join", NESTED_LOOPS);
    TYPE_MAPPING.put("nested_loop", NESTED_LOOPS);

    TYPE_MAPPING.put("materialized", TEMPORARY);
    TYPE_MAPPING.put("temporary_table", TEMPORARY);

    TYPE_MAPPING.put("read_sorted_file", DATA);
    TYPE_MAPPING.put("filesort", SORT);
    TYPE_MAPPING.put("recursive_union", RECURSION);
    TYPE_MAPPING.put("expression_cache", SUBQUERY);

    TYPE_MAPPING.put("query_optimization", OPTIMIZE);
  }

  protected MariaJsonPlanModelBuilder() {
    super(EnumSet.of(Feature.TOTAL_COST, Feature.STARTUP_COST));
  }

  @Override
  public @NotNull MariaJsonPlanData createData() {
    return new MariaJsonPlanData();
  }

  @Override
  protected void parseData() {
    myActual = myData.actual;
    JSONObject data;
    try {
      data = new JSONObject(myData.json);
    }
    catch (JSONException e) {
      // The failure is raised before any node is opened, so the node stack stays unbalanced-free.
      throw new PlanRetrievalException("Database returned invalid JSON", e);
    }
    // This outer open is closed by the ROOT node below, and the statement node from parseStatement
    // sits inside it.
    openNode(null);
    parseStatement(create("", data));
    closeNode(new GenericNode(ROOT, null));
  }

  @Override
  protected @NotNull String parseRawDescription(@NotNull Pair<String, JSONObject> object) {
    // allowObj is true only at the top level, so the node's own scalar fields are listed but
    // nested objects are left out. Array elements are flattened with the array's key repeated, so
    // {"r":[1,2]} yields "r = 1\nr = 2\n".
    return extractRaw("", object.second, true, new StringBuilder()).toString();
  }

  private static StringBuilder extractRaw(String key, @Nullable Object obj, boolean allowObj, StringBuilder builder) {
    if (obj instanceof JSONObject) {
      if (allowObj) {
        JSONObject j = (JSONObject)obj;
        for (Iterator it = j.keys(); it.hasNext();) {
          String k = it.next().toString();
          extractRaw(k, j.opt(k), false, builder);
        }
      }
    }
    else if (obj instanceof JSONArray) {
      JSONArray a = (JSONArray)obj;
      for (int i = 0, e = a.length(); i < e; i++) {
        extractRaw(key, a.opt(i), false, builder);
      }
    }
    else if (obj != null) {
      builder.append(key).append(" = ").append(obj.toString()).append("\n");
    }
    return builder;
  }

  @Override
  protected @Nullable String parseAccessRelation(@NotNull Pair<String, JSONObject> object) {
    return removeString(object.second, "table_name");
  }

  @Override
  protected @Nullable BigDecimal parsePlanNumRows(@NotNull Pair<String, JSONObject> object) {
    String rows = removeString(object.second, "rows");
    // optString yields the text form of a JSON number, and non-numeric text makes BigDecimal throw
    // NumberFormatException.
    return rows == null ? null : new BigDecimal(rows);
  }

  @Override
  protected @Nullable BigDecimal parseActualNumRows(@NotNull Pair<String, JSONObject> object) {
    String rows = removeString(object.second, "r_rows");
    // A JSON null value comes back from optString as the text "null", so it is treated as absent.
    return rows == null || "null".equals(rows) ? null : new BigDecimal(rows);
  }

  @Override
  protected @Nullable Double parseActualTotalTime(@NotNull Pair<String, JSONObject> object) {
    String time = removeString(object.second, "r_total_time_ms");
    return time == null ? null : Double.parseDouble(time);
  }

  @Override
  protected @Nullable String parseAccessIndex(@NotNull Pair<String, JSONObject> object) {
    return removeString(object.second, "key");
  }

  @Override
  protected void parsePlan(@NotNull Pair<String, JSONObject> object) {
    // When the base class declines to open a node, the whole subtree is skipped and no closeNode
    // is issued.
    if (!openNode(null)) {
      return;
    }
    String typeStr = object.first;
    JSONObject j = object.second;
    String extra = null;
    if ("block-nl-join".equals(typeStr)) {
      wrapPrevNode();
    }
    else if ("table".equals(typeStr)) {
      // A table without access_type uses its message instead, so "No tables used" becomes the key
      // "table.No tables used", which maps to VALUE.
      extra = removeString(j, "access_type");
      if (extra == null) {
        extra = removeString(j, "message");
      }
    }
    else if ("query_block".equals(typeStr)) {
      extra = removeString(j, "operation");
    }
    String key = extra == null ? typeStr : typeStr + "." + extra;
    NodeType type = getNodeType(typeStr, key);
    GenericNode prev = null;
    boolean reusePrev = false;
    // The previous node is taken off before this node's children are parsed, and its values are
    // merged into the result below.
    if ("materialized".equals(typeStr)) {
      prev = removePrevNode();
    }
    parseSubPlans(object);
    // A query_block without an operation absorbs its last child: that child becomes the result and
    // only gains this block's values where its own are null.
    if ("query_block".equals(typeStr) && extra == null) {
      prev = mergeLastChild();
      if (prev != null) {
        reusePrev = true;
      }
    }
    // combine this node with the previous/merged one, preferring values already set on the result
    GenericNode res = reusePrev ? prev : createNode(object, type, key);
    if (prev != null) {
      GenericNode tmp = reusePrev ? createNode(object, type, key) : prev;
      // chooseNotNull keeps the value already on res and uses tmp's value only when res has none.
      res.setActualNumRows(chooseNotNull(res.getActualNumRows(), tmp.getActualNumRows()));
      res.setPlanNumRows(chooseNotNull(res.getPlanNumRows(), tmp.getPlanNumRows()));
      res.setActualTotalTime(chooseNotNull(res.getActualTotalTime(), tmp.getActualTotalTime()));
      String d1 = res.getRawDescription();
      String d2 = tmp.getRawDescription();
      // Empty descriptions are dropped rather than leaving a stray newline.
      res.setRawDescription(d1.isEmpty() ? d2 : d2.isEmpty() ? d1 : d1 + "\n" + d2);
    }
    closeNode(res);
  }

  private static NodeType getNodeType(String typeStr, String key) {
    NodeType type = TYPE_MAPPING.get(key);
    if (type != null) return type;
    // When neither the qualified key nor the bare key is mapped, the result is UNKNOWN.
    return TYPE_MAPPING.getOrDefault(typeStr, NodeType.UNKNOWN);
  }

  private static String removeString(JSONObject j, String message) {
    // The key is deleted so that the child walk and the raw description do not see it again. A
    // missing key returns null.
    String extra = j.optString(message, null);
    j.remove(message);
    return extra;
  }

  @Override
  protected void parseSubPlans(@NotNull Pair<String, JSONObject> object) {
    for (Iterator it = object.second.keys(); it.hasNext();) {
      String k = it.next().toString();
      // Engine statistics produce no node and are not recursed into.
      if (k.equals("r_engine_stats")) {
        continue;
      }
      Object child = object.second.opt(k);
      if (child instanceof JSONObject) {
        Pair<String, JSONObject> state = create(k, (JSONObject)child);
        parsePlan(state);
      }
      else if (child instanceof JSONArray) {
        JSONArray a = (JSONArray)child;
        for (int i = 0, e = a.length(); i < e; i++) {
          JSONObject o = a.optJSONObject(i);
          if (o != null) {
            // These arrays only group elements, so each element's children become nodes directly,
            // with no node for the element itself.
            if ("subqueries".equals(k) || "query_specifications".equals(k)) {
              parseSubPlans(create(k, o));
            }
            else {
              parsePlan(create(k, o));
            }
          }
        }
      }
    }
  }

  @Override
  protected void parseStatement(@NotNull Pair<String, JSONObject> object) {
    // The statement node is opened with the top-level pair and is always closed as SELECT.
    openNode(object);
    parseSubPlans(object);
    closeNode(new GenericNode(NodeType.SELECT, null));
  }

  @Override
  protected @Nullable Double parseTotalCost(@NotNull Pair<String, JSONObject> object) {
    // Costs are not read from the JSON, so both cost parsers return null.
    return null;
  }

  @Override
  protected @Nullable Double parseStartupCost(@NotNull Pair<String, JSONObject> object) {
    return null;
  }

  @Override
  protected boolean parseSubqueryCorrelated(@NotNull Pair<String, JSONObject> object) {
    JSONObject block = object.second.optJSONObject("query_block");
    // A subquery counts as correlated only when its nested query_block carries an
    // outer_ref_condition.
    return block != null && block.has("outer_ref_condition");
  }

  @Override
  protected boolean parseSubqueryScalar(@NotNull Pair<String, JSONObject> object) {
    // Scalar subqueries are never reported.
    return false;
  }
}
