/*
 * Builds a mutable tree of matchable nodes that mirrors a stateless decomposition tree, and fills
 * it from text either by one full regex match or by an error-tolerant incremental match. The
 * create overloads copy the stateless shape node by node. A MatchableRoot collects the matchables
 * of its subtree and numbers their regex groups, so that one Matcher can hand each node its group
 * text. When the text does not fit, matchIncrementally walks the tree, advancing an offset as far
 * as node patterns accept, and gathers the unaccepted stretches into shared BadGroup objects. List
 * items are each their own MatchableRoot, and each attempt is scored as a RecoverableMatch.
 */
package com.intellij.database.dataSource.url.template;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.text.CharSequenceSubSequence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stateful mutable nodes tree for {@link StatelessTextDecomposition} and {@link MatchableRoot}.
 * Stateful versions are capable of holding matching results of the text nodes.
 * Main point of {@link SNode} is the ability to match substrings and capture groups into it
 */
public final class TextDecompositionNodes {
  @NotNull
  public static SNode create(@NotNull StatelessTextDecomposition.Node stateless) {
    // Dispatch compares exact classes rather than using instanceof, so a subclass of any of these
    // node types matches none of the branches.
    if (stateless.getClass() == StatelessTextDecomposition.TextNode.class) return create((StatelessTextDecomposition.TextNode)stateless);
    if (stateless.getClass() == StatelessTextDecomposition.AntiNode.class) return create((StatelessTextDecomposition.AntiNode)stateless);
    if (stateless.getClass() == StatelessTextDecomposition.ParameterNode.class) return create((StatelessTextDecomposition.ParameterNode)stateless);
    if (stateless.getClass() == StatelessTextDecomposition.CompositeNode.class) return create((StatelessTextDecomposition.CompositeNode)stateless);
    if (stateless.getClass() == StatelessTextDecomposition.OptionalNode.class) return create((StatelessTextDecomposition.OptionalNode)stateless);
    if (stateless.getClass() == StatelessTextDecomposition.ListNode.class) return create((StatelessTextDecomposition.ListNode)stateless);
    if (stateless.getClass() == StatelessTextDecomposition.ListChoiceNode.class) return create((StatelessTextDecomposition.ListChoiceNode)stateless);
    // With assertions disabled an unknown node type falls through and yields null despite the
    // NotNull annotation.
    assert false;
    return null;
  }

  @NotNull
  public static TextSNode create(@NotNull StatelessTextDecomposition.TextNode stateless) {
    return new TextSNode(stateless);
  }

  @NotNull
  public static AntiSNode create(@NotNull StatelessTextDecomposition.AntiNode stateless) {
    // Anti, optional and list-choice nodes wrap only their first stateless child, so the stateful
    // tree keeps one child for each of these kinds.
    return new AntiSNode(stateless, create(stateless.getChildren()[0]));
  }

  @NotNull
  public static ParameterSNode create(@NotNull StatelessTextDecomposition.ParameterNode stateless) {
    return new ParameterSNode(stateless);
  }

  @NotNull
  public static ListChoiceSNode create(@NotNull StatelessTextDecomposition.ListChoiceNode stateless) {
    return new ListChoiceSNode(stateless, create(stateless.getChildren()[0]));
  }

  @NotNull
  public static OptionalSNode create(@NotNull StatelessTextDecomposition.OptionalNode stateless) {
    return new OptionalSNode(stateless, create(stateless.getChildren()[0]));
  }

  @NotNull
  public static CompositeSNode create(@NotNull StatelessTextDecomposition.CompositeNode stateless) {
    // Children are created in stateless order, which keeps visiting order and group numbering
    // aligned with the stateless pattern.
    SNode[] children = new SNode[stateless.getChildren().length];
    for (int i = 0; i < children.length; i++) {
      children[i] = create(stateless.getChildren()[i]);
    }
    return new CompositeSNode(stateless, children);
  }

  @NotNull
  public static ListSNode create(@NotNull StatelessTextDecomposition.ListNode stateless) {
    // The list's choices come from its choice node rather than from the list's own children, and
    // each must be a ListChoiceNode or the cast fails.
    StatelessTextDecomposition.Node[] statelessChoices = stateless.getChoice().getChildren();
    ListChoiceSNode[] choices = new ListChoiceSNode[statelessChoices.length];
    for (int i = 0; i < statelessChoices.length; i++) {
      choices[i] = create((StatelessTextDecomposition.ListChoiceNode)statelessChoices[i]);
    }
    return new ListSNode(stateless, choices);
  }

  interface Parameter {
    @NotNull
    String getValue();

    void setValue(@NotNull String value);

    boolean isValueValid(@NotNull String value);

    @Nullable
    String getName();

    @NotNull
    String getType();
  }

  interface NodeVisitor<R> {
    R visit(@NotNull SNode node);
  }

  //mutable
  static class BadGroup {
    /**
     * Text that could not be attributed to any node; the same instance can be shared by several
     * neighbouring nodes that failed to match in one run.
     */
    private String myBadText;
    private int myFrom;
    private int myTo;

    BadGroup() {this("");}

    BadGroup(@NotNull String text) {
      // A range of -1 to -1 means no position has been recorded for the bad text.
      myFrom = -1;
      myTo = -1;
      myBadText = text;
    }

    void setBadText(@NotNull String text) {
      myBadText = text;
    }

