/*
 * Turns a text template into a tree of nodes whose regex fragments compose into one pattern, then
 * checks text against it and exposes the template's named parameters. Each node subclass builds
 * its pattern, its capturing-group count and its early-matchable flag from its children at
 * construction. getChildGroupOffset maps each child to the group numbers it occupies, so match
 * results can be walked back over the tree. FollowBuilder is a separate pass that computes first
 * and follow sets of pattern strings and stores an incremental and a recover pattern on every
 * node; those two getters return null until that pass has run. QuoteHandler supplies the quoted
 * spellings a parameter may also accept.
 */
package com.intellij.database.dataSource.url.template;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;

import it.unimi.dsi.fastutil.objects.Object2BooleanMap;
import it.unimi.dsi.fastutil.objects.Object2BooleanOpenHashMap;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.intellij.lang.annotations.Language;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

/**
 * Keeps no state between calls: isTextValid builds a fresh Matcher each time, and the tree and
 * parameter map are fixed by the constructor.
 */
public final class StatelessTextDecomposition implements StatelessParametersHolder {
  private final ListChoiceNode myNode;
  /**
   * Named parameters keyed by name, in the order a depth-first, parent-before-children walk meets
   * them, so getParameterNames lists them in that order.
   */
  private final Map<String, ParameterNode> myParameters;

  /**
   * Parses the template with the builder and wraps the resulting tree; fails with
   * InvalidTemplateException on whatever the builder rejects or on a repeated parameter name.
   */
  public static StatelessTextDecomposition build(@NotNull String template,
                                                 @NotNull TextDecomposition.PatternFactory patterns) throws InvalidTemplateException {
    return new StatelessTextDecomposition(StatelessTextDecompositionBuilder.build(template, patterns));
  }

  private StatelessTextDecomposition(@NotNull Node node) throws InvalidTemplateException {
    // The root is wrapped as a mandatory choice so the root itself is subject to the mandatory
    // check in isTextValid; the map must exist before findParameters fills it.
    myNode = new ListChoiceNode(node, true);
    myParameters = new LinkedHashMap<>();
    findParameters(myNode);
  }

  public ListChoiceNode getNode() {
    return myNode;
  }

  /**
   * A full regex match is not enough on its own: a mandatory choice nested in an optional or
   * alternated part can be skipped while the whole still matches. The match is therefore also
   * checked group by group.
   */
  public boolean isTextValid(@NotNull String text) {
    Matcher matcher = myNode.compilePattern().matcher(text);
    if (!matcher.matches()) {
      return false;
    }
    return !hasMandatoryMismatch(matcher);
  }

  /**
   * Records, for each mandatory choice node, whether any of its group copies captured; a node left
   * at false never matched anywhere, which makes the text invalid.
   */
  private boolean hasMandatoryMismatch(@NotNull Matcher matcher) {
    Object2BooleanOpenHashMap<Node> possibleMismatches = new Object2BooleanOpenHashMap<>();
    collectMandatoryMismatch(matcher, myNode, 0, possibleMismatches);
    return possibleMismatches.containsValue(false);
  }

  /**
   * Walks the tree in step with the regex groups: group is the number of groups that come before
   * this node's pattern, so group + 1 is its first group. Children are visited once per offset
   * their parent reports, which for a list means twice: once for the first item's copy of the
   * pattern and once for the repeated copy.
   */
  private static void collectMandatoryMismatch(@NotNull Matcher matcher,
                                               @NotNull Node node,
                                               int group,
                                               @NotNull Object2BooleanMap<Node> possibleMismatches) {
    if (node instanceof ListChoiceNode && ((ListChoiceNode)node).isMandatory()) {
      // Matcher.start returns -1 when the group took no part in the match.
      boolean mismatch = matcher.start(group + 1) == -1;
      if (mismatch) {
        // putIfAbsent keeps an earlier true: if any copy of the node captured, a later unmatched
        // copy, such as the repeat part of a one-item list, does not mark it missing.
        possibleMismatches.putIfAbsent(node, false);
      }
      else {
        // put overrides an earlier false for the same reason, so visiting order between copies
        // does not matter.
        possibleMismatches.put(node, true);
      }
    }
    for (int i = 0; i < node.getChildren().length; i++) {
      var child = node.getChildren()[i];
      // getChildGroupOffset returns -1 once the alternatives are used up, which ends this loop.
      for (int alt = 0; 0 <= node.getChildGroupOffset(i, alt); alt++) {
        collectMandatoryMismatch(matcher, child, group + node.getChildGroupOffset(i, alt), possibleMismatches);
      }
    }
  }

