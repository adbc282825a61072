package com.intellij.database.dialects.sqlite.plan;

import com.intellij.database.dialects.base.plan.AbstractPlanModelBuilder;
import com.intellij.database.plan.PlanModel;
import com.intellij.database.plan.PlanRetrievalException;
import com.intellij.database.util.ObjectPaths;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlitePlanModelBuilder extends AbstractPlanModelBuilder<SqliteRawPlanData, SqlitePlanModelBuilder.MetaNode> {
  /**
   * Bridge structure between flat plan view and tree plan view.
   */
  public static class MetaNode {
    public final int rowId;
    public final Type type;

    enum Type {
      /**
       * a node backed by a plan row
       */
      ROW,
      /**
       * a virtual node holding rows that are nested into each other
       */
      NESTED,
      /**
       * a container node for a subquery root, not backed by a row
       */
      DUMMY,
      /**
       * a node that we're building to insert, eg, a TEMP-B-TREE
       */
      TEMP,
      /**
       * a node that we're building to insert as a convenient leaf (NOT filling it)
       */
      SIMPLE,
    }

    public final List<MetaNode> children = new ArrayList<>(0);
    public PlanModel.GenericNode cache = null;

    public MetaNode(int id, Type type) {
      rowId = id;
      this.type = type;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      MetaNode node = (MetaNode)o;
      return rowId == node.rowId && type == node.type && Objects.equals(children, node.children) && Objects.equals(cache, node.cache);
    }

    @Override
    public int hashCode() {
      return Objects.hash(rowId, type, children, cache);
    }
  }

  private static final Map<String, PlanModel.NodeType> TYPE_MAPPING = new HashMap<>();

  static {
    TYPE_MAPPING.put("UNION", PlanModel.NodeType.UNION);
    TYPE_MAPPING.put("UNION ALL", PlanModel.NodeType.UNION_ALL);
    TYPE_MAPPING.put("EXCEPT", PlanModel.NodeType.EXCEPT);
    TYPE_MAPPING.put("INTERSECT", PlanModel.NodeType.INTERSECT);

    TYPE_MAPPING.put("GROUP BY", PlanModel.NodeType.GROUP_BY);
    TYPE_MAPPING.put("ORDER BY", PlanModel.NodeType.ORDER_BY);
    TYPE_MAPPING.put("DISTINCT", PlanModel.NodeType.UNIQUE);

    TYPE_MAPPING.put("MATERIALIZE", PlanModel.NodeType.OPERATION);
    TYPE_MAPPING.put("CO-ROUTINE", PlanModel.NodeType.OPERATION);
    TYPE_MAPPING.put("SETUP", PlanModel.NodeType.OPERATION);
    TYPE_MAPPING.put("RECURSIVE STEP", PlanModel.NodeType.OPERATION);
  }

  // structure nodes keyed by subquery id
  public final Int2ObjectMap<MetaNode> myStructure = new Int2ObjectOpenHashMap<>();
  /**
   * Highest subquery id seen; it bounds the search for wrapped ids in removeSubquery.
   */
  public int myMaxId = 0;

  public SqlitePlanModelBuilder() {
    super(EnumSet.of(PlanModel.Feature.TOTAL_COST, PlanModel.Feature.STARTUP_COST, PlanModel.Feature.NUM_ROWS));
  }

  @Override
  public @NotNull SqliteRawPlanData createData() {
    return new SqliteRawPlanData();
  }

  @Override
  protected void parseData() {
    // Order matters: the structure map must be filled before cacheNodes, and cacheNodes must run
    // before the real root is opened, so that later references reuse the cached nodes.
    parseStructure();
    cacheNodes();
    openNode(null);
    MetaNode root = myStructure.get(0);
    parseStatement(root);
    closeNode(new PlanModel.GenericNode(PlanModel.NodeType.ROOT, null));
  }

  /**
   * In SQLite, a node can be referenced by various nodes. All structure nodes are built once under a separate temporary root,
   * so that later references reuse the cached nodes.
   */
  private void cacheNodes() {
    openNode(null);
    myStructure.values().forEach(this::parseSubPlans);
    closeNode(new PlanModel.GenericNode(PlanModel.NodeType.ROOT, null));
    // The temporary root is dropped; only the MetaNode.cache values built under it remain.
    resetRoot();
  }

  @NotNull
  @Override
  protected String parseRawDescription(@NotNull MetaNode state) {
    return "";
  }

  @Override
  protected @Nullable String parseAccessRelation(@NotNull MetaNode state) {
    return null;
  }

  @Override
  protected @Nullable BigDecimal parsePlanNumRows(@NotNull MetaNode state) {
    return null;
  }

  @Override
  protected @Nullable String parseAccessIndex(@NotNull MetaNode state) {
    return null;
  }

  /**
   * <pre>
   * SCAN CONSTANT ROW
   * SCAN CONSTANT ROWS
   * </pre>
   */
  private @NotNull PlanModel.GenericNode buildConstantScanNode(@NotNull ListIterator<String> tok) {
    if (!checkOrRecover(tok, "ROW")) consumeToken(tok, "ROWS");
    return createNode(null, PlanModel.NodeType.VALUE, "CONSTANT ROWS");
  }

  /**
   * <pre>
   * QUERY PLAN
   * |--SEARCH t USING INTEGER PRIMARY KEY (rowid=?)
   * |   |-- ....
   * |
   * |   ......else version......
   * QUERY PLAN
   * `--SCAN TABLE t
   * |   |-- ....
   * </pre>
   */
  private @NotNull PlanModel.GenericAccessNode buildTableScanNode(@NotNull ListIterator<String> tok) {
    String tableName = tok.next();
    if (checkOrRecover(tok, "AS")) // alias
      tok.next();

    PlanModel.GenericAccessNode res;
    if (checkOrRecover(tok, "USING")) {
      PlanModel.IndexScanNode node = (PlanModel.IndexScanNode)createNode(null, PlanModel.NodeType.INDEX_SCAN, null);
      res = node;
      if (checkOrRecover(tok, "INTEGER")) {
        // USING INTEGER PRIMARY KEY (rowid=?)
        consumeTokens(tok, "PRIMARY", "KEY");
      }
      else if (checkOrRecover(tok, "PRIMARY")) {
        consumeTokens(tok, "KEY");
      }
      else {
        // [AUTOMATIC] [COVERING] INDEX name
        String token = tok.next();
        if ("AUTOMATIC".equals(token)) token = tok.next();
        if ("COVERING".equals(token)) token = tok.next();
        checkToken(token, "INDEX");

        String indexName = tok.next();
        node.setIndex(indexName);
      }
      // Skips a single constraint token such as (rowid=?); constraints split across several tokens
      // by the space-separated detail are not consumed.
      if (checkPrefSufAndRecover(tok, "(", "=?)")) tok.next();
    }
    else { // full table scan
      res = (PlanModel.GenericAccessNode)createNode(null, PlanModel.NodeType.SEQ_SCAN, null);
    }
    res.setRelation(tableName);
    return res;
  }

  private @NotNull PlanModel.GenericNode buildScanNode(@NotNull ListIterator<String> tok) {
    String token = tok.next();
    /*
     * SCAN CONSTANT ROW
     * SCAN CONSTANT ROWS
     * SCAN 2 CONSTANT ROWS
     */
    if (ObjectPaths.isNumber(token)) {
      consumeToken(tok, "CONSTANT");
      return buildConstantScanNode(tok);
    }
    else if (token.equals("CONSTANT")) {
      return buildConstantScanNode(tok);
    }
    else if (token.equals("TABLE")) {
      return buildTableScanNode(tok);
    }
    else if (token.equals("SUBQUERY")) {
      // token is already SUBQUERY here, so this check always passes.
      checkToken("SUBQUERY", token);
      return buildSubqueryScanNode(tok);
    }
    else {
      // plain table name
      tok.previous();
      return buildTableScanNode(tok);
    }
  }

  /**
   * <pre>
   * |   |-- ....
   * |   |-- SCAN SUBQUERY 1
   * |   |   |-- ....
   * </pre>
   */
  private @NotNull PlanModel.GenericNode buildSubqueryScanNode(@NotNull ListIterator<String> tok) {
    // In the new format subqueries are linked by row ids in parseStructure, so no id follows
    // SUBQUERY; in the old format the number may have overflowed a byte, hence the true flag.
    if (!myData.newFmt) {
      int id = Integer.parseInt(tok.next());
      parseSubquery(id, true);
    }
    return createNode(null, PlanModel.NodeType.SUBQUERY, null);
  }

  /**
   * Builds a node from the tokens of a row's detail text, eg:
   * <pre>
   * |--COMPOUND SUBQUERIES 1 AND 2 (UNION)
   * |--USE TEMP B-TREE FOR ORDER BY
   * `--EXECUTE LEFT-MOST SUBQUERY
   * `--SEARCH t USING INTEGER PRIMARY KEY (rowid=?)
   * |--SCAN SUBQUERY 2
   * </pre>
   */
  private @NotNull PlanModel.GenericNode buildNode(@NotNull MetaNode state, @NotNull ListIterator<String> tok) {
    try {
      PlanModel.GenericNode node;
      String token = tok.next();
      if ("SCAN".equals(token) || "SEARCH".equals(token)) {
        node = buildScanNode(tok);
      }
      else if ("EXECUTE".equals(token) || "LEFT-MOST".equals(token)) {
        node = buildSubqueryNode(tok);
      }
      else if (myData.newFmt && ("CORRELATED".equals(token) || "SCALAR".equals(token) || "LIST".equals(token) || "SUBQUERY".equals(token))) {
        // Stepping back lets buildSubqueryNode see CORRELATED, SCALAR or LIST itself, since it
        // reads those tokens optionally.
        tok.previous(); // the token belongs to the subquery header
        node = buildSubqueryNode(tok);
      }
      else if ("COMPOUND".equals(token)) {
        node = buildCompoundNode(tok);
      }
      else if ("USE".equals(token)) {
        node = buildUseNode(tok);
      }
      else {
        // Unknown first words in the new format are typed from the whole detail text via
        // TYPE_MAPPING, eg MATERIALIZE or CO-ROUTINE.
        PlanRow row = state.rowId == -1 ? null : myData.rows.get(state.rowId);
        node = myData.newFmt && row != null ? buildOperationNode(row.detail) : createNode(null, PlanModel.NodeType.UNKNOWN, null);
      }
      if (checkPrefSufAndRecover(tok, "(~", null)) {
        // eg ..USING INDEX idx1 (~1 rows)
        String planRows = tok.next();
        // The token looks like "(~12", so the first two characters are dropped, leaving 12 rows.
        node.setPlanNumRows(new BigDecimal(planRows.substring(2)));
        consumeToken(tok, "rows)");
      }
      return node;
    }
    catch (NoSuchElementException | NumberFormatException e) {
      // Parse errors from running out of tokens or from bad numbers fall back to an UNKNOWN node
      // instead of failing the whole plan.
      unsupportedFormat(e, null);
      return createNode(null, PlanModel.NodeType.UNKNOWN, null);
    }
  }

  /**
   * Builds a compound node starting from its last child, see {@link #buildNewCompoundChildNode(MetaNode, int)}.
   */
  private @NotNull PlanModel.GenericNode buildNewCompoundNode(@NotNull MetaNode state) {
    return buildNewCompoundChildNode(state, state.children.size() - 1);
  }

  /**
   * Builds the compound row of child {@code idx}, the preceding compound children lazily, and the subplans via {@link #buildNewCompoundOneChildNode(MetaNode)}.
   *
   * @param idx index of child opened
   */
  private @NotNull PlanModel.GenericNode buildNewCompoundChildNode(@NotNull MetaNode compound, int idx) {
    MetaNode node = compound.children.get(idx);
    PlanModel.GenericNode res = buildNode(node);

    // Children 1..idx-1 are chained lazily from the last child downwards; child 0 is always parsed
    // directly, so every compound branch appears once.
    if (idx > 1) {
      addLazyNode(() -> buildNewCompoundChildNode(compound, idx - 1), false);
    }
    else {
      buildNewCompoundOneChildNode(compound.children.get(0));
    }

    buildNewCompoundOneChildNode(node);
    return res;
  }

  private void buildNewCompoundOneChildNode(MetaNode node) {
    // The mismatch is reported, but the first child is still parsed, which fails on an empty list.
    if (node.children.size() != 1) {
      unsupportedFormat("Expected one child, got " + node.children.size());
    }
    parsePlan(node.children.get(0));
  }

  /**
   * <pre>
   * |--USE TEMP B-TREE FOR ORDER BY
   * </pre>
   */
  private @NotNull PlanModel.GenericNode buildUseNode(@NotNull ListIterator<String> tok) {
    consumeTokens(tok, "TEMP", "B-TREE", "FOR");
    String op = tok.next();
    while (tok.hasNext()) op = op + " " + tok.next();
    PlanModel.NodeType type = TYPE_MAPPING.get(op);
    if (type == null) type = PlanModel.NodeType.TRANSFORM;
    // Only unmapped operations keep their text as a title; mapped types are already named by their
    // node type.
    return createNode(null, type, type == PlanModel.NodeType.TRANSFORM ? op : null);
  }

  /**
   * <pre>
   * `--COMPOUND SUBQUERIES 5 AND 10 (UNION ALL)
   * |--COMPOUND SUBQUERIES 3 AND 4 (UNION ALL)
   * |  |--SCAN TABLE t
   * |  |--SCAN TABLE t
   * </pre>
   */
  private @NotNull PlanModel.GenericNode buildCompoundNode(@NotNull ListIterator<String> tok) {
    consumeToken(tok, "SUBQUERIES");
    parseSubquery(Integer.parseInt(tok.next()), false);
    consumeToken(tok, "AND");
    parseSubquery(Integer.parseInt(tok.next()), false);

    if (checkOrRecover(tok, "USING")) consumeTokens(tok, "TEMP", "B-TREE");
    // Starting from "" leaves a leading space after joining, so trim is needed before the
    // parenthesis check.
    String token = "";
    while (tok.hasNext()) token = token + " " + tok.next();
    token = token.trim();

    if (!token.startsWith("(") || !token.endsWith(")")) {
      unsupportedFormat(token);
    }
    // Example: "(UNION ALL)" becomes "UNION ALL", which maps to UNION_ALL; other operators become
    // SET_OP titled with their text.
    token = token.substring(1, token.length() - 1);
    PlanModel.NodeType type = TYPE_MAPPING.get(token);
    if (type == null) type = PlanModel.NodeType.SET_OP;
    return createNode(null, type, type == PlanModel.NodeType.SET_OP ? token : null);
  }

  /**
   * <pre>
   * |--EXECUTE LEFT-MOST SUBQUERY
   * |--EXECUTE CORRELATED SCALAR SUBQUERY 1
   * </pre>
   */
  private PlanModel.GenericNode buildSubqueryNode(@NotNull ListIterator<String> tok) {
    boolean scalar = false;
    boolean correlated = false;

    if (checkOrRecover(tok, "CORRELATED")) correlated = true;
    if (checkOrRecover(tok, "SCALAR")) scalar = true;
    if (checkOrRecover(tok, "LIST")) {
      // LIST is accepted but not recorded
    }

    consumeToken(tok, "SUBQUERY");
    if (!myData.newFmt) {
      parseSubquery(Integer.parseInt(tok.next()), false);
    }
    PlanModel.SubQueryNode res = (PlanModel.SubQueryNode)createNode(null, PlanModel.NodeType.SUBQUERY, null);
    res.setCorrelated(correlated);
    res.setScalar(scalar);

    return res;
  }

  /**
   * Makes a node from {@code details}, typed by the operation text before {@code USING} or by its first word, or UNKNOWN.
   */
  private PlanModel.GenericNode buildOperationNode(@NotNull String details) {
    int idx = details.indexOf("USING");
    // Example: "MATERIALIZE 1 USING X" gives desc "MATERIALIZE 1", which is not mapped, so the
    // first word MATERIALIZE is tried next; idx < 1 also covers a missing or leading USING.
    String desc = idx < 1 ? details : details.substring(0, idx - 1);
    PlanModel.NodeType op = TYPE_MAPPING.get(desc);
    if (op == null) {
      idx = details.indexOf(" ");
      if (idx != -1) {
        desc = details.substring(0, idx);
        op = TYPE_MAPPING.get(desc);
      }
    }
    // The description is kept only when the type came from the mapping.
    return createNode(null, ObjectUtils.chooseNotNull(op, PlanModel.NodeType.UNKNOWN), op == null ? null : desc);
  }

  private static boolean checkOrRecover(@NotNull ListIterator<String> tok, @NotNull String token) {
    if (tok.hasNext()) {
      if (tok.next().equals(token)) {
        return true;
      }
      else {
        // Stepping back on a mismatch leaves the iterator where it was, so optional tokens can be
        // probed in sequence.
        tok.previous();
      }
    }
    return false;
  }

  private static boolean checkPrefSufAndRecover(@NotNull ListIterator<String> tok, @Nullable String prefix, @Nullable String suffix) {
    if (tok.hasNext()) {
      String token = tok.next();
      // Looks at the next token without consuming it; the caller calls next itself when this
      // returns true.
      tok.previous();
      if ((prefix == null || token.startsWith(prefix)) && (suffix == null || token.endsWith(suffix))) return true;
    }
    return false;
  }

  private void checkToken(@NotNull String current, @NotNull String token) {
    if (!token.equals(current)) {
      unsupportedFormat("unexpected " + current + " != " + token);
    }
  }

  private void consumeToken(@NotNull ListIterator<String> tok, @NotNull String token) {
    checkToken(tok.next(), token);
  }

  private void consumeTokens(@NotNull ListIterator<String> tok, String @NotNull ... tokens) {
    for (String s : tokens) {
      consumeToken(tok, s);
    }
  }

  /**
   * Takes the subquery root with the given id out of the structure map. With {@code byteOverflow}, the id may have wrapped around,
   * so ids in steps of 256 are tried as well.
   */
  private @Nullable MetaNode removeSubquery(int id, boolean byteOverflow) {
    // Id 0 is skipped in overflow mode, so a wrapped id that lands on 0 resolves to 256, 512 and
    // so on, up to myMaxId; a non-overflow lookup of id 0 still finds the root.
    MetaNode node = id == 0 && byteOverflow ? null : myStructure.get(id);
    if (byteOverflow) {
      while (node == null && id < myMaxId) {
        // Example: SCAN SUBQUERY 1 may refer to structure id 257 when the id was printed as a
        // single byte; the loop tries 1, 257, 513 until a node is found or myMaxId is passed.
        id += 256;
        node = myStructure.get(id);
      }
    }
    // Removing the entry means each subquery root is consumed by at most one reference; a second
    // reference to the same id gets a DUMMY placeholder instead.
    return node != null ? myStructure.remove(id) : null;
  }

  /**
   * Builds the subplans of the {@code SUBQUERY id} root, or of a placeholder if the root is not in the structure.
   */
  private void parseSubquery(int id, boolean byteOverflow) {
    MetaNode node = removeSubquery(id, byteOverflow);
    if (node == null) {
      node = new MetaNode(id, MetaNode.Type.DUMMY);
      node.children.add(new MetaNode(-1, MetaNode.Type.SIMPLE)); // placeholder leaf for a missing subquery
      myMaxId = Math.max(myMaxId, id);
    }
    parseSubPlans(node);
  }

  /**
   * Adds a lazily built node for {@code state}, cached in {@link MetaNode#cache}.
   */
  @Override
  protected void parsePlan(@NotNull MetaNode state) {
    // DUMMY nodes have no row to build from; their children are parsed directly through
    // parseSubPlans instead.
    assert (state.type != MetaNode.Type.DUMMY);

    addLazyNode(
      () -> {
        // A node reached from several parents is built once; later lazy evaluations return the
        // same GenericNode.
        if (state.cache != null) return state.cache;
        boolean compound = isCompound(state);
        PlanModel.GenericNode node;
        if (compound) {
          node = buildNewCompoundNode(state);
        }
        else {
          if (state.type == MetaNode.Type.NESTED) {
            node = createNode(state, PlanModel.NodeType.NESTED_LOOPS, null);
          }
          else if (state.type == MetaNode.Type.TEMP) {
            node = createNode(state, PlanModel.NodeType.TEMPORARY, null);
          }
          else if (state.type == MetaNode.Type.SIMPLE) {
            node = createNode(state, PlanModel.NodeType.VALUE, null);
          }
          else {
            assert (state.type == MetaNode.Type.ROW);
            node = buildNode(state);
          }
        }
        // we built up the compound by ourselves
        if (!compound) parseSubPlans(state);
        state.cache = node;
        return node;
      },
      isScan(state));
  }

  private boolean isCompound(@NotNull MetaNode state) {
    boolean compound = false;
    if (state.rowId != -1) {
      PlanRow row = myData.rows.get(state.rowId);
      compound = row.detail.startsWith("COMPOUND");
    }
    return compound;
  }

  private @NotNull PlanModel.GenericNode buildNode(@NotNull MetaNode state) {
    PlanRow curRow = myData.rows.get(state.rowId);
    PlanModel.GenericNode node;
    try {
      node = buildNode(state, Arrays.asList(curRow.detail.split(" ")).listIterator());
    }
    catch (PlanRetrievalException e) {
      // The row text is added to the message so the failing row can be found; the cause is kept.
      throw new PlanRetrievalException("while building for" + curRow.detail, e);
    }

    node.setRawDescription(curRow.detail);
    return node;
  }

  private boolean isScan(@NotNull MetaNode state) {
    if (state.type != MetaNode.Type.ROW) return false;
    // Scan and search rows are flagged to addLazyNode, marking them as access leaves.
    return StringUtil.startsWithIgnoreCase(myData.rows.get(state.rowId).detail, "SCAN") || StringUtil.startsWithIgnoreCase(myData.rows.get(state.rowId).detail, "SEARCH");
  }

  @Override
  protected void parseSubPlans(@NotNull MetaNode state) {
    for (MetaNode child : state.children) {
      parsePlan(child);
    }
  }

  private void parseStructure() {
    if (!myData.rows.isEmpty()) {
      if (myData.newFmt) {
        for (int i = 0; i < myData.rows.size(); i++) {
          MetaNode node = new MetaNode(i, MetaNode.Type.ROW);
          // In the new format each row gets a node keyed by its own id; a later row with the same
          // id overwrites the earlier node.
          myStructure.put(myData.rows.get(i).subqueryId, node);
        }
        for (PlanRow row : myData.rows) {
          // Here order holds the parent id; a parent not backed by a row, such as the top-level 0,
          // becomes a DUMMY container.
          MetaNode parent = myStructure.get(row.order);
          if (parent == null) myStructure.put(row.order, parent = new MetaNode(-1, MetaNode.Type.DUMMY));
          parent.children.add(myStructure.get(row.subqueryId));
        }
      }
      else {
        // index the rows by subquery id, the tree is built from the subquery roots later
        for (PlanRow row : myData.rows) {
          // Rows of an already indexed subquery are skipped, since parseSubqueryStructure gathers
          // all rows of that id in one pass.
          if (myStructure.containsKey(row.subqueryId)) continue;
          MetaNode node = new MetaNode(-1, MetaNode.Type.DUMMY);
          node.children.addAll(parseSubqueryStructure(row.subqueryId));
          myStructure.put(row.subqueryId, node);
          myMaxId = Math.max(myMaxId, row.subqueryId);
        }
      }
    }
    else {
      // With no plan rows, root 0 gets one SIMPLE leaf, so parseData still finds a root and the
      // tree is not empty.
      MetaNode value = new MetaNode(0, MetaNode.Type.DUMMY);
      value.children.add(new MetaNode(-1, MetaNode.Type.SIMPLE));
      myStructure.put(0, value);
    }
  }

  private @NotNull MetaNode expandStructure(@NotNull MetaNode node) {
    // a row using a temp b-tree gets a TEMP node: below it if the row starts with USE, above it otherwise
    if (node.type == MetaNode.Type.ROW && myData.rows.get(node.rowId).detail.contains("TEMP B-TREE")) {
      // Rows starting with USE (eg USE TEMP B-TREE) keep their place and the TEMP node takes
      // over their children; any other row mentioning TEMP B-TREE is wrapped, and the wrapper is
      // returned in its place.
      boolean child = myData.rows.get(node.rowId).detail.startsWith("USE");
      MetaNode temp = new MetaNode(-1, MetaNode.Type.TEMP);
      if (child) {
        temp.children.addAll(node.children);
        node.children.clear();
        node.children.add(temp);
      }
      else {
        temp.children.add(node);
        node = temp;
      }
    }
    return node;
  }

  private List<MetaNode> parseSubqueryStructure(int id) {
    List<MetaNode> res = new ArrayList<>();
    List<MetaNode> toPutScalarSubqueries = res;
    for (int i = 0; i < myData.rows.size(); i++) {
      // each row with order=0 of the subquery starts a new root
      if (myData.rows.get(i).subqueryId == id && myData.rows.get(i).order == 0) {
        MetaNode node = parseNestedStructure(i);

        // later EXECUTE roots go under the first root
        if (res.isEmpty() || !myData.rows.get(i).detail.startsWith("EXECUTE")) {
          node.children.addAll(res);
          // Only the first adoption redirects this list, so later EXECUTE roots are attached under
          // the first root that took over, not under the top one.
          if (toPutScalarSubqueries == res) {
            toPutScalarSubqueries = node.children;
          }
          // Clearing is safe because the earlier roots were already copied into node.children on
          // the line above.
          res.clear();
          res.add(expandStructure(node));
        }
        else {
          toPutScalarSubqueries.add(node);
        }
      }
    }
    return res;
  }

  private MetaNode parseNestedStructure(int idx) {
    List<MetaNode> res = new ArrayList<>();
    int i = idx, depth = 0;
    while (i < myData.rows.size() && myData.rows.get(i).subqueryId == myData.rows.get(idx).subqueryId) {
      // Rows of one nested chain must have order 0, 1, 2, ... in sequence; a jump back to 0 ends
      // the chain, and any other mismatch is reported as unsupported.
      if (depth != myData.rows.get(i).order) {
        if (myData.rows.get(i).order == 0) break; // next root of the same subquery
        unsupportedFormat(null);
      }
      res.add(new MetaNode(i, MetaNode.Type.ROW));
      i++;
      depth++;
    }
    // A single row needs no NESTED wrapper and is returned as its own ROW node.
    if (res.size() == 1) return res.get(0);
    MetaNode nested = new MetaNode(-1, MetaNode.Type.NESTED);
    nested.children.addAll(res);
    return nested;
  }

  @Override
  protected void parseStatement(@NotNull MetaNode s) {
    if (!openNode(s)) return;

    PlanModel.NodeType type = PlanModel.NodeType.STATEMENT;
    // A statement starting with WITH is treated as a SELECT.
    if (StringUtil.startsWithIgnoreCase(myData.statement, "select") || StringUtil.startsWithIgnoreCase(myData.statement, "with")) type = PlanModel.NodeType.SELECT;
    else if (StringUtil.startsWithIgnoreCase(myData.statement, "update")) type = PlanModel.NodeType.UPDATE;
    else if (StringUtil.startsWithIgnoreCase(myData.statement, "insert")) type = PlanModel.NodeType.INSERT;
    else if (StringUtil.startsWithIgnoreCase(myData.statement, "delete")) type = PlanModel.NodeType.DELETE;

    if (!myData.rows.isEmpty()) {
      parseSubPlans(s);
    }

    // use the first word of other statements as title
    String title = null;
    if (type == PlanModel.NodeType.STATEMENT) {
      // For other statements the first space-separated word, lowercased, becomes the node title.
      String[] split = myData.statement.split(" ");
      if (split.length > 0) {
        title = StringUtil.toLowerCase(split[0]);
      }
    }

    closeNode(createNode(s, type, title));
  }

  @Override
  protected @Nullable Double parseTotalCost(@NotNull MetaNode node) {
    return null;
  }

  @Override
  protected @Nullable Double parseStartupCost(@NotNull MetaNode node) {
    return null;
  }

  @Override
  protected boolean parseSubqueryCorrelated(@NotNull MetaNode node) {
    return false;
  }

  @Override
  protected boolean parseSubqueryScalar(@NotNull MetaNode node) {
    return false;
  }

  public static class PlanRow {
    public final int subqueryId;
    public final int order;
    public final int from;
    public final String detail;

    public PlanRow(int subqueryId, int order, int from, String detail) {
      this.subqueryId = subqueryId;
      this.order = order;
      this.from = from;
      this.detail = detail;
    }
  }
}
