package com.intellij.database.model.basic;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * An element made over columns of a table, named in order.
 */
public interface BasicColumniation extends BasicElement, BasicMixinColumniation {
  @NotNull List<String> getColNames();
}
