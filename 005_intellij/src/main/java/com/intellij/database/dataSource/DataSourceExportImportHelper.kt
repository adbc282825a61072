/*
 * Converts local data sources to and from a text format. Export writes a header line and then, for
 * each source, a name line followed by its serialized settings between #BEGIN# and #END#. Import
 * tries three marker pairs in order and uses the first pair whose start marker occurs anywhere in
 * the text. Each extracted fragment is deserialized, gets its driver resolved, is marked global
 * when no project is given, and is renamed until its name is unused in the target storage.
 */
package com.intellij.database.dataSource

import com.intellij.openapi.project.Project
import com.intellij.database.util.common.startsWith

const val DATA_SOURCE_SETTINGS_HEADER: String = "#DataSourceSettings#"

const val DATA_SOURCE_SETTINGS_BEGIN: String = "#BEGIN#"

const val DATA_SOURCE_SETTINGS_END: String = "#END#"

const val DATA_SOURCE_RAW_SETTINGS_BEGIN: String = "<data-source source=\"LOCAL\" "

const val DATA_SOURCE_RAW_SETTINGS_END: String = "</data-source>"

private val DATA_SOURCE_RAW_SETTINGS_BEGIN2 = "^<\\?xml\\s+.{1,60}\\?>\\s*<dataSource\\s+name".toRegex()

private val DATA_SOURCE_RAW_SETTINGS_BEGIN2_P: String = "<dataSource"

private const val DATA_SOURCE_RAW_SETTINGS_END2: String = "</dataSource>"

fun exportDataSourcesSettings(dss: Collection<LocalDataSource>): String? {
  val b = StringBuilder(1024)
  b.append(DATA_SOURCE_SETTINGS_HEADER).append('\n')
  for (ds in dss) {
    exportSettings(ds, b)
  }
  return b.takeIf { it.isNotEmpty() }?.toString()
}

fun exportSettings(ds: LocalDataSource, b: StringBuilder) {
  b.append("#LocalDataSource: ").append(ds.name).append('\n')
  val text = LocalDataSourceSerialization.serializedSettings(null, ds)
  b.append(DATA_SOURCE_SETTINGS_BEGIN).append('\n')
  b.append(text)
  // Makes sure the END marker starts its own line even when the serialized text has no trailing
  // newline.
  if (b[b.length - 1] != '\n') b.append('\n')
  b.append(DATA_SOURCE_SETTINGS_END).append('\n').append('\n')
}

fun isDataSourceSettings(text: String): Boolean {
  // The third check matches raw XML that begins with an XML declaration followed by a dataSource
  // element.
  return text.startsWith(DATA_SOURCE_SETTINGS_HEADER) ||
         text.startsWith(DATA_SOURCE_RAW_SETTINGS_BEGIN) ||
         text.startsWith(DATA_SOURCE_RAW_SETTINGS_BEGIN2)
}

fun importDataSourceFromText(text: String, project: Project?): ArrayList<LocalDataSource> {
  // A format is given up only when its start marker is absent. A text with #BEGIN# but no #END#
  // therefore yields an empty list rather than trying the XML formats.
  return importDataSourcesBy(DATA_SOURCE_SETTINGS_BEGIN, DATA_SOURCE_SETTINGS_END, false, text, project)
           ?: importDataSourcesBy(DATA_SOURCE_RAW_SETTINGS_BEGIN, DATA_SOURCE_RAW_SETTINGS_END, true, text, project)
           ?: importDataSourcesBy(DATA_SOURCE_RAW_SETTINGS_BEGIN2_P, DATA_SOURCE_RAW_SETTINGS_END2, true, text, project)
           ?: ArrayList()
}

private fun importDataSourcesBy(prefix: String, suffix: String, include: Boolean, text: String, project: Project?): ArrayList<LocalDataSource>? {
  var p1 = text.indexOf(prefix)
  if (p1 == -1) return null
  var p2: Int
  val dataSources = ArrayList<LocalDataSource>()
  while (p1 >= 0) {
    // Marker formats keep only the text between the markers. XML formats keep the element tags
    // themselves, because the element is the settings.
    val q1 = p1 + if (include) 0 else prefix.length
    p2 = text.indexOf(suffix, q1)
    // A start marker with no closing marker stops the scan, and the fragments found so far are
    // kept.
    if (p2 < 0) break
    val q2 = p2 + if (include) suffix.length else 0
    val s = text.substring(q1, q2)
    dataSources.add(createDataSourceFromSettings(s, project))
    p1 = text.indexOf(prefix, p2 + suffix.length)
  }
  return dataSources
}

private fun createDataSourceFromSettings(buffer: String, project: Project?): LocalDataSource {
  val source = LocalDataSourceSerialization.createDataSourceFromSettings(project, buffer, false)
  source.resolveDriver()
  // A driver is configured only when resolving found none.
  if (source.databaseDriver == null) source.ensureDriverConfigured()
  source.isGlobal = project == null
  source.name = addSuffixIfNeeded(source.name, project)
  return source
}

private fun addSuffixIfNeeded(originalName: String, project: Project?): String {
  val existentNames = getDataSourceNames(project)

  var name = originalName
  var k = 1
  while (existentNames.contains(name)) {
    // k is pre-incremented, so a taken "Db" becomes "Db [2]", then "Db [3]".
    name = "$originalName [${++k}]"
  }
  return name
}

private fun getDataSourceNames(project: Project?): Collection<String> {
  // With a null project this reads the storage returned for null, which matches the isGlobal flag
  // set for such imports.
  return DataSourceStorage.getStorage(project).dataSources.map { it.getName() }
}
