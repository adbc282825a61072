package com.intellij.database.dialects.base.plan;

import com.intellij.database.dataSource.DatabaseConnectionCore;
import com.intellij.database.plan.PlanModel;
import com.intellij.database.plan.PlanRetrievalException;
import org.codehaus.jettison.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes a plan model from the raw plan of one DBMS. The DBMS's builder walks its raw data (of type {@code D}) by states
 * (of type {@code S}: a row, a line range, a JSON object...): {@link #openNode} starts a node, the nodes made until the
 * matching {@link #closeNode} become its children, and {@link #createNode} fills a node from its state through the
 * {@code parse*} methods. The first node closed with no node open is the plan's root.
 */
public abstract class AbstractPlanModelBuilder<D extends RawPlanData, S> {
  private final EnumSet<PlanModel.Feature> myUnsupported;
  private final Deque<Level<S>> myOpen = new ArrayDeque<>();
  private final List<String> myFormatProblems = new ArrayList<>();
  private PlanModel.GenericNode myRoot;
  protected D myData;
  /** Whether the plan holds what the statement really did (an analyzed run), not only estimates. */
  protected boolean myActual;

  /**
   * @param unsupported the figures this DBMS's plans don't give
   */
  protected AbstractPlanModelBuilder(@NotNull EnumSet<PlanModel.Feature> unsupported) {
    myUnsupported = unsupported;
  }

  public abstract @NotNull D createData();

  /** Reads the plan of {@code statement} from the connection (running it when {@code run}) and makes its model. */
  public @NotNull PlanModel build(@NotNull DatabaseConnectionCore connection, @NotNull String statement, boolean run) throws Exception {
    D data = createData();
    data.load(connection, statement, run);
    return build(data);
  }

  /** Makes the model of a raw plan that was read (or loaded from its dump). */
  public @NotNull PlanModel build(@NotNull D data) {
    myData = data;
    myActual = false;
    myOpen.clear();
    myFormatProblems.clear();
    myRoot = null;
    parseData();
    if (myRoot == null || !myOpen.isEmpty()) throw new PlanRetrievalException("The plan has no root");
    if (!myFormatProblems.isEmpty()) {
      myRoot.setHints(new PlanModel.Hint("Unsupported plan format: " + String.join("; ", myFormatProblems)));
    }
    return new PlanModel(myRoot, myActual, myUnsupported);
  }

  /** Walks the whole raw plan, opening and closing the root. */
  protected abstract void parseData();

  protected abstract void parseStatement(@NotNull S state);

  protected abstract void parsePlan(@NotNull S state);

  protected abstract void parseSubPlans(@NotNull S state);

  protected abstract @NotNull String parseRawDescription(@NotNull S state);

  protected abstract @Nullable String parseAccessRelation(@NotNull S state);

  protected abstract @Nullable String parseAccessIndex(@NotNull S state);

  protected abstract @Nullable BigDecimal parsePlanNumRows(@NotNull S state);

  protected abstract @Nullable Double parseTotalCost(@NotNull S state);

  protected abstract @Nullable Double parseStartupCost(@NotNull S state);

  protected abstract boolean parseSubqueryCorrelated(@NotNull S state);

  protected abstract boolean parseSubqueryScalar(@NotNull S state);

  protected @Nullable BigDecimal parseActualNumRows(@NotNull S state) {
    return null;
  }

  protected @Nullable Double parseActualTotalTime(@NotNull S state) {
    return null;
  }

  /** Fills what the {@code parse*} methods don't give; by default nothing. */
  protected void parseNode(@NotNull S state, @NotNull PlanModel.GenericNode node) {
  }

  /**
   * Starts a node for {@code state}; false (and nothing started) when the node of that state is being made already,
   * as a plan that refers back to itself would otherwise never end.
   */
  protected boolean openNode(@Nullable S state) {
    if (state != null) {
      for (Level<S> level : myOpen) {
        if (level.state == state) return false;
      }
    }
    myOpen.push(new Level<>(state));
    return true;
  }

  /** Ends the node that was opened last: {@code node} gets the nodes made since as its children. */
  protected void closeNode(@NotNull PlanModel.GenericNode node) {
    Level<S> level = myOpen.pop();
    List<PlanModel.GenericNode> children = level.build(this);
    if (!children.isEmpty() || node.getChildren().length == 0) node.setChildren(children.toArray(PlanModel.GenericNode.NO_CHILDREN));
    addNode(node);
  }

  /**
   * Adds a child to the open node that is made when that node closes. A child made before, which already stands in the
   * plan, is shown again as a reference to it.
   *
   * @param first whether the child goes before the children added so far
   */
  protected void addLazyNode(@NotNull Supplier<? extends PlanModel.GenericNode> node, boolean first) {
    Level<S> level = current();
    if (first) level.children.add(0, node);
    else level.children.add(node);
  }

  /** Drops the root made so far; the nodes under it can stand in the next root again. */
  protected void resetRoot() {
    if (myRoot != null) myRoot.setChildren(PlanModel.GenericNode.NO_CHILDREN);
    myRoot = null;
  }

  /** The node made for {@code state}, of the node class its type takes, filled from the state when there is one. */
  protected @NotNull PlanModel.GenericNode createNode(@Nullable S state, @NotNull PlanModel.NodeType type, @Nullable String title) {
    PlanModel.GenericNode node = PlanModel.createNode(type, title);
    if (state == null) return node;
    node.setRawDescription(parseRawDescription(state));
    node.setPlanNumRows(parsePlanNumRows(state));
    node.setActualNumRows(parseActualNumRows(state));
    node.setTotalCost(parseTotalCost(state));
    node.setStartupCost(parseStartupCost(state));
    node.setActualTotalTime(parseActualTotalTime(state));
    if (node instanceof PlanModel.GenericAccessNode access) {
      access.setRelation(parseAccessRelation(state));
      if (node instanceof PlanModel.IndexScanNode index) index.setIndex(parseAccessIndex(state));
    }
    if (node instanceof PlanModel.SubQueryNode subquery) {
      subquery.setCorrelated(parseSubqueryCorrelated(state));
      subquery.setScalar(parseSubqueryScalar(state));
    }
    parseNode(state, node);
    return node;
  }

  /** Moves the node made last before the open one (its preceding sibling) into the open node, as its first child. */
  protected void wrapPrevNode() {
    PlanModel.GenericNode prev = removePrevNode();
    if (prev != null) current().children.add(0, () -> prev);
  }

  /** Takes out the node made last before the open one (its preceding sibling), or null when there is none. */
  protected @Nullable PlanModel.GenericNode removePrevNode() {
    Level<S> parent = myOpen.size() < 2 ? null : new ArrayList<>(myOpen).get(1);
    return parent == null ? null : parent.removeLast(this);
  }

  /**
   * When the open node has one child, takes it out and gives its children to the open node instead: the child then
   * stands for the open node. Null otherwise.
   */
  protected @Nullable PlanModel.GenericNode mergeLastChild() {
    Level<S> level = current();
    if (level.children.size() != 1) return null;
    PlanModel.GenericNode child = level.removeLast(this);
    if (child == null) return null;
    for (PlanModel.GenericNode grandChild : child.getChildren()) level.children.add(() -> grandChild);
    child.setChildren(PlanModel.GenericNode.NO_CHILDREN);
    return child;
  }

  protected void unsupportedFormat() {
    unsupportedFormat((String)null);
  }

  /** Notes a part of the plan that this builder can't read; the plan is still made, with the note as a hint. */
  protected void unsupportedFormat(@Nullable String detail) {
    myFormatProblems.add(detail == null ? "unexpected plan structure" : detail);
  }

  protected void unsupportedFormat(@NotNull Throwable e, @Nullable String detail) {
    unsupportedFormat(detail == null ? String.valueOf(e.getMessage()) : detail);
  }

  /** The number a JSON object holds under {@code key}, or {@code defaultValue} when it holds none. */
  public static @Nullable BigDecimal optBig(@NotNull JSONObject object, @NotNull String key, @Nullable BigDecimal defaultValue) {
    Object value = object.opt(key);
    return value == null || value == JSONObject.NULL ? defaultValue : new BigDecimal(value.toString());
  }

  /** A random id short enough for a plan table's statement id (30 characters). */
  public static @NotNull String randomShorterUUID() {
    return UUID.randomUUID().toString().replace("-", "").substring(0, 30);
  }

  private @NotNull Level<S> current() {
    Level<S> level = myOpen.peek();
    if (level == null) throw new PlanRetrievalException("No plan node is open");
    return level;
  }

  private void addNode(@NotNull PlanModel.GenericNode node) {
    Level<S> parent = myOpen.peek();
    if (parent == null) myRoot = node;
    else parent.children.add(() -> node);
  }

  /** An open node: its state and its children, made or to be made. */
  private static final class Level<S> {
    final S state;
    final List<Supplier<? extends PlanModel.GenericNode>> children = new ArrayList<>();

    Level(@Nullable S state) {
      this.state = state;
    }

    @NotNull List<PlanModel.GenericNode> build(@NotNull AbstractPlanModelBuilder<?, S> builder) {
      List<PlanModel.GenericNode> result = new ArrayList<>();
      for (Supplier<? extends PlanModel.GenericNode> child : children) result.add(builder.make(child));
      return result;
    }

    @Nullable PlanModel.GenericNode removeLast(@NotNull AbstractPlanModelBuilder<?, S> builder) {
      return children.isEmpty() ? null : builder.make(children.remove(children.size() - 1));
    }
  }

  /**
   * Makes a child in a node level of its own, so that the nodes its making adds become its children; a node that stands
   * in the plan already is given as a reference to it.
   */
  private @NotNull PlanModel.GenericNode make(@NotNull Supplier<? extends PlanModel.GenericNode> child) {
    Level<S> level = new Level<>(null);
    myOpen.push(level);
    PlanModel.GenericNode node;
    try {
      node = child.get();
    }
    finally {
      myOpen.pop();
    }
    List<PlanModel.GenericNode> children = level.build(this);
    if (node.getParentNode() != null) return new PlanModel.RefNode(node, PlanModel.NodeType.REUSE);
    if (!children.isEmpty()) node.setChildren(children.toArray(PlanModel.GenericNode.NO_CHILDREN));
    return node;
  }
}
