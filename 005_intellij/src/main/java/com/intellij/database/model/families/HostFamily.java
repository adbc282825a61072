/*
 * Extends a family with the element that hosts its members and the object kind those children
 * share.
 */
package com.intellij.database.model.families;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;

import org.jetbrains.annotations.NotNull;

public interface HostFamily<E extends BasicElement> extends ObjectsFamily, Family<E> {

  @NotNull BasicElement getHost();

  @NotNull ObjectKind getChildrenKind();
}
