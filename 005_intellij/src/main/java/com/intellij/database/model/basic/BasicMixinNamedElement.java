package com.intellij.database.model.basic;

/**
 * Bottom interface of named elements.
 */
public interface BasicMixinNamedElement extends BasicMixinElement {
}
