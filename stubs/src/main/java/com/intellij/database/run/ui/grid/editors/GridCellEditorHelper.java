// Stand-in for the data grid plug-in's GridCellEditorHelper: how a grid compares cell values (numbers by value, arrays by content).
package com.intellij.database.run.ui.grid.editors;

import com.intellij.database.datagrid.CoreGrid;
import com.intellij.util.ThreeState;

import java.math.BigDecimal;
import java.util.Objects;

public class GridCellEditorHelper {
  private static final GridCellEditorHelper DEFAULT = new GridCellEditorHelper();

  public static GridCellEditorHelper get(CoreGrid<?, ?> grid) {
    return DEFAULT;
  }

  /** YES or NO when both values are numbers (compared by value), else UNSURE. */
  public static ThreeState numberEquals(Object first, Object second) {
    if (!(first instanceof Number) || !(second instanceof Number)) return ThreeState.UNSURE;
    try {
      return ThreeState.fromBoolean(new BigDecimal(first.toString()).compareTo(new BigDecimal(second.toString())) == 0);
    }
    catch (NumberFormatException e) {
      return ThreeState.fromBoolean(first.equals(second));
    }
  }

  public boolean areValuesEqual(Object first, Object second, CoreGrid<?, ?> grid) {
    ThreeState numbers = numberEquals(first, second);
    return numbers == ThreeState.UNSURE ? Objects.deepEquals(first, second) : numbers.toBoolean();
  }
}
