/*
 * Holds a query plan as a tree of nodes and renders it as indented text. The model's root node
 * points its parent field back at the model, so any node still linked to that root can find the
 * model by walking up parent links. createNode picks a node subclass by walking the NodeType
 * hierarchy. Each subclass's accept calls the visit overload for its own type. dump uses this
 * through an anonymous PlanVisitor that prints the generic fields first and then each subclass's
 * extra properties. Hints pair a message with actions that run against a DbDataSource.
 */
package com.intellij.database.plan;

import com.intellij.database.psi.DbDataSource;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;

import java.math.BigDecimal;
import java.util.EnumSet;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A generic plan model: a tree of plan nodes with optional cost and run-time statistics.
 */
public class PlanModel {
  /**
   * Root of the tree; the constructor sets its parent link to this model, which is what lets
   * getModel work from any descendant.
   */
  private final GenericNode myRoot;
  /** Indicates whether plan model may contain real run-time statistics */
  private final boolean myActual;
  /**
   * Stored as passed and returned by getUnsupported as the same instance; dump does not consult
   * it.
   */
  private final EnumSet<Feature> myUnsupported;
  /**
   * Null until setDataSourceId is called; nothing in this class reads it.
   */
  private String myDataSourceId;

  public enum Feature {
    NUM_ROWS, TOTAL_COST, STARTUP_COST
  }

  public PlanModel(@NotNull GenericNode root, boolean actual, @NotNull EnumSet<Feature> unsupported) {
    myRoot = root;
    // Overwrites any earlier parent link of the root, so the given node becomes the top of this
    // model's tree.
    myRoot.myParent = this;
    myUnsupported = unsupported;
    myActual = actual;
  }

  public boolean isActual() {
    return myActual;
  }

  public void setDataSourceId(@Nullable String dataSourceId) {
    this.myDataSourceId = dataSourceId;
  }

  @Nullable
  public String getDataSourceId() {
    return myDataSourceId;
  }

  @NotNull
  public EnumSet<Feature> getUnsupported() {
    return myUnsupported;
  }

  /**
   * Each node class overrides accept to call visit with its own static type, so a visitor always
   * receives the most specific overload.
   */
  public interface PlanVisitor {
    void visit(@NotNull GenericNode node);

    void visit(@NotNull GenericAccessNode node);

    void visit(@NotNull IndexScanNode node);

    void visit(@NotNull SubQueryNode node);

    void visit(@NotNull RefNode node);
  }

  @NotNull
  public GenericNode getRoot() {
    return myRoot;
  }

  public String dump() {
    return dump(false);
  }

  /**
   * Doubles go through BigDecimal so the text is the exact binary expansion, e.g. 0.1 prints as
   * 0.1000000000000000055511151231257827021181583404541015625. Null stays null, and other values
   * such as Boolean or BigDecimal use toString.
   */
  private static <E> String valueOf(E v) {
    if (v instanceof Double) {
      return toStableString((Double)v);
    }
    return v == null ? null : v.toString();
  }

  @NotNull
  private static String toStableString(double d) {
    // new BigDecimal(double) throws NumberFormatException for NaN or infinite values, so such
    // costs or times would make dump fail.
    return new BigDecimal(d).toString();
  }