    @NotNull
    String getBadText() {
      return myBadText;
    }

    public int getTo() {
      return myTo;
    }

    public int getFrom() {
      return myFrom;
    }

    public void setRange(int from, int to) {
      myFrom = from;
      myTo = to;
    }
  }

  interface Matchable {
    int getGroupNumber();

    int getFrom();
    int getTo();
    boolean isMatched();

    //text == null if not matched
    void setMatch(@Nullable CharSequence text);

    void setMatchRange(int from, int to);
  }

  interface SNode extends Matchable {
    void visitChildren(@NotNull NodeVisitor<?> visitor);

    @NotNull
    JBIterable<? extends SNode> children();

    @NotNull
    StatelessTextDecomposition.Node getStateless();
  }

  //node that can hold a BadGroup of unmatched text
  interface Badable {
    void setBadGroup(@Nullable BadGroup bad);
    @Nullable BadGroup getBadGroup();
  }

  interface StartEndBadable {
    void setStartBadGroup(@Nullable BadGroup bad);
    @Nullable BadGroup getStartBadGroup();

    void setEndBadGroup(@Nullable BadGroup bad);
    @Nullable BadGroup getEndBadGroup();
  }

  interface LeafSNode extends SNode, Badable {
    @NotNull
    String getText();
  }

  /**
   * Base bookkeeping for matched state: a group number into the owning root's pattern and an
   * optional character range.
   */
  static abstract class AbstractMatchable implements Matchable {
    private int myGroupNumber;
    private int myFrom = -1;
    private int myTo = -1;
    private boolean myMatched = false;

    @Override
    public int getGroupNumber() {
      return myGroupNumber;
    }

    public void setGroupNumber(int groupNumber) {
      myGroupNumber = groupNumber;
    }

    @Override
    public int getFrom() {
      return myFrom;
    }

    @Override
    public int getTo() {
      return myTo;
    }

    @Override
    public void setMatch(@Nullable CharSequence text) {
      // Any earlier range is discarded, so after setMatch only the matched flag tells whether the
      // node took part in the match.
      setMatchRange(-1, -1);
      myMatched = text != null;
    }

    @Override
    public void setMatchRange(int from, int to) {
      myFrom = from;
      myTo = to;
    }

    @Override
    public boolean isMatched() {
      // A node counts as matched either through setMatch with non-null text or through an explicit
      // range, so setting a range alone also marks it matched.
      return myMatched || myFrom != -1 || myTo != -1;
    }
  }

  /**
   * Score of an incremental match attempt; greater means better.
   */
  static class RecoverableMatch implements Comparable<RecoverableMatch>{
    int matched = 0;
    int numRecoveries = 0;
    int textSkipped = 0;

    @Override
    public int compareTo(@NotNull RecoverableMatch o) {
      // Less skipped template text wins first, then more matched characters, then fewer
      // recoveries. For example, an attempt with 0 skipped and 5 matched ranks above one with 2
      // skipped and 10 matched.
      int res = -Integer.compare(textSkipped, o.textSkipped);
      if (res != 0) return res;
      res = Integer.compare(matched, o.matched);
      if (res != 0) return res;
      res = -Integer.compare(numRecoveries, o.numRecoveries);
      return res;
    }

    /**
     * Sums the three counters so a list can total the scores of its items.
     */
    public void add(@NotNull RecoverableMatch o) {
      matched += o.matched;
      textSkipped += o.textSkipped;
      numRecoveries += o.numRecoveries;
    }

    @Override
    public boolean equals(Object obj) {
      // Equality follows the ordering, so two attempts with the same three counters are equal.
      return obj instanceof RecoverableMatch && compareTo((RecoverableMatch)obj) == 0;
    }
  }

  /**
   * Mutable root of a stateful tree
   */
  static class MatchableRoot extends AbstractMatchable implements StartEndBadable {
    /**
     * Every matchable in the subtree, gathered once at construction so full and null matches can
     * reach each one without walking the tree again.
     */
    private final Matchable[] myMatchables;
    private final SNode myRoot;

    private BadGroup myStartBadGroup;
    private BadGroup myEndBadGroup;

    @Override
    public void setStartBadGroup(@Nullable BadGroup bad) {
      myStartBadGroup = bad;
    }

    @Override
    @Nullable
    public BadGroup getStartBadGroup() {
      return myStartBadGroup;
    }

    @Override
    public void setEndBadGroup(@Nullable BadGroup bad) {
      myEndBadGroup = bad;
    }

    @Override
    @Nullable
    public BadGroup getEndBadGroup() {
      return myEndBadGroup;
    }

    /**
     * Matchables are collected before groups are assigned; setMatch depends on both having
     * happened, which the constructor guarantees.
     */
    MatchableRoot(@NotNull SNode root) {
      myRoot = root;
      myMatchables = TextDecompositionUtil.collectMatchables(myRoot);
      TextDecompositionUtil.assignGroups(myRoot);
    }

    @NotNull
    public SNode getRoot() {
      return myRoot;
    }

