/*
 * Renames type properties in every stored model node to their StoredType forms. DasType becomes
 * StoredType on every node whatever the dbms. The dbms then selects at most one branch, and inside
 * it the node kind selects further renames: Cassandra aggregates, Db2 indexes and object types,
 * Microsoft sequences and partition functions, Oracle collection types, and Postgres aggregates,
 * operators and operator classes. Each lookup is null-safe, so a missing property is skipped.
 */
package com.intellij.database.model.serialization.converters

import com.intellij.database.model.ObjectKind
import com.intellij.database.model.serialization.Converter
import com.intellij.database.model.serialization.ModelMem
import com.intellij.database.model.serialization.find

object Converter_4_53 : Converter(4, 53) {
  override fun convertMem(modelMem: ModelMem) {
    val dbms = modelMem.dbms

    modelMem.nodes.forEach { n ->
      n.properties.find("DasType")?.name = "StoredType"

      // The outer when stops at the first dbms check that holds, so a dbms that passes several
      // checks gets only the earliest branch's renames.
      when {
        dbms.isCassandra -> when {
          n.kind == ObjectKind.AGGREGATE.code() -> {
            n.properties.find("StateType")?.name = "StateStoredType"
          }
        }

        dbms.isDb2 -> when (n.kind) {
          ObjectKind.INDEX.code() -> {
            n.properties.find("XmlDasType")?.name = "XmlStoredType"
            // This rename drops Das without adding the Stored suffix that the other renames use.
            n.properties.find("XmlDasTypeHashed")?.name = "XmlTypeHashed"
          }

          ObjectKind.OBJECT_TYPE.code() -> {
            n.properties.find("SourceType")?.name = "SourceStoredType"
            n.properties.find("ArrayIndexType")?.name = "ArrayIndexStoredType"
          }
        }

        dbms.isMicrosoft -> when (n.kind) {
          ObjectKind.SEQUENCE.code() -> n.properties.find("UnderlyingDasType")?.name = "UnderlyingStoredType"
          ObjectKind.PARTITION_FUNCTION.code() -> n.properties.find("ParameterType")?.name = "ParameterStoredType"
        }

        dbms.isOracle -> when {
          n.kind == ObjectKind.COLLECTION_TYPE.code() -> {
            n.properties.find("ElementType")?.name = "ElementStoredType"
            n.properties.find("IndexElementType")?.name = "IndexElementStoredType"
          }
        }

        dbms.isPostgres -> when (n.kind) {
          ObjectKind.AGGREGATE.code() -> {
            n.properties.find("TransitionDasType")?.name = "TransitionStoredType"
            n.properties.find("MovingStateType")?.name = "MovingStateStoredType"
          }

          ObjectKind.OPERATOR.code() -> {
            n.properties.find("LeftType")?.name = "LeftStoredType"
            n.properties.find("RightType")?.name = "RightStoredType"
            n.properties.find("ResultType")?.name = "ResultStoredType"
          }

          ObjectKind.OPERATOR_CLASS.code() -> {
            n.properties.find("InType")?.name = "InStoredType"
            n.properties.find("KeyType")?.name = "KeyStoredType"
          }
        }
      }
    }
  }
}
