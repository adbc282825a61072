package com.intellij.database.model;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Collects renames per mark, merging chained renames, and hands them back in the order they were
 * queued across all marks.
 */
public class MergingRenameQueue<P> {
  private final Int2ObjectMap<List<StampedRenameItem<P>>> myQueues = new Int2ObjectOpenHashMap<>();

  private int stamp;
  private int count;

  public void queueRename(@NotNull P path, @NotNull P oldPath, int mark) {
    // A rename onto itself changes nothing, so it is never queued.
    if (oldPath.equals(path)) return;
    List<StampedRenameItem<P>> queue = myQueues.get(mark);
    if (queue == null) myQueues.put(mark, queue = new ArrayList<>());
    StampedRenameItem<P> prevRename = queue.isEmpty() ? null : queue.get(queue.size() - 1);
    // Only the last entry of the same mark is merged; an earlier chain link behind other renames
    // stays a separate item.
    if (prevRename != null && prevRename.to.equals(oldPath)) {
      if (prevRename.from.equals(path)) {
        queue.remove(queue.size() - 1);
        //cleaning all the needless is done on flush. we can end up here only in this case when
        //we have two entries FROM A TO B and FROM B TO A next to each other. In any other case this pair
        //appear only after merge with RenameProcessor.clearUnneededRenames()
      }
      else {
        // A then B collapses into one rename from A to C; the item takes a fresh stamp, so it
        // sorts as if queued now, and count is unchanged because the list size is unchanged.
        queue.set(queue.size() - 1, new StampedRenameItem<>(prevRename.from, path, ++stamp));
      }
    }
    else {
      queue.add(new StampedRenameItem<>(oldPath, path, ++stamp));
      // Counts only appends, so after merges and removals it can exceed the real total; it is used
      // only as a capacity hint.
      count++;
    }
  }

  public @NotNull List<? extends RenameItem<P>> clear() {
    if (myQueues.isEmpty()) return Collections.emptyList();
    List<StampedRenameItem<P>> res = new ArrayList<>(count);
    for (List<StampedRenameItem<P>> value : myQueues.values()) res.addAll(value);
    // Stamps grow across all marks, so sorting by them restores the global queue order that the
    // per-mark lists lost.
    res.sort(Comparator.comparing(i -> i.stamp));
    // The stamp and count are not reset; stamps keep growing, which keeps ordering correct for
    // later batches.
    myQueues.clear();
    return res;
  }

  public abstract static class RenameProcessor<P> {
    public abstract boolean exists(@NotNull P path);

    public abstract @Nullable P getParent(@NotNull P path);

    public abstract @NotNull P createTempName(@NotNull P path);

    public abstract void processRename(@NotNull P path, @NotNull P path1);

    public void performRenamesBlock(@NotNull Runnable r) {
      r.run();
    }

    /**
     * The list is edited in place, so it must be mutable; an empty result from clear() cannot be
     * passed in unless it is already empty.
     */
    public void perform(@NotNull List<? extends RenameItem<P>> queue) {
      clearUnneededRenames(queue);
      if (queue.isEmpty()) return;
      flushRenameQueue(queue);
    }

    /*
    the received queue will not change so we convert it to map with quick contains method
    and we just remove found items from the map. skipping they's easier than check if they're correct.
    When we find that pair of equal (simple) renames occurs in different order (P1 to P2 and P2 to P1) we
    create a temp path and make a couple of renames using temps:
    by using temp we can stay in the boundary of the same parent this way making rename possible in some cases
    where direct call to processRename is restricted
     */
    void flushRenameQueue(@NotNull List<? extends RenameItem<P>> queue) {
      Map<P, P> toHandle = new LinkedHashMap<>();
      for (RenameItem<P> couple : queue) {
        // A repeated source keeps only its last target, but its position is that of the first
        // occurrence.
        toHandle.put(couple.from, couple.to);
      }
      performRenamesBlock(() -> clearAndProcessGroupRename(toHandle));
    }

    private void clearAndProcessGroupRename(Map<P, P> renames) {
      if (renames.isEmpty()) return;
      processGroupRename(renames);
    }

