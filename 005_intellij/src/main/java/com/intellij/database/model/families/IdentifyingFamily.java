/*
 * Finds family elements by object id; the int overload widens the id to long and delegates to the
 * long lookup.
 */
package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicIdentifiedElement;

import org.jetbrains.annotations.Nullable;

public interface IdentifyingFamily<E extends BasicIdentifiedElement> extends Family<E> {

  default @Nullable E getByObjectId(int objectId) {
    return getByObjectId((long)objectId);
  }

  @Nullable E getByObjectId(long objectId);

}
