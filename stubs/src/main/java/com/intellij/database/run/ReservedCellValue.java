// Stand-in for the data grid plug-in's ReservedCellValue: the cell values that stand for no data value.
package com.intellij.database.run;

public enum ReservedCellValue {
  NULL, UNSET, DEFAULT, GENERATED, COMPUTED
}
