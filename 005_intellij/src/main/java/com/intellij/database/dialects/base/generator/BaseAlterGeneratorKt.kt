/*
 * Builds a "comment on" statement for an altered object, either from an alter producer or directly
 * from its alter data.
 */
@file:JvmName("BaseAlterGeneratorKt")

package com.intellij.database.dialects.base.generator

import com.intellij.database.dialects.base.generator.producers.AlterData
import com.intellij.database.dialects.base.generator.producers.AlterProducer
import com.intellij.database.dialects.base.generator.producers.commentStr
import com.intellij.database.dialects.base.generator.producers.fqToName
import com.intellij.database.dialects.base.generator.producers.newCoding
import com.intellij.database.model.DasObject

fun AlterProducer<*>.commentStatement(type: String, extra: (ScriptingContext.NewCodingAdapter.() -> Unit)? = null) = data.commentStatement(type, extra)

/**
 * Words are, in order, "comment on", the type, the target's qualified name, any extra, "is" and
 * the target's comment. The target must be a DasObject.
 */
fun AlterData<*>.commentStatement(type: String, extra: (ScriptingContext.NewCodingAdapter.() -> Unit)? = null) =
  newCoding {
    +"comment on" + type + fqToName() + { extra?.invoke(this) } + "is" +
    commentStr((to as DasObject).comment)
  }
