/*
 * Turns the indented text lines of a PostgreSQL-style EXPLAIN output into a plan tree. parseRoot
 * rejects empty input and wraps a ROOT node around the SELECT node that parseStatement builds.
 * parseStatement parses the top plan and keeps the trailing lines as the statement's description.
 * parsePlan recurses: parseSubPlans first cuts the lines below a node into child blocks by
 * indentation and parses each one, then the node's type is read from its own line and looked up in
 * the two type tables. Each node's MetaNode state (line, end, indent, firstChild, prematureEnd,
 * tp) is shared across these steps, so parseSubPlans and extractNodeType must run before the node
 * itself is built.
 */
package com.intellij.database.dialects.postgresbase.plan;

import com.intellij.database.dialects.base.plan.AbstractPlanModelBuilder;
import com.intellij.database.plan.PlanModel;
import com.intellij.database.plan.PlanRetrievalException;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.intellij.lang.annotations.Language;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PgBasePlanModelBuilder extends AbstractPlanModelBuilder<PgBaseRawPlanData, PgBaseRawPlanData.MetaNode> {

  /**
   * Maps the type text returned by extractNodeType to a model type; mapNode consults it before
   * TYPE_MAPPING_EXT, and names found in neither become UNKNOWN in parsePlan.
   */
  public static final Map<String, PlanModel.NodeType> TYPE_MAPPING = new HashMap<>();
  /**
   * Also used as a keyword in TABLE_PATTERN and as a fixed two-word type in extractNodeType,
   * because the relation name follows it directly without "on".
   */
  private static final String SUBQUERY_SCAN = "Subquery Scan";
  private static final Map<String, PlanModel.NodeType> TYPE_MAPPING_EXT = new HashMap<>();

  static {
    //generic
    TYPE_MAPPING.put("Result", PlanModel.NodeType.VALUE);
    TYPE_MAPPING.put("ModifyTable", PlanModel.NodeType.STATEMENT);

    // transformations
    TYPE_MAPPING.put("Append", PlanModel.NodeType.TRANSFORM);
    TYPE_MAPPING.put("Merge Append", PlanModel.NodeType.TRANSFORM);
    TYPE_MAPPING.put("Recursive Union", PlanModel.NodeType.UNION);

    //join
    TYPE_MAPPING.put("Bitmap And", PlanModel.NodeType.BITMAP_INDEX_SCAN);
    TYPE_MAPPING.put("Bitmap Or", PlanModel.NodeType.BITMAP_INDEX_SCAN);
    TYPE_MAPPING.put("Nested Loop", PlanModel.NodeType.NESTED_LOOPS);
    TYPE_MAPPING.put("Merge Join", PlanModel.NodeType.MERGE_JOIN);
    TYPE_MAPPING.put("Hash Join", PlanModel.NodeType.HASH_JOIN);
    TYPE_MAPPING.put("Hash Right Join", PlanModel.NodeType.HASH_JOIN);

    //access
    TYPE_MAPPING.put("Seq Scan", PlanModel.NodeType.SEQ_SCAN);
    TYPE_MAPPING.put("Index Scan", PlanModel.NodeType.INDEX_SCAN);
    TYPE_MAPPING.put("Index Only Scan", PlanModel.NodeType.INDEX_SCAN);
    TYPE_MAPPING.put("Bitmap Index Scan", PlanModel.NodeType.BITMAP_INDEX_SCAN);
    TYPE_MAPPING.put("Bitmap Heap Scan", PlanModel.NodeType.BITMAP_INDEX_SCAN);
    TYPE_MAPPING.put("Tid Scan", PlanModel.NodeType.ROWID_ACCESS);
    TYPE_MAPPING.put(SUBQUERY_SCAN, PlanModel.NodeType.ACCESS);
    TYPE_MAPPING.put("Function Scan", PlanModel.NodeType.TABLE_FUNCTION);
    TYPE_MAPPING.put("Values Scan", PlanModel.NodeType.VALUE);
    TYPE_MAPPING.put("CTE Scan", PlanModel.NodeType.ACCESS);
    TYPE_MAPPING.put("WorkTable Scan", PlanModel.NodeType.ACCESS);
    TYPE_MAPPING.put("Foreign Scan", PlanModel.NodeType.ACCESS);

    // temporary
    TYPE_MAPPING.put("Materialize", PlanModel.NodeType.TEMPORARY);

    // sorting
    TYPE_MAPPING.put("Sort", PlanModel.NodeType.SORT);

    //aggregation
    TYPE_MAPPING.put("Group", PlanModel.NodeType.GROUP_BY);
    TYPE_MAPPING.put("Aggregate", PlanModel.NodeType.AGGREGATE);
    TYPE_MAPPING.put("HashAggregate", PlanModel.NodeType.AGGREGATE);
    TYPE_MAPPING.put("WindowAgg", PlanModel.NodeType.TRANSFORM);
    TYPE_MAPPING.put("Unique", PlanModel.NodeType.UNIQUE);
    TYPE_MAPPING.put("SetOp", PlanModel.NodeType.SET_OP);

    //others
    TYPE_MAPPING.put("LockRows", PlanModel.NodeType.LOCK_ROWS);
    TYPE_MAPPING.put("Limit", PlanModel.NodeType.TRANSFORM);
    TYPE_MAPPING.put("Hash", PlanModel.NodeType.TRANSFORM);
    TYPE_MAPPING.put("SubPlan", PlanModel.NodeType.SUBPLAN);

    TYPE_MAPPING_EXT.put("Hash Left Join", PlanModel.NodeType.HASH_JOIN);
    TYPE_MAPPING_EXT.put("Network", PlanModel.NodeType.NETWORK);
  }

  /**
   * Matches one identifier: a double-quoted name in which a doubled quote stands for a literal
   * quote, or a run of word characters.
   */
  @Language("Regexp")
  private static final String NAME = "(?:\"(?:[^\"]|\"\")*\"|(\\w|_)+)";

  /**
   * Group 1 is the relation after "on" or "Subquery Scan", with an optional alias, followed by a
   * parenthesised cost block that has no nested parentheses; e.g. " on orders o  (cost=...)"
   * yields orders.
   */
  private static final Pattern TABLE_PATTERN =
    Pattern.compile("\\s(?:on|" + SUBQUERY_SCAN + ") (" + NAME + ")\\s+" + NAME + "?\\s*\\(cost[^()]+\\)");

  /**
   * Group 1 is the index name after "using"; the "on table alias" part is optional, so lines
   * without a table still match.
   */
  private static final Pattern INDEX_PATTERN =
    Pattern.compile("\\susing (" + NAME + ")\\s+(?:on " + NAME + "\\s+" + NAME + "?\\s*)?\\(cost[^()]+\\)");

  /**
   * Group 1 is an optional DS_ token, groups 2 and 3 the startup and total cost, group 4 the
   * estimated rows and group 5 the rest; "(cost=0.00..35.50 rows=2550 width=4)" gives 0.00, 35.50,
   * 2550 and width=4. Costs only match when they carry a decimal point.
   */
  private static final Pattern ATTR_PATTERN =
    Pattern.compile("(\\bDS_\\S+)?\\s*\\(cost=(\\d+\\.\\d+)\\.\\.(\\d+\\.\\d+) rows=(\\d+) (.*?)\\)");

  /**
   * Group 1 is the actual startup time, group 2 the total time, group 3 the rows and group 4 the
   * rest, such as loops=1.
   */
  private static final Pattern ACT_PATTERN =
    Pattern.compile("\\(actual time=(\\d+\\.\\d+)\\.\\.(\\d+\\.\\d+) rows=(\\d+) (.*?)\\)");

  /**
   * Group 1 takes the whole row count that comes before " rows"; group 2 takes the time to end.
   */
  private static final Pattern ROWS_PATTERN = Pattern.compile("Rows out:(?:.*\\D)?(\\d+) rows .* with ([0-9.]+) ms to end.");

  protected PgBasePlanModelBuilder() {
    super(EnumSet.noneOf(PlanModel.Feature.class));
  }

  @NotNull
  @Override
  public PgBaseRawPlanData createData() {
    return new PgBaseRawPlanData();
  }

  @Override
  protected void parseData() {
    parseRoot();
  }

  private void parseRoot() {
    // The whole line range at indent 0 is then treated as a single statement.
    if (myData.lines.isEmpty()) {
      throw new PlanRetrievalException("Database returned empty plan");
    }
    openNode(null);
    parseStatement(new PgBaseRawPlanData.MetaNode(0, myData.lines.size(), 0));
    closeNode(new PlanModel.GenericNode(PlanModel.NodeType.ROOT, null));
  }

  @NotNull
  @Override
  protected String parseRawDescription(@NotNull PgBaseRawPlanData.MetaNode state) {
    return "";
  }

  @Nullable
  @Override
  protected String parseAccessRelation(@NotNull PgBaseRawPlanData.MetaNode state) {
    // Searching from the node's indent skips text to its left, and only the first match counts.
    Matcher matcher = TABLE_PATTERN.matcher(myData.lines.get(state.line));
    return matcher.find(state.indent) ? matcher.group(1) : null;
  }

  @Nullable
  @Override
  protected BigDecimal parsePlanNumRows(@NotNull PgBaseRawPlanData.MetaNode state) {
    return null;
  }

  @Nullable
  @Override
  protected String parseAccessIndex(@NotNull PgBaseRawPlanData.MetaNode state) {
    Matcher matcher = INDEX_PATTERN.matcher(myData.lines.get(state.line));
    return matcher.find(state.indent) ? matcher.group(1) : null;
  }

  // parses the child nodes and sub plans below the node's line
  @Override
  protected void parseSubPlans(@NotNull PgBaseRawPlanData.MetaNode state) {
    // Child node text starts six columns past this node: two for the indent step, then "->" and
    // two spaces, e.g. column 6 under a node at 0.
    int subIndent = state.indent + 6;
    // prev is the start line of the child block that is still open, or -1. A block is closed and
    // parsed when the next child, sub plan, own property line, parent-level line or the end is
    // reached.
    int prev = -1;
    boolean prevSubPlan = false;
    loop:
    for (int i = state.line + 1; i <= state.end; i++) {
      // When i equals end, a null sentinel counts as a new node, so the last open child is parsed
      // and firstChild is capped at end. Blank lines are ignored.
      final String line = i == state.end ? null : myData.lines.get(i);
      if (line == null || !line.isEmpty()) {
        // check if line is a plan or properties
        boolean newSubPlan = line != null && isSubPlan(state.indent, line);
        boolean newNode = newSubPlan || line == null || isSubNode(state.indent, line);
        // Text not indented past indent+2 belongs to an enclosing level and ends this block. Text
        // with a space at indent+2 is nested deeper and stays with the open child. The charAt call
        // is in range because isDescendantText required the line to be longer than indent+2.
        boolean parentText = !newNode && !isDescendantText(state.indent, line);
        boolean childText = !newNode && !parentText && line.charAt(state.indent + 2) == ' ';
        if (childText)
         continue;
        if (newNode || parentText) {
          // firstChild bounds this node's own property lines, which parseNode reads up to this
          // index.
          state.firstChild = Math.min(state.firstChild, i);
        }
        // process previous plan
        if (prev != -1) {
          // A SubPlan block is parsed at indent+2, where its "SubPlan" word starts, while "->"
          // children are parsed at indent+6.
          parsePlan(new PgBaseRawPlanData.MetaNode(prev, i, prevSubPlan ? state.indent + 2 : subIndent));
        }
        // start new plan
        prev = newNode ? i : -1;
        prevSubPlan = newSubPlan;
        if (parentText) {
          // prematureEnd marks where lines outside this node begin; parseStatement reads it from
          // the top node to collect the trailing lines.
          state.prematureEnd = i;
          break loop;
        }
      }
    }
  }

  @Override
  protected void parseStatement(@NotNull PgBaseRawPlanData.MetaNode state) {
    openNode(null);
    // The top plan is parsed first so that prematureEnd is set before the trailing lines are read.
    parsePlan(state);
    PlanModel.GenericNode node = new PlanModel.GenericNode(PlanModel.NodeType.SELECT, null);
    final StringBuilder extra = new StringBuilder();
    for (int i = state.prematureEnd; i < state.end; i++) {
      String line = myData.lines.get(i);
      // Such a marker means the plan carries measured figures, so myActual is set.
      if (isExecutionMarker(line)) {
        myActual = true;
      }
      extra.append(line).append(";\n");
    }
    node.setRawDescription(extra.toString());
    closeNode(node);
  }

  protected boolean isExecutionMarker(String line) {
    return line.startsWith("Total runtime");
  }

  @Override
  protected void parseNode(@NotNull PgBaseRawPlanData.MetaNode state, @NotNull PlanModel.GenericNode node) {
    String line = myData.lines.get(state.line);

    //subplan's name metatag hack
    if (isSubPlan(state.indent - 2, line)) {
      node.setRawDescription(line.trim());
      return;
    }

    Matcher matcher = ATTR_PATTERN.matcher(line);
    // Every other node line must carry a cost block at or after its indent.
    if (!matcher.find(state.indent)) {
      throw new PlanRetrievalException("Unable to find cost in: " + line);
    }
    // Description pieces, in order: tp from parsePrefix, the DS_ token, the rest of the cost
    // block, the rest of the actual block, any leftover tail, then each property line.
    java.util.List<String> infos = new ArrayList<>(4);
    ContainerUtil.addIfNotNull(infos, state.tp);
    ContainerUtil.addIfNotNull(infos, matcher.group(1));
    ContainerUtil.addIfNotNull(infos, matcher.group(5));
    // The actual block is looked for only in the text after the cost block.
    String tail = StringUtil.nullize(line.substring(matcher.end()).trim());
    if (tail != null) {
      Matcher actMatcher = ACT_PATTERN.matcher(tail);
      if (actMatcher.find()) {
        node.setActualNumRows(new BigDecimal(actMatcher.group(3)));
        node.setActualTotalTime(Double.parseDouble(actMatcher.group(2)));
        node.setActualStartupTime(Double.parseDouble(actMatcher.group(1)));
        ContainerUtil.addIfNotNull(infos, actMatcher.group(4));
        tail = StringUtil.nullize(tail.substring(actMatcher.end()).trim());
      }
    }
    ContainerUtil.addIfNotNull(infos, tail);

    // Property lines run from the node line up to firstChild. The first indent+2 characters are
    // stripped, and lines shorter than that are skipped.
    for (int i = state.line + 1; i < state.firstChild; i++) {
      if (myData.lines.get(i).length() >= state.indent + 2) {
        String extra = myData.lines.get(i).substring(state.indent + 2);
        infos.add(extra);
        Matcher rows = ROWS_PATTERN.matcher(extra);
        // A matching "Rows out" line replaces the actual rows and total time from the actual
        // block, because it is applied later.
        if(rows.matches()){
          node.setActualNumRows(new BigDecimal(rows.group(1)));
          node.setActualTotalTime(Double.parseDouble(rows.group(2)));
        }
      }
    }

    node.setRawDescription(StringUtil.join(infos, ";\n"));
    node.setPlanNumRows(new BigDecimal(matcher.group(4)));
    node.setTotalCost(Double.parseDouble(matcher.group(3)));
    node.setStartupCost(Double.parseDouble(matcher.group(2)));
  }

  private static boolean isSubNode(int indent, String line) {
    return indent + 2 < line.length() && StringUtil.startsWith(line, indent + 2, "->");
  }

  private static boolean isSubPlan(int indent, String line) {
    return indent + 2 < line.length() && StringUtil.startsWith(line, indent + 2, "SubPlan");
  }

  /**
   * True only when the line is longer than indent+2 and its first indent+2 characters are all
   * spaces.
   */
  private static boolean isDescendantText(int indent, String line) {
    if (indent + 2 >= line.length()) return false;
    for (int i = 0; i < indent + 2; i++) {
      if (line.charAt(i) != ' ') return false;
    }
    return true;
  }

  @Nullable
  @Override
  protected Double parseTotalCost(@NotNull PgBaseRawPlanData.MetaNode state) {
    // Costs and row estimates are set in parseNode from ATTR_PATTERN, so this hook and
    // parsePlanNumRows return null.
    return null;
  }

  @Nullable
  @Override
  protected Double parseStartupCost(@NotNull PgBaseRawPlanData.MetaNode state) {
    return null;
  }

  @Override
  protected boolean parseSubqueryCorrelated(@NotNull PgBaseRawPlanData.MetaNode state) {
    return false;
  }

  @Override
  protected boolean parseSubqueryScalar(@NotNull PgBaseRawPlanData.MetaNode state) {
    return false;
  }

  @Override
  protected void parsePlan(@NotNull PgBaseRawPlanData.MetaNode state) {
    openNode(null);
    // Runs before the node is built, so every child is closed first and firstChild and
    // prematureEnd are filled in.
    parseSubPlans(state);
    String nodeType = extractNodeType(state);
    PlanModel.NodeType type = mapNode(nodeType);
    if (type == null) {
      type = PlanModel.NodeType.UNKNOWN;
    }
    PlanModel.GenericNode node = createNode(state, type, nodeType);
    closeNode(node);
  }

  protected PlanModel.NodeType mapNode(String nodeType) {
    PlanModel.NodeType type = TYPE_MAPPING.get(nodeType);
    if (type == null) {
      type = TYPE_MAPPING_EXT.get(nodeType);
    }
    return type;
  }

  @NotNull
  protected String extractNodeType(@NotNull PgBaseRawPlanData.MetaNode state) {
    // parsePrefix moves the first word into state.tp; the type starts after it.
    int start = parsePrefix(state);
    String line = myData.lines.get(state.line);
    int end = start;

    // Otherwise the type ends at the first space followed by a digit, "on", "using", "DS_" or "(".
    // For "Seq Scan on t  (cost=...", the space after Seq is passed and the one before "on" stops
    // the search, giving Seq Scan.
    if (StringUtil.startsWith(line, start, SUBQUERY_SCAN)) {
      end = start + SUBQUERY_SCAN.length();
    }
    else {
      //advanced parsing
      while ((end = line.indexOf(' ', end + 1)) != -1 && !isEOType(line, end)) { }
    }

    // With no such space the rest of the line is taken; trim drops the extra spaces before a cost
    // block, so "Hash Join  (cost" gives Hash Join.
    String type = (end == -1 ? line.substring(start) : line.substring(start, end)).trim();
    return type;
  }

  protected int parsePrefix(@NotNull PgBaseRawPlanData.MetaNode state) {
    String line = myData.lines.get(state.line);
    int start = state.indent;
    //looking for first space
    int spaceIndex = line.indexOf(' ', start);
    // A node line needs at least one space after its indent, or parsing fails.
    if (spaceIndex == -1) {
      throw new PlanRetrievalException("Unable to parse line: " + line);
    }
    state.tp = line.substring(start, spaceIndex);
    start = spaceIndex + 1;
    return start;
  }

  private static boolean isEOType(String line, int t) {
    if (t + 1 < line.length() && Character.isDigit(line.charAt(t + 1))) return true;
    return StringUtil.startsWith(line, t + 1, "on") ||
           StringUtil.startsWith(line, t + 1, "using") ||
           StringUtil.startsWith(line, t + 1, "DS_") ||
           StringUtil.startsWith(line, t + 1, "(");
  }
}