  private void findParameters(@NotNull Node node) throws InvalidTemplateException {
    var param = ObjectUtils.tryCast(node, ParameterNode.class);
    // Unnamed parameters are skipped. Map.put returns the previous value, so a non-null result
    // means the name was already registered and the template is rejected.
    if (param != null && param.getName() != null && null != myParameters.put(param.getName(), param)) {
      throw new InvalidTemplateException("Duplicate parameter: " + param.getName(), null);
    }
    for (var c : node.getChildren()) findParameters(c);
  }

  @Override
  public @Nullable ParameterInfo getParameterInfo(@NotNull String key) {
    // Returns null for names the template does not declare.
    return myParameters.get(key);
  }

  @Override
  public @NotNull Collection<String> getParameterNames() {
    // Returns the map's key view, in registration order.
    return myParameters.keySet();
  }

  @TestOnly
  public @NotNull String getPattern() {
    return myNode.getPattern();
  }

  @SuppressWarnings("EnhancedSwitchMigration")
  public static abstract class Node {
    public enum NodeType {
      TEXT, OPTIONAL, COMPOSITE, PARAMETER, PROPERTIES
    }
    protected static final Node[] NO_CHILDREN = new Node[0];

    private final Node[] children;
    private final String myPattern;
    /**
     * Set only by FollowBuilder; null until that pass has run over a tree containing this node,
     * despite the NotNull getters.
     */
    private String myIncrementalPattern;
    private String myRecoverPattern;
    /**
     * Number of capturing groups in myPattern; parents add these up to find where each child's
     * groups sit in a Matcher.
     */
    private final int myContainingGroups;
    private final boolean myEarlyMatchable;

    public Node(Node @NotNull [] children, @NotNull String pattern, int groups, boolean earlyMatchable) {
      this.children = children;
      myPattern = pattern;
      myContainingGroups = groups;
      myEarlyMatchable = earlyMatchable;
    }

    /**
     * Offset, relative to the groups before this node, at which child childIdx's groups start for
     * occurrence alt of that child in the pattern; -1 when that occurrence does not exist. Only
     * ListNode has an alt 1; every other subclass has just alt 0.
     */
    public abstract int getChildGroupOffset(int childIdx, int alt);

    public boolean isEarlyMatchable() {
      return myEarlyMatchable;
    }

    public Node @NotNull [] getChildren() {
      return children;
    }

    public @NotNull String getPattern() {
      return myPattern;
    }

    /**
     * Calls PatternBuilder.compile on each call; callers that match repeatedly can keep the
     * result.
     */
    public @NotNull Pattern compilePattern() {
      return PatternBuilder.compile(getPattern());
    }

    /**
     * Whole-string match, not a search.
     */
    public boolean matches(@NotNull String text) {
      return compilePattern().matcher(text).matches();
    }

    public @NotNull String getIncrementalPattern() {
      return myIncrementalPattern;
    }

    public int getContainingGroups() {
      return myContainingGroups;
    }

    private void setIncrementalPattern(String incrementalPattern) {
      myIncrementalPattern = incrementalPattern;
    }

    public @NotNull String getRecoverPattern() {
      return myRecoverPattern;
    }

    public @NotNull Pattern compileIncrementalPattern() {
      return PatternBuilder.compile(getIncrementalPattern());
    }

    public @NotNull Pattern compileRecoverPattern() {
      return PatternBuilder.compile(getRecoverPattern());
    }

    private void setRecoverPattern(String recoverPattern) {
      myRecoverPattern = recoverPattern;
    }
  }

  /**
   * Wraps one child and records whether it is mandatory. When the child is an OptionalNode the
   * wrapper adds its own capturing group, so an unmatched optional leaves a group that isTextValid
   * sees as unset.
   */
  public static class ListChoiceNode extends Node {
    private final boolean myMandatory;
    
