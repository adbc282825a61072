package com.intellij.database.dialects.mssql

import com.intellij.database.dataSource.LinkedDataSourceHelper
import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.dataSource.url.template.UrlEditorModel
import com.intellij.database.dialects.mssql.model.MsLinkedServer
import com.intellij.database.model.DasObject
import com.intellij.database.model.ObjectKind
import com.intellij.openapi.project.Project

class MsLinkedDataSourceHelper : LinkedDataSourceHelper() {
  override fun getLinkedDataSourceKind(): ObjectKind = ObjectKind.LINKED_SERVER

  override fun createLinkedDataSource(link: DasObject, linkDs: LocalDataSource, project: Project): LocalDataSource {
    val ds = super.createLinkedDataSource(link, linkDs, project)
    // Only SQLNCLI linked servers get their URL rebuilt; any other link, or another provider,
    // keeps the data source produced by the base helper unchanged.
    if (link !is MsLinkedServer || link.getProviderName() != "SQLNCLI") return ds

    val model = UrlEditorModel(linkDs.databaseDriver?.jdbcUrlParsers ?: emptyList())
    model.url = linkDs.url ?: ""
    // The linked data source's own URL is parsed first so the instance and database edits apply on
    // top of its existing parameters.
    model.commit(true)

    // Missing server or catalog values become empty instance and database parameters rather than
    // leaving the copied ones in place; the host is replaced only when a server is named.
    val dataSource = link.getDataSource() ?: ""
    if (dataSource.isNotEmpty()) model.setParameter("host", dataSource.substringBefore('\\'))
    model.setParameter("instance", dataSource.substringAfter('\\', ""))
    model.setParameter("database", link.getCatalog() ?: "")
    model.commit(true)
    ds.url = model.url
    return ds
  }
}
