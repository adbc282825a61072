package com.intellij.database.model.basic;

/**
 * An element grants can be given to: a user or a role.
 */
public interface BasicGrantee extends BasicElement {
}
