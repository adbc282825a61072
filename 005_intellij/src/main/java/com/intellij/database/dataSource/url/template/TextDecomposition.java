/*
 * Keeps a mutable node tree, built from a StatelessTextDecomposition, in step with a text string.
 * setText and setTextTolerantly match the text against the root pattern and spread it over the
 * nodes, while setParameter edits single parameter values. Each of these clears myTextCache, and
 * validateText lazily recomputes which optional parts are enabled, the text and the invalid ranges
 * on the next read. Named parameters are indexed in myParameters, rebuilt after each new text, and
 * validity is cached in myMatched.
 */
package com.intellij.database.dataSource.url.template;

import com.intellij.database.dataSource.url.template.TextDecompositionNodes.AntiSNode;
import com.intellij.database.dataSource.url.template.TextDecompositionNodes.BadGroup;
import com.intellij.database.dataSource.url.template.TextDecompositionNodes.CompositeSNode;
import com.intellij.database.dataSource.url.template.TextDecompositionNodes.LeafSNode;
import com.intellij.database.dataSource.url.template.TextDecompositionNodes.ListChoiceSNode;
import com.intellij.database.dataSource.url.template.TextDecompositionNodes.ListSNode;
import com.intellij.database.dataSource.url.template.TextDecompositionNodes.Matchable;
import com.intellij.database.dataSource.url.template.TextDecompositionNodes.NodeVisitor;
import com.intellij.database.dataSource.url.template.TextDecompositionNodes.OptionalSNode;
import com.intellij.database.dataSource.url.template.TextDecompositionNodes.Parameter;
import com.intellij.database.dataSource.url.template.TextDecompositionNodes.ParameterSNode;
import com.intellij.database.dataSource.url.template.TextDecompositionNodes.SNode;
import com.intellij.database.dataSource.url.template.TextDecompositionNodes.TextSNode;
import com.intellij.database.dataSource.url.template.TextDecompositionUtil.SimpleNodeVisitor;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;
import org.jetbrains.annotations.Unmodifiable;

import static com.intellij.database.dataSource.url.template.TextDecompositionNodes.create;
import static com.intellij.database.dataSource.url.template.TextDecompositionUtil.buildText;
import static com.intellij.database.dataSource.url.template.TextDecompositionUtil.purgeBadGroups;
import static com.intellij.database.dataSource.url.template.TextDecompositionUtil.resetDisabledMatchables;

public class TextDecomposition {
  @Nullable
  public TextRange getParameterRange(final @NotNull String name, int index) {
    // Brings the cached text up to date before reading node positions; a from of -1 means the node
    // has no position and yields null.
    validateText();
    Matchable node = ObjectUtils.tryCast(getParameterNode(name, index), Matchable.class);
    return node == null || node.getFrom() == -1 ? null : TextRange.create(node.getFrom(), node.getTo());
  }

  /**
   * Cached validity; null means unknown and isValid recomputes it, while matchCompletely and
   * setParameter may store a definite value.
   */
  private Boolean myMatched;

  public void validateParameters() {
    validateText();
  }

  public interface PatternFactory {
    @Nullable
    Pattern getPattern(@NotNull String name, @Nullable String query, @Nullable String fragment);
  }

  /**
   * Clears res and walks the whole tree depth-first, grouping named Parameter nodes by name in
   * visit order, so the index used by getParameter is the order of occurrence; unnamed parameters
   * are skipped.
   */
  private static void collectParameters(@NotNull SNode root, @NotNull final Map<String, List<Parameter>> res) {
    res.clear();
    new NodeVisitor<Void>() {
      @Override
      public Void visit(@NotNull SNode node) {
        if (node instanceof Parameter && ((Parameter)node).getName() != null) {
          res.computeIfAbsent(((Parameter)node).getName(), (k) -> new ArrayList<>()).add((Parameter)node);
        }
        node.visitChildren(this);
        return null;
      }
    }.visit(root);
  }

  public TextDecomposition(@NotNull StatelessTextDecomposition decomposition) {
    myStateless = decomposition;
    myRoot = create(decomposition.getNode());
    myParameters = new HashMap<>(1);
    // Builds the initial name index so parameters are reachable before any text is set.
    collectParameters(myRoot, myParameters);
  }

  private final Map<String, List<Parameter>> myParameters;
  private final StatelessTextDecomposition myStateless;

  @NotNull
  public StatelessTextDecomposition getStateless() {
    return myStateless;
  }

  @TestOnly
  public String getPattern() {
    return myRoot.getStateless().getPattern();
  }

  public boolean isValid() {
    if (myMatched == null) {
      myMatched = isValidImpl();
    }
    return myMatched;
  }