    public ListChoiceNode(@NotNull Node child, boolean mandatory) {
      super(new Node[] {child}, createPattern(child), countGroups(child), child.isEarlyMatchable());
      myMandatory = mandatory;
    }

    public boolean isMandatory() {
      return myMandatory;
    }

    @Override
    public int getChildGroupOffset(int childIdx, int alt) {
      // Only alt 0 exists; the child's groups start one later when the extra group around an
      // optional child comes first.
      return alt == 0 ? (getChildren()[0] instanceof OptionalNode ? 1 : 0)  : -1;
    }

    private static int countGroups(@NotNull Node child) {
      // Example: an OptionalNode child with 2 groups gives 3 here.
      return child.getContainingGroups() + (child instanceof OptionalNode ? 1 : 0);
    }

    private static String createPattern(@NotNull Node child) {
      PatternBuilder builder = PatternBuilder.build(child.getPattern());
      if (child instanceof OptionalNode) builder.matchingGroup();
      return builder.toString();
    }

    @Override
    public String toString() {
      return "&" + getChildren()[0];
    }

  }

  @SuppressWarnings("unused")
  public static class ListChoicesNode extends Node {

    public ListChoicesNode(ListChoiceNode @NotNull [] choices) {
      super(choices, createPattern(choices), countGroups(choices), false);
    }

    @Override
    public int getChildGroupOffset(int childIdx, int alt) {
      return alt == 0 ? accumulateOffset(getChildren(), childIdx) : -1;
    }

    /**
     * Sum of getContainingGroups over the nodes before childIdx. Example: children with 1, 3 and 2
     * groups put child 2 at offset 4; with childIdx equal to the length the result is the total,
     * 6.
     */
    public static int accumulateOffset(Node[] nodes, int childIdx) {
      int g = 0;
      for (int i = 0; i < childIdx; i++) g+=nodes[i].getContainingGroups();
      return g;
    }

    private static String createPattern(ListChoiceNode @NotNull [] choices) {
      PatternBuilder b = PatternBuilder.build("");
      boolean first = true;
      for (var choice : choices) {
        if (!first) b.append("|");
        else first = false;
        b.append(choice.getPattern());
      }
      return b.toString();
    }

    private static int countGroups(ListChoiceNode @NotNull [] choices) {
      return accumulateOffset(choices, choices.length);
    }

    @Override
    public String toString() {
      return StringUtil.join(getChildren(), Object::toString, "; ");
    }
  }

  /**
   * Sequence of children concatenated inside one capturing group, which is why every child offset
   * and the total count carry an extra 1.
   */
  public static final class CompositeNode extends Node {

    public CompositeNode(Node @NotNull [] children) {
      super(children, createPattern(children), countGroups(children),
            allEarlyMatchable(children));
    }

    @Override
    public int getChildGroupOffset(int childIdx, int alt) {
      // Example: children with 1 and 2 groups sit at offsets 1 and 2, the leading 1 being the
      // composite's own group.
      return alt != 0 ? -1 : ListChoicesNode.accumulateOffset(getChildren(), childIdx) + 1;
    }

    private static String createPattern(Node @NotNull [] children) {
      PatternBuilder b = PatternBuilder.build("");
      for (var child : children) b.append(child.getPattern());
      return b.matchingGroup().toString();
    }

    private static boolean allEarlyMatchable(Node @NotNull [] children) {
      // True only when every child is early matchable; an empty array yields true.
      boolean earlyMatchable = true;
      for (var child: children) {
        earlyMatchable &= child.isEarlyMatchable();
      }
      return earlyMatchable;
    }

    private static int countGroups(Node @NotNull [] children) {
      return ListChoicesNode.accumulateOffset(children, children.length) + 1;
    }

    @Override
    public String toString() {
      return "(" + StringUtil.join(getChildren(), Object::toString, " ") + ")";
    }
  }

  /**
   * Grammar-style analysis over the tree. For each node it computes the pattern strings that can
   * begin it (first), those that can come right after it (follow) and whether it can match empty
   * text, then turns the follow sets into lookaheads stored on the nodes. The instance lives only
   * for the constructor; its results remain in each node's incremental and recover patterns.
   */
  public static final class FollowBuilder {
    Map<Node, Set<String>> myFirsts;
    Map<Node, Set<String>> myFollows;
    Map<Node, Boolean> myCanBeEmpty;

