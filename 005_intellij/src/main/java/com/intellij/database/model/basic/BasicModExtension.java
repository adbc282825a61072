/*
 * Describes a modifiable extension whose members are held as a list of references, set as plain
 * references and read back as reference infos.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaReferenceListId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface BasicModExtension extends BasicExtension, BasicModElement {
  /**
   * Reference-list id for members, typed to modifiable elements, with its title key.
   */
  BasicMetaReferenceListId<BasicModElement> MEMBER_REFS = BasicMetaReferenceListId.create("Member", BasicModElement.class, "property.Members.title");

  void setMemberRefs(@NotNull List<BasicReference> refs);

  @NotNull
  @Override
  List<? extends BasicReferenceInfo<? extends BasicElement>> getMemberRefInfos();
}
