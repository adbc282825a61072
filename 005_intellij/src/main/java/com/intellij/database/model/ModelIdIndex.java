/*
 * Keeps a map from long ids to the elements registered under them, filled and drained by register
 * and unregister calls and read by lookups. Every instance method synchronizes on the index, so
 * all of them share one lock. Long.MIN_VALUE is never stored, and lookups return nothing for it or
 * the next-lowest value.
 */
package com.intellij.database.model;

import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ModelIdIndex {
  public interface Provider {
    @Nullable ModelIdIndex getIndex();
  }

  // key: id, value: elements registered with that id
  private final Long2ObjectMap<List<BasicIdentifiedElement>> myIdentifiedElements = new Long2ObjectOpenHashMap<>();

  public synchronized void registerIdentifiedElement(long id, @NotNull BasicIdentifiedElement v) {
    if (id != Long.MIN_VALUE) {
      List<BasicIdentifiedElement> ce = myIdentifiedElements.get(id);
      // A new id starts a one-element list; a repeated register of the same element adds it again.
      if (ce == null) myIdentifiedElements.put(id, new SmartList<>(v));
      else ce.add(v);
    }
  }

  public synchronized void unregisterIdentifiedElement(long id,
                                                           @NotNull BasicIdentifiedElement v) {
    if (id != Long.MIN_VALUE) {
      List<BasicIdentifiedElement> ce = myIdentifiedElements.get(id);
      if (ce != null) {
        ce.remove(v);
        // Removing emptied lists means lookups fall back to the empty list.
        if (ce.isEmpty()) myIdentifiedElements.remove(id);
      }
    }
  }

  @SuppressWarnings("unchecked")
  public synchronized @NotNull List<BasicIdentifiedElement> findIdentifiedElements(long id) {
    // the two lowest long values are reserved and never looked up
    var res = id == Long.MIN_VALUE || id == -9223372036854775807L ? null : myIdentifiedElements.get(id);
    // The stored list itself is returned, so callers must not modify it.
    return res == null ? Collections.emptyList() : res;
  }

  public synchronized @Nullable BasicIdentifiedElement findIdentifiedElement(long id) {
    // Gives the earliest registered element, or null when none.
    return ContainerUtil.getFirstItem(findIdentifiedElements(id));
  }

  public static @Nullable ModelIdIndex getIndex(@Nullable BasicDatabase database) {
    return database instanceof Provider ? ((Provider)database).getIndex() : null;
  }
}
