/*
 * Appends text to the adapter when invoked, or "???" when text is null. err runs only in that null
 * case.
 */
package com.intellij.database.dialects.base.generator

class ScriptingContextNewCodingAdapterOrErrorClosure constructor(private val text:kotlin.String?,private val adapter:ScriptingContext.NewCodingAdapter,private val err:()->kotlin.String?) : kotlin.Function0<kotlin.Unit>
{
	private fun appendOrError()
	{
		if (text != null) adapter.appendSimple(text)
		else adapter.appendSimple("???", error=err.invoke())
	}

	override operator fun invoke()
	{
		appendOrError()
	}
}