    @Override
    public void setMatch(@Nullable CharSequence text) {
      super.setMatch(text);
      // Bad groups from an earlier incremental match are dropped, since a full match or a reset
      // leaves no unmatched text.
      myStartBadGroup = null;
      myEndBadGroup = null;
      // A null text resets every matchable in the subtree to unmatched.
      if (text == null) {
        for (Matchable matchable : myMatchables) {
          matchable.setMatch(null);
        }
        return;
      }
      // The whole text must match the root's pattern; the assert only checks this when assertions
      // are enabled, and otherwise group lookups on a failed matcher would throw.
      Matcher matcher = myRoot.getStateless().compilePattern().matcher(text);
      boolean check = matcher.matches();
      assert check;
      for (Matchable matchable : myMatchables) {
        matchable.setMatch(matcher.group(matchable.getGroupNumber()));
      }
    }

    @NotNull
    public RecoverableMatch matchIncrementally(@NotNull CharSequence unmatched, @Nullable BadGroup badness) {
      RecoverableMatch result = new TextDecompositionUtil.SimpleNodeVisitor<Void>() {
        // Offset and counters for the current walk; an optional node snapshots and restores it
        // when its attempt is rejected.
        private RecoverableMatchState state = new RecoverableMatchState();
        // True while walking inside an optional node, so skipped text goes to the separate
        // optional tally.
        private boolean myOpt = false;

        @NotNull
        private BadGroup currentBadGroup() {
          // Opens a recovery group lazily at the first failure after a successful match, and
          // counts it. Opening one at offset 0 also makes it the root's start bad group.
          if (state.myRecovery == null) {
            state.myRecovery = new BadGroup();
            state.myRecoveries++;
            if (state.myOffset == 0) {
              myStartBadGroup = state.myRecovery;
            }
          }
          return state.myRecovery;
        }

        @Override
        public Void visit(@NotNull SNode node) {
          // Nodes whose pattern can be tried directly are matched in one step; optional nodes are
          // excluded so that visit(OptionalSNode) can decide whether to keep or discard them.
          if (node.getStateless().isEarlyMatchable() && !(node instanceof OptionalSNode)) {
            int matched = matchLength(node);
            if (matched != -1) {
              state.myOffset += matched;
              myOpt = false;
              // A successful matchLength always closes the pending recovery, so none can remain
              // here.
              assert state.myRecovery == null;
              return null;
            }
          }
          // If the direct match failed or was not possible, handling falls to the base visitor.
          super.visit(node);
          return null;
        }

        @Override
        public Void visit(@NotNull ParameterSNode node) {
          // Reached only when the parameter could not be matched directly, so it is cleared and
          // tied to the pending bad text.
          node.setMatch(null);
          node.setBadGroup(currentBadGroup());
          return null;
        }

        @Override
        public Void visit(@NotNull TextSNode node) {
          node.setMatch(null);
          node.setBadGroup(currentBadGroup());
          // Missing literal text inside an optional is kept apart so that it is not counted if the
          // optional is later dropped.
          if (myOpt) {
            state.myOptTextSkipped += node.getText().length();
          }
          else {
            state.myTextSkipped += node.getText().length();
          }
          return null;
        }

        @Override
        public Void visit(@NotNull CompositeSNode node) {
          node.setMatch(null);
          // The recovery pending before the children becomes the start group and the one pending
          // after them becomes the end group; both may be the same instance or null.
          node.setStartBadGroup(state.myRecovery);
          node.visitChildren(this);
          node.setEndBadGroup(state.myRecovery);
          return null;
        }

        @Override
        public Void visit(@NotNull OptionalSNode node) {
          boolean prevOpt = myOpt;
          myOpt = true;
          // A copy taken before the children run, so a rejected optional can roll the whole walk
          // back.
          RecoverableMatchState prevState = new RecoverableMatchState(state);
          node.visitChildren(this);
          // The recover pattern is tested from where the optional began, not from where its
          // children stopped.
          CharSequence segment = new CharSequenceSubSequence(unmatched, prevState.myOffset, unmatched.length());
          Matcher matcher = node.getStateless().compileRecoverPattern().matcher(segment);
          boolean shouldRecover = false;
          if (matcher.lookingAt()) {
            // The optional is rejected if its children treated more text as bad than the recover
            // pattern spans, or if that pattern matched empty while the children opened new
            // recoveries. For example, 4 recovered characters against a 2-character recover match
            // cause a rollback.
            if ((state.myRecovered - prevState.myRecovered > matcher.end()) ||
                matcher.end() == 0 && state.myRecoveries > prevState.myRecoveries) {
              shouldRecover = true;
            }
          }
          else {
            shouldRecover = true;
          }
          if (shouldRecover) {
            // The restored snapshot shares its pending BadGroup instance with the abandoned
            // attempt, which may have written into it; its text is therefore cleared.
            state = prevState;
            TextDecompositionUtil.nullizeMatch(node);
            if (state.myRecovery != null) state.myRecovery.setBadText("");
            node.setBadGroup(currentBadGroup());
            myOpt = true;
          }
          else {
            // An early match inside the optional clears the optional flag; the text skipped under
            // the optional then counts as ordinary skipped text. In either case the optional tally
            // is reset.
            if (!myOpt) {
              state.myTextSkipped += state.myOptTextSkipped;
            }
            state.myOptTextSkipped = 0;
            // An accepted optional records the exact span its children consumed.
            node.setMatch(unmatched.subSequence(prevState.myOffset, state.myOffset));
          }
          // Leaves the flag false if a child matched, otherwise restores the enclosing optional's
          // flag.
          if (myOpt) myOpt = prevOpt;
          return null;
        }

        @Override
        public Void visit(@NotNull AntiSNode node) {
          // Text that the wrapped node's pattern accepts at the current offset is consumed as bad
          // text rather than matched.
          CharSequence segment = new CharSequenceSubSequence(unmatched, state.myOffset, unmatched.length());
          Matcher matcher = node.getNode().getStateless().compilePattern().matcher(segment);
          if (matcher.lookingAt()) {
            BadGroup bg = currentBadGroup();
            node.setBadGroup(bg);
            if (myOpt) {
              state.myOptTextSkipped += matcher.end();
            }
            else {
              state.myTextSkipped += matcher.end();
            }
            state.myOffset += matcher.end();
            // Appended, not replaced, so several consecutive rejected stretches accumulate in one
            // group.
            bg.setBadText(bg.getBadText() + matcher.group());
            TextDecompositionUtil.nullizeMatch(node);
          }
          return null;
        }

        // A list takes the span its recover pattern accepts at the current offset and matches its
        // items inside that span. The list's own leftover is added to myRecovered.
        @Override
        public Void visit(@NotNull ListSNode node) {
          CharSequence segment = new CharSequenceSubSequence(unmatched, state.myOffset, unmatched.length());
          Pattern p = node.getStateless().compileRecoverPattern();
          Matcher matcher = p.matcher(segment);
          if (matcher.lookingAt()) {
            // The pending recovery goes to the list so that its first item can absorb it.
            RecoverableMatch res = node.matchIncremental(matcher.group(), state.myRecovery);
            state.myOffset += matcher.group().length();
            // Only the part of the span the items did not match counts as recovered, keeping
            // matched equal to offset minus recovered.
            state.myRecovered += matcher.group().length() - res.matched;
            state.myRecoveries += res.numRecoveries;
            state.myTextSkipped += res.textSkipped;
            // The list consumed its entire span, so no recovery remains pending after it.
            state.myRecovery = null;
          } else {
            // If the recover pattern does not accept anything here, the list is cleared and the
            // offset stays put for the next sibling.
            node.setMatch(null);
          }
          return null;
        }

        @Override
        public Void visit(@NotNull ListChoiceSNode node) {
          node.visitChildren(this);
          return null;
        }

        // Returns how many characters the node's pattern consumes at the current offset, or -1. On
        // success it writes group texts into every matchable inside the node and closes any
        // pending recovery.
        private int matchLength(@NotNull SNode node) {
          CharSequence segment = new CharSequenceSubSequence(unmatched, state.myOffset, unmatched.length());
          Pattern p = node.getStateless().compileIncrementalPattern();
          int recoveryAddition = 0;
          if (state.myRecovery != null) {
            //prepend a lazy group that consumes the pending bad text
            p = PatternBuilder.build("(.*?)").push().append(p).group().pop().compile();
            // The extra leading group shifts every group of the node's pattern up by one.
            recoveryAddition = 1;
          }

          Matcher matcher = p.matcher(segment);
          boolean matched = matcher.lookingAt();
          // Parameters get a second try with their full pattern, but only when no bad text is
          // pending, because that pattern has no leading lazy group.
          if (!matched && state.myRecovery == null && node instanceof ParameterSNode) {
            matcher = node.getStateless().compilePattern().matcher(segment);
            matched = matcher.lookingAt();
          }
          if (matched) {
            for (Matchable m : myMatchables) {
              // Maps a matchable's root-level group to the group in this smaller pattern. With the
              // node at group 5 and 3 containing groups, matchables in groups 5, 6 and 7 map to
              // groups 1, 2 and 3, or 2, 3 and 4 when a recovery is pending.
              int g = m.getGroupNumber() - node.getGroupNumber() + 1 + recoveryAddition;
              // Groups numbered below the node's own belong to matchables outside the node and are
              // skipped.
              if (g <= recoveryAddition || g > matcher.groupCount()) continue;
              if (g > recoveryAddition + node.getStateless().getContainingGroups()) continue;
              setMatchedText(m, matcher.group(g));
            }
            if (state.myRecovery != null) {
              // The text skipped by the lazy group becomes the pending bad text and is counted as
              // recovered.
              state.myRecovery.setBadText(matcher.group(1));
              state.myRecovered += state.myRecovery.getBadText().length();
              state.myRecovery = null;
            }
            // The end includes any bad-text prefix, so the caller's offset moves past it as well.
            return matcher.end();
          }
          else {
            return -1;
          }
        }

        private static void setMatchedText(@NotNull Matchable node, @Nullable CharSequence text) {
          node.setMatch(text);
        }

        RecoverableMatch getResult(@NotNull SNode node) {
          // The caller's bad text is the pending recovery from the start, and it also serves as
          // the start bad group.
          state.myRecovery = badness;
          myStartBadGroup = badness;
          visit(node);
          RecoverableMatch res = new RecoverableMatch();
          // Matched characters are the consumed ones minus those attributed to bad text.
          res.matched = state.myOffset - state.myRecovered;
          res.numRecoveries = state.myRecoveries;
          res.textSkipped = state.myTextSkipped;
          // Any pending recovery becomes the end group; if none is pending but text remains, a new
          // group is opened. The counters are already copied into res by then, so this final group
          // is not counted in numRecoveries.
          myEndBadGroup = state.myRecovery;
          if (myEndBadGroup == null && unmatched.length() != state.myOffset) {
            myEndBadGroup = currentBadGroup();
          }
          if (myEndBadGroup != null) {
            // The end group's text is overwritten with the whole unconsumed tail. For input
            // "abcXY" with offset 3, it becomes "XY".
            myEndBadGroup.setBadText(unmatched.subSequence(state.myOffset, unmatched.length()).toString());
          }
          return res;
        }
      }.getResult(myRoot);

      return result;
    }

