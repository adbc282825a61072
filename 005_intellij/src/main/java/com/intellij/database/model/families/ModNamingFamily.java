package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicModNamedElement;

import org.jetbrains.annotations.NotNull;

public interface ModNamingFamily<E extends BasicModNamedElement> extends ModFamily<E>, NamingFamily<E> {
  /** The element named {@code name}, created when there is none. */
  E createOrGet(@NotNull String name);
}
