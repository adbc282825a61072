/*
 * A view whose columns sit in a positioning family, keeping their order.
 */
package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.model.basic.BasicModView;
import com.intellij.database.model.families.ModPositioningNamingFamily;

import org.jetbrains.annotations.NotNull;

public interface SqliteView extends SqliteTableOrView, BasicModView {
  @Override
  @NotNull ModPositioningNamingFamily<? extends SqliteViewColumn> getColumns();
}
