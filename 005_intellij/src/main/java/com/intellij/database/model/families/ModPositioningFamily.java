package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicModArrangedElement;

public interface ModPositioningFamily<E extends BasicModArrangedElement> extends ModFamily<E>, PositioningFamily<E> {
  /** The element at natural {@code position}, created when there is none. */
  E createOrGetAt(short position);
}
