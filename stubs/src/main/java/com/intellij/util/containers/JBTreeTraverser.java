// Stand-in for the platform's JBTreeTraverser: the nodes of a tree, filtered, in traversal order.
package com.intellij.util.containers;

import com.intellij.openapi.util.Condition;
import com.intellij.util.Function;

import java.util.ArrayList;
import java.util.List;

public final class JBTreeTraverser<T> extends JBIterable<T> {
  private final List<T> myNodes;
  private Function<? super T, ? extends Iterable<? extends T>> myChildren;
  private Condition<? super T> myFilter;
  private Condition<? super T> myExpand;
  /** Nodes left out of every traversal, with the nodes under them. */
  private Condition<? super T> myIgnore;
  private List<T> myRoots = List.of();
  /** Made from its children function alone: the tree is walked only by {@link #postOrderDfsTraversal}. */
  private boolean myWalkOnDemand;

  public JBTreeTraverser(List<T> nodes) { super(nodes); myNodes = nodes; }

  /** A traverser over the tree that {@code children} describes; {@link #postOrderDfsTraversal} walks it from the roots. */
  public JBTreeTraverser(Function<? super T, ? extends Iterable<? extends T>> children) {
    this(List.of());
    myChildren = children;
    myWalkOnDemand = true;
  }

  /** A traverser over the tree that {@code children} describes; {@link #withRoot} gives its nodes in pre-order. */
  public static <T> JBTreeTraverser<T> from(Function<? super T, ? extends Iterable<? extends T>> children) {
    JBTreeTraverser<T> traverser = new JBTreeTraverser<>(List.of());
    traverser.myChildren = children;
    return traverser;
  }

  /** A traverser over the tree whose children {@code children} gives as an array. */
  public static <T> JBTreeTraverser<T> of(Function<? super T, ? extends T[]> children) {
    return from(node -> {
      T[] array = children.fun(node);
      return array == null ? List.of() : java.util.Arrays.asList(array);
    });
  }

  /** Descends only into the nodes that satisfy {@code condition}; the others are still visited. */
  public JBTreeTraverser<T> expand(Condition<? super T> condition) {
    JBTreeTraverser<T> traverser = new JBTreeTraverser<>(List.of());
    traverser.myChildren = myChildren;
    traverser.myFilter = myFilter;
    traverser.myIgnore = myIgnore;
    Condition<? super T> previous = myExpand;
    traverser.myExpand = previous == null ? condition : node -> previous.value(node) && condition.value(node);
    return myRoots.isEmpty() ? traverser : traverser.withRoots(myRoots);
  }

  /** Leaves the nodes that satisfy {@code condition} out of the traversal, with the nodes under them. */
  public JBTreeTraverser<T> forceIgnore(Condition<? super T> condition) {
    JBTreeTraverser<T> traverser = new JBTreeTraverser<>(List.of());
    traverser.myChildren = myChildren;
    traverser.myFilter = myFilter;
    traverser.myExpand = myExpand;
    Condition<? super T> previous = myIgnore;
    traverser.myIgnore = previous == null ? condition : node -> previous.value(node) || condition.value(node);
    return myRoots.isEmpty() ? traverser : traverser.withRoots(myRoots);
  }

  /** The children of {@code node} that the traversal walks into. */
  private List<T> walkedChildren(T node) {
    List<T> children = new ArrayList<>();
    if (myExpand != null && !myExpand.value(node)) return children;
    for (T child : myChildren.fun(node)) if (myIgnore == null || !myIgnore.value(child)) children.add(child);
    return children;
  }

  public JBTreeTraverser<T> expandAndFilter(Condition<? super T> condition) {
    return expand(condition).filter(condition);
  }

  /** Descends only into the nodes that satisfy {@code condition} and leaves those nodes themselves out. */
  public JBTreeTraverser<T> expandAndSkip(Condition<? super T> condition) {
    return expand(condition).filter(node -> !condition.value(node));
  }

  public JBIterable<T> bfsTraversal() { return traverse(TreeTraversal.PLAIN_BFS); }

  public JBIterable<T> preOrderDfsTraversal() { return traverse(TreeTraversal.PRE_ORDER_DFS); }

  /**
   * The nodes under the roots, each after its children, walked when iterated; the children of a node are asked once,
   * just before it is descended into.
   */
  public JBIterable<T> postOrderDfsTraversal() {
    List<T> roots = myRoots;
    Function<? super T, ? extends Iterable<? extends T>> children = myChildren;
    Condition<? super T> filter = myFilter;
    return JBIterable.from(() -> {
      List<T> result = new ArrayList<>();
      for (T root : roots) postOrder(root, children, result);
      if (filter != null) result.removeIf(node -> !filter.value(node));
      return result.iterator();
    });
  }

