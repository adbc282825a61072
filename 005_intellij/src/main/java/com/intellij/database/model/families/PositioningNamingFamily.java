package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicNamedElement;

/**
 * A family whose elements are found by name and by position.
 */
public interface PositioningNamingFamily<E extends BasicNamedElement & BasicArrangedElement>
  extends NamingFamily<E>, PositioningFamily<E> {
}