    public static void buildFollow(@NotNull Node node) {
      new FollowBuilder(node);
    }

    private FollowBuilder(@NotNull Node node) {
      myFirsts = new HashMap<>();
      myFollows = new HashMap<>();
      myCanBeEmpty = new HashMap<>();
      // The root is followed only by "$", the end-of-input anchor. Follow sets flow top-down and
      // must be set on a node before it is visited, because getFollow throws on a missing entry;
      // firsts and emptiness flow bottom-up.
      addFollow(node, Collections.singleton("$"));
      collectChildFollows(node);
      // Runs after all sets are complete, since each node's lookahead needs its final follow set.
      assignIncrementalPatterns(node);
    }

    /**
     * Children are handled first. The returned flag chooses between a greedy and a lazy recover
     * pattern: it is the value the last child returned, OR'd with whether this node is a list.
     */
    public boolean assignIncrementalPatterns(@NotNull Node node) {
      boolean greedyRecover = false;
      for (Node c : node.getChildren()) {
        greedyRecover = assignIncrementalPatterns(c);
      }
      greedyRecover |= node instanceof ListNode;
      PatternBuilder lookahead = PatternBuilder.build("");
      boolean first = true;
      // Joins every follow pattern into one alternation; for example a follow set holding a
      // separator pattern and "$" becomes that pattern, "|", "$", which is then wrapped as a
      // positive lookahead.
      for (String s : getFollow(node)) {
        if (!first) {
          lookahead.append("|");
        }
        else {
          first = false;
        }
        lookahead.append(s);
      }
      lookahead.positiveLookahead();
      PatternBuilder incremental =
        PatternBuilder.build(node.getPattern()).group();
      // Text nodes skip the lookahead, so their incremental pattern is only their own pattern,
      // grouped.
      if (!(node instanceof TextNode))
        incremental.append(lookahead);
      node.setIncrementalPattern(incremental.toString());
      // The recover pattern skips any text up to a point where something in the follow set can
      // start; under a list it is greedy, so it runs to the last such point instead of the first.
      String recover = greedyRecover ? ".*" : ".*?";
      node.setRecoverPattern(PatternBuilder.build(recover).group().append(lookahead).toString());
      return greedyRecover;
    }

    public void collectChildFollows(@NotNull Node parent) {
      // Dispatches on the exact class, so a subclass of any of these node types reaches the assert
      // instead of its parent type's branch.
      if (parent.getClass() == CompositeNode.class) {
        collectChildFollows((CompositeNode)parent);
      }
      else if (parent.getClass() == OptionalNode.class) {
        collectChildFollows((OptionalNode)parent);
      }
      else if (parent.getClass() == ParameterNode.class) {
        collectChildFollows((ParameterNode)parent);
      }
      else if (parent.getClass() == TextNode.class) {
        collectChildFollows((TextNode)parent);
      }
      else if (parent.getClass() == ListChoicesNode.class) {
        collectChildFollows((ListChoicesNode)parent);
      }
      else if (parent.getClass() == ListChoiceNode.class) {
        collectChildFollows((ListChoiceNode)parent);
      }
      else if (parent.getClass() == ListNode.class) {
        collectChildFollows((ListNode)parent);
      }
      else if (parent.getClass() == AntiNode.class) {
        collectChildFollows((AntiNode)parent);
      }
      else {
        assert false;
      }
    }

    /**
     * A negative lookahead consumes nothing, so it can be empty. Whatever can start the child is
     * removed from the anti node's first and follow sets; its first set is created empty by
     * filterMap, so it stays empty.
     */
    public void collectChildFollows(@NotNull AntiNode parent) {
      addFollow(parent.getChildren()[0], getFollow(parent));
      collectChildFollows(parent.getChildren()[0]);
      Set<String> filter = getFirst(parent.getChildren()[0]);
      setCanBeEmpty(parent, true);
      filterFirst(parent,filter);
      filterFollow(parent,filter);
    }

