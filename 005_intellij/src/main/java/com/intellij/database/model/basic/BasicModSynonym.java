/*
 * Lets the target of a synonym be changed by setting a BasicReference. It is stored under a
 * reference id whose class is BasicElement, so any element can be the target, and null is
 * accepted.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;

import org.jetbrains.annotations.Nullable;

public interface BasicModSynonym extends BasicSynonym, BasicModNamedElement {
  BasicMetaReferenceId<BasicElement> TARGET_OBJECT_REF = BasicMetaReferenceId.create("TargetObject", BasicElement.class, "property.TargetObject.title");

  void setTargetObjectRef(@Nullable BasicReference value);
}
