// Stand-in for the platform's SyntaxTraverser: walks a syntax tree (PSI or AST nodes, through an Api that gives each
// node's children, parent, type, text and range) from its roots, expanding, yielding, ignoring or seeing through
// nodes by conditions.
package com.intellij.psi;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.Function;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class SyntaxTraverser<T> extends com.intellij.openapi.util.UserDataHolderBase implements Iterable<T> {
  private enum Order { PRE_ORDER, POST_ORDER, BFS }

  public final Api<T> api;
  private final List<T> roots;
  private final Condition<? super T> expand;
  private final Condition<? super T> regard;
  private final Condition<? super T> ignore;
  private final Condition<? super T> disregard;
  private com.intellij.util.containers.TreeTraversal traversal;

  private SyntaxTraverser(Api<T> api, List<T> roots, Condition<? super T> expand, Condition<? super T> regard,
                          Condition<? super T> ignore, Condition<? super T> disregard) {
    this.api = api;
    this.roots = roots;
    this.expand = expand;
    this.regard = regard;
    this.ignore = ignore;
    this.disregard = disregard;
  }

  public static <T> SyntaxTraverser<T> syntaxTraverser(Api<T> api) {
    return new SyntaxTraverser<>(api, List.of(), Conditions.alwaysTrue(), Conditions.alwaysTrue(), Conditions.alwaysFalse(),
                                 Conditions.alwaysFalse());
  }

  public static SyntaxTraverser<PsiElement> psiTraverser() { return syntaxTraverser(psiApi()); }

  public static SyntaxTraverser<PsiElement> psiTraverser(PsiElement root) { return psiTraverser().withRoot(root); }

  /** Children last to first. */
  public static SyntaxTraverser<PsiElement> revPsiTraverser() { return syntaxTraverser(psiApiReversed()); }

  public static SyntaxTraverser<ASTNode> astTraverser() { return syntaxTraverser(astApi()); }

  public static SyntaxTraverser<ASTNode> astTraverser(ASTNode root) { return astTraverser().withRoot(root); }

  public static ApiEx<PsiElement> psiApi() { return PsiApi.FORWARD; }

  public static ApiEx<PsiElement> psiApiReversed() { return PsiApi.REVERSED; }

  public static ApiEx<ASTNode> astApi() { return AstApi.INSTANCE; }

  /** The first root; null when there is none. */
  public T getRoot() { return roots.isEmpty() ? null : roots.get(0); }

  public SyntaxTraverser<T> withRoot(T root) { return withRoots(root == null ? List.of() : List.of(root)); }

  public SyntaxTraverser<T> withRoots(Iterable<? extends T> roots) {
    List<T> list = new ArrayList<>();
    if (roots != null) for (T root : roots) if (root != null) list.add(root);
    return derived(new SyntaxTraverser<>(api, list, expand, regard, ignore, disregard));
  }

  /** Only the nodes that pass all the conditions given so far are yielded. */
  public SyntaxTraverser<T> filter(Condition<? super T> condition) {
    return derived(new SyntaxTraverser<>(api, roots, expand, Conditions.and(regard, condition), ignore, disregard));
  }

  public <C> JBIterable<C> filter(Class<C> type) { return traverse().filter(type); }

  public SyntaxTraverser<T> filterTypes(Condition<? super IElementType> condition) {
    return filter(Conditions.compose(api.TO_TYPE, condition));
  }

  /** Only the nodes that pass all the conditions given so far have their children walked. */
  public SyntaxTraverser<T> expand(Condition<? super T> condition) {
    return derived(new SyntaxTraverser<>(api, roots, Conditions.and(expand, condition), regard, ignore, disregard));
  }

  public SyntaxTraverser<T> expandAndFilter(Condition<? super T> condition) { return expand(condition).filter(condition); }

  /** The nodes that pass are walked into but not yielded; the others are yielded but not walked into. */
  public SyntaxTraverser<T> expandAndSkip(Condition<? super T> condition) { return expand(condition).filter(Conditions.not(condition)); }

  /** Nodes that pass are left out with everything under them. */
  public SyntaxTraverser<T> forceIgnore(Condition<? super T> condition) {
    return derived(new SyntaxTraverser<>(api, roots, expand, regard, Conditions.or(ignore, condition), disregard));
  }

  /** Nodes that pass are seen through: their children stand in their place among their parent's children. */
  public SyntaxTraverser<T> forceDisregard(Condition<? super T> condition) {
    return derived(new SyntaxTraverser<>(api, roots, expand, regard, ignore, Conditions.or(disregard, condition)));
  }

  public SyntaxTraverser<T> forceDisregardTypes(Condition<? super IElementType> condition) {
    return forceDisregard(Conditions.compose(api.TO_TYPE, condition));
  }

  /** Only nodes that pass (as their range does), and what is under them, are walked. */
  public SyntaxTraverser<T> onRange(Condition<? super T> condition) {
    return forceIgnore(Conditions.not(condition));
  }

  /** Only nodes whose range meets the range, and what is under them, are walked. */
  public SyntaxTraverser<T> onRange(TextRange range) { return onRange(n -> api.rangeOf(n).intersects(range)); }

  /** A traverser made from this one keeps its user data (a script part's offset and index) and its traversal. */
  private SyntaxTraverser<T> derived(SyntaxTraverser<T> result) {
    copyUserDataTo(result);
    result.traversal = traversal;
    return result;
  }

  /** The traversal that traverse() walks in. */
  public SyntaxTraverser<T> withTraversal(com.intellij.util.containers.TreeTraversal traversal) {
    SyntaxTraverser<T> result = derived(new SyntaxTraverser<>(api, roots, expand, regard, ignore, disregard));
    result.traversal = traversal;
    return result;
  }

  /** Below the roots, only the nodes that pass are walked (yielded and walked into); the others are left out with what is under them. */
  public SyntaxTraverser<T> regard(Condition<? super T> condition) {
    List<T> regardedRoots = roots;
    return forceIgnore(node -> !regardedRoots.contains(node) && !condition.value(node));
  }

  /** The same roots with no conditions. */
  public SyntaxTraverser<T> reset() {
    SyntaxTraverser<T> result = syntaxTraverser(api).withRoots(roots);
    copyUserDataTo(result);
    return result;
  }

  /** The children of the node as this traverser sees them: ignored nodes left out, disregarded ones seen through. */
  public JBIterable<T> children(T node) {
    return JBIterable.from(() -> {
      List<T> result = new ArrayList<>();
      addChildren(node, result);
      return result.iterator();
    });
  }

  private void addChildren(T node, List<T> result) {
    for (T child : api.children(node)) {
      if (ignore.value(child)) continue;
      if (disregard.value(child)) addChildren(child, result);
      else result.add(child);
    }
  }

  public JBIterable<T> traverse() { return traversal == null ? preOrderDfsTraversal() : traverse(traversal); }

  /** In the given order; LEAVES_DFS yields, depth first, the nodes that are not walked into or have no children. */
  public JBIterable<T> traverse(com.intellij.util.containers.TreeTraversal traversal) {
    if (traversal == com.intellij.util.containers.TreeTraversal.PLAIN_BFS) return bfsTraversal();
    if (traversal == com.intellij.util.containers.TreeTraversal.LEAVES_DFS) {
      return preOrderDfsTraversal().filter(node -> !expand.value(node) || children(node).isEmpty());
    }
    return preOrderDfsTraversal();
  }

  public JBIterable<T> preOrderDfsTraversal() { return walk(Order.PRE_ORDER); }

  public JBIterable<T> postOrderDfsTraversal() { return walk(Order.POST_ORDER); }

  public JBIterable<T> bfsTraversal() { return walk(Order.BFS); }

  @Override
  public Iterator<T> iterator() { return traverse().iterator(); }

  private JBIterable<T> walk(Order order) {
    return JBIterable.from(() -> {
      List<T> result = new ArrayList<>();
      List<T> start = new ArrayList<>();
      for (T root : roots) if (!ignore.value(root)) start.add(root);
      if (order == Order.BFS) {
        ArrayDeque<T> queue = new ArrayDeque<>(start);
        while (!queue.isEmpty()) {
          T node = queue.poll();
          if (regard.value(node)) result.add(node);
          if (start.contains(node) || expand.value(node)) for (T child : children(node)) queue.add(child);
        }
      }
      else {
        for (T root : start) dfs(root, true, order, result);
      }
      return result.iterator();
    });
  }

  /** A root is always walked into; the expand condition decides for the nodes below it. */
  private void dfs(T node, boolean root, Order order, List<T> result) {
    boolean yield = regard.value(node);
    if (yield && order == Order.PRE_ORDER) result.add(node);
    if (root || expand.value(node)) for (T child : children(node)) dfs(child, false, order, result);
    if (yield && order == Order.POST_ORDER) result.add(node);
  }

  /** What the traverser asks of a node. */
  public abstract static class Api<T> {
    public final Function<T, IElementType> TO_TYPE = this::typeOf;
    public final Function<T, CharSequence> TO_TEXT = this::textOf;
    public final Function<T, TextRange> TO_RANGE = this::rangeOf;

    public abstract IElementType typeOf(T node);

    public abstract CharSequence textOf(T node);

    public abstract TextRange rangeOf(T node);

    public abstract JBIterable<? extends T> children(T node);

    /** The node's parent; null for a root. */
    public abstract T parent(T node);
  }

  /** An Api that also walks a node's parents and ends. */
  public abstract static class ApiEx<T> extends Api<T> {
    /** The node's first child; null if it has none. */
    public T first(T node) { return children(node).first(); }

    /** The node's last child; null if it has none. */
    public T last(T node) { return children(node).last(); }

    /** The node, then its parent, its parent's parent... up to the root. */
    public JBIterable<T> parents(T node) {
      return JBIterable.from(() -> {
        List<T> result = new ArrayList<>();
        for (T n = node; n != null; n = parent(n)) result.add(n);
        return result.iterator();
      });
    }
  }

  private static final class PsiApi extends ApiEx<PsiElement> {
    static final PsiApi FORWARD = new PsiApi(false);
    static final PsiApi REVERSED = new PsiApi(true);
    private final boolean reversed;

    private PsiApi(boolean reversed) { this.reversed = reversed; }

    @Override public IElementType typeOf(PsiElement node) { return PsiUtilCore.getElementType(node); }

    @Override public CharSequence textOf(PsiElement node) { return node.getText(); }

    @Override public TextRange rangeOf(PsiElement node) { return node.getTextRange(); }

    @Override public PsiElement parent(PsiElement node) { return node instanceof PsiFile ? null : node.getParent(); }

    @Override public JBIterable<PsiElement> children(PsiElement node) {
      if (node == null) return JBIterable.empty();
      List<PsiElement> children = new ArrayList<>(List.of(node.getChildren()));
      if (reversed) Collections.reverse(children);
      return JBIterable.from(children);
    }
  }

  private static final class AstApi extends ApiEx<ASTNode> {
    static final AstApi INSTANCE = new AstApi();

    @Override public IElementType typeOf(ASTNode node) { return node.getElementType(); }

    @Override public CharSequence textOf(ASTNode node) { return node.getText(); }

    @Override public TextRange rangeOf(ASTNode node) { return node.getTextRange(); }

    @Override public ASTNode parent(ASTNode node) { return node.getTreeParent(); }

    @Override public JBIterable<ASTNode> children(ASTNode node) {
      if (node == null) return JBIterable.empty();
      List<ASTNode> children = new ArrayList<>();
      for (ASTNode c = node.getFirstChildNode(); c != null; c = c.getTreeNext()) children.add(c);
      return JBIterable.from(children);
    }
  }
}
