// Stand-in for the data grid plug-in's DisplayType: how a column's values are shown in the grid.
package com.intellij.database.extractors;

public interface DisplayType {
}
