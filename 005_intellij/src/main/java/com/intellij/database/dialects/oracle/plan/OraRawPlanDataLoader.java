/*
 * Rebuilds a plan tree from JSON produced by OraRawPlanDataDumper, creating one node per object.
 */
package com.intellij.database.dialects.oracle.plan;

import com.intellij.database.dialects.base.plan.AbstractPlanModelBuilder;
import com.intellij.database.plan.MetaNode;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

class OraRawPlanDataLoader {
  final OraRawPlanData outer;

  OraRawPlanDataLoader(OraRawPlanData outer) {this.outer = outer;}

  /**
   * Only "operation" is required. Other text fields fall back through optString, the BigDecimal
   * fields default to null, and optInt yields 0 for a missing id, parentId or position.
   */
  static MetaNode<OraRawPlanData.MetaData> visit(JSONObject obj) throws JSONException {
    MetaNode<OraRawPlanData.MetaData> node = new MetaNode<>(new OraRawPlanData.MetaData(
      obj.getString("operation"),
      obj.optString("options"),
      obj.optString("objectName"),
      obj.optString("objectType"),
      obj.optInt("id"),
      obj.optInt("parentId"),
      obj.optInt("position"),
      AbstractPlanModelBuilder.optBig(obj, "cost", null),
      AbstractPlanModelBuilder.optBig(obj, "cardinality", null),
      AbstractPlanModelBuilder.optBig(obj, "cpuCost", null),
      AbstractPlanModelBuilder.optBig(obj, "ioCost", null)
      )
    );
    // A missing children array means the node is a leaf; otherwise children are read recursively
    // in array order.
    JSONArray children = obj.optJSONArray("children");
    if (children != null) {
      for (int i = 0, count = children.length(); i < count; i++) {
        node.children.add(visit(children.getJSONObject(i)));
      }
    }
    return node;
  }
}
