/*
 * Joins the named-element and major-object mixin contracts without adding members.
 */
package com.intellij.database.model.basic;

public interface BasicFragmentObject extends BasicNamedElement, BasicMixinMajorObject {
}