  private boolean isValidImpl() {
    // Valid only when the root pattern matches the whole current text and no mandatory list choice
    // is left unmatched.
    return myRoot.getStateless().matches(getText()) && !findMandatoryNodeMismatch();
  }

  // True when some mandatory list choice below the root is left unmatched
  private Boolean findMandatoryNodeMismatch() {
    return new NodeVisitor<Boolean>() {
      boolean mandatoryMismatch = false;

      @Override
      public Boolean visit(@NotNull SNode node) {
        // Once a mismatch is found, every later node returns true at once without visiting its
        // children.
        if (mandatoryMismatch) return true;
        if (node instanceof ListChoiceSNode) {
          mandatoryMismatch = !node.isMatched() && ((ListChoiceSNode)node).getStateless().isMandatory();
          if (mandatoryMismatch) return true;
        }
        node.visitChildren(this);
        return mandatoryMismatch;
      }
    }.visit(myRoot);
  }

  public void setTextTolerantly(@NotNull String text) {
    validateText();
    // validateText runs first so the comparison is against the current text; an unchanged text
    // leaves the tree untouched.
    if (text.equals(myTextCache)) return;
    myTextCache = null;
    // Unlike setText, a failed full match falls back to piecewise matching by the root instead of
    // marking all leaves bad.
    if (!matchCompletely(text)) {
      matchIncrementally(text);
    }
    // Re-collected so parameter indexes reflect the nodes as they stand after matching.
    collectParameters(myRoot, myParameters);
  }

  public void setText(@NotNull String text) {
    // No validateText here, so a null cache never equals the text and matching always runs.
    if (text.equals(myTextCache)) return;
    myTextCache = null;
    if (!matchCompletely(text)) {
      matchFailed(text);
    }
    collectParameters(myRoot, myParameters);
  }

  private List<TextRange> myInvalidRanges;

  @NotNull
  public List<TextRange> getInvalidRanges() {
    validateText();
    return myInvalidRanges;
  }

  private String myTextCache;

  @NotNull
  public String getText() {
    validateText();
    return myTextCache;
  }

  private final ListChoiceSNode myRoot;

  // Looks for a nested choice made of exactly "<name>", "=", "<value>" leaves and returns the value
  @Nullable
  public String findProperty(@NotNull String name) {
    // Checks every list choice except the root itself.
    for (ListChoiceSNode node : TextDecompositionUtil.traverse(myRoot).filter(ListChoiceSNode.class)) {
      if (node == myRoot) continue;
      JBIterable<LeafSNode> leaves = TextDecompositionUtil.traverse(node).filter(LeafSNode.class);
      // Skips choices with more than three leaves; with fewer, the loop ends without returning.
      // Example: leaves "user", "=", "sa" and name "USER" return "sa", since the name test ignores
      // case.
      if (!leaves.skip(3).isEmpty()) continue;
      int cnt = 0;
      for (LeafSNode leaf : leaves) {
        cnt++;
        if (cnt == 1 && !StringUtil.equalsIgnoreCase(name, leaf.getText())) break;
        if (cnt == 2 && !"=".equals(leaf.getText())) break;
        if (cnt == 3) return leaf.getText();
      }
    }
    return null;
  }

  public void setParameter(@NotNull String name, int index, @NotNull String value) {
    Parameter parameter = getParameterNode(name, index);
    // Does nothing for an unknown name, an out-of-range index or an unchanged value.
    if (parameter == null || value.equals(parameter.getValue())) return;
    parameter.setValue(value);
    // Clearing the flag makes checkOptionals enable parts only by their content, not by an earlier
    // erroneous match.
    myErroneous = false;
    purgeErrors();
    // An empty or valid value leaves validity to be recomputed lazily; an invalid one marks the
    // decomposition invalid at once.
    myMatched = value.isEmpty() || parameter.isValueValid(value) ? null : false;
  }

  public void purgeErrors() {
    // Dropping bad groups changes the text, so the cache is invalidated too.
    purgeBadGroups(myRoot);
    myTextCache = null;
  }

  @Nullable
  public String getParameter(@NotNull String name, int index) {
    Parameter node = getParameterNode(name, index);
    return node == null ? null : node.getValue();
  }

  @NotNull
  public @Unmodifiable List<String> getParameters(@NotNull String name) {
    List<Parameter> nodes = myParameters.get(name);
    // Unknown names give an empty list rather than null.
    return nodes == null ? Collections.emptyList() : ContainerUtil.map(nodes, p -> p.getValue());
  }

  @Nullable
  private Parameter getParameterNode(@NotNull String name, int index) {
    List<Parameter> params = myParameters.get(name);
    // An index at or beyond the list size gives null.
    return params != null && params.size() > index ? params.get(index) : null;
  }

  private boolean myErroneous;

