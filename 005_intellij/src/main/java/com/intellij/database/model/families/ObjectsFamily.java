/*
 * Narrows FamilyWithId by declaring that its meta object is never null.
 */
package com.intellij.database.model.families;

import com.intellij.database.model.meta.BasicMetaObject;

import org.jetbrains.annotations.NotNull;

public interface ObjectsFamily extends FamilyWithId {

  @NotNull BasicMetaObject<?> getMetaObject();
}
