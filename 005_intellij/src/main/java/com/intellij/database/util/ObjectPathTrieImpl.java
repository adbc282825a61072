/*
 * Maps object paths to values in a path-compressed trie: each node is keyed by a full ObjectPath,
 * and a parent files a child under the child's ancestor one level below the parent, so
 * single-child chains are skipped. Inserts descend through findOrCreate and split a compressed
 * edge at the common ancestor when paths diverge. get and contains use findNodeOrParent and accept
 * a node only when its depth equals the path size. Removals go through Node.remove, which clears
 * values and then prunes or collapses emptied nodes on the way back up. Values are wrapped by a
 * NotNullizer so that a stored null stays distinct from an absent value.
 */
package com.intellij.database.util;

import com.intellij.openapi.util.Ref;
import com.intellij.util.NotNullizer;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public class ObjectPathTrieImpl<V> implements ObjectPathTrie<V> {

  private final MapFactory myMapFactory;
  private final Node<V> myRoot;

  public ObjectPathTrieImpl(@NotNull MapFactory mapFactory) {
    myMapFactory = mapFactory;
    myRoot = new Node<>(null, myMapFactory.create());
  }

  @Override
  public void clear() {
    // A null path has depth 0 and so matches the root, and cascade mode clears all of its
    // children; the root node itself is kept.
    myRoot.remove(null, true, null);
  }

  @Override
  public @NotNull List<? extends V> clearAndCollectValues() {
    return removeCascadeAndCollectValuesImpl(null).toList();
  }

  @Override
  public V put(@NotNull ObjectPath path, V value) {
    Node<V> node = myRoot.findOrCreate(path, myMapFactory);
    return node.setValue(value);
  }

  @Override
  public V putIfAbsent(@NotNull ObjectPath path, V value) {
    Node<V> node = myRoot.findOrCreate(path, myMapFactory);
    // Tests the raw field, so an explicitly stored null counts as present and is returned as null
    // instead of being replaced.
    if (node.myValue != null) return node.getValue();
    return node.setValue(value);
  }

  @Override
  public V get(@NotNull ObjectPath path) {
    Node<V> node = myRoot.findNodeOrParent(path);
    // findNodeOrParent may return the nearest ancestor node; only a node at the path's exact depth
    // is the key's own node.
    return node == null || node.getDepth() != path.getSize() ? null : node.getValue();
  }

  @Override
  public V remove(@NotNull ObjectPath path) {
    Ref<V> prev = Ref.create();
    // The predicate always accepts and records the value before it is cleared; prev stays null if
    // no node matched.
    myRoot.remove(path, false, n -> { prev.set(n.getValue()); return true; });
    return prev.get();
  }

  @Override
  public boolean remove(@NotNull ObjectPath path, V value) {
    // Compares in wrapped form, so a null argument matches a stored null, while a node with no
    // value never matches.
    return myRoot.remove(path, false, n -> Node.NN.notNullize(value).equals(n.myValue));
  }

  @Override
  public boolean removeCascade(@NotNull ObjectPath path) {
    return myRoot.remove(path, true, null);
  }

  @Override
  public @NotNull List<? extends V> removeCascadeAndCollectValues(@NotNull ObjectPath path) {
    return removeCascadeAndCollectValuesImpl(path).toList();
  }

  @NotNull
  JBIterable<V> removeCascadeAndCollectValuesImpl(@Nullable ObjectPath path) {
    Ref<JBIterable<V>> res = Ref.create();
    // The predicate runs before the node's value and children are cleared, so it reads the value
    // now and copies the child list, because the traversal is lazy and the top map is emptied
    // right after; deeper maps are left intact. filterNotNull skips split nodes that carry no
    // value, and stored nulls too.
    myRoot.remove(path, true, n -> {
      res.set(JBIterable.of(n.getValue())
                .append(JBTreeTraverser.<Node<V>>from(node -> node.myChildren.values())
                          .withRoots(new ArrayList<>(n.myChildren.values()))
                          .traverse()
                          .map(Node::getValue))
                .filterNotNull());
      return true;
    });
    // res stays unset when no node matched the path.
    return res.isNull() ? JBIterable.empty() : res.get();
  }

  @Override
  public boolean contains(@NotNull ObjectPath path) {
    Node<V> node = myRoot.findNodeOrParent(path);
    return node != null && node.getDepth() == path.getSize() && node.myValue != null;
  }

  @Override
  public @NotNull Iterable<ObjectPath> getChildren(@Nullable ObjectPath path) {
    Node<V> node = myRoot.findNodeOrParent(path);
    if (node == null) return JBIterable.empty();
    // Exact node found, including the root for a null path: its map keys are the child paths one
    // level deeper.
    if (node.myKey == path) return node.myChildren.keySet();
    if (path == null) return JBIterable.empty();
    // Otherwise the path lies inside a compressed edge. Example: with only a/b/c stored,
    // getChildren(a) stops at the root, follows step a to node a/b/c and returns a/b, its ancestor
    // one level below a.
    ObjectPath nextStep = path.getParentAtDepth(node.getDepth() + 1);
    Node<V> nextNode = node.myChildren.get(nextStep);
    ObjectPath child = nextNode == null || nextNode.myKey == null ? null : nextNode.myKey.getParentAtDepth(path.getSize() + 1);
    return child != null && child.parent == path ? JBIterable.of(child) : JBIterable.empty();
  }

  @TestOnly
  public JBTreeTraverser<Map.Entry<@Nullable ObjectPath, V>> traverseNodes() {
    // Ordered by sortedChildren; the root entry has a null key.
    return JBTreeTraverser.<Node<V>>from(Node::sortedChildren).withRoot(myRoot).map(node -> (Map.Entry<ObjectPath, V>)node);
  }

  /**
   * Supplies the children map for every node, the root included.
   */
  interface MapFactory {
    <K, V> Map<K, V> create();
  }

  /**
   * Its key is its full path and its depth is that path's size, 0 for the root.
   */
  static class Node<V> implements Map.Entry<ObjectPath, V> {
    /**
     * Keyed by each child's ancestor at this node's depth plus one, which may be shallower than
     * the child's own key.
     */
    private final Map<ObjectPath, Node<V>> myChildren;
    private final @Nullable ObjectPath myKey;
    /**
     * Holds the NN-wrapped value; null means no value, as on a split node.
     */
    private @Nullable V myValue;
    private static final NotNullizer NN = new NotNullizer("ObjectPathTrie.Node.null");

    private Node(@Nullable ObjectPath key, @NotNull Map<ObjectPath, Node<V>> children) {
      myKey = key;
      myChildren = children;
    }

    @Override
    public @Nullable ObjectPath getKey() {
      return myKey;
    }

    @Override
    public V setValue(@Nullable V value) {
      V prev = getValue();
      myValue = (V)NN.notNullize(value);
      return prev;
    }

    @Override
    public @Nullable V getValue() {
      return myValue == null ? null : (V)NN.nullize(myValue);
    }

    /**
     * Returns the deepest node whose key is the path or one of its ancestors, or null when this
     * node is not on the path; keys are compared by reference.
     */
    private @Nullable Node<V> findNodeOrParent(@Nullable ObjectPath path) {
      int searchDepth = getDepth(path);
      int depth = getDepth();
      if (searchDepth < depth) {
        return null;
      }
      else if (searchDepth == depth) {
        return myKey == path ? this : null;
      }
      else if (path == null) {
        return null;
      }
      else {
        ObjectPath nextStep = path.getParentAtDepth(depth + 1);
        // A step whose parent is not this key means the path leaves this node's subtree.
        if (nextStep == null || nextStep.parent != myKey) return null;
        else {
          Node<V> child = myChildren.get(nextStep);
          Node<V> result = child == null ? null : child.findNodeOrParent(path);
          // No deeper match, so this node is the closest ancestor.
          return result == null ? this : result;
        }
      }
    }

    private int getDepth() {
      return getDepth(myKey);
    }

    private static int getDepth(@Nullable ObjectPath key) {
      return key == null ? 0 : key.getSize();
    }

    private @NotNull Node<V> findOrCreate(@NotNull ObjectPath path, @NotNull MapFactory mapFactory) {
      int depth = getDepth();
      // Callers only arrive with a path that this node's key prefixes, so equal depth means this
      // node.
      if (path.getSize() == depth) {
        return this;
      }
      ObjectPath nextStep = path.getParentAtDepth(depth + 1);
      Node<V> nextNode = myChildren.get(nextStep);
      if (nextNode == null) {
        // A new leaf is keyed by the whole path and filed under the one-step ancestor, skipping
        // any intermediate levels.
        Node<V> node = new Node<>(path, mapFactory.create());
        myChildren.put(nextStep, node);
        return node;
      }
      else {
        ObjectPath nextNodeKey = nextNode.myKey;
        assert nextNodeKey != null;
        // Example: child a/b/c under step a and new path a/b/d give split a/b; a split node a/b
        // takes a/b/c under step a/b/c and the recursion adds a/b/d beside it. If the path is a/b
        // itself, the recursion returns the split node.
        ObjectPath split = nextNodeKey.getCommonAncestor(path);
        assert split != null;
        if (split == nextNodeKey) {
          return nextNode.findOrCreate(path, mapFactory);
        }
        else {
          Node<V> splitNode = new Node<>(split, mapFactory.create());
          splitNode.myChildren.put(nextNodeKey.getParentAtDepth(split.getSize() + 1), nextNode);
          myChildren.put(nextStep, splitNode);
          return splitNode.findOrCreate(path, mapFactory);
        }
      }
    }

    private boolean remove(@Nullable ObjectPath path, boolean recursive, @Nullable Predicate<Node<V>> finalPredicate) {
      int depth = getDepth();
      // Equal depth identifies the target, because the descent below only enters children whose
      // key is an ancestor of the path.
      if (getDepth(path) == depth) {
        // A rejecting predicate leaves the node untouched and reports false.
        if (finalPredicate != null && !finalPredicate.test(this)) return false;
        myValue = null;
        if (recursive) myChildren.clear();
        return true;
      }
      ObjectPath nextStep = path == null ? null : path.getParentAtDepth(depth + 1);
      Node<V> nextNode = nextStep == null ? null : myChildren.get(nextStep);
      if (nextNode == null) return false;
      ObjectPath nextNodeKey = nextNode.myKey;
      assert nextNodeKey != null;
      boolean result;
      // The child's key is shallower than the path, so the search descends. Otherwise the path
      // either falls between this node and the compressed child, which can only be cleared whole in
      // cascade mode, or diverges from the child's key and matches nothing.
      if (nextNodeKey.isAncestorOf(path, false)) {
        result = nextNode.remove(path, recursive, finalPredicate);
      } else {
        result = recursive && path.isAncestorOf(nextNodeKey, false) && nextNode.remove(nextNodeKey, true, finalPredicate);
      }
      // drop an emptied node or replace it with its only child
      if (result && nextNode.myValue == null) {
        if (nextNode.myChildren.isEmpty()) {
          myChildren.remove(nextStep);
        }
        else if (nextNode.myChildren.size() == 1) {
          // The grandchild is re-filed under this node's step, which is also its ancestor at that
          // depth.
          myChildren.put(nextStep, nextNode.myChildren.values().iterator().next());
        }
      }
      return result;
    }

    @TestOnly
    public JBIterable<Node<V>> sortedChildren() {
      return JBIterable.from(myChildren.entrySet())
        .sort(Comparator.comparing((Map.Entry<ObjectPath, Node<V>> e) -> e.getKey().kind)
                .thenComparing(e -> e.getKey().name))
        .map(Map.Entry::getValue);
    }
  }
}
