package com.intellij.database.model.basic;

/**
 * An auxiliary element that is a detail of a major object.
 */
public interface BasicAuxiliaryDetail extends BasicAuxiliaryElement, BasicDetailElement {
}