    /**
     * Progress of one incremental walk. myOffset counts characters consumed from the input,
     * myRecovered how many of them were bad text, and myRecovery is the bad group open since the
     * last successful match, or null.
     */
    static class RecoverableMatchState {
      int myOffset = 0;
      BadGroup myRecovery = null;
      int myRecovered = 0;
      int myRecoveries = 0;
      int myTextSkipped = 0;
      int myOptTextSkipped = 0;

      RecoverableMatchState(){}
      RecoverableMatchState(@NotNull RecoverableMatchState other) {
        myOffset = other.myOffset;
        // The copy shares the pending BadGroup instance rather than duplicating it.
        myRecovery = other.myRecovery;
        myRecovered = other.myRecovered;
        myRecoveries = other.myRecoveries;
        myTextSkipped = other.myTextSkipped;
        myOptTextSkipped = other.myOptTextSkipped;
      }
    }
  }

  /**
   * Literal template text; when it is missing from the input, a bad group stands in for it instead
   * of matched text.
   */
  static class TextSNode extends AbstractMatchable implements LeafSNode {
    private final StatelessTextDecomposition.TextNode myNode;
    private BadGroup myBadGroup;
    private String myMatchedText = "";

    TextSNode(@NotNull StatelessTextDecomposition.TextNode stateless) {
      myNode = stateless;
    }