  /**
   * The visitor's instance initializer runs the whole traversal during construction, so reading sb
   * right after creation yields the finished text. In skeleton mode, values become markers and raw
   * descriptions are skipped, leaving only structure.
   */
  public String dump(boolean skeleton) {
    return new PlanVisitor() {
      // Nesting level of the node being printed; properties sit one tab deeper than their node's
      // header line.
      int depth = 0;
      final StringBuilder sb = new StringBuilder();

      {
        dump(getRoot());
      }

      private void appendProp(@NotNull String name, @Nullable String val) {
        indent(depth + 1);
        // Skeleton mode prints "*" for a present value and "N" for null; full mode prints the
        // value, or the text "null" when it is missing.
        sb.append(name).append(" = ").append(skeleton ? val == null ? "N" : "*" : String.valueOf(val)).append("\n");
      }

      @Override
      public void visit(@NotNull GenericNode node) {
        indent(depth);
        sb.append(node.getType().toString()).append("(").append(node.getTitle()).append(")\n");
        appendProp("row_num", valueOf(node.getPlanNumRows()));
        // Actual run-time properties appear only when the model was built as actual.
        if (myActual) appendProp("actual_row_num", valueOf(node.getActualNumRows()));
        appendProp("cost", valueOf(node.getTotalCost()));
        if (myActual) appendProp("actual_time", valueOf(node.getActualTotalTime()));
        appendProp("startup_cost", valueOf(node.getStartupCost()));
        if (myActual) appendProp("actual_startup_time", valueOf(node.getActualStartupTime()));
        // Newlines are escaped so each hint stays on a single property line.
        for (Hint hint : node.getHints()) appendProp("***hint***", hint.getText().replace("\n", "\\n"));
      }

      @Override
      public void visit(@NotNull GenericAccessNode node) {
        // The cast selects the GenericNode overload at compile time; without it this method would
        // call itself forever.
        visit((GenericNode)node);
        appendProp("relation", node.getRelation());
      }

      @Override
      public void visit(@NotNull IndexScanNode node) {
        // Chains through GenericAccessNode, so an index scan prints the common fields, then
        // relation, then index.
        visit((GenericAccessNode)node);
        appendProp("index", node.getIndex());
      }

      @Override
      public void visit(@NotNull SubQueryNode node) {
        visit((GenericNode)node);
        appendProp("scalar", valueOf(node.isScalar()));
        appendProp("correlated", valueOf(node.isCorrelated()));
      }

      @Override
      public void visit(@NotNull RefNode node) {
        visit((GenericNode)node);
        // Only the referenced node's title is printed; its subtree is not visited again from here.
        appendProp("ref", node.getRef().getFullTitle());
      }

      // Prints the node, then its raw description, then its children at depth + 1, restoring depth
      // afterwards.
      public void dump(@NotNull GenericNode node) {
        node.accept(this);
        if (!skeleton) {
          // Empty lines are dropped; pre lets the loop tell whether anything has been written yet.
          // Example: "a\n\nb" at depth 0 gives "\t[a\n\t\tb]\n".
          String[] split = Pattern.compile("\\r?\\n").split(node.getRawDescription());
          int pre = sb.length();
          for (int i = 0; i < split.length; i++) {
            if (!split[i].isEmpty()) {
              // The opening bracket is written before the first non-empty line, even when the
              // text starts with a line break.
              if (pre == sb.length()) {
                indent(depth + 1);
                sb.append("[");
              }
              else {
                sb.append("\n");
                indent(depth + 2);
              }
              sb.append(split[i]);
            }
          }
          // A description that is empty or only line breaks adds nothing, not an empty "[]".
          if (pre != sb.length()) sb.append("]").append("\n");
        }
        depth++;
        for (GenericNode c : node.getChildren()) dump(c);
        depth--;
      }

      private void indent(int depth) {
        // A depth of 0 adds no tabs.
        sb.append("\t".repeat(depth));
      }
    }.sb.toString();
  }

  /**
   * INDEX_SCAN is tested before ACCESS because every index scan type is also a kind of ACCESS. For
   * example, FULL_INDEX_SCAN yields an IndexScanNode, while SEQ_SCAN yields a GenericAccessNode.
   * RefNode is never produced here.
   */
  @NotNull
  public static GenericNode createNode(@NotNull NodeType type, @Nullable String title) {
    if (type.isKindOf(NodeType.SUBQUERY)) {
      return new SubQueryNode(type, title);
    }
    else if (type.isKindOf(NodeType.INDEX_SCAN)) {
      return new IndexScanNode(type, title);
    }
    else if (type.isKindOf(NodeType.ACCESS)) {
      return new GenericAccessNode(type, title);
    }
    else {
      return new GenericNode(type, title);
    }
  }

