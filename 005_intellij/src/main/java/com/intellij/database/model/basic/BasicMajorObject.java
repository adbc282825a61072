package com.intellij.database.model.basic;

/**
 * Normal "major" element that can be obtained and handled separately from parent.
 */
public interface BasicMajorObject extends BasicNamedElement, BasicMixinMajorObject {
}
