package com.intellij.database.model.basic;

/**
 * <code>BasicModTable</code> describes a modifiable table in a schema.
 *
 * @see BasicModSchema
 */
public interface BasicModTable extends BasicTable, BasicModTableOrView {}
