/*
 * Exposes whether a table column auto-increments and its sequence identity, which may be absent.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.SequenceIdentity;

import org.jetbrains.annotations.Nullable;

/**
 * A column of a table.
 */
public interface BasicTableColumn extends BasicTableOrViewColumn {
  boolean isAutoInc();

  @Nullable SequenceIdentity getSequenceIdentity();
}
