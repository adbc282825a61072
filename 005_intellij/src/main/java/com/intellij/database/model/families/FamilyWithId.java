package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicNode;
import com.intellij.database.view.structure.DvFamilyId;

import org.jetbrains.annotations.NotNull;

/**
 * A node that stands for one family of its parent, named by the family's id.
 */
public interface FamilyWithId extends BasicNode {
  @NotNull DvFamilyId getFamilyId();
}
