/*
 * Entry points that write a model to, or read one from, an XStream hierarchical stream. Saving
 * uses a ModelExporter, wraps the writer in FixHierarchicalStreamWriter and accepts only
 * BasicModel. Loading passes the reader and an optional data source name to a ModelImporter built
 * from the given factory.
 */
package com.intellij.database.model.serialization

import com.intellij.database.model.DasModel
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.util.TreePattern
import com.thoughtworks.xstream.io.HierarchicalStreamReader
import com.thoughtworks.xstream.io.HierarchicalStreamWriter

fun serialize(model: DasModel,
              writer: HierarchicalStreamWriter,
              scope: TreePattern?) {

  serialize(model, writer, ModelExporter(), scope)
}

@Throws(ImportException::class)
fun deserialize(reader: HierarchicalStreamReader,
                modelFactory: ModelFactory,
                dataSourceName: String? = null): BasicModModel = ModelImporter(modelFactory).deserialize(reader, dataSourceName)

private fun serialize(model: DasModel,
                      writer: HierarchicalStreamWriter,
                      exporter: ModelExporter,
                      scope: TreePattern?) {
  // Any other DasModel subtype fails with an IllegalArgumentException that names its simple class
  // name.
  return when (model) {
    is BasicModel -> exporter.saveModel(model, FixHierarchicalStreamWriter(writer), scope)
    else -> throw IllegalArgumentException("Unknown how to export model class ${model::class.java.simpleName}")
  }
}
