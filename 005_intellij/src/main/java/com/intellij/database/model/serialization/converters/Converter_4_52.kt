/*
 * For PostgreSQL models only, renames the WhenCondition property to Condition on every trigger
 * node; triggers without it are skipped, and the property value is kept.
 */
package com.intellij.database.model.serialization.converters

import com.intellij.database.model.ObjectKind
import com.intellij.database.model.serialization.Converter
import com.intellij.database.model.serialization.ModelMem
import com.intellij.database.model.serialization.find

object Converter_4_52 : Converter(4, 52) {

    override fun convertMem(modelMem: ModelMem) {
        if (!modelMem.dbms.isPostgres) return
        val trigger = ObjectKind.TRIGGER.code()
        modelMem.nodes.filter { n -> n.kind == trigger }.mapNotNull { n -> n.properties.find("WhenCondition") }.forEach { it.name = "Condition" }
    }
}