  private void validateText() {
    // Order matters: enabled state is settled first, disabled parts are then reset, and only then
    // are the text and bad ranges taken from that same state.
    if (myTextCache == null) {
      checkOptionals();
      resetDisabledMatchables(myRoot);
      StringBuilder text = new StringBuilder();
      buildText(text, myRoot);
      myInvalidRanges = TextDecompositionUtil.extractBadRanges(myRoot);
      myTextCache = text.toString();
    }
  }

  // Enables or disables optional parts and list choices depending on whether they carry content
  private void checkOptionals() {
    // YES means a subtree carries content, UNSURE that nothing decides it, NO that a list has no
    // choice carrying content. A composite becomes NO if any child is NO, otherwise YES if any
    // child is YES; for example children UNSURE, YES give YES, and YES, NO give NO.
    new SimpleNodeVisitor<ThreeState>() {
      @Override
      public ThreeState visit(@NotNull ParameterSNode node) {
        return ThreeState.fromBoolean(!node.getText().isEmpty() || node.getBadGroup() != null);
      }

      @Override
      public ThreeState visit(@NotNull TextSNode node) {
        return node.getBadGroup() != null ? ThreeState.YES : ThreeState.UNSURE;
      }

      @Override
      public ThreeState visit(@NotNull CompositeSNode node) {
        ThreeState res = ThreeState.UNSURE;
        for (SNode c : node.getChildren()) {
          ThreeState tmp = visit(c);
          if (tmp == ThreeState.YES && res != ThreeState.NO) res = ThreeState.YES;
          else if (tmp == ThreeState.NO) res = ThreeState.NO;
        }
        return res;
      }

      @Override
      public ThreeState visit(@NotNull OptionalSNode node) {
        ThreeState res = node.getBadGroup() != null ? ThreeState.YES : visit(node.getNode());
        if (res != ThreeState.UNSURE) {
          // A decisive result enables the part if it carries content, or if it was matched while
          // the last full match was erroneous.
          node.setEnabled(node.isMatched() && myErroneous || res.toBoolean());
        }
        else {
          // With no decisive content the part keeps its matched state.
          node.setEnabled(node.isMatched());
        }
        return node.isEnabled() ? ThreeState.YES : ThreeState.UNSURE;
      }

      @Override
      public ThreeState visit(@NotNull AntiSNode node) {
        return ThreeState.UNSURE;
      }

      @Override
      public ThreeState visit(@NotNull ListSNode node) {
        // Starts at NO, so a list without matches makes an enclosing composite NO.
        ThreeState res = ThreeState.NO;
        for (ListChoiceSNode c : node.getMatches()) {
          ThreeState tmp = visit(c);
          if (tmp == ThreeState.YES) res = ThreeState.YES;
        }
        return res;
      }

      @Override
      public ThreeState visit(@NotNull ListChoiceSNode node) {
        ThreeState res = visit(node.getRoot());
        if (res != ThreeState.UNSURE) {
          node.setEnabled(node.isMatched() && myErroneous || res.toBoolean());
        }
        else {
          node.setEnabled(node.isMatched());
        }
        return ThreeState.fromBoolean(node.isEnabled());
      }
    }.visit(myRoot);
    // The root is enabled whatever its content.
    myRoot.setEnabled(true);
  }

  private boolean matchCompletely(@NotNull String text) {
    // True when the whole text fits the root pattern; this, not full validity, is returned so
    // callers fall back only when the pattern itself fails.
    boolean stopMatching = myRoot.getStateless().matches(text);
    if (stopMatching) {
      myRoot.setMatch(text);
    }
    boolean matched = stopMatching && !findMandatoryNodeMismatch();
    // Erroneous when the pattern fails or a mandatory choice is unmatched; checkOptionals reads
    // this flag.
    myErroneous = !matched;
    myMatched = matched;
    return stopMatching;
  }

  private void matchIncrementally(@NotNull String text) {
    myRoot.matchIncrementally(text, null);
  }

  private void matchFailed(@NotNull String text) {
    new NodeVisitor<Void>() {
      // One BadGroup holding the whole text is shared by every marked leaf.
      private final BadGroup myBadGroup = new BadGroup(text);

      @Override
      public Void visit(@NotNull SNode node) {
        if (node instanceof LeafSNode) {
          ((LeafSNode)node).setBadGroup(myBadGroup);
        }
        // Optional parts and non-root choices are disabled and their subtrees are not visited, so
        // only leaves outside them are marked bad.
        if (node instanceof OptionalSNode) {
          ((OptionalSNode)node).setEnabled(false);
          return null;
        }
        if (node instanceof ListChoiceSNode && node != myRoot) {
          ((ListChoiceSNode)node).setEnabled(false);
          return null;
        }
        node.visitChildren(this);
        return null;
      }
    }.visit(myRoot);
  }
}
