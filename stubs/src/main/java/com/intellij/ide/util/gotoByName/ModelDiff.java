// Stand-in for the platform's ModelDiff: the commands that turn a list model's items into new ones, keeping the items
// both have (their longest common run) in place; each command moves a selection index along as it is applied.
package com.intellij.ide.util.gotoByName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public final class ModelDiff {
  private ModelDiff() { }

  /** A list model the commands change. */
  public interface Model<T> {
    void addToModel(int index, T element);

    void addAllToModel(int index, List<? extends T> elements);

    /** Removes the items from start to end, both included. */
    void removeRangeFromModel(int start, int end);
  }

  public interface Cmd {
    void apply();

    /** The index of the selected item once this command is applied; a removed item's is the index it was at. */
    int translateSelection(int selection);
  }

  /** The commands that turn oldItems into newItems in model, or null when they are equal. */
  public static <T> List<Cmd> createDiffCmds(Model<T> model, T[] oldItems, T[] newItems) {
    if (Arrays.equals(oldItems, newItems)) return null;
    int n = oldItems.length, m = newItems.length;
    int[][] common = new int[n + 1][m + 1]; // the longest common run of the items from i and j on
    for (int i = n - 1; i >= 0; i--) {
      for (int j = m - 1; j >= 0; j--) {
        common[i][j] = Objects.equals(oldItems[i], newItems[j]) ? common[i + 1][j + 1] + 1 : Math.max(common[i + 1][j], common[i][j + 1]);
      }
    }
    List<Cmd> commands = new ArrayList<>();
    int i = 0, j = 0, index = 0;
    while (i < n || j < m) {
      if (i < n && j < m && Objects.equals(oldItems[i], newItems[j])) { i++; j++; index++; continue; }
      int removed = 0;
      while (i < n && (j == m || common[i + 1][j] >= common[i][j + 1]) && !(j < m && Objects.equals(oldItems[i], newItems[j]))) { i++; removed++; }
      if (removed > 0) commands.add(new RemoveCmd<>(model, index, index + removed - 1));
      List<T> added = new ArrayList<>();
      while (j < m && (i == n || common[i][j + 1] > common[i + 1][j]) && !(i < n && Objects.equals(oldItems[i], newItems[j]))) added.add(newItems[j++]);
      if (!added.isEmpty()) {
        commands.add(new InsertCmd<>(model, index, added));
        index += added.size();
      }
    }
    return commands;
  }

  private record RemoveCmd<T>(Model<T> model, int start, int end) implements Cmd {
    @Override public void apply() { model.removeRangeFromModel(start, end); }

    @Override public int translateSelection(int selection) {
      if (selection > end) return selection - (end - start + 1);
      return Math.min(selection, start);
    }
  }

  private record InsertCmd<T>(Model<T> model, int index, List<T> items) implements Cmd {
    @Override public void apply() {
      if (items.size() == 1) model.addToModel(index, items.get(0));
      else model.addAllToModel(index, items);
    }

    @Override public int translateSelection(int selection) { return selection >= index ? selection + items.size() : selection; }
  }
}