  /**
   * Each constant has display text and an optional parent, forming a forest with six roots: ROOT,
   * RECURSION, REUSE, OPTIMIZE, UNKNOWN and STATEMENT.
   */
  public enum NodeType {
    ROOT("root", null),
    RECURSION("recursion", null),
    REUSE("reuse", null),
    OPTIMIZE("optimize", null),
    UNKNOWN("unknown", null),
    OPERATION("operation", UNKNOWN),
    LOCK_ROWS("lock rows", OPERATION),
    SEQUENTIALLY("sequentially", OPERATION),
    SUBPLAN("subplan", OPERATION),
    DATA("data", UNKNOWN),
    VALUE("value", DATA),
    TABLE_FUNCTION("table function", DATA),
    ACCESS("access", DATA),
    ROWID_ACCESS("row id access", ACCESS),
    SEQ_SCAN("full scan", ACCESS),
    INDEX_SCAN("index scan", ACCESS),
    FULL_INDEX_SCAN("full index scan", INDEX_SCAN),
    UNIQUE_INDEX_SCAN("unique index scan", INDEX_SCAN),
    BITMAP_INDEX_SCAN("bitmap index scan", INDEX_SCAN),
    TEMPORARY("temporary", UNKNOWN),
    TRANSFORM("transformation", UNKNOWN),
    AGGREGATE("aggregate", TRANSFORM),
    FILTER("filter", TRANSFORM),
    GROUP_BY("group by", TRANSFORM),
    ORDER_BY("order by", TRANSFORM),
    SORT("sort", TRANSFORM),
    UNIQUE("unique", TRANSFORM),
    HASH_UNIQUE("hash unique", UNIQUE),
    SORT_UNIQUE("sort unique", UNIQUE),
    SET_OP("set operation", UNKNOWN),
    JOIN("join", SET_OP),
    NESTED_LOOPS("nested loops", SET_OP),
    MERGE_JOIN("merge join", SET_OP),
    HASH_JOIN("hash join", SET_OP),
    UNION_ALL("union all", SET_OP),
    UNION("union", SET_OP),
    EXCEPT("except", SET_OP),
    INTERSECT("intersection", SET_OP),
    SUBQUERY("subquery", UNKNOWN),
    DIRECT_LOAD("direct load", UNKNOWN),
    NETWORK("network", UNKNOWN),
    STATEMENT("statement", null),
    SELECT("select", STATEMENT),
    MERGE("merge", STATEMENT),
    INSERT("insert", STATEMENT),
    UPDATE("update", STATEMENT),
    DELETE("delete", STATEMENT);

    public final String display;
    private final NodeType myParent;

    NodeType(String display, @Nullable NodeType parent) {
      this.display = display;
      this.myParent = parent;
    }

    /**
     * Walks up parent links. For example, HASH_UNIQUE.isKindOf(TRANSFORM) passes through UNIQUE
     * and returns true, while SELECT.isKindOf(UNKNOWN) is false because STATEMENT has no parent.
     */
    public boolean isKindOf(@NotNull NodeType type) {
      if (type == this) return true;
      if (myParent == null) return false;
      return myParent.isKindOf(type);
    }
  }

  /**
   * Row counts are BigDecimal and costs or times are Double; all are nullable and default to null.
   */
  public static class GenericNode {
    public static final GenericNode[] NO_CHILDREN = {};
    public static final Hint[] NO_HINTS = {};

    private final NodeType myType;
    private final String myTitle;
    private @NlsSafe String myRawDescription = "";
    /**
     * The shared empty array is the default, so leaf nodes need no allocation.
     */
    private GenericNode @NotNull [] myChildren = NO_CHILDREN;
    private BigDecimal myNumRows;
    private BigDecimal myActualNumRows;
    private Double myTotalCost;
    private Double myActualTotalTime;
    private Double myStartupCost;
    private Double myActualStartupTime;
    /**
     * Holds the parent GenericNode, the owning PlanModel for a root, or null for a detached node.
     */
    private Object myParent;
    private @NotNull Hint[] myHints = NO_HINTS;

