/*
 * Resolves introspector factories per DBMS from the extension point and answers capability
 * questions about them. Each query looks up the factory registered for a DBMS, and where a generic
 * flag is passed, true swaps in the Dbms.UNKNOWN factory instead. Creating an introspector for a
 * data source picks the generic factory when the data source asks for the JDBC introspector or no
 * native factory supports its version. The project-based overloads wrap the project in
 * DumbIntrospectionContext and delegate to the context-based ones.
 */
@file:JvmName("DBIntrospectorFactory")

package com.intellij.database.introspection

import com.intellij.database.Dbms
import com.intellij.database.DbmsExtension
import com.intellij.database.dataSource.DatabaseConnectionCore
import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.model.BlackHoleTextStorage
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.util.Version
import com.intellij.openapi.project.Project

val INTRO_EP = DbmsExtension<DBIntrospector.Factory>("com.intellij.database.introspector")

fun supportedByNativeIntrospector(db: DatabaseConnectionCore): Boolean {
  return supportedByNativeIntrospector(db.dbms, db.version)
}

fun supportedByNativeIntrospector(dbms: Dbms, version: Version): Boolean {
  // A native factory that rejects the version yields false, and so does a non-native factory.
  return INTRO_EP.forDbms(dbms).let { it.isNative() && it.isSupported(version) }
}

fun hasNativeIntrospector(dbms: Dbms): Boolean = INTRO_EP.forDbms(dbms).isNative()

fun hasIncrementalIntrospector(dbms: Dbms): Boolean = INTRO_EP.forDbms(dbms).isIncremental()

fun hasFragmentIntrospector(dbms: Dbms): Boolean = INTRO_EP.forDbms(dbms).supportsFragmentIntrospection

fun createIntrospector(context: DBIntrospectionContext, modelFactory: ModelFactory, dataSource: LocalDataSource): DBIntrospector {
  val dbms = dataSource.dbms
  val version = dataSource.version
  // Example: a native factory exists but rejects this version, so generic becomes true and the
  // Dbms.UNKNOWN factory builds the introspector while still receiving the real dbms.
  return createIntrospector(context, modelFactory, dbms, dataSource.useJdbcIntrospector() || !supportedByNativeIntrospector(dbms, version))
}

@Deprecated(message = "Use the method that accepts a context instead of a project")
fun createIntrospector(project: Project, modelFactory: ModelFactory, dataSource: LocalDataSource): DBIntrospector {
  return createIntrospector(DumbIntrospectionContext(project), modelFactory, dataSource)
}

fun createIntrospector(context: DBIntrospectionContext, modelFactory: ModelFactory?, dbms: Dbms, generic: Boolean): DBIntrospector {
  // The real dbms is passed to whichever factory is chosen, and a null model factory is replaced
  // by one over BlackHoleTextStorage.
  return INTRO_EP.forDbms(if (generic) Dbms.UNKNOWN else dbms)
    .createIntrospector(context, dbms, modelFactory ?: ModelFactory(BlackHoleTextStorage))
}

@Deprecated(message = "Use the method that accepts a context instead of a project")
fun createIntrospector(project: Project, modelFactory: ModelFactory?, dbms: Dbms, generic: Boolean): DBIntrospector {
  return createIntrospector(DumbIntrospectionContext(project), modelFactory, dbms, generic)
}

fun getCurrentSrcIntrospectionVersion(dbms: Dbms, kind: ObjectKind): Int {
  return INTRO_EP.forDbms(dbms).getVersion(kind)
}

fun isOutdatedCheckSupported(dbms: Dbms, generic: Boolean, e: BasicElement?): Boolean {
  return INTRO_EP.forDbms(if (generic) Dbms.UNKNOWN else dbms).isOutdatedCheckSupported(e)
}
