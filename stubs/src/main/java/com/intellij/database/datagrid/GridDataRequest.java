// Stand-in for the data grid plug-in's GridDataRequest: a request for a grid's data, and the context its answer comes in.
package com.intellij.database.datagrid;

public interface GridDataRequest {
  interface Context {
  }

  /** The context of a request that a database answers. */
  interface DatabaseContext extends Context {
  }
}
