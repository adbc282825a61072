// Stand-in for the data grid plug-in's DatabaseMutation: a change to a grid's data that is to be written to the database.
package com.intellij.database.datagrid.mutating;

public abstract class DatabaseMutation {
}
