package com.intellij.database.script.generator

/** Marks a string as the description of a scripting option, shown to the user. */
@Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.BINARY)
annotation class ScriptingOptionDescription
