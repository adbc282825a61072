/*
 * Gives a check the setters of BasicModConstraint and BasicModLikeCheck and declares nothing
 * itself.
 */
package com.intellij.database.model.basic;

public interface BasicModCheck extends BasicCheck, BasicModConstraint, BasicModLikeCheck {
}
