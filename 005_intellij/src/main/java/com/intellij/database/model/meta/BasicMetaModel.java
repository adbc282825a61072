/*
 * Holds the shape of one database family's object tree, that is, which object kinds nest under
 * which, together with a factory for creating empty models of that family. The constructor
 * attaches the root meta object and walks the whole meta tree once to index every node by kind.
 * The kind queries (child kinds, parent kinds, paths to root, namespaces) and findBestMetaObject
 * all read from that index or from the parent and children links between meta objects. Because the
 * tree is indexed only once, at construction, it is assumed not to change afterwards.
 */
package com.intellij.database.model.meta;

import com.intellij.database.Dbms;
import com.intellij.database.model.BlackHoleTextStorage;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ModelTextStorage;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.containers.TreeTraversal;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BasicMetaModel<M extends BasicModModel> implements MetaModel {
  public final Dbms dbms;
  public final BasicMetaObject<?> root;
  public final Class<M> apiClass;
  public final Function<ModelTextStorage, ? extends M> modelFactory;
  /**
   * Maps each kind to every meta object of that kind in the tree, since one kind can appear under
   * several parents; it is filled only in the constructor.
   */
  private final MultiMap<ObjectKind, BasicMetaObject<?>> myObjects = MultiMap.create();

  public BasicMetaModel(Dbms dbms, BasicMetaObject<?> root, Class<M> apiClass, Function<ModelTextStorage, ? extends M> factory) {
    this.dbms = dbms;
    this.root = root;
    this.apiClass = apiClass;
    modelFactory = factory;
    root.setModel(this);
    // Interleaved DFS from the root visits the root and every descendant, so each kind that occurs
    // anywhere in the tree becomes a key.
    for (BasicMetaObject<?> object : traverse().traverse(TreeTraversal.INTERLEAVED_DFS)) {
      myObjects.putValue(object.kind, object);
    }
  }

  @Override
  public @NotNull Dbms getDbms() {
    return dbms;
  }

  public @NotNull M newModel() {
    return newModel(BlackHoleTextStorage.INSTANCE);
  }

  public @NotNull M newModel(@NotNull ModelTextStorage textStorage) {
    return modelFactory.fun(textStorage);
  }

  public @NotNull M newModel(@NotNull Dbms dbms, @NotNull ModelTextStorage textStorage) {
    M model = modelFactory.fun(textStorage);
    ((BasicModRoot)model.getRoot()).setDbms(dbms);
    return model;
  }

  public @Nullable BasicMetaObject<?> findBestMetaObject(@Nullable BasicMetaObject<?> t) {
    // A null argument, or a kind this model lacks, gives no candidates and so returns null.
    Collection<BasicMetaObject<?>> candidates = t == null ? null : myObjects.get(t.kind);
    if (ContainerUtil.isEmpty(candidates)) return null;
    // With only one candidate there is nothing to compare, so grading is skipped.
    if (candidates.size() == 1) return ContainerUtil.getFirstItem(candidates);
    BasicMetaObject<?> best = null;
    int bestGrade = -1;
    for (BasicMetaObject<?> candidate : candidates) {
      int candidateGrade = grade(candidate, t);
      // Because the test is strictly greater, ties keep the candidate that came first.
      if (candidateGrade > bestGrade) {
        best = candidate;
        bestGrade = candidateGrade;
      }
    }
    return best;
  }

  // number of ancestor levels (beyond the first) whose kinds match pairwise
  private static int grade(@NotNull BasicMetaObject<?> candidate, @NotNull BasicMetaObject<?> t) {
    // Example: candidate table<-schema<-database against t table<-schema<-catalog; table matches
    // (0), schema matches (1), then database and catalog differ, so the result is 1. Candidates
    // here share t's kind, so the result is at least 0.
    int res = -1;
    BasicMetaObject<?> tp = t;
    for (BasicMetaObject<?> cp = candidate; cp != null && tp != null; cp = cp.getParent(), tp =  tp.getParent()) {
      if (cp.kind != tp.kind) return res;
      res++;
    }
    return res;
  }

  @Override
  public @NotNull JBIterable<ObjectKind> getChildKinds(@NotNull ObjectKind kind) {
    // Collects the child kinds from every meta object of the given kind and removes duplicates; an
    // unknown kind yields an empty result.
    return findMetaObjects(kind).flatten(o -> JBIterable.of(o.children)).map(o -> o.kind).unique();
  }

  @Override
  public @NotNull JBIterable<ObjectKind> getParentKinds(@NotNull ObjectKind kind) {
    // filterMap drops the root, whose parent is null, so the root contributes no parent kind.
    return findMetaObjects(kind).filterMap(o -> o.getParent()).map(o -> o.kind).unique();
  }

  @Override
  public @NotNull JBIterable<ObjectKind> getRootNamespaceKinds() {
    // Only the root's direct children are included, not deeper levels.
    return JBIterable.of(root.children).transform(o -> o.kind);
  }

  @Override
  public @NotNull Set<ObjectKind> getNamespaces() {
    // Starting below the root, the traversal descends only through nodes whose API class is a
    // BasicNamespace subtype, then keeps only database and schema kinds, including the external
    // ones.
    return JBTreeTraverser.<BasicMetaObject<?>>of(o -> o.children)
      .withRoots(JBIterable.of(root.children))
      .expandAndFilter(o -> BasicNamespace.class.isAssignableFrom(o.apiClass))
      .traverse()
      .transform(o -> o.kind)
      .filter(k -> k == ObjectKind.DATABASE || k == ObjectKind.EXTERNAL_DATABASE || k == ObjectKind.SCHEMA || k == ObjectKind.EXTERNAL_SCHEMA)
      .toSet();
  }

  @Override
  public @NotNull JBIterable<List<ObjectKind>> getPathsToRoot(ObjectKind kind) {
    // Each list starts with the kind itself and ends with the root's kind, since generate stops
    // when it reaches a null parent; there is one list per meta object of that kind.
    return findMetaObjects(kind).transform(o -> JBIterable.<BasicMetaObject<?>>generate(o, x -> x.getParent()).transform(x -> x.kind).toList());
  }

  public @NotNull JBIterable<BasicMetaObject<?>> findMetaObjects(ObjectKind kind) {
    // An absent kind yields an empty iterable because MultiMap.get returns an empty collection for
    // keys it does not hold.
    return JBIterable.from(myObjects.get(kind));
  }

  public @NotNull <T extends BasicElement> JBIterable<BasicMetaObject<T>> findMetaObjects(ObjectKind kind, Class<T> clazz) {
    // Keeps only the meta objects for which tryCast gives a non-null result for the requested
    // element class.
    return findMetaObjects(kind).filterMap(o -> o.tryCast(clazz));
  }

  private @NotNull JBTreeTraverser<BasicMetaObject<?>> traverse() {
    return JBTreeTraverser.<BasicMetaObject<?>>of(o -> o.children).withRoot(root);
  }

  @Override
  public @Nullable ObjectKind findKind(@Nullable String code) {
    ObjectKind kind = ObjectKind.getKind(code);
    // A code is accepted only if its kind occurs somewhere in this meta tree; otherwise the result
    // is null.
    return myObjects.containsKey(kind) ? kind : null;
  }

  @Override
  public @Nullable Iterable<ObjectKind> getKinds() {
    // This is the live key set of the index, covering every kind that appears in the tree.
    return myObjects.keySet();
  }
}
