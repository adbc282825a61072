package com.intellij.database.dialects.base.introspector;

import com.intellij.database.layoutedQueries.DBTransaction;
import com.intellij.database.model.basic.BasicModMateDatabase;

// Written in Java: the superclass is an inner class and needs the introspector as its outer instance.
public final class BaseMultiDatabaseIntrospectorCreateNativeRetrieverClosure
    extends BaseNativeIntrospector.AbstractNativeRetriever {
  /**
   * The retriever is bound to this introspector, transaction and database; it needs the enclosing
   * instance to exist.
   */
  BaseMultiDatabaseIntrospectorCreateNativeRetrieverClosure(BaseMultiDatabaseIntrospector introspector,
                                                           DBTransaction tran,
                                                           BasicModMateDatabase database) {
    // Qualified superclass call: the introspector becomes the outer instance of the inner
    // retriever class.
    introspector.super(tran, database);
  }
}
