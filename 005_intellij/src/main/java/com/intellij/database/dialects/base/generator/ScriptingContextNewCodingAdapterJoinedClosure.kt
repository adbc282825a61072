/*
 * Defers appending a separator-joined list to a NewCodingAdapter until invoked, and walks items
 * afresh on each call.
 */
package com.intellij.database.dialects.base.generator

// Appends each item through transform, putting the separator between them
class ScriptingContextNewCodingAdapterJoinedClosure<T> constructor(private val items:kotlin.collections.Iterable<T>,private val transform:kotlin.Function1<T, kotlin.Unit>,private val adapter:ScriptingContext.NewCodingAdapter,private val separator:kotlin.String) : kotlin.Function0<kotlin.Unit>
{
	private fun appendJoined()
	{
		val iterator = items.iterator()
		// Empty items append nothing, and a single item gets no separator.
		if (iterator.hasNext())
		{
			transform.invoke(iterator.next())
			while (iterator.hasNext())
			{
				// For a, b, c the output is a, sep, b, sep, c.
				adapter.noSpace()
				adapter.appendSimple(separator)
				transform.invoke(iterator.next())
			}
		}
	}

	override operator fun invoke()
	{
		appendJoined()
	}
}
