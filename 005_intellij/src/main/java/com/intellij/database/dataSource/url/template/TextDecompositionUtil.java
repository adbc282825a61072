/*
 * Utilities over a tree of SNode objects that rebuild its text, track "bad" groups, number match
 * groups and clear matches. Most methods walk the tree with an anonymous NodeVisitor, whose
 * visit(SNode) handles one node and calls visitChildren to recurse. buildText writes the tree's
 * text into a builder and stores each node's match range and each bad group's range.
 * extractBadRanges reads those ranges back and asserts they are set, so it expects a prior
 * buildText. collectMatchables orders its result by the numbers that assignGroups gives out.
 */
package com.intellij.database.dataSource.url.template;

import com.intellij.database.dataSource.url.template.TextDecompositionNodes.*;
import com.intellij.openapi.util.TextRange;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBTreeTraverser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TextDecompositionUtil {
  /**
   * Built once from SNode::children; traverse only re-roots it, so every call shares the same
   * child function.
   */
  private static final JBTreeTraverser<SNode> SNODE_TRAVERSER = JBTreeTraverser.<SNode>from(SNode::children);

  /**
   * Dispatch compares the exact runtime class, so a subclass of any listed node type matches no
   * branch, trips the assert and yields null when assertions are off.
   */
  abstract static class SimpleNodeVisitor<R> implements NodeVisitor<R> {
    @Override
    public R visit(@NotNull SNode node) {
      if (node.getClass() == ParameterSNode.class) return visit((ParameterSNode)node);
      if (node.getClass() == TextSNode.class) return visit((TextSNode)node);
      if (node.getClass() == CompositeSNode.class) return visit((CompositeSNode)node);
      if (node.getClass() == OptionalSNode.class) return visit((OptionalSNode)node);
      if (node.getClass() == AntiSNode.class) return visit((AntiSNode)node);
      if (node.getClass() == ListSNode.class) return visit((ListSNode)node);
      if (node.getClass() == ListChoiceSNode.class) return visit((ListChoiceSNode)node);
      assert false;
      return null;
    }

    public abstract R visit(@NotNull AntiSNode node);

    public abstract R visit(@NotNull ParameterSNode node);

    public abstract R visit(@NotNull TextSNode node);

    public abstract R visit(@NotNull CompositeSNode node);

    public abstract R visit(@NotNull OptionalSNode node);

    public abstract R visit(@NotNull ListSNode node);

    public abstract R visit(@NotNull ListChoiceSNode node);
  }

  @NotNull
  static List<TextRange> extractBadRanges(@NotNull SNode root) {
    // Each distinct bad group is reported once, in visit order, even when several nodes share it
    // (for example as the end group of one node and the start group of another).
    List<TextRange> res = new NodeVisitor<Void>() {
      private final List<TextRange> myRanges = new ArrayList<>();
      private final Set<BadGroup> myVisited = new HashSet<>();

      public List<TextRange> getResult(@NotNull SNode root) {
        visit(root);
        return myRanges;
      }

      @Override
      public Void visit(@NotNull SNode node) {
        Badable bad = ObjectUtils.tryCast(node, Badable.class);
        StartEndBadable sebad = ObjectUtils.tryCast(node, StartEndBadable.class);
        processBadGroup(bad == null ? null : bad.getBadGroup());
        processBadGroup(sebad == null ? null : sebad.getStartBadGroup());
        processBadGroup(sebad == null ? null : sebad.getEndBadGroup());
        node.visitChildren(this);
        return null;
      }

      private void processBadGroup(BadGroup badGroup) {
        if (badGroup == null || myVisited.contains(badGroup)) return;
        // A from value of -1 means no range was ever stored; buildText stores it when it writes
        // the group's bad text.
        assert badGroup.getFrom() != -1;
        myRanges.add(TextRange.create(badGroup.getFrom(), badGroup.getTo()));
        myVisited.add(badGroup);
      }
    }.getResult(root);
    return res;
  }

  static void buildText(@NotNull StringBuilder builder, @NotNull SNode root) {
    new SimpleNodeVisitor<Void>() {
      private boolean myDisabled = false;
      private final Set<BadGroup> myVisited = new HashSet<>();

      // The bad text is written only on the first visit, but the method returns true whenever a
      // group is present, so a node whose group was already written still skips its own content.
      private boolean processBadGroup(@Nullable BadGroup b) {
        if (b != null && !myVisited.contains(b)) {
          int start = builder.length();
          builder.append(b.getBadText());
          int end = builder.length();
          b.setRange(start, end);
          myVisited.add(b);
        }
        return b != null;
      }

      private void processBadTextPre(@NotNull SNode node) {
        processBadGroup(node instanceof TextDecompositionNodes.StartEndBadable ? ((TextDecompositionNodes.StartEndBadable)node).getStartBadGroup() : null);
      }

      private boolean processBadTextInstead(@NotNull SNode node) {
        return processBadGroup(node instanceof TextDecompositionNodes.Badable ? ((TextDecompositionNodes.Badable)node).getBadGroup() : null);
      }

      private void processBadTextPost(@NotNull SNode node) {
        processBadGroup(node instanceof TextDecompositionNodes.StartEndBadable ? ((TextDecompositionNodes.StartEndBadable)node).getEndBadGroup() : null);
      }

      // A node that produced no text gets -1,-1 rather than an empty range, e.g. an AntiSNode or a
      // disabled optional with no bad text.
      private static void updateNodeRange(@NotNull SNode node, int start, int end) {
        if (start == end) {
          node.setMatchRange(-1, -1);
        }
        else {
          node.setMatchRange(start, end);
        }
      }

      // Bad start text, then either the node's own text or only its children, then bad end text;
      // the node's match range spans all three.
      @Override
      public Void visit(@NotNull SNode node) {
        int start = builder.length();
        processBadTextPre(node);
        boolean bad = processBadTextInstead(node);
        // Nodes covered by bad text, and any node below a disabled optional, only recurse, so
        // their text and parameter children write nothing of their own while nested bad groups are
        // still written and every node still gets a range.
        if (bad || myDisabled)  {
          node.visitChildren(this);
        }
        else {
          super.visit(node);
        }
        processBadTextPost(node);
        int end = builder.length();
        updateNodeRange(node, start, end);
        return null;
      }

      @Override
      public Void visit(@NotNull ParameterSNode node) {
        builder.append(node.getText());
        return null;
      }

      @Override
      public Void visit(@NotNull TextSNode node) {
        builder.append(node.getMatchedText());
        return null;
      }

      @Override
      public Void visit(@NotNull AntiSNode node) {
        return null;
      }

      @Override
      public Void visit(@NotNull CompositeSNode node) {
        node.visitChildren(this);
        return null;
      }

      @Override
      public Void visit(@NotNull OptionalSNode node) {
        // The flag is reset to false rather than restored; this works because while it is set
        // visit(SNode) never dispatches here, so optionals below a disabled one are not reached
        // through this method.
        assert !myDisabled;
        myDisabled = !node.isEnabled();
        node.visitChildren(this);
        myDisabled = false;
        return null;
      }

      @Override
      public Void visit(@NotNull ListChoiceSNode node) {
        node.visitChildren(this);
        return null;
      }

      // The separator is written only between enabled matches: with matches enabled, disabled,
      // enabled the output is the two enabled texts joined by one separator.
      @Override
      public Void visit(@NotNull ListSNode node) {
        boolean first = true;
        for (ListChoiceSNode m : node.getMatches()) {
          if (!m.isEnabled()) continue;
          if (!first) {
            builder.append(node.getStateless().getSeparatorText());
          }
          else {
            first = false;
          }
          // The cast routes the choice through visit(SNode), so it gets its bad-text handling and
          // its own match range.
          visit((SNode)m);
        }
        return null;
      }
    }.visit(root);
  }

  /**
   * Drops every bad group and puts each text node's matched text back to the text from its
   * stateless node.
   */
  public static void purgeBadGroups(@NotNull SNode root) {
    new NodeVisitor<Void>() {
      @Override
      public Void visit(@NotNull SNode node) {
        Badable bad = ObjectUtils.tryCast(node, Badable.class);
        StartEndBadable sebad = ObjectUtils.tryCast(node, StartEndBadable.class);
        if (bad != null) {
          bad.setBadGroup(null);
          TextSNode text = ObjectUtils.tryCast(node, TextSNode.class);
          if (text != null) {
            text.setMatchedText(text.getStateless().getText());
          }
        }
        if (sebad != null) {
          sebad.setStartBadGroup(null);
          sebad.setEndBadGroup(null);
        }
        node.visitChildren(this);
        return null;
      }
    }.visit(root);
  }

  /**
   * The node takes the given number and each child takes offset plus the group offset of its index
   * in the stateless node; list nodes stop here, so their match children get no numbers. An
   * AssertionError is thrown if the stateful children run out or differ from the stateless ones,
   * though extra stateful children are not checked.
   */
  private static void assignGroups(@NotNull SNode node, int offset) {
    ((AbstractMatchable)node).setGroupNumber(offset);
    if (node instanceof ListSNode) return;

    StatelessTextDecomposition.Node[] children = node.getStateless().getChildren();
    Iterator<? extends SNode> scIt = node.children().iterator();

    for (int i = 0; i < children.length; i++) {
      StatelessTextDecomposition.Node child = children[i];
      if (!scIt.hasNext()) throw new AssertionError("children number mismatch");
      SNode sChild = scIt.next();
      if (sChild.getStateless() != child) throw new AssertionError("children mismatch");
      int cOffset = node.getStateless().getChildGroupOffset(i, 0);
      assignGroups(sChild, offset + cOffset);
    }
  }

  public static void assignGroups(@NotNull SNode root) {
    // Numbering starts at 1 for the root.
    assignGroups(root, 1);
  }

  /**
   * Clears the match of every node under a disabled optional or list choice, that node included;
   * the flag is restored after each subtree, so siblings keep their matches.
   */
  public static void resetDisabledMatchables(@NotNull SNode node) {
    new NodeVisitor<Void>() {
      private boolean myInsideDisabled = false;

      @Override
      public Void visit(@NotNull SNode node) {
        boolean prev = myInsideDisabled;
        if (node instanceof OptionalSNode) {
          myInsideDisabled |= !((OptionalSNode)node).isEnabled();
        }
        else if (node instanceof ListChoiceSNode) {
          myInsideDisabled |= !((ListChoiceSNode)node).isEnabled();
        }
        node.visitChildren(this);
        if (myInsideDisabled) {
          node.setMatch(null);
        }
        myInsideDisabled = prev;
        return null;
      }
    }.visit(node);
  }

  /**
   * Unlike collectMatchables this descends into list nodes, clearing their matches too.
   */
  public static void nullizeMatch(@NotNull SNode node) {
    new NodeVisitor<Void>() {
      @Override
      public Void visit(@NotNull SNode node) {
        node.setMatch(null);
        node.visitChildren(this);
        return null;
      }
    }.visit(node);
  }

  /**
   * Collects nodes in post-order, skipping children of list nodes but keeping the list node
   * itself. The result is then sorted by group number; the sort is stable, so nodes with equal
   * numbers stay in post-order.
   */
  public static Matchable @NotNull [] collectMatchables(@NotNull SNode root) {
    List<Matchable> res = new ArrayList<>();
    new NodeVisitor<Void>() {
      @Override
      public Void visit(@NotNull SNode node) {
        if (!(node instanceof ListSNode)) {
          node.visitChildren(this);
        }
        res.add(node);
        return null;
      }
    }.visit(root);
    Matchable[] ares = res.toArray(new Matchable[0]);
    Arrays.sort(ares, Comparator.comparingInt(Matchable::getGroupNumber));
    return ares;
  }

  @NotNull
  public static JBTreeTraverser<SNode> traverse(@NotNull SNode node) {
    return SNODE_TRAVERSER.withRoot(node);
  }
}
