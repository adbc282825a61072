package com.intellij.database.script.generator

/** Marks a string as the display name of a scripting option, shown to the user. */
@Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.BINARY)
annotation class ScriptingOptionName
