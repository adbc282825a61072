package com.intellij.database.model.basic;

import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableChild;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

/**
 * Mixed into columniations; the defaults cast this to BasicElement or BasicColumniation.
 */
public interface BasicMixinColumniation extends DasTableChild {
  /**
   * For top-level objects it usually returns owning table.
   * Please note, for foreign key this returns the owner of the foreign key;
   *
   * @return the likeTable for the columniation of the given object.
   */
  @Nullable
  default BasicLikeTable getLikeTable(){
    // Only a direct parent that is a like-table counts; a deeper ancestor is not searched.
    BasicElement thisElement = (BasicElement)this;
    BasicElement parentElement = thisElement.getParent();
    return parentElement instanceof BasicLikeTable ? (BasicLikeTable) parentElement : null;
  }

  /**
   * Returns the columns of this object participated in the columniation.
   */
  @NotNull
  default @Unmodifiable List<? extends BasicLikeColumn> getCols() {
    // Column names are resolved through the owning table so that renames stay consistent.
    List<String> names = ((BasicColumniation)this).getColNames();
    // Empty names or a missing table both give an empty list rather than null.
    if (names.isEmpty()) return Collections.emptyList();
    BasicLikeTable table = getLikeTable();
    if (table == null) return Collections.emptyList();

    PositioningNamingFamily<? extends BasicLikeColumn> columns = table.getColumns();
    // Keeps one entry per name, in name order; a name with no matching column maps to whatever the
    // family returns for it.
    return ContainerUtil.map(names, columns::get);
  }

  /**
   * Compares column names of given object and argument names list.
   */
  static boolean areColNames(@NotNull BasicColumniation columniation, @NotNull List<String> names) {
    // Order-sensitive comparison: ["a","b"] and ["b","a"] are not equal.
    List<String> myNames = columniation.getColNames();
    int n = myNames.size();

    if (names.size() != n) return false;

    for (int i = 0; i < n; i++) {
      // StringUtil.equals lets null entries compare equal to null.
      if (!StringUtil.equals(myNames.get(i), names.get(i))) {
        return false;
      }
    }

    return true;
  }

  /**
   * Checks if {@code columniation} includes the column with the given name.
   */
  static boolean dependsOnColumn(@NotNull BasicColumniation columniation, @NotNull String columnName) {
    // Exact, case-sensitive name match.
    return columniation.getColNames().contains(columnName);
  }

  /**
   * Use {@link #getLikeTable()} instead.
   */
  @Override
  @Deprecated
  @SuppressWarnings("deprecation")
  default DasTable getTable(){
    // Null when the like-table is not a DasTable.
    return ObjectUtils.tryCast(getLikeTable(), DasTable.class);
  }
}
