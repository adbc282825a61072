package com.intellij.database.model.basic;

/**
 * An element that serves another one.
 */
public interface BasicAuxiliaryElement extends BasicElement {
}
