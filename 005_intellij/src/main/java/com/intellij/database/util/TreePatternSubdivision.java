/*
 * Splits a space of object names into disjoint parts and records, for each part, which layers
 * cover it. generateSubdivision walks the groups in order and adds one layer per child node. For
 * each layer, the nested Subdivision splits every existing part against that node's naming, then
 * gives the untouched parts the layer's negated id. Two namings are split by subdivide(BaseNaming,
 * BaseNaming), which dispatches on positive or negative kind and returns an SData of the common
 * piece and the leftovers, or null when there is no overlap. newLayer must be called before
 * subdivide and completeLayer, because both read the current layer id from the layer count.
 */
package com.intellij.database.util;

import com.intellij.database.model.ObjectName;
import com.intellij.database.util.TreePatternNode.BaseNaming;
import com.intellij.database.util.TreePatternNode.NegativeNaming;
import com.intellij.database.util.TreePatternNode.PatternWrapper;
import com.intellij.database.util.TreePatternNode.PositiveNaming;
import com.intellij.openapi.util.Pair;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TreePatternSubdivision {
  public static class Subdivision<T> {
    /**
     * Starts with one part, the wildcard negative naming, with no ids. Each part's list gains a
     * positive layer id when that layer covers the part and a negated id when it does not.
     */
    public final List<Pair<BaseNaming, IntList>> data = new SmartList<>(Pair.create(NegativeNaming.WILDCARD, new IntArrayList()));
    /**
     * Payloads in the order they were added; the list size is also the id of the latest layer.
     */
    public final List<T> layers = new ArrayList<>();

    public void newLayer(T payload) { layers.add(payload); }

    // ids are 1-based layer indices; a negative id marks a layer that does not cover the part
    public T getLayer(int index) { return index == 0 ? null : layers.get(Math.abs(index) - 1); }

    /**
     * An id of zero, which getLayer maps to null, also counts as not covered.
     */
    public boolean isCovered(int index) {
      return index > 0;
    }

    /**
     * The 1-based id of the layer last added by newLayer, so it is 0 before any layer exists.
     */
    private int getLayerId() {
      return layers.size();
    }

    /**
     * Of each overlapping part, only the piece inside the naming gains the current layer id.
     * Leftovers on the naming's own side (rest2, rest2x) are dropped.
     */
    public void subdivide(@NotNull BaseNaming naming) {
      int layerId = getLayerId();
      for (int i = 0; i < data.size(); i++) {
        Pair<BaseNaming, IntList> part = data.get(i);
        // Null covers both no overlap and a pair of naming kinds the dispatcher does not handle.
        SData s = TreePatternSubdivision.subdivide(part.first, naming);
        if (s == null) continue;

        IntList keys = part.second;
        // SData moves rest1x into an empty rest1 slot, so a null rest1 means the whole part lies
        // inside the naming.
        if (s.rest1 != null) {
          // The intersection gets a copy, so adding the new id does not reach the leftovers, which
          // keep the old list.
          IntList bothKeys = new IntArrayList(keys);
          bothKeys.add(layerId);
          data.set(i, Pair.create(s.intersection, bothKeys));
          // Leftovers go right after the intersection, and i skips past them so they are not split
          // again. Example: part {a, b} with ids [1], split by the layer 2 naming {b, c}, becomes
          // {b} with [1, 2] followed by {a} with [1].
          data.add(++i, Pair.create(s.rest1, keys));
          if (s.rest1x != null) {
            data.add(++i, Pair.create(s.rest1x, keys));
          }
        }
        else {
          assert s.intersection.equals(part.first);
          keys.add(layerId);
        }
      }
    }

    // parts not touched by the current layer get its negated id
    public void completeLayer() {
      int layerId = getLayerId();
      for (Pair<BaseNaming, IntList> pair : data) {
        IntList keys = pair.second;
        int sz = keys.size();
        // A part tagged by subdivide in this layer ends with the current id, since ids are
        // appended in layer order. Continuing the example, {a} with [1] becomes [1, -2] and {b} is
        // skipped.
        if (sz != 0 && keys.getInt(sz - 1) == layerId) {
          continue;
        }
        keys.add(-layerId);
      }
    }
  }

  /**
   * The result of splitting a first naming by a second: the shared piece, the leftovers only in
   * the first (rest1, rest1x) and the leftovers only in the second (rest2, rest2x).
   */
  private static class SData {
    private final BaseNaming rest1;
    private final BaseNaming rest1x;
    private final BaseNaming intersection;
    private final BaseNaming rest2;
    private final BaseNaming rest2x;

    private SData(@Nullable BaseNaming rest1,
                  @Nullable BaseNaming rest1x,
                  @NotNull BaseNaming intersection,
                  @Nullable BaseNaming rest2,
                  @Nullable BaseNaming rest2x) {
      // A lone rest1x is moved into rest1, so callers need to test only rest1 to learn whether the
      // first naming has leftovers.
      this.rest1 = rest1 != null ? rest1 : rest1x;
      this.rest1x = rest1 == null ? null : rest1x;
      this.intersection = intersection;
      this.rest2 = rest2;
      this.rest2x = rest2x;
    }

    private SData(@Nullable BaseNaming rest1,
                  @Nullable BaseNaming rest1x,
                  @NotNull BaseNaming intersection,
                  @Nullable BaseNaming rest2,
                  @Nullable BaseNaming rest2x,
                  boolean swapped) {
      // When swapped, the two sides trade places, so the positive-negative routine serves both
      // argument orders.
      this(swapped ? rest2 : rest1,
           swapped ? rest2x : rest1x,
           intersection,
           swapped ? rest1 : rest2,
           swapped ? rest1x : rest2x);
    }
  }

  @NotNull
  public static Subdivision<Pair<Integer, TreePatternNode>> generateSubdivision(@NotNull Iterable<TreePatternNode.Group> groups) {
    Subdivision<Pair<Integer, TreePatternNode>> subdivision = new Subdivision<>();
    // The group's position, stored in the payload of every layer built from that group.
    int n = 0;
    for (TreePatternNode.Group group : groups) {
      subdivide(subdivision, group, n++);
    }
    return subdivision;
  }

  private static void subdivide(@NotNull Subdivision<Pair<Integer, TreePatternNode>> subdivision,
                                @Nullable TreePatternNode.Group group,
                                int n) {
    // A missing or childless group still adds a layer, with a null node, and every part gets its
    // negated id.
    if (group == null || group.children == null) {
      subdivision.newLayer(Pair.create(n, null));
      subdivision.completeLayer();
    }
    else {
      for (TreePatternNode child : group.children) {
        subdivide(subdivision, child, n);
      }
    }
  }

  private static void subdivide(@NotNull Subdivision<Pair<Integer, TreePatternNode>> subdivision,
                                @NotNull TreePatternNode node,
                                int n) {
    subdivision.newLayer(Pair.create(n, node));
    subdivision.subdivide(node.naming);
    subdivision.completeLayer();
  }

  private static SData subdivide(@NotNull BaseNaming n1, @NotNull BaseNaming n2) {
    // Equal namings need no split: n1 comes back as the intersection with no leftovers.
    if (n1.equals(n2)) {
      return new SData(null, null, n1, null, null);
    }
    if (n1 instanceof PositiveNaming) {
      if (n2 instanceof PositiveNaming) return subdivideImpl((PositiveNaming)n1, (PositiveNaming)n2);
      if (n2 instanceof NegativeNaming) return subdivideImpl((PositiveNaming)n1, (NegativeNaming)n2, false);
    }
    if (n1 instanceof NegativeNaming) {
      // The arguments are swapped into positive-negative order; rev=true makes SData swap the
      // sides back.
      if (n2 instanceof PositiveNaming) return subdivideImpl((PositiveNaming)n2, (NegativeNaming)n1, true);
      if (n2 instanceof NegativeNaming) return subdivideImpl((NegativeNaming)n1, (NegativeNaming)n2);
    }
    return null;
  }

  @Nullable
  private static SData subdivideImpl(@NotNull PositiveNaming n1, @NotNull PositiveNaming n2) {
    // Linked sets keep the input order of the names in each resulting naming.
    Set<ObjectName> names1 = ContainerUtil.newLinkedHashSet(n1.names);
    Set<ObjectName> names2 = ContainerUtil.newLinkedHashSet(n2.names);
    Set<ObjectName> namesIntersection = new LinkedHashSet<>(names1);
    namesIntersection.retainAll(names2);
    // Example: {a, b} and {b, c} give intersection {b}, rest1 {a} and rest2 {c}, while {a} and {c}
    // give null.
    if (namesIntersection.isEmpty()) return null;
    PositiveNaming intersection = createPositiveNaming(SmartPredicate.all(), namesIntersection);
    if (intersection == null) return null;

    names1.removeAll(namesIntersection);
    // An empty leftover becomes null, not an empty naming, through createPositiveNaming.
    PositiveNaming rest1 = createPositiveNaming(SmartPredicate.all(), names1);

    names2.removeAll(namesIntersection);
    PositiveNaming rest2 = createPositiveNaming(SmartPredicate.all(), names2);

    return new SData(rest1, null, intersection, rest2, null);
  }

  @Nullable
  private static PositiveNaming createPositiveNaming(@NotNull SmartPredicate<PatternWrapper> pattern, @NotNull Collection<ObjectName> names) {
    if (pattern.isNone()) return null;

    // Filtering is skipped when the pattern accepts all names or there are none to test.
    Collection<ObjectName> filtered = pattern.isAll() || names.isEmpty()
                                ? names
                                : ContainerUtil.filter(names, n -> PatternWrapper.evaluate(pattern, n));

    // Returns null when no name passes, so no empty PositiveNaming is created.
    return filtered.isEmpty() ? null : new PositiveNaming(ObjectName.toArray(filtered));
  }

  @Nullable
  private static NegativeNaming createNegativeNaming(@NotNull SmartPredicate<PatternWrapper> pattern, @NotNull Collection<ObjectName> names) {
    if (pattern.isNone()) return null;
    Collection<ObjectName> filtered = pattern.isAll() || names.isEmpty()
                                ? names
                                : ContainerUtil.filter(names, n -> PatternWrapper.evaluate(pattern, n));

    // An empty name list still gives a naming; only a none pattern gives null.
    return new NegativeNaming(pattern, ObjectName.toArray(filtered));
  }

  @Nullable
  private static SData subdivideImpl(@NotNull NegativeNaming n1, @NotNull NegativeNaming n2) {
    Set<ObjectName> names1 = ContainerUtil.newLinkedHashSet(n1.names);
    Set<ObjectName> names2 = ContainerUtil.newLinkedHashSet(n2.names);

    Set<ObjectName> namesIntersection = new LinkedHashSet<>(names1);
    namesIntersection.addAll(names2);
    // The common piece uses both patterns combined and excludes the names that either side lists.
    SmartPredicate<PatternWrapper> patternIntersection = n1.pattern.intersect(n2.pattern);
    NegativeNaming intersection = createNegativeNaming(patternIntersection, namesIntersection);
    if (intersection == null) return null;

    // Built before names1 is changed below, from what n1's pattern accepts beyond n2's pattern.
    NegativeNaming rest1x = createNegativeNaming(n1.pattern.minus(n2.pattern), names1);
    namesIntersection.removeAll(names1);
    // The names only n2 lists, kept where n1's pattern accepts them.
    PositiveNaming rest1 = createPositiveNaming(n1.pattern, namesIntersection);

    NegativeNaming rest2x = createNegativeNaming(n2.pattern.minus(n1.pattern), names2);
    names1.removeAll(names2);
    // The names only n1 lists, kept where n2's pattern accepts them.
    PositiveNaming rest2 = createPositiveNaming(n2.pattern, names1);

    return new SData(rest1, rest1x, intersection, rest2, rest2x);
  }

  @Nullable
  private static SData subdivideImpl(@NotNull PositiveNaming n1, @NotNull NegativeNaming n2, boolean rev) {
    Set<ObjectName> names1 = ContainerUtil.newLinkedHashSet(n1.names);
    Set<ObjectName> names2 = ContainerUtil.newLinkedHashSet(n2.names);

    Set<ObjectName> namesIntersection = new LinkedHashSet<>(names1);
    namesIntersection.removeAll(names2);
    // The names of n1 that n2 does not list and that n2's pattern accepts.
    PositiveNaming intersection = createPositiveNaming(n2.pattern, namesIntersection);
    if (intersection == null) return null;

    // The names of n1 rejected by n2's pattern; this must come before names1 is narrowed to the
    // names n2 lists.
    PositiveNaming rest1x = createPositiveNaming(n2.pattern.negate(), names1);
    names1.retainAll(names2);
    PositiveNaming rest1 = createPositiveNaming(SmartPredicate.all(), names1);

    NegativeNaming rest2x = null;

    // Both branches build the same union and differ only in order: n2's names come first when rev
    // is true.
    if (rev) {
      names2.addAll(namesIntersection);
    }
    else {
      namesIntersection.addAll(names2);
    }
    // What n2 covers outside n1's names: n2's pattern minus its own names and the other names of
    // n1.
    NegativeNaming rest2 = createNegativeNaming(n2.pattern, rev ? names2 : namesIntersection);

    return new SData(rest1, rest1x, intersection, rest2, rest2x, rev);
  }
}
