/*
 * Turns the rows of tabular MySQL EXPLAIN output into a plan tree. parseData first records where
 * contiguous id ranges start in union-result lists, then parseStructure builds MetaNode trees:
 * rows are grouped by select id, Extra clauses wrap nodes in sort or temporary nodes, derived
 * tables and scalar subqueries become SUBQUERY nodes, several rows of one id are joined under
 * NESTED_LOOPS, and union members are merged under UNION. parsePlan then walks the tree
 * children-first through the base class's openNode/closeNode, inside synthetic SELECT and ROOT
 * nodes. The id-keyed lists are rewritten in place, so the order of the building steps matters.
 */
package com.intellij.database.dialects.mysqlbase.plan;

import com.intellij.database.dialects.base.plan.AbstractPlanModelBuilder;
import com.intellij.database.dialects.mysqlbase.plan.MysqlBaseRawPlanData.PlanRow;
import com.intellij.database.plan.PlanModel;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;
import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MysqlBasePlanModelBuilder extends AbstractPlanModelBuilder<MysqlBaseRawPlanData, MysqlBasePlanModelBuilder.MetaNode> {
  /**
   * Keyed by the EXPLAIN type column; parsePlan falls back when a type is not listed.
   */
  private final static Map<String, PlanModel.NodeType> TYPE_MAPPING = new HashMap<>();
  /**
   * Keyed by a whole clause of the Extra column, which expandStructure splits on "; ", so only
   * exact clause text matches.
   */
  private final static Map<String, PlanModel.NodeType> EXTRA_MAPPING = new HashMap<>();

  /**
   * Group 1 is the comma-separated member list, whose entries are select ids or a literal "..."
   * standing for an elided run of ids.
   */
  private final static Pattern UNION_RESULT_PATTERN = Pattern.compile("<union(\\d+(,(\\d+|\\.\\.\\.))*)>");
  /**
   * Group 1 is the select id that a derived-table reference points to.
   */
  private final static Pattern DERIVED_PATTERN = Pattern.compile("<derived(\\d+)>");

  static {
    TYPE_MAPPING.put("system", PlanModel.NodeType.VALUE);

    TYPE_MAPPING.put("const", PlanModel.NodeType.UNIQUE_INDEX_SCAN);
    TYPE_MAPPING.put("eq_ref", PlanModel.NodeType.UNIQUE_INDEX_SCAN);

    TYPE_MAPPING.put("ref", PlanModel.NodeType.INDEX_SCAN);
    TYPE_MAPPING.put("fulltext", PlanModel.NodeType.INDEX_SCAN);
    TYPE_MAPPING.put("ref_or_null", PlanModel.NodeType.INDEX_SCAN);

    TYPE_MAPPING.put("index_merge", PlanModel.NodeType.BITMAP_INDEX_SCAN);

    TYPE_MAPPING.put("unique_subquery", PlanModel.NodeType.UNIQUE_INDEX_SCAN);
    TYPE_MAPPING.put("index_subquery", PlanModel.NodeType.INDEX_SCAN);

    TYPE_MAPPING.put("range", PlanModel.NodeType.INDEX_SCAN);

    TYPE_MAPPING.put("index", PlanModel.NodeType.FULL_INDEX_SCAN);
    TYPE_MAPPING.put("ALL", PlanModel.NodeType.SEQ_SCAN);

    EXTRA_MAPPING.put("Using filesort", PlanModel.NodeType.SORT);

    EXTRA_MAPPING.put("Using temporary", PlanModel.NodeType.TEMPORARY);
  }

  public MysqlBasePlanModelBuilder() {
    super(EnumSet.of(PlanModel.Feature.TOTAL_COST, PlanModel.Feature.STARTUP_COST));
  }

  @NotNull
  @Override
  public MysqlBaseRawPlanData createData() {
    return new MysqlBaseRawPlanData();
  }

  @Override
  protected void parseData() {
    // mark the start of each contiguous id range listed in union results
    for (PlanRow r : myData.rows) {
      if (!"UNION RESULT".equals(r.selectType)) continue;
      Matcher m = UNION_RESULT_PATTERN.matcher(r.table);
      if (!m.matches()) continue;
      String[] sids = m.group(1).split(",");
      if (sids.length == 0) continue;
      int cur = Integer.parseInt(sids[0]);
      // Example: for "1,2,3,7,8", cur starts at 1, the inner loop stops when 7 does not follow 3,
      // so 1 is sliced and cur becomes 7; the next pass runs to the end and slices 7. A "..."
      // entry (-1) never counts as a gap, so "1,...,5" slices only 1.
      for (int i = 0; i < sids.length; ) {
        int prev = cur;
        for (++i; i < sids.length; ++i) {
          int next = "...".equals(sids[i]) ? -1 : Integer.parseInt(sids[i]);
          boolean gap = prev != -1 && next != -1 && next != prev + 1;
          prev = next;
          if (gap) break;
        }
        myData.slicing.slice(cur);
        cur = prev;
      }
    }



    // Two wrapper levels are opened before the tree and closed in reverse order: SELECT is closed
    // first as the inner node, then ROOT.
    MetaNode structure = parseStructure();
    openNode(null);
    openNode(null);
    parsePlan(structure);
    closeNode(createNode(null, PlanModel.NodeType.SELECT, null));
    closeNode(new PlanModel.GenericNode(PlanModel.NodeType.ROOT, null));
  }

  /**
   * Each row either records a union member list or adds a node to its select id's list in row
   * order; every id it references is put in usedSubqueryIds so that bindScalarSubqueries does not
   * treat it as a scalar subquery.
   */
  private void parseStructureItem(int rowId,
                                  List<IntList> unionResults,
                                  Int2ObjectMap<List<MetaNode>> queries,
                                  Int2ObjectMap<MetaNode> roots,
                                  List<MetaNode> subqueries,
                                  IntSet usedSubqueryIds) {
    PlanRow curRow = myData.rows.get(rowId);
    if ("UNION RESULT".equals(curRow.selectType)) {
      Matcher matcher = UNION_RESULT_PATTERN.matcher(curRow.table);
      if (!matcher.matches()) {
        unsupportedFormat("`" + curRow.table + "` does not match `" + (UNION_RESULT_PATTERN.pattern()) + "`");
      }
      IntList res = new IntArrayList();

      String[] sids = matcher.group(1).split(",");
      for (int i = 0; i < sids.length; i++) {
        int from, to;
        // A "..." entry expands from one past the previous id up to the next listed id, exclusive;
        // "1,...,5" yields 1,2,3,4,5. When "..." comes last, the upper bound comes from the
        // slicing recorded in parseData.
        if (sids[i].equals("...")) {
          from = Integer.parseInt(sids[i - 1]) + 1;
          to = i + 1 < sids.length ? Integer.parseInt(sids[i + 1]) : myData.slicing.next(from - 1);
        }
        else {
          from = Integer.parseInt(sids[i]);
          to = from + 1;
        }
        for (int id = from; id < to; ++id) {
          usedSubqueryIds.add(id);
          res.add(id);
        }
      }
      unionResults.add(res);
    } else {
      MetaNode node;
      // A row with no table becomes a VALUE node carrying the raw type string; a table of the form
      // <derivedN> becomes a SUBQUERY node whose body is select N.
      if (curRow.table != null) {
        Matcher m = DERIVED_PATTERN.matcher(curRow.table);
        MetaNode.Type type;
        int subId = -1;
        if (m.matches()) {
          type = MetaNode.Type.SUBQUERY;
          subId = Integer.parseInt(m.group(1));
          usedSubqueryIds.add(subId);
        } else {
          type = MetaNode.Type.SELECT;
        }
        node = new MetaNode(rowId, type, subId);
      } else {
        node = new MetaNode(PlanModel.NodeType.VALUE, curRow.type, rowId);
      }
      if (node.type == MetaNode.Type.SUBQUERY) {
        subqueries.add(node);
      }
      List<MetaNode> others = queries.get(curRow.id);
      if (others == null) {
        // roots keeps the unwrapped first node of each id, which is where scalar subqueries get
        // attached; the lists hold the wrapped nodes.
        roots.put(curRow.id, node);
        others = new ArrayList<>();
        queries.put(curRow.id, others); // 1-based enumeration
      }
      others.add(expandStructure(node));
    }
  }

  @NotNull
  private MetaNode expandStructure(@NotNull MetaNode node) {
    if (node.rowId != -1) {
      // Each matching clause wraps the node built so far, so later clauses end up outer: "Using
      // temporary; Using filesort" gives SORT over TEMPORARY over the row. Wrappers keep the row's
      // rowId, so they report that row's table, index and row count too.
      String[] clauses = myData.rows.get(node.rowId).extra.split("; ");
      for (String clause : clauses) {
        PlanModel.NodeType type = EXTRA_MAPPING.get(clause);
        if (type != null) {
          MetaNode tmp = new MetaNode(type, clause, node.rowId);
          tmp.children.add(node);
          node = tmp;
        }
      }
    }
    return node;
  }
  /**
   * Attaches the rows after idx whose id is neither referenced elsewhere nor lower as scalar
   * subqueries of idx's first node, recursing so that later rows nest under the subquery just
   * made. It returns the index of the first row it did not consume. Each new node is inserted at
   * the same head position, so it goes before the ones added earlier.
   */
  private int bindScalarSubqueryItem(Int2ObjectMap<MetaNode> queries,
                                     IntSet usedIds,
                                     List<MetaNode> subqueries,
                                     int idx) {
    MetaNode node = queries.get(myData.rows.get(idx).id);
    int head = node.children.size();
    int i = idx + 1;
    while (i < myData.rows.size()) {
      if (myData.rows.get(i).id == myData.rows.get(idx).id) {
        ++i;
        continue;
      }
      if (usedIds.contains(myData.rows.get(i).id) || myData.rows.get(i).id < myData.rows.get(idx).id) break;
      MetaNode subquery = new MetaNode(-1, MetaNode.Type.SUBQUERY, myData.rows.get(i).id);
      node.children.add(head, subquery);
      subqueries.add(subquery);
      i = bindScalarSubqueryItem(queries, usedIds, subqueries, i);
    }
    return i;
  }

  private void bindScalarSubqueries(Int2ObjectMap<MetaNode> metaQueries,
                                    IntSet usedIds,
                                    List<MetaNode> subqueries) {
    // The walk assumes the statement's outermost select has id 1 and sits on the first row.
    if (myData.rows.get(0).id != 1) {
      unsupportedFormat();
    }
    for (int i = 0; i < myData.rows.size();) {
      if (usedIds.contains(myData.rows.get(i).id)) {
        i = bindScalarSubqueryItem(metaQueries, usedIds, subqueries, i);
      } else {
        i++;
      }
    }
  }

  private MetaNode parseStructure() {
    List<IntList> unionResults = new ArrayList<>();
    List<MetaNode> subqueries = new ArrayList<>();
    IntSet usedIds = new IntOpenHashSet();
    // Id 1 is the top-level query and is always treated as referenced.
    usedIds.add(1);

    Int2ObjectMap<List<MetaNode>> metaQueries = new Int2ObjectOpenHashMap<>();
    Int2ObjectMap<MetaNode> metaQueriesRoot = new Int2ObjectOpenHashMap<>();

    for (int i = 0; i < myData.rows.size(); i++) {
      parseStructureItem(i, unionResults, metaQueries, metaQueriesRoot, subqueries, usedIds);
    }

    // Scalar binding runs first, then unions, then subquery bodies, because createUnionNodes
    // replaces the first member's list with a UNION node; a derived table over a union then picks
    // up the whole UNION.
    bindScalarSubqueries(metaQueriesRoot, usedIds, subqueries);
    for (IntList result : unionResults) {
      createUnionNodes(result, metaQueries);
    }
    for (MetaNode subquery : subqueries) {
      assert subquery.subId != -1;
      subquery.children.add(createJoinNodes(subquery.subId, metaQueries).get(0));
    }
    return createJoinNodes(1, metaQueries).get(0);
  }

  /**
   * A list with more than one node is replaced in place by one NESTED_LOOPS node that takes the
   * first node's rowId. Repeated calls therefore return the same single node, and a list is never
   * empty once created.
   */
  private List<MetaNode> createJoinNodes(int id, Int2ObjectMap<List<MetaNode>> metaQueries) {
    List<MetaNode> nodes = metaQueries.get(id);
    if (nodes == null) {
      unsupportedFormat();
    }
    if (nodes.size() != 1) {
      MetaNode loop = new MetaNode(PlanModel.NodeType.NESTED_LOOPS, null, nodes.get(0).rowId);
      loop.children.addAll(nodes);
      nodes.clear();
      nodes.add(loop);
    }
    return nodes;
  }

  /**
   * The first member's list is reused as the output. For [1,2,3] it ends as [UNION(join1, join2,
   * join3)], while the lists of ids 2 and 3 keep their own join nodes.
   */
  private void createUnionNodes(@NotNull IntList result, Int2ObjectMap<List<MetaNode>> metaQueries) {
    List<MetaNode> output = createJoinNodes(result.getInt(0), metaQueries);
    for (int i = 1; i < result.size(); ++i) {
      output.add(createJoinNodes(result.getInt(i), metaQueries).get(0));
    }
    if (output.size() != 1) {
      MetaNode loop = new MetaNode(PlanModel.NodeType.UNION, null, output.get(0).rowId);
      loop.children.addAll(output);
      output.clear();
      output.add(loop);
    }
  }

  @NotNull
  @Override
  protected String parseRawDescription(@NotNull MetaNode node) {
    // Nodes with rowId -1 (scalar subqueries) are tied to no row, so these accessors return
    // defaults for them.
    return node.rowId == -1 ? "" : myData.rows.get(node.rowId).extra;
  }

  @Nullable
  @Override
  protected String parseAccessRelation(@NotNull MetaNode node) {
    return node.rowId == -1 ? null : myData.rows.get(node.rowId).table;
  }

  @Nullable
  @Override
  protected BigDecimal parsePlanNumRows(@NotNull MetaNode node) {
    return node.rowId == -1 ? null : myData.rows.get(node.rowId).rows;
  }

  @Nullable
  @Override
  protected String parseAccessIndex(@NotNull MetaNode node) {
    return node.rowId == -1 ? "" : myData.rows.get(node.rowId).key;
  }

  @Override
  protected void parsePlan(@NotNull MetaNode node) {
    // When openNode refuses the node, nothing is emitted for it or its subtree; children are
    // otherwise closed before their parent.
    if (!openNode(node)) return;

    parseSubPlans(node);

    PlanModel.NodeType type = PlanModel.NodeType.UNKNOWN;
    String typeStr = null;
    switch (node.type) {
      case SELECT:
        PlanRow row = myData.rows.get(node.rowId);
        type = TYPE_MAPPING.get(typeStr = row.type);
        if (type == null) {
          // An unmapped access type counts as a constant VALUE when Extra says no tables are used,
          // otherwise as a generic ACCESS.
          type = row.extra.contains("No tables used") ? PlanModel.NodeType.VALUE : PlanModel.NodeType.ACCESS;
        }
        break;
      case TYPE:
        type = node.nodeType;
        typeStr = node.nodeTypeStr;
        break;
      case SUBQUERY:
        type = PlanModel.NodeType.SUBQUERY;
        break;
    }
    PlanModel.GenericNode res = createNode(node, type, typeStr);
    closeNode(res);
  }

  @Override
  protected void parseSubPlans(@NotNull MetaNode node) {
    for (MetaNode child : node.children) {
      parsePlan(child);
    }
  }

  @Override
  protected void parseStatement(@NotNull MetaNode node) { }

  @Nullable
  @Override
  protected Double parseTotalCost(@NotNull MetaNode node) {
    return null;
  }

  @Nullable
  @Override
  protected Double parseStartupCost(@NotNull MetaNode node) {
    return null;
  }

  @Override
  protected boolean parseSubqueryCorrelated(@NotNull MetaNode node) {
    // Exactly one child must come from the subquery's own select id; Join, union and Extra
    // wrappers carry the rowId of that select's first row, so they match. The subquery is
    // correlated when that row's select type starts with DEPENDENT.
    MetaNode target = null;
    for (MetaNode child : node.children) {
      if (child.rowId == -1) continue;
      PlanRow row = myData.rows.get(child.rowId);
      if (node.subId == row.id) {
        if (target != null) unsupportedFormat();
        target = child;
      }
    }
    if (target == null) unsupportedFormat();
    return myData.rows.get(target.rowId).selectType.startsWith("DEPENDENT");
  }

  @Override
  protected boolean parseSubqueryScalar(@NotNull MetaNode node) {
    return false;
  }

  /**
   * A rowId of -1 means the node stands for no EXPLAIN row, and a subId of -1 means it is not a
   * subquery. Only TYPE nodes carry an explicit nodeType. The children list is mutable and its
   * order is the child order in the plan.
   */
  public final static class MetaNode {
    public final int rowId;
    public final int subId;
    public final Type type;
    public final PlanModel.NodeType nodeType;
    public final String nodeTypeStr;
    public final List<MetaNode> children = new ArrayList<>(0);

    enum Type {SELECT, SUBQUERY, TYPE}

    private MetaNode(int rowId, Type type, int subId) {
      this.rowId = rowId;
      this.type = type;
      this.subId = subId;
      this.nodeType = null;
      this.nodeTypeStr = null;
    }

    private MetaNode(@NotNull PlanModel.NodeType type, @Nullable String typeStr, int rowId) {
      this.rowId = rowId;
      this.type = Type.TYPE;
      this.subId = -1;
      this.nodeType = type;
      this.nodeTypeStr = typeStr;
    }
  }
}
