package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.model.basic.BasicModElement;

/**
 * Any element of an SQLite model.
 */
public interface SqliteModElement extends BasicModElement {
}
