/*
 * Appends a name to the adapter when invoked. A null name becomes "???" flagged with an "unknown
 * name" error.
 */
package com.intellij.database.dialects.base.generator

class ScriptingContextNewCodingAdapterNameInlinedOrErrorClosure constructor(private val text:kotlin.String?,private val adapter:ScriptingContext.NewCodingAdapter) : kotlin.Function0<kotlin.Unit>
{
	private fun appendName()
	{
		if (text != null) adapter.appendSimple(text)
		else adapter.appendSimple("???", error="unknown name")
	}

	override operator fun invoke()
	{
		appendName()
	}
}