    public GenericNode(@NotNull NodeType type, @Nullable String altTitle) {
      myType = type;
      myTitle = altTitle;
    }

    @NotNull
    public GenericNode @NotNull [] getChildren() {
      return myChildren;
    }

    @Nullable
    public BigDecimal getPlanNumRows() {
      return myNumRows;
    }

    public void setPlanNumRows(@Nullable BigDecimal numRows) {
      myNumRows = numRows;
    }

    @Nullable
    public BigDecimal getActualNumRows() {
      return myActualNumRows;
    }

    public void setActualNumRows(@Nullable BigDecimal numRows) {
      myActualNumRows = numRows;
    }

    public Double getTotalCost() {
      return myTotalCost;
    }

    public void setTotalCost(Double totalCost) {
      myTotalCost = totalCost;
    }

    public Double getActualTotalTime() {
      return myActualTotalTime;
    }

    public void setActualTotalTime(Double totalTime) {
      myActualTotalTime = totalTime;
    }

    public Double getStartupCost() {
      return myStartupCost;
    }

    public void setStartupCost(Double startupCost) {
      myStartupCost = startupCost;
    }

    public Double getActualStartupTime() {
      return myActualStartupTime;
    }

    public void setActualStartupTime(Double startupTime) {
      myActualStartupTime = startupTime;
    }

    @NlsSafe
    @NotNull
    public String getRawDescription() {
      return myRawDescription;
    }

    public void setRawDescription(@NotNull @NlsSafe String rawDescription) {
      myRawDescription = rawDescription;
    }

    /**
     * Old children are unlinked first, so nodes removed from this parent stop reporting it. The
     * array is stored as passed. Linking a node here does not remove it from another parent's
     * array; it only overwrites its parent link.
     */
    public void setChildren(@NotNull GenericNode @NotNull [] children) {
      for (GenericNode child : myChildren) {
        child.myParent = null;
      }
      myChildren = children;
      for (GenericNode child : children) {
        child.myParent = this;
      }
    }

    @NotNull
    public String getTitle() {
      // Falls back to the type's display text, e.g. an untitled SEQ_SCAN node gives "full scan".
      return StringUtil.notNullize(myTitle, myType.display);
    }

    @NotNull
    public NodeType getType() {
      return myType;
    }

    /**
     * @return return a non-essential part of the full title.
     */
    @NotNull
    protected String getDisplayTitleSuffix() {
      return myTitle == null ? "" : " (" + myTitle + ")";
    }

    /**
     * @return return part of full title to be unconditionally displayed to a user.
     */
    @NlsSafe
    @NotNull
    public String getDisplayTitle() {
      // For example, type HASH_JOIN with title "t1" gives "Hash Join (t1)".
      return StringUtil.capitalizeWords(getType().display, true) + getDisplayTitleSuffix();
    }

    /**
     * @return return full node title.
     */
    @Nls
    @NotNull
    public String getFullTitle() {
      return getDisplayTitle();
    }

    /**
     * @return return a line with additional information about the node.
     */
    @NotNull
    public String getExtraInfo() {
      return "";
    }

    @NotNull
    public Hint @NotNull [] getHints() {
      return myHints;
    }

    public void setHints(@NotNull Hint @NotNull ... hints) {
      myHints = hints;
    }

    public void accept(@NotNull PlanVisitor visitor) {
      visitor.visit(this);
    }

    @Nullable
    public GenericNode getParentNode() {
      // Returns null when the parent is a PlanModel or absent, so a root reports no parent node.
      return ObjectUtils.tryCast(myParent, GenericNode.class);
    }

    @Nullable
    public PlanModel getModel() {
      GenericNode n = this;
      while (n.getParentNode() != null) n = n.getParentNode();
      // A subtree whose top node is not a model's root returns null here.
      return ObjectUtils.tryCast(n.myParent, PlanModel.class);
    }
  }

  public static class SubQueryNode extends GenericNode {
    private boolean myScalar;
    private boolean myCorrelated;

    public SubQueryNode(@NotNull NodeType type, @Nullable String altTitle) {
      super(type, altTitle);
    }

