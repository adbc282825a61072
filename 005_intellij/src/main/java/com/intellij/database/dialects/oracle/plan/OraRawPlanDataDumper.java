/*
 * Turns a plan tree into nested JSON objects that OraRawPlanDataLoader reads back: one object per
 * node, with children under a "children" array.
 */
package com.intellij.database.dialects.oracle.plan;

import com.intellij.database.plan.MetaNode;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

class OraRawPlanDataDumper {
  final OraRawPlanData outer;

  OraRawPlanDataDumper(OraRawPlanData outer) {
    this.outer = outer;
  }

  /**
   * Works depth first. It writes the node's fields under the key names the loader expects, then
   * recurses into each child in list order. A leaf gets no "children" key at all.
   */
  static JSONObject visit(MetaNode<OraRawPlanData.MetaData> node) throws JSONException {
    JSONObject res = new JSONObject();
    res.put("operation", node.data.operation);
    res.put("options", node.data.options);
    res.put("objectName", node.data.objectName);
    res.put("objectType", node.data.objectType);
    res.put("cardinality", node.data.cardinality);
    res.put("cost", node.data.cost);
    res.put("cpuCost", node.data.cpuCost);
    res.put("ioCost", node.data.ioCost);
    res.put("id", node.data.id);
    res.put("parentId", node.data.parentId);
    res.put("position", node.data.position);
    if (!node.children.isEmpty()) {
      JSONArray children = new JSONArray();
      for ( MetaNode<OraRawPlanData.MetaData> child : node.children) {
        children.put(visit(child));
      }
      res.put("children", children);
    }
    return res;
  }
}
