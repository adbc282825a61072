/*
 * Copies a DdlBuilder's statement and settings, then records the text length each time a
 * placeholder is appended, so callers can read back where each placeholder starts.
 */
package com.intellij.database.console;

import com.intellij.database.util.DdlBuilder;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;

import org.jetbrains.annotations.NotNull;

public final class OffsetSavingBuilder extends DdlBuilder {
  private final IntList myOffsets = new IntArrayList();

  public OffsetSavingBuilder(@NotNull DdlBuilder builder) {
    super(new StringBuilder(builder.getStatement()));
    configureFrom(builder);
  }

  @Override
  public @NotNull DdlBuilder placeholder() {
    // Recorded before appending, so with "SELECT " (length 7) the offset is 7.
    myOffsets.add(length());
    return super.placeholder();
  }

  public int @NotNull [] getOffsets() {
    return myOffsets.toIntArray();
  }

  @Override
  public @NotNull DdlBuilder clear() {
    // Dropping offsets together with the text keeps them matched to the current content.
    myOffsets.clear();
    return super.clear();
  }
}