    @Override
    public void visitChildren(@NotNull NodeVisitor<?> visitor) {

    }

    @Override
    @NotNull
    public JBIterable<? extends SNode> children() { return JBIterable.empty(); }

    @Override
    public void setBadGroup(@Nullable BadGroup bad) {
      myBadGroup = bad;
    }

    @Override
    @Nullable
    public BadGroup getBadGroup() {
      return myBadGroup;
    }

    @Override
    @NotNull
    public String getText() {
      return myNode.getText();
    }

    //todo no matchedText storage, use from/to
    @NotNull
    public String getMatchedText() {
      return myMatchedText;
    }

    @Override
    @NotNull
    public StatelessTextDecomposition.TextNode getStateless() {
      return myNode;
    }

    @Override
    public void setMatch(@Nullable CharSequence text) {
      super.setMatch(text);
      // Clearing the match also clears the stored text to empty, and any match or reset detaches
      // the bad group.
      myMatchedText = text == null ? "" : text.toString();
      setBadGroup(null);
    }

    public void setMatchedText(@NotNull String matchedText) {
      myMatchedText = matchedText;
    }
  }

  /**
   * A value slot whose stored text may be in quoted form; getValue and setValue convert between
   * the raw value and that stored text.
   */
  static class ParameterSNode extends AbstractMatchable implements Parameter, LeafSNode {
    private final StatelessTextDecomposition.ParameterNode myNode;
    private String myText = "";
    private BadGroup myBadGroup;

    ParameterSNode(@NotNull StatelessTextDecomposition.ParameterNode stateless) {
      myNode = stateless;
    }

    @SuppressWarnings("WeakerAccess")
    public void setText(@NotNull String text) {
      myText = text;
    }

    @Override
    public void setValue(@NotNull String value) {
      StatelessTextDecomposition.QuoteHandler handler = myNode.getQuote();
      // Quoting applies only to non-empty values when a handler exists and the handler demands it
      // or the raw value fails validation; otherwise the value is stored as is.
      if (handler != null && !value.isEmpty() && (handler.forceQuote(value) || !myNode.isValueValid(value)))
        setText(handler.quote(value));
      else
        setText(value);
    }

    @Override
    public boolean isValueValid(@NotNull String value) {
      // With a quote handler any value is accepted, since setValue quotes the ones that fail
      // validation.
      return myNode.getQuote() != null || myNode.isValueValid(value);
    }

    @Override
    public void setBadGroup(@Nullable BadGroup bad) {
      myBadGroup = bad;
    }

    @Override
    @Nullable
    public BadGroup getBadGroup() {
      return myBadGroup;
    }

    @Nullable
    @Override
    public String getName() {
      return myNode.getName();
    }

    @NotNull
    @Override
    public String getType() { return myNode.getType(); }

    @Override
    @NotNull
    public String getText() {
      return myText;
    }

    @Override
    @NotNull
    public String getValue() {
      StatelessTextDecomposition.QuoteHandler handler = myNode.getQuote();
      String text = getText();
      // Text that the handler does not recognise as quoted is returned unchanged.
      return handler != null && handler.isQuoted(text) ? handler.unquote(text) :
             text;
    }

    @Override
    public void visitChildren(@NotNull NodeVisitor<?> visitor) {
    }

    @Override
    @NotNull
    public JBIterable<? extends SNode> children() {
      return JBIterable.empty();
    }

    @Override
    @NotNull
    public StatelessTextDecomposition.ParameterNode getStateless() {
      return myNode;
    }

