/*
 * Per-DBMS extension point for the database tree: implementations may supply transform descriptors
 * for given view options and clear caches for a data source, and both methods default to doing
 * nothing.
 */
package com.intellij.database.view.structure

import com.intellij.database.DbmsExtension
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.RawDataSource
import com.intellij.database.model.basic.BasicModel

interface DvStructureExtension {

  /**
   * Returns null by default, meaning no transforms.
   */
  fun getTransformDescriptors(viewOptions: DvViewOptions): Map<ObjectKind, Map<ObjectKind, DvTransformDescriptor>>? = null

  fun clearCachesForDataSource(dataSource: RawDataSource, model: BasicModel) {}

  companion object {
    @JvmStatic
    val EP = DbmsExtension<DvStructureExtension>("com.intellij.database.databaseViewStructureExtension")
  }
}
