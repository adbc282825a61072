/*
 * A table marker type; its columns, keys and constraints all come from BasicTableOrView.
 */
package com.intellij.database.model.basic;

public interface BasicTable extends BasicTableOrView {
}
