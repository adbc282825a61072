package com.intellij.database.model.serialization.converters

import com.intellij.database.model.ObjectKind
import com.intellij.database.model.serialization.Converter
import com.intellij.database.model.serialization.ModelMem
import com.intellij.database.model.serialization.ModelSerializationFun.find

object Converter_4_53 : Converter(4, 53) {
  /**
   * Renames type-valued properties to their StoredType names. DasType is renamed for every node
   * whatever the dbms. The other renames depend on both the dbms and the node kind.
   */
  override fun convertMem(modelMem: ModelMem) {
    val dbms = modelMem.dbms

    modelMem.nodes.forEach { n ->
      find(n.properties, "DasType")?.setName("StoredType")

      // The branches are exclusive, so only the first dbms flag that matches applies its renames.
      when {
        dbms.isCassandra -> when {
          n.kind == ObjectKind.AGGREGATE.code() -> {
            find(n.properties, "StateType")?.setName("StateStoredType")
          }
        }

        dbms.isDb2 -> when (n.kind) {
          ObjectKind.INDEX.code() -> {
            // Both Xml properties are renamed independently; a node that lacks one still gets the
            // other renamed.
            find(n.properties, "XmlDasType")?.setName("XmlStoredType")
            find(n.properties, "XmlDasTypeHashed")?.setName("XmlTypeHashed")
          }

          ObjectKind.OBJECT_TYPE.code() -> {
            find(n.properties, "SourceType")?.setName("SourceStoredType")
            find(n.properties, "ArrayIndexType")?.setName("ArrayIndexStoredType")
          }
        }

        dbms.isMicrosoft -> when (n.kind) {
          ObjectKind.SEQUENCE.code() -> find(n.properties, "UnderlyingDasType")?.setName("UnderlyingStoredType")
          ObjectKind.PARTITION_FUNCTION.code() -> find(n.properties, "ParameterType")?.setName("ParameterStoredType")
        }

        dbms.isOracle -> when {
          n.kind == ObjectKind.COLLECTION_TYPE.code() -> {
            find(n.properties, "ElementType")?.setName("ElementStoredType")
            find(n.properties, "IndexElementType")?.setName("IndexElementStoredType")
          }
        }

        // Postgres renames cover aggregate, operator and operator class nodes. Any other kind
        // falls through unchanged.
        dbms.isPostgres -> when (n.kind) {
          ObjectKind.AGGREGATE.code() -> {
            find(n.properties, "TransitionDasType")?.setName("TransitionStoredType")
            find(n.properties, "MovingStateType")?.setName("MovingStateStoredType")
          }

          ObjectKind.OPERATOR.code() -> {
            find(n.properties, "LeftType")?.setName("LeftStoredType")
            find(n.properties, "RightType")?.setName("RightStoredType")
            find(n.properties, "ResultType")?.setName("ResultStoredType")
          }

          ObjectKind.OPERATOR_CLASS.code() -> {
            find(n.properties, "InType")?.setName("InStoredType")
            find(n.properties, "KeyType")?.setName("KeyStoredType")
          }
        }
      }
    }
  }
}