    @Override
    public void setMatch(@Nullable CharSequence text) {
      super.setMatch(text);
      setBadGroup(null);
      // The matched text is stored raw, possibly quoted; getValue performs the unquoting.
      setText(text == null ? "" : text.toString());
    }
  }

  /**
   * Wraps a single node whose matches are taken as bad text during incremental matching; the
   * enabled flag starts false.
   */
  static class AntiSNode extends AbstractMatchable implements SNode, Badable {
    private final StatelessTextDecomposition.AntiNode myNode;
    private final SNode mySNode;

    private boolean myEnabled;
    private BadGroup myBadGroup;

    @Override
    public void setBadGroup(@Nullable BadGroup bad) {
      myBadGroup = bad;
    }

    @Override
    @Nullable
    public BadGroup getBadGroup() {
      return myBadGroup;
    }

    AntiSNode(@NotNull StatelessTextDecomposition.AntiNode node, @NotNull SNode snode) {
      myNode = node;
      mySNode = snode;
      myEnabled = false;
    }

    @NotNull
    @Override
    public StatelessTextDecomposition.AntiNode getStateless() {
      return myNode;
    }

    @Override
    public void visitChildren(@NotNull NodeVisitor<?> visitor) {
      visitor.visit(mySNode);
    }

    @Override
    @NotNull
    public JBIterable<? extends SNode> children() {
      return JBIterable.of(mySNode);
    }

    public boolean isEnabled() {
      return myEnabled;
    }

    public void setEnabled(boolean enabled) {
      myEnabled = enabled;
    }

    public SNode getNode() {
      return mySNode;
    }

    @Override
    public void setMatch(@Nullable CharSequence text) {
      super.setMatch(text);
      // A match or a reset always detaches the bad group.
      setBadGroup(null);
    }
  }


  /**
   * Wraps a single node that may be absent from the text; the enabled flag starts false and is set
   * only from outside.
   */
  static class OptionalSNode extends AbstractMatchable implements SNode, Badable {
    private final StatelessTextDecomposition.OptionalNode myNode;
    private final SNode mySNode;

    private boolean myEnabled;
    private BadGroup myBadGroup;

    @Override
    public void setBadGroup(@Nullable BadGroup bad) {
      myBadGroup = bad;
    }

    @Override
    @Nullable
    public BadGroup getBadGroup() {
      return myBadGroup;
    }

    OptionalSNode(@NotNull StatelessTextDecomposition.OptionalNode node, @NotNull SNode snode) {
      myNode = node;
      mySNode = snode;
      myEnabled = false;
    }

    @NotNull
    @Override
    public StatelessTextDecomposition.OptionalNode getStateless() {
      return myNode;
    }

    @Override
    public void visitChildren(@NotNull NodeVisitor<?> visitor) {
      visitor.visit(mySNode);
    }

    @Override
    @NotNull
    public JBIterable<? extends SNode> children() {
      return JBIterable.of(mySNode);
    }

    public boolean isEnabled() {
      return myEnabled;
    }

    public void setEnabled(boolean enabled) {
      myEnabled = enabled;
    }

    public SNode getNode() {
      return mySNode;
    }

    @Override
    public void setMatch(@Nullable CharSequence text) {
      super.setMatch(text);
      // A match or a reset detaches any bad group left by an optional that was earlier rejected.
      setBadGroup(null);
    }
  }

  static class CompositeSNode extends AbstractMatchable implements SNode, StartEndBadable {
    private final StatelessTextDecomposition.CompositeNode myNode;
    private final SNode[] myChildren;

    private BadGroup myStartBadGroup;
    private BadGroup myEndBadGroup;

    @Override
    public void setStartBadGroup(@Nullable BadGroup bad) {
      myStartBadGroup = bad;
    }

    @Override
    @Nullable
    public BadGroup getStartBadGroup() {
      return myStartBadGroup;
    }

    @Override
    public void setEndBadGroup(@Nullable BadGroup bad) {
      myEndBadGroup = bad;
    }

    @Override
    @Nullable
    public BadGroup getEndBadGroup() {
      return myEndBadGroup;
    }

    CompositeSNode(@NotNull StatelessTextDecomposition.CompositeNode stateless, SNode @NotNull [] children) {
      myNode = stateless;
      myChildren = children;
    }

    @NotNull
    @Override
    public StatelessTextDecomposition.CompositeNode getStateless() {
      return myNode;
    }

    @Override
    public void visitChildren(@NotNull NodeVisitor<?> visitor) {
      for (SNode c : myChildren) {
        visitor.visit(c);
      }
    }

    @Override
    @NotNull
    public JBIterable<? extends SNode> children() {
      return JBIterable.of(myChildren);
    }

    /**
     * Returns the internal array itself, so writes through it change the tree.
     */
    public SNode[] getChildren() { return myChildren; }

    @Override
    public void setMatch(@Nullable CharSequence text) {
      super.setMatch(text);
      myStartBadGroup = null;
      // Start and end groups only come from incremental matching, so any other match or reset
      // drops them.
      myEndBadGroup = null;
    }
  }

  /**
   * A repeated separator-delimited sequence of choices. myMatched holds items in text order and
   * then any known choices not yet used; extra occurrences of a choice are fresh copies.
   */
  static class ListSNode extends AbstractMatchable implements SNode {
    private final StatelessTextDecomposition.ListNode myNode;
    private final List<ListChoiceSNode> myMatched = new ArrayList<>(0);
    private final ListChoiceSNode[] myKnownChoices;

