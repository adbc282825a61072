// Stand-in for the data grid plug-in's GridTablesModel: the tables a grid's result comes from.
package com.intellij.database.util;

public interface GridTablesModel {
}
