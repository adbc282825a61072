// Stand-in for the data grid plug-in's DataProducer: what answers data requests on the data bus.
package com.intellij.database.datagrid;

public interface DataProducer {
}
