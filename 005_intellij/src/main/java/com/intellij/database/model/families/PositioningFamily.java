/*
 * Finds an arranged element by its natural position, passed as a short, or returns null.
 */
package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicArrangedElement;

import org.jetbrains.annotations.Nullable;

public interface PositioningFamily<E extends BasicArrangedElement> extends Family<E> {

  @Nullable E getByNaturalPosition(short position);
}
