package com.intellij.database.model.basic;

/**
 * A detail of a major object, refreshed with it.
 */
public interface BasicDetailElement extends BasicMinorObject {
}
