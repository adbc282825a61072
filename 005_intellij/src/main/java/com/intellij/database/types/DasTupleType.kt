package com.intellij.database.types

/**
 * An ordered tuple of elements of given types
 */
interface DasTupleType : DasGenericType
