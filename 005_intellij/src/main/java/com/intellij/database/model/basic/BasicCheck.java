package com.intellij.database.model.basic;

/**
 * A check constraint of a table.
 */
public interface BasicCheck extends BasicConstraint, BasicLikeCheck {
}
