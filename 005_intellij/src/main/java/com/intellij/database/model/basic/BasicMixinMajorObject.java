/*
 * Marks a major object as a named element whose parent is an introspectable area.
 */
package com.intellij.database.model.basic;

public interface BasicMixinMajorObject extends BasicMixinElement, BasicMixinNamedElement {
  @Override
  BasicIntrospectableArea getParent();
}