    public void collectChildFollows(@NotNull ParameterNode parent) {
      // A parameter can be empty exactly when its full pattern, quoted alternative included,
      // matches the empty string; its first set is its own pattern.
      setCanBeEmpty(parent, parent.matches(""));
      addFirst(parent, Collections.singleton(parent.getPattern()));
    }

    public void collectChildFollows(@NotNull ListChoiceNode parent) {
      Node node = parent.getChildren()[0];
      addFollow(node, getFollow(parent));
      collectChildFollows(node);
      setCanBeEmpty(parent, canBeEmpty(node));
      addFirst(parent, getFirst(node));
    }

    public void collectChildFollows(@NotNull TextNode parent) {
      // Uses the display text, so a text of only ordinary spaces counts as empty; its pattern,
      // made only of \s*, also matches empty.
      setCanBeEmpty(parent, StringUtil.isEmpty(parent.getText()));
      addFirst(parent, Collections.singleton(parent.getPattern()));
    }

    public void collectChildFollows(@NotNull OptionalNode parent) {
      addFollow(parent.getChildren()[0], getFollow(parent));
      collectChildFollows(parent.getChildren()[0]);
      // Always empty-capable; it passes its child's first set through unchanged.
      setCanBeEmpty(parent, true);
      addFirst(parent, getFirst(parent.getChildren()[0]));
    }

    public void collectChildFollows(@NotNull ListChoicesNode parent) {
      var children = parent.getChildren();
      // Every choice is followed by whatever follows the alternation; visiting order does not
      // matter because no choice depends on another.
      for (int i = children.length - 1; i >= 0; i--) {
        Node node = children[i];
        addFollow(node, getFollow(parent));
        collectChildFollows(node);
      }
      boolean canBeEmpty = false;
      for (Node node : children) {
        addFirst(parent, getFirst(node));
        // Empty-capable if any choice is; the first set is the union over all choices.
        if (!canBeEmpty && canBeEmpty(node)) {
          canBeEmpty = true;
        }
      }
      setCanBeEmpty(parent, canBeEmpty);
    }

    public void collectChildFollows(@NotNull ListNode parent) {
      // An item can be followed by the separator, before the next item, or by whatever follows the list.
      addFollow(parent.getChoice(), Collections.singleton(parent.getSeparatorPattern()));
      addFollow(parent.getChoice(), getFollow(parent));
      collectChildFollows(parent.getChoice());
      setCanBeEmpty(parent, canBeEmpty(parent.getChoice()));
      addFirst(parent, getFirst(parent.getChoice()));
    }

    /**
     * Children are visited from last to first so that the next sibling's first set and emptiness
     * are known before the sibling before it needs them.
     */
    public void collectChildFollows(@NotNull CompositeNode parent) {
      var children = parent.getChildren();
      if (children.length != 0) {
        Node last = children[children.length - 1];
        addFollow(last, getFollow(parent));
        collectChildFollows(last);
      }
      for (int i = children.length - 2; i >= 0; i--) {
        Node node = children[i];
        Node next = children[i + 1];
        // A node is followed by what can start its next sibling and, if that sibling can be empty,
        // also by what follows the sibling, which already covers later ones. Example: in A B? C,
        // follow(A) gets first(B) plus follow(B), and follow(B) holds first(C).
        addFollow(node, getFirst(next));
        if (canBeEmpty(next)) {
          addFollow(node, getFollow(next));
        }
        collectChildFollows(node);
      }
      // The first set collects children up to and including the first one that cannot be empty;
      // the composite is empty-capable only if all children are.
      boolean canBeEmpty = true;
      for (Node node : children) {
        addFirst(parent, getFirst(node));
        if (!canBeEmpty(node)) {
          canBeEmpty = false;
          break;
        }
      }
      setCanBeEmpty(parent, canBeEmpty);
    }

    private void addFirst(@NotNull Node node, @NotNull Collection<String> add) {
      addToMap(myFirsts, node, add);
    }

    private void filterFirst(@NotNull Node node, @NotNull Collection<String> filter) {
      filterMap(myFirsts, node, filter);
    }

    private void addFollow(@NotNull Node node, @NotNull Collection<String> add) {
      addToMap(myFollows, node, add);
    }

    private void filterFollow(@NotNull Node node, @NotNull Collection<String> filter) {
      filterMap(myFollows, node, filter);
    }