  private static <T> void postOrder(T node, Function<? super T, ? extends Iterable<? extends T>> children, List<T> result) {
    for (T child : children.fun(node)) postOrder(child, children, result);
    result.add(node);
  }

  public JBTreeTraverser<T> withRoot(T root) {
    return withRoots(java.util.Collections.singletonList(root));
  }

  public JBTreeTraverser<T> withRoots(T[] roots) {
    return withRoots(roots == null ? List.<T>of() : java.util.Arrays.asList(roots));
  }

  /** The nodes under each of the roots in turn, in pre-order; a filter given before the roots applies to them. */
  public JBTreeTraverser<T> withRoots(Iterable<? extends T> roots) {
    List<T> nodes = new ArrayList<>();
    java.util.ArrayDeque<T> stack = new java.util.ArrayDeque<>();
    List<T> top = new ArrayList<>();
    if (roots != null) for (T root : roots) top.add(root);
    if (myWalkOnDemand) {
      JBTreeTraverser<T> traverser = new JBTreeTraverser<>(myChildren);
      traverser.myRoots = top;
      return traverser;
    }
    for (int i = top.size() - 1; i >= 0; i--) if (myIgnore == null || !myIgnore.value(top.get(i))) stack.push(top.get(i));
    while (!stack.isEmpty()) {
      T node = stack.pop();
      if (myFilter == null || myFilter.value(node)) nodes.add(node);
      List<T> children = walkedChildren(node);
      for (int i = children.size() - 1; i >= 0; i--) stack.push(children.get(i));
    }
    JBTreeTraverser<T> traverser = new JBTreeTraverser<>(nodes);
    traverser.myChildren = myChildren;
    traverser.myFilter = myFilter;
    traverser.myExpand = myExpand;
    traverser.myIgnore = myIgnore;
    traverser.myRoots = top;
    return traverser;
  }

  public JBTreeTraverser<T> filter(Condition<? super T> condition) {
    List<T> result = myNodes;
    if (!myNodes.isEmpty() || myChildren == null) {
      result = new ArrayList<>();
      for (T node : myNodes) if (condition.value(node)) result.add(node);
    }
    // the tree stays: the traversals that walk it from the roots keep the filter
    JBTreeTraverser<T> traverser = new JBTreeTraverser<>(result);
    traverser.myChildren = myChildren;
    traverser.myExpand = myExpand;
    traverser.myIgnore = myIgnore;
    traverser.myRoots = myRoots;
    Condition<? super T> previous = myFilter;
    traverser.myFilter = previous == null ? condition : node -> previous.value(node) && condition.value(node);
    return traverser;
  }

  /** The nodes in pre-order; walked from the roots, its iterator is a {@link TreeTraversal.TracingIt}. */
  public JBIterable<T> traverse() {
    List<T> nodes = List.copyOf(myNodes);
    if (myChildren == null || myWalkOnDemand) return JBIterable.from(nodes);
    return new JBIterable<>(nodes) {
      @Override
      public java.util.Iterator<T> iterator() { return new PreOrderTracer(); }
    };
  }

  /** Walks as {@link #withRoots} does, keeping the path to each node. */
  private final class PreOrderTracer extends TreeTraversal.TracingIt<T> {
    private final java.util.ArrayDeque<List<T>> myStack = new java.util.ArrayDeque<>();
    private List<T> myPending = List.of();
    private List<T> myCurrentPath = List.of();

    PreOrderTracer() {
      for (int i = myRoots.size() - 1; i >= 0; i--) {
        if (myIgnore == null || !myIgnore.value(myRoots.get(i))) myStack.push(List.of(myRoots.get(i)));
      }
    }

    @Override
    protected T nextImpl() {
      while (!myStack.isEmpty()) {
        List<T> path = myStack.pop();
        T node = path.get(path.size() - 1);
        List<T> children = walkedChildren(node);
        for (int i = children.size() - 1; i >= 0; i--) {
          List<T> childPath = new ArrayList<>(path);
          childPath.add(children.get(i));
          myStack.push(childPath);
        }
        if (myFilter == null || myFilter.value(node)) {
          myPending = path;
          return node;
        }
      }
      return stop();
    }

    @Override
    protected void currentChanged() { myCurrentPath = myPending; }

    @Override
    public JBIterable<T> backtrace() {
      List<T> path = new ArrayList<>(myCurrentPath);
      java.util.Collections.reverse(path);
      return JBIterable.from(path);
    }
  }

