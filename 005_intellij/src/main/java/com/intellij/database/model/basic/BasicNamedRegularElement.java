package com.intellij.database.model.basic;

/**
 * A named element that is neither a root nor a namespace.
 */
public interface BasicNamedRegularElement extends BasicNamedElement, BasicMinorObject {
}
