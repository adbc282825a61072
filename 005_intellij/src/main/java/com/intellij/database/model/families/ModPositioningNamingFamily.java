package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModNamedElement;

import org.jetbrains.annotations.NotNull;

public interface ModPositioningNamingFamily<E extends BasicModNamedElement & BasicModArrangedElement>
  extends ModNamingFamily<E>, ModPositioningFamily<E>, PositioningNamingFamily<E> {
  /** The element at {@code position}, renamed to {@code name}, or a new one there when there is none. */
  E renewAt(short position, @NotNull String name);
}