    ListSNode(@NotNull StatelessTextDecomposition.ListNode stateless, ListChoiceSNode @NotNull [] choices) {
      myNode = stateless;
      myKnownChoices = choices;
      StatelessTextDecomposition.ListChoicesNode sp = stateless.getChoice();
      // Group numbers are relative to the choice pattern used in subMatch, not to the enclosing
      // root, which is why choices get them here rather than from the root.
      int g = 1;
      for (int i = 0; i < myKnownChoices.length; i++) {
        ListChoiceSNode choice = myKnownChoices[i];
        // Choices must be the very instances built from the stateless choice children, in the same
        // order, or the group offsets would be wrong.
        if (choice.getStateless() != sp.getChildren()[i]) throw new AssertionError("children mismatch");
        choice.setGroupNumber(g + sp.getChildGroupOffset(i, 0));
      }

      // Every known choice is present in myMatched from construction on, even before any match.
      addMissingChoices();
    }

    @Override
    public void visitChildren(@NotNull NodeVisitor<?> visitor) {
      for (SNode c : myMatched) {
        visitor.visit(c);
      }
    }

    @Override
    @NotNull
    public JBIterable<? extends SNode> children() {
      return JBIterable.from(myMatched);
    }

    @NotNull
    @Override
    public StatelessTextDecomposition.ListNode getStateless() {
      return myNode;
    }

    @Override
    public void setMatch(@Nullable CharSequence text) {
      super.setMatch(text);
      myMatched.clear();
      for (ListChoiceSNode c : myKnownChoices) {
        c.setMatch(null);
      }
      // A null text is matched as empty, so the list ends with no items beyond its placeholders.
      int matched = subMatch(text == null ? "" : text);
      assert text == null || matched <= text.length() : "Match differs: " + text;
      addMissingChoices();
    }

    /**
     * Alternately matches a choice and a separator from the start of the text, returning the end
     * of the last choice matched; a trailing separator is not counted. For "a,b" with
     * one-character items and a comma separator this returns 3.
     */
    private int subMatch(@NotNull CharSequence text) {
      int matched = 0;
      Matcher m = myNode.getChoice().compileIncrementalPattern().matcher(text);
      Matcher subMatcher = PatternBuilder.compile(myNode.getSeparatorPattern()).matcher(text);
      while (m.lookingAt()) {
        matched = m.end();
        processMatch(m);

        subMatcher.region(matched, text.length());
        if (!subMatcher.lookingAt()) {
          break;
        }
        // Regions use absolute indices, so m.end() stays relative to the whole text.
        m.region(subMatcher.end(), text.length());
      }
      return matched;
    }

    /**
     * Returns the length of the prefix the choice recover pattern accepts, or 0.
     */
    private int recover(@NotNull CharSequence text) {
      Matcher matcher = myNode.getChoice().compileRecoverPattern().matcher(text);
      if (!matcher.lookingAt()) return 0;

      return matcher.end();
    }

