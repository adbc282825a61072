package com.intellij.database.model.basic;

/**
 * A column of a table or view.
 */
public interface BasicTableOrViewColumn extends BasicLikeColumn, BasicDetailElement {
  boolean isComputed();
}
