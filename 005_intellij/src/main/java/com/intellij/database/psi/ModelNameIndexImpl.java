/*
 * Keeps a lazily built lookup from object names to the model objects that carry them, with both
 * exact and case-insensitive matching. The first query walks the model breadth-first, collecting
 * the root and every non-root object; routines are indexed but not descended into, and only
 * objects inside the introspection scope are expanded. The finished index is published through a
 * compare-and-set, so concurrent builders share whichever index lands first. clear drops the
 * published index, and the next query builds a new one.
 */
package com.intellij.database.psi;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.database.util.TreePattern;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.CollectionFactory;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;

import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;

public final class ModelNameIndexImpl implements ModelNameIndex {
  /**
   * Shared index over an empty model, so its name set and lookups come back empty.
   */
  public static final ModelNameIndex EMPTY_INDEX = new ModelNameIndexImpl(DasUtil.emptyModel());

  private final DasModel model;
  /**
   * Holds null until an index is first built or after clear; a non-null value is never changed in
   * place.
   */
  private final AtomicReference<NameIndex> myNameIndex = new AtomicReference<>();

  public ModelNameIndexImpl(DasModel model) {
    this.model = model;
  }

  @Override
  public void clear() {
    myNameIndex.set(null);
  }

  @Override
  public @NotNull Collection<String> getAllNames() {
    return getNameIndex().objects.keySet();
  }

  @Override
  public @NotNull Collection<DasObject> getObjectsByName(@NotNull String name) {
    return getNameIndex().getObjects(name);
  }

  @Override
  public @NotNull JBIterable<DasObject> getObjectsByNameInsensitive(@NotNull String name) {
    NameIndex index = getNameIndex();
    Set<String> names = index.insensitive.get(name);
    // The insensitive map turns one name into every exact spelling stored under it, e.g. "users"
    // finds {"Users", "USERS"}; the objects for each spelling are then joined.
    return names == null ? JBIterable.empty() : JBIterable.from(names).flatten(index::getObjects);
  }

  /**
   * Loops until an index is available: if the compare-and-set loses to another thread, the next
   * pass reads and returns that thread's index.
   */
  private @NotNull NameIndex getNameIndex() {
    // The root is added by hand because the traverser below filters out objects of kind ROOT.
    DasObject root = model instanceof BaseModel ? ((BaseModel)model).getRoot() : null;
    while (true) {
      NameIndex result = myNameIndex.get();
      if (result != null) return result;
      NameIndex res = new NameIndex();
      if (root != null) {
        res.put(root.getName(), root);
      }
      int i = 0;
      TreePattern scope = DbImplUtilCore.getIntrospectionScope(ObjectUtils.tryCast(root, DasDataSource.class));
      JBTreeTraverser<DasObject> traverser = model.traverser()
        .<DasObject>expand(o -> o.getKind() != ObjectKind.ROUTINE && DbImplUtilCore.isExpandable(o, scope))
        .filter(o -> o.getKind() != ObjectKind.ROOT);
      for (DasObject o : traverser.bfsTraversal()) {
        // Every 1000 objects, it checks for cancellation, which aborts the build by throwing, and
        // drops its own partial work if another thread has already published.
        if (++i % 1000 == 0) {
          ProgressManager.checkCanceled();
          // another thread may have published an index meanwhile
          result = myNameIndex.get();
          if (result != null) return result;
        }
        String name = o.getName();
        res.put(name, o);
      }
      // Trimming happens before publication, so readers never see the maps being resized.
      res.compact();
      if (myNameIndex.compareAndSet(null, res)) return res;
    }
  }

  private static final class NameIndex {
    final Map<String, List<DasObject>> objects = CollectionFactory.createSmallMemoryFootprintMap();
    private final Map<String, Set<String>> insensitive = CollectionFactory.createCaseInsensitiveStringMap();

    void put(@NotNull String name, @NotNull DasObject object) {
      objects.computeIfAbsent(name, __ -> new SmartList<>()).add(object);
      // The case-insensitive key comes from the first spelling seen, and the set gathers every
      // spelling that matches it, so "Users" then "USERS" gives one key with two entries.
      insensitive.computeIfAbsent(name, __ -> new ObjectOpenHashSet<>()).add(name);
    }

    void compact() {
      CollectionFactory.trimMap(objects);
      for (Set<String> value : insensitive.values()) {
        CollectionFactory.trimSet(value);
      }
      CollectionFactory.trimMap(insensitive);
    }

    @NotNull Collection<DasObject> getObjects(@NotNull String name) {
      // Unknown names yield an empty list instead of null.
      return ObjectUtils.chooseNotNull(objects.get(name), Collections.emptyList());
    }
  }
}
