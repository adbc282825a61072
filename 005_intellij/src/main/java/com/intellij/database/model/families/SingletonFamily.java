package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicElement;

import org.jetbrains.annotations.Nullable;

/**
 * A family that holds at most one element.
 */
public interface SingletonFamily<E extends BasicElement> extends Family<E> {
  @Nullable E get();
}
