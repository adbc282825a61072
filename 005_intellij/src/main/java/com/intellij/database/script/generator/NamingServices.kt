/*
 * Finds the provider for a DBMS through this extension and asks it for a naming service;
 * JvmOverloads lets Java callers omit the model and database.
 */
package com.intellij.database.script.generator

import com.intellij.database.Dbms
import com.intellij.database.DbmsExtension
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicModel

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object NamingServices : DbmsExtension<NamingService.Provider>("com.intellij.database.namingService") {
  @JvmStatic
  @JvmOverloads
  fun getNamingService(dbms: Dbms, model: BasicModel? = null, database: BasicDatabase? = null): NamingService {
    return forDbms(dbms).getNamingService(model, database)
  }
}