    private @NotNull Set<String> getFirst(@NotNull Node child) {
      // Throws NullPointerException when the node has no set yet, which enforces the visiting
      // order above.
      return Objects.requireNonNull(myFirsts.get(child));
    }

    private @NotNull Set<String> getFollow(@NotNull Node child) {
      return Objects.requireNonNull(myFollows.get(child));
    }

    private void setCanBeEmpty(@NotNull Node node, boolean can) {
      myCanBeEmpty.put(node, can);
    }

    private boolean canBeEmpty(@NotNull Node node) {
      // Unboxes, so asking about a node not yet visited throws NullPointerException.
      return myCanBeEmpty.get(node);
    }

    /**
     * Creates the set on first use and merges into it; duplicate patterns collapse.
     */
    private static void addToMap(@NotNull Map<Node, Set<String>> map, @NotNull Node node, @NotNull Collection<String> add) {
      var subset = map.get(node);
      if (subset == null) {
        subset = new HashSet<>();
        map.put(node, subset);
      }
      subset.addAll(add);
    }

    /**
     * Creates an empty set if none exists before removing, so a filtered node always ends up with
     * an entry.
     */
    private static void filterMap(@NotNull Map<Node, Set<String>> map, @NotNull Node node, @NotNull Collection<String> filter) {
      var subset = map.get(node);
      if (subset == null) {
        subset = new HashSet<>();
        map.put(node, subset);
      }
      subset.removeAll(filter);
    }
  }

  /**
   * One or more items from the choice, separated by the separator. The choice's pattern appears
   * twice, for the first item and for the repeated part after a separator, and the whole is
   * wrapped in one capturing group, hence 2 × groups + 1.
   */
  public static class ListNode extends Node {
    private final String mySeparatorText;
    private final String mySeparatorPattern;

    public ListNode(@NotNull ListChoicesNode choice, @NotNull String separator) {
      // The separator goes through the same conversion as TextNode text, so ordinary spaces in it
      // become \s* in the pattern and are dropped from the display text.
      this(choice, TextNode.textForText(separator), TextNode.patternForText(separator));
    }

    private ListNode(@NotNull ListChoicesNode choice,
                     @NotNull String separatorText,
                     @NotNull String separatorPattern) {
      super(new Node[] {choice}, createPattern(choice.getPattern(), separatorPattern),
            2 * PatternBuilder.countGroups(choice.getPattern()) + 1, false);
      mySeparatorPattern = separatorPattern;
      mySeparatorText = separatorText;
    }

    @Override
    public int getChildGroupOffset(int childIdx, int alt) {
      if (alt > 1) return -1;
      // alt 0 is the first item's copy, just after the list's own group; alt 1 is the repeated
      // copy. Example: a choice with 3 groups gives 7 in total, so alt 1 starts at 7 / 2 + 1 = 4,
      // past the list's own group and the first copy's three.
      int start = alt == 0 ? 1 : getContainingGroups() / 2 + 1;
      return start + ListChoicesNode.accumulateOffset(getChildren(), childIdx);
    }

    public @NotNull String getSeparatorText() {
      return mySeparatorText;
    }

    public @NotNull String getSeparatorPattern() {
      return mySeparatorPattern;
    }

    public @NotNull ListChoicesNode getChoice() {
      return (ListChoicesNode)getChildren()[0];
    }

    /**
     * The item pattern p is appended twice, once before the separator and once after it within the
     * repeated part.
     */
    private static String createPattern(@NotNull String p, @NotNull String sep) {
      return PatternBuilder.build(p).group().push().append(sep).push().append(p).group().pop().group().any().pop().matchingGroup()
        .toString();
    }

    @Override
    public String toString() {
      return "<" + getSeparatorText() + "; " + getChildren()[0] + ">";
    }
  }

  /**
   * Literal text with loose spacing: an ordinary space in the source stands for optional
   * whitespace, a non-breaking space for exactly one space.
   */
  public static class TextNode extends Node {
    private final String myText;
    private final String myTextPattern;

    public TextNode(@NotNull String text) {
      this(textForText(text), patternForText(text));
    }

