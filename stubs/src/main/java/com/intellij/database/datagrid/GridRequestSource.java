// Stand-in for the data grid plug-in's GridRequestSource: where a grid's load request comes from.
package com.intellij.database.datagrid;

public class GridRequestSource {
}
