package com.intellij.database.model.basic;

/**
 * Normal "major" element that can be obtained and handled separately from parent.
 */
public interface BasicMajorObject extends BasicNamedElement, BasicMixinMajorObject {
  /** The name as the catalog keeps it: the real name, none for a surrogate one. */
  default @org.jetbrains.annotations.Nullable String getCatalogName() {
    return getRealName();
  }
}
