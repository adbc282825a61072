package com.intellij.database.dataSource

import com.intellij.database.Dbms
import com.intellij.database.DbmsExtension
import com.intellij.database.model.DasObject
import com.intellij.database.model.ObjectKind
import com.intellij.openapi.project.Project

/**
 * A DBMS's links to other servers: the kind of the objects that are links, and the data source a link opens.
 * Registered per DBMS at point com.intellij.database.linkedDataSourceHelper (our name).
 */
abstract class LinkedDataSourceHelper {
  abstract fun getLinkedDataSourceKind(): ObjectKind

  /** A temporary copy of the data source the link goes through, named after the link. */
  open fun createLinkedDataSource(link: DasObject, linkDs: LocalDataSource, project: Project): LocalDataSource {
    val ds = linkDs.copy(true)
    ds.setName(link.name)
    return ds
  }

  companion object {
    @JvmField
    val EP = DbmsExtension<LinkedDataSourceHelper>("com.intellij.database.linkedDataSourceHelper")

    /** The helper registered for the DBMS, or null. */
    @JvmStatic
    fun of(dbms: Dbms): LinkedDataSourceHelper? = EP.forDbms(dbms)
  }
}
