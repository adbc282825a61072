/*
 * Carries a rename: a level such as Process or Thread, and the new name.
 */
package com.intellij.clion.profiling.eventtrace.abstractevent

class MetadataRenameEventType(val level: String, val name: String) : MetadataType