    /**
     * Splits text into items using each choice's recover span, keeps for each span the
     * best-scoring choice, and sums the scores. Only the first item receives the incoming badness.
     */
    @NotNull
    private RecoverableMatch matchIncremental(@NotNull CharSequence text, @Nullable BadGroup badness) {
      super.setMatch(text);
      RecoverableMatch res = new RecoverableMatch();
      int offset = 0;
      myMatched.clear();
      for (ListChoiceSNode c : myKnownChoices) {
        c.setMatch(null);
      }
      ListChoiceSNode[] pending = myKnownChoices.clone();
      List<CharSequence> matchedStrings = new ArrayList<>();
      List<RecoverableMatch> matchResults = new ArrayList<>();

      Matcher subMatcher = PatternBuilder.compile(myNode.getSeparatorPattern()).matcher(text);
      boolean extraSeparator = false;
      // The condition forces at least one item even for empty text.
      while (offset != text.length() || myMatched.isEmpty()) {
        RecoverableMatch matchedMax = null;
        int maxIdx = -1;
        CharSequence current = new CharSequenceSubSequence(text, offset, text.length());
        int recovered = recover(current);
        current = current.subSequence(0, recovered);
        for (int i = 0; i < pending.length; i++) {
          // Each trial starts with the badness text cleared, and a losing trial gets its earlier
          // text back, so afterwards it holds what the best trial wrote.
          String prevBadText = badness == null ? "" : badness.getBadText();
          if (badness != null) badness.setBadText("");

          RecoverableMatch curMatched = pending[i].matchIncrementally(current, myMatched.isEmpty() ? badness : null);
          // The comparison is strict, so on equal scores the earliest choice wins.
          if (matchedMax == null || curMatched.compareTo(matchedMax) > 0) {
            matchedMax = curMatched;
            maxIdx = i;
          }
          else if (badness != null) {
            badness.setBadText(prevBadText);
          }
        }

        assert matchedMax != null;
        myMatched.add(pending[maxIdx]);
        matchedStrings.add(current);
        matchResults.add(matchedMax);
        //the taken choice is replaced by a fresh copy
        pending[maxIdx] = create(pending[maxIdx].getStateless());


        res.add(matchedMax);
        for (ListChoiceSNode node : pending) {
          node.setMatch(null);
        }

        offset += recovered;
        subMatcher.region(offset, text.length());
        // Matching stops at the first item that is not followed by a separator.
        if (!subMatcher.lookingAt()) {
          break;
        }
        // Separator characters count as matched.
        res.matched += subMatcher.end() - offset;
        offset = subMatcher.end();
        // Remains true only if the final separator ended the text with no item after it.
        extraSeparator = offset == text.length();
      }

      //move each known choice to the position of its best-matching copy and rematch both
      for (ListChoiceSNode choice : myKnownChoices) {
        int mini = -1;
        int myi = -1;
        RecoverableMatch maxMatch = null;
        // matchedStrings and matchResults stay indexed by position, so after a swap each node is
        // rematched against the string at its new position.
        for (int i = 0; i < myMatched.size(); i++) {
          ListChoiceSNode m = myMatched.get(i);
          if (m != choice && (m.getStateless() == choice.getStateless()) &&
              (maxMatch == null || (matchResults.get(i).compareTo(maxMatch) > 0))) {
            maxMatch = matchResults.get(i);
            mini = i;
          }
          else if (m == choice) {
            myi = i;
          }
        }
        // Swapping only happens when the known choice and a better-scoring copy of it both appear
        // among the items, which leaves the known instance holding the best occurrence.
        if (mini != -1 && myi != -1) {
          Collections.swap(myMatched, mini, myi);
          // Position 0 receives the badness, so its text is cleared before either item is
          // rematched there.
          if (mini == 0 || myi == 0) {
            if (badness != null) {
              badness.setBadText("");
            }
          }
          myMatched.get(mini).matchIncrementally(matchedStrings.get(mini), mini == 0 ? badness : null);
          myMatched.get(myi).matchIncrementally(matchedStrings.get(myi), myi == 0 ? badness : null);
        }
      }

      if (extraSeparator) {
        ListChoiceSNode last = ContainerUtil.getLastItem(myMatched);
        assert last != null;
        BadGroup bg = last.getEndBadGroup();
        if (bg == null) {
          bg = new BadGroup();
          last.setEndBadGroup(bg);
        }
        // The template's separator literal, not the text that matched, is appended to the last
        // item's end group.
        bg.setBadText(bg.getBadText() + getStateless().getSeparatorText());
      }
      // Assumes the span given by the list's recover pattern is consumed completely by items and
      // separators.
      assert offset == text.length() : "Match differs: " + text;
      addMissingChoices();
      return res;
    }

    /**
     * Reports whether other occurs in text at offset. For "abc" at offset 1 it is true for "bc"
     * and false for "bcd", since text runs out before other is matched in full.
     */
    private static boolean contains(@NotNull CharSequence text, int offset, @NotNull CharSequence other) {
      int matched;
      for (matched = 0; offset + matched < text.length() && matched < other.length(); matched++) {
        if (text.charAt(matched + offset) != other.charAt(matched)) break;
      }
      return matched == other.length();
    }

    /**
     * Adds a {@link ListChoiceSNode} for each choice matched in {@code m}, creating a copy if the known one is already matched
     */
    public void processMatch(@NotNull MatchResult m) {
      for (ListChoiceSNode choice : myKnownChoices) {
        String text = m.group(choice.getGroupNumber());
        ListChoiceSNode matched = null;
        if (!StringUtil.isEmpty(text)) {
          // A known choice already matched in an earlier item is left alone, and a fresh copy
          // receives this occurrence.
          if (choice.isMatched()) {
            matched = create(choice.getStateless());
          }
          else {
            matched = choice;
          }
          matched.setMatch(text);
        }
        if (matched != null) myMatched.add(matched);
      }
    }

    private void addMissingChoices() {
      // The set only tracks which instances are present, so a copy of a choice does not stand in
      // for the known instance.
      Set<ListChoiceSNode> props = new HashSet<>(myMatched);
      for (ListChoiceSNode c : myKnownChoices) {
        if (!props.contains(c)) myMatched.add(c);
      }
    }

    /**
     * Returns the live list, which the next match clears and rebuilds.
     */
    public List<ListChoiceSNode> getMatches() {
      return myMatched;
    }
  }

  /**
   * A list item that is also the root of its own subtree, with its own group numbering and
   * incremental matching; its group number inside the list's choice pattern is set by ListSNode.
   */
  static class ListChoiceSNode extends MatchableRoot implements SNode {
    private final StatelessTextDecomposition.ListChoiceNode myNode;

    private boolean myEnabled;

    ListChoiceSNode(@NotNull StatelessTextDecomposition.ListChoiceNode stateless, @NotNull SNode node) {
      super(node);
      myNode = stateless;
    }

    @Override
    public void visitChildren(@NotNull NodeVisitor<?> visitor) {
      visitor.visit(getRoot());
    }

    @Override
    @NotNull
    public JBIterable<? extends SNode> children() {
      return JBIterable.of(getRoot());
    }

    @NotNull
    @Override
    public StatelessTextDecomposition.ListChoiceNode getStateless() {
      return myNode;
    }

    public void setEnabled(boolean enabled) {
      // Mandatory choices stay enabled whatever is passed.
      myEnabled = enabled || myNode.isMandatory();
    }

    public boolean isEnabled() {
      return myEnabled;
    }
  }
}
