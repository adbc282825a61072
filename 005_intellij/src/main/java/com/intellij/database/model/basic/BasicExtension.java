/*
 * Declares an element that exposes its members in three forms: raw references, typed reference
 * infos and the member elements themselves.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface BasicExtension extends BasicElement {
  @NotNull
  List<BasicReference> getMemberRefs();

  @NotNull
  List<? extends BasicReferenceInfo<? extends BasicElement>> getMemberRefInfos();

  @NotNull
  List<? extends BasicElement> getMembers();
}
