package com.intellij.database.types

/**
 * A type built from other types.
 */
interface DasCompositeType : DasType
