/*
 * Declares the predicate-helper extension point and looks up the implementation for a given Dbms
 * through it.
 */
@file:JvmName("PredicatesHelperKt")

package com.intellij.database.data.types

import com.intellij.database.Dbms
import com.intellij.database.DbmsExtension

val EP: DbmsExtension<PredicatesHelper> = DbmsExtension("com.intellij.database.predicatesHelper")
fun predicatesHelper(dbms: Dbms): PredicatesHelper = EP.forDbms(dbms)
