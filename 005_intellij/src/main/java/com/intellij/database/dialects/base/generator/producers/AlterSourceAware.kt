/*
 * Alters source-aware elements with only the inherited base producer behaviour and adds nothing of
 * its own.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicSourceAware

open class AlterSourceAware<T : BasicSourceAware>(context: ScriptingContext, elements: ElementAlteration<out T>) : AlterProducerBase<T>(context, elements)
