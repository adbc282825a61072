package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicModElement;

import org.jetbrains.annotations.NotNull;

public interface ModSingletonFamily<E extends BasicModElement> extends ModFamily<E>, SingletonFamily<E> {
  /** The element, created when there is none yet. */
  @NotNull E createOrGet();
}
