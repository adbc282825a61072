package com.intellij.database.util;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * A text made of chunks, some of which are read-only (kept as they are, as a formatter must leave generated markup).
 */
public interface TextWithRanges {
  @NotNull List<? extends Chunk> getChunks();

  interface Chunk {
    @NotNull CharSequence getText();

    /** Whether the chunk is to be kept as it is. */
    boolean readonly();
  }
}
