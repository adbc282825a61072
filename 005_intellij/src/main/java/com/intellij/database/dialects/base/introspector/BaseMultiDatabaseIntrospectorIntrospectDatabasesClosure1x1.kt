/*
 * Runs a full process() for one database: it casts the stored database to D, unchecked, and calls
 * process() on a new database retriever that the introspector creates in the captured transaction.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicModMateDatabase

internal class BaseMultiDatabaseIntrospectorIntrospectDatabasesClosure1x1<D : BasicModMateDatabase>(
  private val database: BasicDatabase,
  private val introspector: BaseMultiDatabaseIntrospector<D>,
  private val tran: DBTransaction
) : () -> Unit {
  override fun invoke() {
    @Suppress("UNCHECKED_CAST")
    val db = database as D
    introspector.createDatabaseRetriever(tran, db).process()
  }
}
