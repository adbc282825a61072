/*
 * Describes a table constraint over named columns with deferral flags, and resolves those names
 * against its table's columns.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.DasConstraint;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.MultiRef;
import com.intellij.database.util.DasUtil;
import com.intellij.util.Functions;

import org.jetbrains.annotations.NotNull;

/**
 * A constraint of a table.
 */
public interface BasicConstraint extends BasicNamedElement, BasicColumniation, BasicDetailElement, DasConstraint {
  boolean isDeferrable();

  boolean isInitiallyDeferred();

  @Override
  default @NotNull MultiRef<? extends DasTypedObject> getColumnsRef() {
    BasicLikeTable table = getLikeTable();
    // Each name is its own reference text. It resolves by lookup in the table's columns, or to
    // null when the constraint has no table.
    return DasUtil.asRef(getColNames(), Functions.id(), name -> table == null ? null : (BasicLikeColumn)table.getColumns().get(name));
  }
}
