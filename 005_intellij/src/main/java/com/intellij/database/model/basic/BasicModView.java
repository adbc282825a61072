/*
 * Makes a view a modifiable table-or-view that is also source-aware, adding no members.
 */
package com.intellij.database.model.basic;

public interface BasicModView extends BasicView, BasicModTableOrView, BasicModSourceAware {
}
