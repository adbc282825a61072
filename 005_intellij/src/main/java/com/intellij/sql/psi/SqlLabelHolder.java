package com.intellij.sql.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * An element whose statements may carry labels: a block or a loop.
 */
public interface SqlLabelHolder extends SqlElement {
  /** The label definitions directly under it. */
  @NotNull List<? extends SqlDefinition> getLabels();
}