    private void processGroupRename(Map<P, P> renames) {
      // The targets include those of renames already done, so a path whose ancestor was any target
      // waits until the simple pass stalls.
      Set<P> targets = new HashSet<>(renames.values());
      processSimpleRenames(renames, targets);
      while (!renames.isEmpty()) {
        Iterator<Map.Entry<P, P>> it = renames.entrySet().iterator();
        // Anything left after the simple pass forms a cycle or waits on a target's parent; moving
        // one source to a temp name frees its target.
        Map.Entry<P, P> breaker = it.next();
        it.remove();
        P tmp = createTempName(breaker.getKey());
        processRename(breaker.getKey(), tmp);
        processSimpleRenames(renames, targets);
        // The temp is moved to the final name only after the others are done, since they may need
        // the old name of this target.
        processRename(tmp, breaker.getValue());
      }
    }

    private void clearUnneededRenames(List<? extends RenameItem<P>> renames) {
      Set<P> validRenames = new HashSet<>();
      Set<P> ignoredRenames = new HashSet<>();

      Iterator<? extends RenameItem<P>> iterator = renames.iterator();
      while (iterator.hasNext()) {
        RenameItem<P> entry = iterator.next();
        // A rename whose source neither exists nor comes from an earlier valid rename (itself or
        // an ancestor) is dropped, and so is any later rename that chains from its target.
        if (!renameMakesSense(entry.from, validRenames, ignoredRenames)) {
          ignoredRenames.add(entry.to);
          iterator.remove();
          continue;
        }
        validRenames.remove(entry.from);
        validRenames.add(entry.to);
        // A valid rename onto a path clears an earlier drop of that path.
        ignoredRenames.remove(entry.to);
      }
    }

    //check a path against effectively valid renames and ignored renames
    //broken out of loop to reduce complexity
    private boolean renameMakesSense(@NotNull P oldPath, Set<P> validRenames, Set<P> ignoredRenames) {
      if (ignoredRenames.contains(oldPath)) return false;
      if (exists(oldPath)) return true;
      if (wasRenamed(oldPath, validRenames)) return true;
      return false;
    }

    //check if path or any of its parents was rename source. if path was removed then the whole method should false here.
    // we make check on before so it should be not a problem on any cycles
    private boolean wasRenamed(@NotNull P oldPath, Set<P> validRenames) {
      if (validRenames.contains(oldPath)) return true;
      P parent = getParent(oldPath);
      return parent != null && wasRenamed(parent, validRenames);
    }

    //simplest case: we don't have to check if we got dependencies here
    private void processSimpleRenames(Map<P, P> renames, Set<P> targets) {
      //iteration's break maybe also with some optimization rules when we won't need to wait when all simple renames will make level i.e.
      //but i think that would be really loop looking for it
      while (!renames.isEmpty()) {
        int before = renames.size();
        Iterator<Map.Entry<P, P>> it = renames.entrySet().iterator();
        skip:
        while (it.hasNext()) {
          Map.Entry<P, P> entry = it.next();
          // Wait while the target is still the source of a pending rename, or that path would be
          // overwritten.
          if (renames.containsKey(entry.getValue())) continue;
          for (P tmp = getParent(entry.getKey()); tmp != null; tmp = getParent(tmp)) {
            // Wait while an ancestor is a rename target, since the parent must be in place first.
            if (targets.contains(tmp)) continue skip;
          }
          it.remove();
          processRename(entry.getKey(), entry.getValue());
        }
        // Stop when a full pass moves nothing; what is left needs temp names.
        if (before == renames.size()) break;
      }
    }
  }

  public static class RenameItem<P> {
    public final P from;
    public final P to;

    public RenameItem(@NotNull P from, @NotNull P to) {
      this.from = from;
      this.to = to;
    }
  }

  private static class StampedRenameItem<P> extends RenameItem<P> {
    public final int stamp;

    private StampedRenameItem(@NotNull P from, @NotNull P to, int stamp) {
      super(from, to);
      this.stamp = stamp;
    }
  }
}
