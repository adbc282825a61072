// Stand-in for the data grid plug-in's GridDataRequestOwner: who asks for a grid's data (a grid, a console), by its name.
package com.intellij.database.datagrid;

import com.intellij.openapi.Disposable;

public interface GridDataRequestOwner extends Disposable {
  String getDisplayName();
}