    public boolean isScalar() {
      return myScalar;
    }

    public void setScalar(boolean scalar) {
      myScalar = scalar;
    }

    public boolean isCorrelated() {
      return myCorrelated;
    }

    public void setCorrelated(boolean correlated) {
      myCorrelated = correlated;
    }

    @Override
    @NotNull
    public String getExtraInfo() {
      // With both flags set this appends " Scalar; Correlated;".
      return super.getExtraInfo() + (myScalar ? " Scalar;" : "") + (myCorrelated ? " Correlated;" : "");
    }

    @Override
    public void accept(@NotNull PlanVisitor visitor) {
      visitor.visit(this);
    }
  }

  /**
   * Points at a node elsewhere instead of owning it. The title is copied once from ref.getTitle(),
   * and the referenced node's parent link is left unchanged.
   */
  public static class RefNode extends GenericNode {
    private final GenericNode myRef;

    public RefNode(@NotNull GenericNode ref, @NotNull NodeType type) {
      super(type, ref.getTitle());
      myRef = ref;
    }

    @NotNull
    public GenericNode getRef() {
      return myRef;
    }

    @Override
    public void accept(@NotNull PlanVisitor visitor) {
      visitor.visit(this);
    }

    @NotNull
    public static GenericNode closeReference(@NotNull GenericNode n) {
      RefNode rec = ObjectUtils.tryCast(n, RefNode.class);
      // Resolves one level only; a RefNode pointing at another RefNode returns the inner RefNode.
      return rec == null ? n : rec.getRef();
    }

    @NotNull
    public static GenericNode closeReuse(@NotNull GenericNode n) {
      // Only REUSE references are resolved; a RefNode of another type, such as RECURSION, is
      // returned unchanged.
      return n.getType() == NodeType.REUSE ? closeReference(n) : n;
    }
  }

  public static class GenericAccessNode extends GenericNode {
    private String myRelation;

    public GenericAccessNode(@NotNull NodeType type, @Nullable String title) {
      super(type, title);
    }

    @Override
    @NotNull
    public String getFullTitle() {
      String title = super.getFullTitle();
      // For example, "Full Scan of orders" when the relation is "orders".
      return myRelation == null ? title : title + " of " + myRelation;
    }

    @Nullable
    public String getRelation() {
      return myRelation;
    }

    public void setRelation(@Nullable String relation) {
      myRelation = relation;
    }

    @Override
    public void accept(@NotNull PlanVisitor visitor) {
      visitor.visit(this);
    }

    @Override
    @NotNull
    public String getExtraInfo() {
      // Subclasses append after this, so an index scan yields " table: orders; index: idx;".
      return super.getExtraInfo() + (myRelation == null ? "" : (" table: " + myRelation + ";"));
    }
  }

  public static class IndexScanNode extends GenericAccessNode {
    private String myIndex;

    public IndexScanNode(@NotNull NodeType type, @Nullable String title) {
      super(type, title);
    }

    @Nullable
    public String getIndex() {
      return myIndex;
    }

    public void setIndex(@Nullable String index) {
      myIndex = index;
    }

    @Override
    public void accept(@NotNull PlanVisitor visitor) {
      visitor.visit(this);
    }

    @Override
    @NotNull
    public String getExtraInfo() {
      return super.getExtraInfo() + (myIndex == null ? "" : (" index: " + myIndex + ";"));
    }
  }


  /**
   * A message paired with actions; the action array is stored as passed.
   */
  public static class Hint {
    private final @NlsContexts.DialogMessage String myText;
    private final Action[] myActions;

    public Hint(@NlsContexts.DialogMessage @NotNull String text, @NotNull Action @NotNull ... actions) {
      myText = text;
      myActions = actions;
    }

    @NlsContexts.DialogMessage
    public String getText() {
      return myText;
    }

    public Action[] getActions() {
      return myActions;
    }
  }

  /**
   * Runs against the data source supplied by the caller.
   */
  public interface Action {
    void perform(@NotNull DbDataSource dataSource);
  }
}
