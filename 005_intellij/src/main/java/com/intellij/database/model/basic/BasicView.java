/*
 * A view: a table-like object that also carries its source text and source errors.
 */
package com.intellij.database.model.basic;

public interface BasicView extends BasicTableOrView, BasicSourceAware {
}
