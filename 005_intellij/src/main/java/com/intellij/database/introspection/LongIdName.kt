package com.intellij.database.introspection

/**
 * An object as a catalog query lists it: its object id and its name.
 */
data class LongIdName(val id: Long, val name: String)
