/*
 * An Oracle model whose root is always a non-null OraRoot.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicModModel;
import org.jetbrains.annotations.NotNull;

/**
 * An Oracle model.
 */
public interface OraModel extends BasicModModel {
  @Override
  @NotNull OraRoot getRoot();
}
