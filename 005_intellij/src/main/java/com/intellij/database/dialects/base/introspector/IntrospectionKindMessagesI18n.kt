/*
 * Maps each introspection object kind to a localized progress message about retrieving objects of
 * that kind, read from DatabaseBundle. Each kind the function lists gets its own bundle key. Any
 * other kind falls through to one shared key that takes the kind's name as its argument, so an
 * unlisted kind still produces a readable message without a new entry here.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.DatabaseBundle
import com.intellij.database.model.ObjectKind
import org.jetbrains.annotations.Nls

object IntrospectionKindMessagesI18n {
  @Nls
  fun messageRetrieveObjects(kind: ObjectKind): String {
    // The branch is chosen by the kind value. Most bundle keys follow the kind in camel case, so
    // OBJECT_TYPE reads introspection.retrieve.objects.objectType, but several keys depart from
    // that pattern, so a new entry must use the key as it is spelled in the bundle.
    return when(kind) {
      // NONE still gets its own message, not the generic fallback, so callers need no special case
      // before passing it.
      ObjectKind.NONE -> DatabaseBundle.message("introspection.retrieve.objects.none")
      ObjectKind.ROOT -> DatabaseBundle.message("introspection.retrieve.objects.root")
      ObjectKind.DATABASE -> DatabaseBundle.message("introspection.retrieve.objects.database")
      ObjectKind.SCHEMA -> DatabaseBundle.message("introspection.retrieve.objects.schema")
      ObjectKind.SEQUENCE -> DatabaseBundle.message("introspection.retrieve.objects.sequence")
      ObjectKind.CLUSTER -> DatabaseBundle.message("introspection.retrieve.objects.cluster")
      ObjectKind.OBJECT_TYPE -> DatabaseBundle.message("introspection.retrieve.objects.objectType")
      ObjectKind.COLLECTION_TYPE -> DatabaseBundle.message("introspection.retrieve.objects.collectionType")
      ObjectKind.TABLE_TYPE -> DatabaseBundle.message("introspection.retrieve.objects.tableType")
      ObjectKind.ALIAS_TYPE -> DatabaseBundle.message("introspection.retrieve.objects.aliasType")
      ObjectKind.TABLE -> DatabaseBundle.message("introspection.retrieve.objects.table")
      // The key spells out materializedLog instead of following MAT_LOG, and MAT_VIEW on the next
      // line does the same with materializedView.
      ObjectKind.MAT_LOG -> DatabaseBundle.message("introspection.retrieve.objects.materializedLog")
      ObjectKind.MAT_VIEW -> DatabaseBundle.message("introspection.retrieve.objects.materializedView")
      ObjectKind.VIEW -> DatabaseBundle.message("introspection.retrieve.objects.view")
      ObjectKind.PACKAGE -> DatabaseBundle.message("introspection.retrieve.objects.package")
      ObjectKind.BODY -> DatabaseBundle.message("introspection.retrieve.objects.body")
      ObjectKind.ROUTINE -> DatabaseBundle.message("introspection.retrieve.objects.routine")
      ObjectKind.METHOD -> DatabaseBundle.message("introspection.retrieve.objects.method")
      ObjectKind.OPERATOR -> DatabaseBundle.message("introspection.retrieve.objects.operator")
      ObjectKind.OBJECT_ATTRIBUTE -> DatabaseBundle.message("introspection.retrieve.objects.objectAttribute")
      ObjectKind.COLUMN -> DatabaseBundle.message("introspection.retrieve.objects.column")
      ObjectKind.INDEX -> DatabaseBundle.message("introspection.retrieve.objects.index")
      ObjectKind.KEY -> DatabaseBundle.message("introspection.retrieve.objects.key")
      ObjectKind.FOREIGN_KEY -> DatabaseBundle.message("introspection.retrieve.objects.foreignKey")
      ObjectKind.CHECK -> DatabaseBundle.message("introspection.retrieve.objects.check")
      ObjectKind.DEFAULT -> DatabaseBundle.message("introspection.retrieve.objects.default")
      ObjectKind.RULE -> DatabaseBundle.message("introspection.retrieve.objects.rule")
      ObjectKind.TRIGGER -> DatabaseBundle.message("introspection.retrieve.objects.trigger")
      ObjectKind.ARGUMENT -> DatabaseBundle.message("introspection.retrieve.objects.argument")
      ObjectKind.VARIABLE -> DatabaseBundle.message("introspection.retrieve.objects.variable")
      ObjectKind.SYNONYM -> DatabaseBundle.message("introspection.retrieve.objects.synonym")
      // DB_LINK maps to the all-lowercase key dblink, not dbLink.
      ObjectKind.DB_LINK -> DatabaseBundle.message("introspection.retrieve.objects.dblink")
      ObjectKind.VIRTUAL_TABLE -> DatabaseBundle.message("introspection.retrieve.objects.virtualTable")
      ObjectKind.COLLATION -> DatabaseBundle.message("introspection.retrieve.objects.collation")
      ObjectKind.SCRIPT -> DatabaseBundle.message("introspection.retrieve.objects.script")
      ObjectKind.TABLESPACE -> DatabaseBundle.message("introspection.retrieve.objects.tablespace")
      ObjectKind.DATA_FILE -> DatabaseBundle.message("introspection.retrieve.objects.dataFile")
      ObjectKind.ROLE -> DatabaseBundle.message("introspection.retrieve.objects.role")
      ObjectKind.USER -> DatabaseBundle.message("introspection.retrieve.objects.user")
      ObjectKind.CONNECTION -> DatabaseBundle.message("introspection.retrieve.objects.connection")
      ObjectKind.FOREIGN_DATA_WRAPPER -> DatabaseBundle.message("introspection.retrieve.objects.foreignDataWrapper")
      ObjectKind.SERVER -> DatabaseBundle.message("introspection.retrieve.objects.server")
      ObjectKind.USER_MAPPING -> DatabaseBundle.message("introspection.retrieve.objects.userMapping")
      ObjectKind.FOREIGN_TABLE -> DatabaseBundle.message("introspection.retrieve.objects.foreignTable")
      ObjectKind.EXTERNAL_SCHEMA -> DatabaseBundle.message("introspection.retrieve.objects.externalSchema")
      ObjectKind.SCHEDULED_EVENT -> DatabaseBundle.message("introspection.retrieve.objects.scheduledEvent")
      ObjectKind.ACCESS_METHOD -> DatabaseBundle.message("introspection.retrieve.objects.accessMethod")
      ObjectKind.AGGREGATE -> DatabaseBundle.message("introspection.retrieve.objects.aggregate")
      ObjectKind.EXCEPTION -> DatabaseBundle.message("introspection.retrieve.objects.exception")
      ObjectKind.EXTENSION -> DatabaseBundle.message("introspection.retrieve.objects.extension")
      ObjectKind.PROJECTION -> DatabaseBundle.message("introspection.retrieve.objects.projection")
      ObjectKind.MACRO -> DatabaseBundle.message("introspection.retrieve.objects.macro")
      ObjectKind.PARTITION -> DatabaseBundle.message("introspection.retrieve.objects.partition")
      ObjectKind.WAREHOUSE -> DatabaseBundle.message("introspection.retrieve.objects.warehouse")
      ObjectKind.FORMAT -> DatabaseBundle.message("introspection.retrieve.objects.format")
      ObjectKind.INDEX_EXTENSION -> DatabaseBundle.message("introspection.retrieve.objects.indexExtension")
      // INDEX_SEARCH_METHOD drops the index prefix in its key, which reads searchMethod.
      ObjectKind.INDEX_SEARCH_METHOD -> DatabaseBundle.message("introspection.retrieve.objects.searchMethod")
      ObjectKind.CONSTANT -> DatabaseBundle.message("introspection.retrieve.objects.constant")
      ObjectKind.PERIOD -> DatabaseBundle.message("introspection.retrieve.objects.period")
      ObjectKind.LANGUAGE -> DatabaseBundle.message("introspection.retrieve.objects.language")
      ObjectKind.LOGIN -> DatabaseBundle.message("introspection.retrieve.objects.login")
      ObjectKind.OPERATOR_CLASS -> DatabaseBundle.message("introspection.retrieve.objects.operatorClass")
      ObjectKind.OPERATOR_FAMILY -> DatabaseBundle.message("introspection.retrieve.objects.operatorFamily")
      ObjectKind.SECURITY_POLICY -> DatabaseBundle.message("introspection.retrieve.objects.securityPolicy")
      ObjectKind.CAST -> DatabaseBundle.message("introspection.retrieve.objects.cast")
      // UNKNOWN_OBJECT has a fixed message. Kinds not listed at all reach the else branch after
      // it, whose key unsortedObject receives kind.name() as its argument, so a kind named X
      // yields that message formatted with X.
      ObjectKind.UNKNOWN_OBJECT -> DatabaseBundle.message("introspection.retrieve.objects.unknownObject")
      else -> DatabaseBundle.message("introspection.retrieve.objects.unsortedObject", kind.name())
    }
  }
}