    public TextNode(@NotNull String text, @NotNull String pattern) {
      // Always one group, the capture around the literal pattern; there are no children.
      super(NO_CHILDREN, PatternBuilder.build(pattern).matchingGroup().toString(), 1, true);
      myText = text;
      myTextPattern = pattern;
    }

    private static String textForText(@NotNull String text) {
      // Display form: ordinary spaces are dropped and non-breaking spaces become ordinary ones, so
      // x, space, y shows as xy.
      return text.replace(" ", "").replace("\u00A0", " ");
    }

    /**
     * Example: a, space, b, non-breaking space, c becomes \Qa\E\s*\Qb\E \Qc\E, with each run free
     * of spaces quoted literally.
     */
    private static String patternForText(@NotNull String text) {
      StringBuilder res = new StringBuilder();
      int i = 0, len = text.length();
      while (i < len) {
        if (text.charAt(i) == '\u00A0') {
          i ++;
          res.append(" ");
        }
        else if (text.charAt(i) == ' ') {
          i ++;
          res.append("\\s*");
        }
        else {
          // The run ends at the next space of either kind, or at the end of the text.
          int spIdx = StringUtil.indexOfAny(text, " \u00A0", i, text.length());
          if (spIdx == -1) spIdx = len;
          res.append("\\Q").append(text, i, spIdx).append("\\E");
          i = spIdx;
        }
      }
      return res.toString();
    }

    @Override
    public int getChildGroupOffset(int childIdx, int alt) {
      return alt == 0 ? 0 : -1;
    }

    public @NotNull String getText() {
      return myText;
    }

    public @NotNull String getTextPattern() {
      return myTextPattern;
    }

    @Override
    public String toString() {
      return '"' + myText + '"';
    }
  }

  /**
   * Makes the child's pattern optional without adding a group, so its offset stays 0 and its count
   * equals the child's.
   */
  public static class OptionalNode extends Node {

    public OptionalNode(@NotNull Node child) {
      super(new Node[] {child}, createPattern(child),
            countGroups(child), child.isEarlyMatchable());
    }

    @Override
    public int getChildGroupOffset(int childIdx, int alt) {
      return alt == 0 ? 0 : -1;
    }

    private static int countGroups(@NotNull Node child) {
      return child.getContainingGroups();
    }

    private static String createPattern(@NotNull Node child) {
      return PatternBuilder.build(child.getPattern()).opt().toString();
    }

    @Override
    public String toString() {
      return getChildren()[0] + "?";
    }
  }

  /**
   * A leaf matching the given value pattern or, when a quote handler is set, its quoted form, all
   * inside one capturing group; its only offset is 1, past that outer group.
   */
  public static class ParameterNode extends Node implements ParameterInfo {
    private final String myName;
    private final String myType;
    private final String myDefValue;
    private final String myConfiguration;
    private final QuoteHandler myQuote;

    public ParameterNode(@Nullable String name,
                         @NotNull String type,
                         @Nullable String defValue,
                         @Nullable String configuration,
                         @Nullable QuoteHandler quote,
                         @NotNull Pattern pattern) {
      // One more group than the value pattern has: the outer capture.
      super(NO_CHILDREN, PatternBuilder.build(pattern).orQuoted(quote).matchingGroup().toString(), PatternBuilder.countGroups(pattern) + 1, true);

      myName = name;
      myType = type;
      myDefValue = defValue;
      myConfiguration = configuration;
      myQuote = quote;
    }

    @Override
    public int getChildGroupOffset(int childIdx, int alt) {
      return alt == 0 ? 1 : -1;
    }

    @Override
    public @NotNull String getType() {
      return clearTypeName(myType);
    }

    /**
     * Strips a leading "##" or "#": "##port" and "#port" both give "port", and "port" is
     * unchanged.
     */
    public static String clearTypeName(String type) {
      boolean extra = type.startsWith("##");
      boolean hidden = extra || type.startsWith("#");
      return hidden ? type.substring(extra ? 2 : 1) : type;
    }

    @Override
    public @Nullable String getName() {
      return myName;
    }

    @Override
    public @Nullable String getDefValue() {
      return myDefValue;
    }

    @Override
    public @Nullable String getConfiguration() {
      return myConfiguration;
    }

