package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicNamedElement;

/**
 * A family whose elements are found by name and by object id.
 */
public interface NamingIdentifyingFamily<E extends BasicNamedElement & BasicIdentifiedElement>
  extends NamingFamily<E>, IdentifyingFamily<E> {
}