  /**
   * Each node twice, depth first: on the way down, then on the way up after the nodes under it; its iterator is a
   * {@link TreeTraversal.TracingIt} that tells which ({@link TreeTraversal.TracingIt#isDescending}). The children of a
   * node are asked when the walk first goes on from it.
   */
  public JBIterable<T> biOrderDfsTraversal() {
    return new JBIterable<>(List.copyOf(myNodes)) {
      @Override
      public java.util.Iterator<T> iterator() { return new BiOrderTracer(); }
    };
  }

  /** Walks from the roots; a node the filter leaves out is not given on either way, the nodes under it are. */
  private final class BiOrderTracer extends TreeTraversal.TracingIt<T> {
    private final java.util.Iterator<T> myRootsLeft = myRoots.iterator();
    private final List<T> myPath = new ArrayList<>();
    /** Per node on the path: the children still to walk (null until asked) and whether the filter keeps the node. */
    private final List<java.util.Iterator<T>> myChildrenLeft = new ArrayList<>();
    private final List<Boolean> myKept = new ArrayList<>();
    private List<T> myPending = List.of();
    private List<T> myCurrentPath = List.of();
    private boolean myPendingDescending;
    private boolean myCurrentDescending;

    @Override
    protected T nextImpl() {
      while (true) {
        T down = null;
        if (myPath.isEmpty()) {
          if (!myRootsLeft.hasNext()) return stop();
          down = myRootsLeft.next();
          if (myIgnore != null && myIgnore.value(down)) continue;
        }
        else {
          int top = myPath.size() - 1;
          if (myChildrenLeft.get(top) == null) myChildrenLeft.set(top, walkedChildren(myPath.get(top)).iterator());
          if (myChildrenLeft.get(top).hasNext()) down = myChildrenLeft.get(top).next();
        }
        if (down != null) {
          myPath.add(down);
          myChildrenLeft.add(null);
          myKept.add(myFilter == null || myFilter.value(down));
          if (myKept.get(myKept.size() - 1)) return pending(true);
          continue;
        }
        int top = myPath.size() - 1;
        boolean kept = myKept.get(top);
        T up = kept ? pending(false) : null;
        myPath.remove(top);
        myChildrenLeft.remove(top);
        myKept.remove(top);
        if (kept) return up;
      }
    }

    private T pending(boolean descending) {
      myPending = new ArrayList<>(myPath);
      myPendingDescending = descending;
      return myPath.get(myPath.size() - 1);
    }

    @Override
    protected void currentChanged() {
      myCurrentPath = myPending;
      myCurrentDescending = myPendingDescending;
    }

    @Override
    public boolean isDescending() { return myCurrentDescending; }

    @Override
    public JBIterable<T> backtrace() {
      List<T> path = new ArrayList<>(myCurrentPath);
      java.util.Collections.reverse(path);
      return JBIterable.from(path);
    }
  }

  /** The nodes in the given order: breadth first, only the leaves, interleaved, or else pre-order. */
  public JBIterable<T> traverse(TreeTraversal traversal) {
    if (traversal == TreeTraversal.INTERLEAVED_DFS) {
      List<T> walked = new ArrayList<>();
      for (T root : myRoots) if (myIgnore == null || !myIgnore.value(root)) walked.add(root);
      return JBIterable.from(interleaved(walked)).filter(node -> myFilter == null || myFilter.value(node));
    }
    if (traversal != TreeTraversal.PLAIN_BFS && traversal != TreeTraversal.LEAVES_DFS) return traverse();
    List<T> nodes = new ArrayList<>();
    if (traversal == TreeTraversal.LEAVES_DFS) {
      for (T node : myNodes) if (walkedChildren(node).isEmpty()) nodes.add(node);
      return JBIterable.from(nodes);
    }
    java.util.ArrayDeque<T> queue = new java.util.ArrayDeque<>();
    for (T root : myRoots) if (myIgnore == null || !myIgnore.value(root)) queue.add(root);
    while (!queue.isEmpty()) {
      T node = queue.poll();
      if (myFilter == null || myFilter.value(node)) nodes.add(node);
      queue.addAll(walkedChildren(node));
    }
    return JBIterable.from(nodes);
  }

  /** Each node, then the interleaved walks under it taken in turns: the first node of each child's walk, then the second of each, and so on. */
  private List<T> interleaved(List<T> nodes) {
    List<T> result = new ArrayList<>();
    List<java.util.Iterator<T>> walks = new ArrayList<>();
    for (T node : nodes) {
      List<T> walk = new ArrayList<>(List.of(node));
      walk.addAll(interleaved(walkedChildren(node)));
      walks.add(walk.iterator());
    }
    while (!walks.isEmpty()) {
      for (java.util.Iterator<java.util.Iterator<T>> it = walks.iterator(); it.hasNext(); ) {
        java.util.Iterator<T> walk = it.next();
        if (walk.hasNext()) result.add(walk.next());
        else it.remove();
      }
    }
    return result;
  }
}
