package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicModIdentifiedElement;

import org.jetbrains.annotations.NotNull;

public interface ModIdentifyingFamily<E extends BasicModIdentifiedElement> extends ModFamily<E>, IdentifyingFamily<E> {
  /** The element with {@code objectId}, created when there is none. */
  @NotNull E createOrGet(long objectId);
}