    @Override
    public @Nullable QuoteHandler getQuote() {
      return myQuote;
    }

    @Override
    public boolean isValueValid(@NotNull String value) {
      // Checks the value against the full parameter pattern, so a quoted value is accepted too.
      return matches(value);
    }

    @Override
    public boolean isHidden() {
      // Hidden means a single leading '#'; a "##" type counts as extra, not hidden.
      return !isExtra() && myType.startsWith("#");
    }

    @Override
    public boolean isExtra() {
      return myType.startsWith("##");
    }

    @Override
    public String toString() {
      return "{" + myName + "}";
    }
  }

  public static class InvalidTemplateException extends Exception {
    public InvalidTemplateException(@NotNull String msg, @Nullable Throwable cause) {
      super(msg, cause);
    }
  }

  /**
   * Negative lookahead over the child: consumes no text and succeeds only where the child cannot
   * match. It keeps the child's groups, which never hold a capture in a successful match, since
   * the lookahead fails whenever the child matches.
   */
  public static class AntiNode extends Node {

    public AntiNode(@NotNull Node child) {
      super(new Node[] {child}, createPattern(child), countGroups(child), child.isEarlyMatchable());
    }

    @Override
    public int getChildGroupOffset(int childIdx, int alt) {
      return alt == 0 ? 0 : -1;
    }

    private static int countGroups(@NotNull Node child) {
      return child.getContainingGroups();
    }

    private static String createPattern(@NotNull Node child) {
      return PatternBuilder.build(child.getPattern()).negativeLookahead().toString();
    }

    @Override
    public String toString() {
      return "!" + getChildren()[0];
    }
  }

  /**
   * Quoted spellings a parameter may accept, with conversion in both directions.
   */
  public enum QuoteHandler {
    SQUARE {
      @Override
      public @NotNull @Language(value = "RegExp")String getPattern() {
        // Bracketed text in which a doubled ]] stands for one ], the form that quote produces.
        return "\\[(?:[^]]|]])*]";
      }

      @Override
      public boolean isQuoted(@NotNull String string) {
        return string.startsWith("[") && string.endsWith("]");
      }

      @Override
      public @NotNull String quote(@NotNull String string) {
        // Example: a]b quotes to [a]]b].
        return "[" + string.replace("]", "]]") + "]";
      }

      @Override
      public @NotNull String unquote(@NotNull String string) {
        // Assumes the input is bracketed, as isQuoted checks; strips the brackets and turns each
        // ]] back into ].
        return string.substring(1, string.length() - 1).replace("]]", "]");
      }

      @Override
      public boolean forceQuote(@NotNull String text) {
        return false;
      }
    },
    URL_ENCODE {
      @Override
      public @NotNull @Language(value = "RegExp")String getPattern() {
        return "[A-Za-z0-9.*_%-]+";
      }

      @Override
      public boolean isQuoted(@NotNull String string) {
        // Any string is treated as already encoded, and forceQuote always asks for encoding.
        return true;
      }

      @Override
      public @NotNull String quote(@NotNull String string) {
        // Encodes as UTF-8 form data, so a space becomes '+'.
        return URLEncoder.encode(string, StandardCharsets.UTF_8);
      }

      @Override
      public @NotNull String unquote(@NotNull String string) {
        try {
          // Malformed percent escapes make the decoder throw IllegalArgumentException; the raw
          // string is then returned unchanged.
          return URLDecoder.decode(string, StandardCharsets.UTF_8);
        }
        catch (IllegalArgumentException e) {
          return string;
        }
      }

      @Override
      public boolean forceQuote(@NotNull String text) {
        return true;
      }
    };

    public abstract @NotNull @Language(value = "RegExp") String getPattern();

    public abstract boolean isQuoted(@NotNull String string);

    public abstract @NotNull String quote(@NotNull String string);

    public abstract @NotNull String unquote(@NotNull String string);

    public abstract boolean forceQuote(@NotNull String string);

    static @Nullable QuoteHandler byName(@NotNull String name) {
      // Maps the marker "[" to SQUARE and "%" to URL_ENCODE; any other name yields null.
      return name.equals("[") ? SQUARE : name.equals("%") ? URL_ENCODE : null;
    }
  }
}
