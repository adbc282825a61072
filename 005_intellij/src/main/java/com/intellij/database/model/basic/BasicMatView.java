package com.intellij.database.model.basic;

/**
 * A materialized view: table-shaped, with source text.
 */
public interface BasicMatView extends BasicTableOrView, BasicSourceAware {
}
