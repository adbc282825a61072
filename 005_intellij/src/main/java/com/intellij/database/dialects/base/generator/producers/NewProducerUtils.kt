/*
 * Helpers that producers use to emit SQL. They open coding blocks, build quoted and
 * scope-qualified object names, choose old or temporary names during create, alter and drop, and
 * turn generator options into keyword fragments. Element names flow from quote into
 * currentScopeName, which climbs the qualifiers reported by the helper. Reference names flow from
 * extractName into generateQualification. That function recurses to the top of the reference chain
 * and appends segments on the way back down, leaving out leading segments for the current schema
 * or database. Keyword helpers return null when an option is off, so the caller can omit the
 * fragment.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.RefQualification
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.ScriptingContext.NewCodingAdapter
import com.intellij.database.dialects.base.generator.forceQuoting
import com.intellij.database.dialects.base.generator.prepareNameToScript
import com.intellij.database.model.DasNamed
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModNamedElement
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.model.meta.BasicMetaObject
import com.intellij.database.model.properties.BasicReference
import com.intellij.database.model.properties.BasicReferenceInfo
import com.intellij.database.script.generator.AutoNeverAlways
import com.intellij.database.script.generator.CONSIDER_SCHEMA_NAME
import com.intellij.database.script.generator.CONSIDER_SURROGATE_NAMES
import com.intellij.database.script.generator.CREATE_IF_NOT_EXISTS
import com.intellij.database.script.generator.CREATE_OR_REPLACE
import com.intellij.database.script.generator.DROP_CASCADE
import com.intellij.database.script.generator.IF_EXISTS
import com.intellij.database.model.name

fun ProducerData.newCoding(block: NewCodingAdapter.() -> Unit) {
  context.newCoding(block)
}

fun ScriptingContext.newCoding(block: NewCodingAdapter.() -> Unit) {
  coding {
    adapter.block()
  }
}

/**
 * Unlike newCoding, this runs the block on the adapter directly, without opening a coding section.
 */
fun ProducerData.sqlClause(block: NewCodingAdapter.() -> Unit) {
  context.adapter.block()
}

fun ProducerData.commentStr(comment: String?): String = context.helper.commentStr(comment)
/**
 * The name is renameScr if given, else the quoted element name, else "???". A schema qualifier is
 * prefixed only when useSchemaName allows it. Any other qualifier is resolved recursively with its
 * own qualifiers, so with AUTO a table in non-current schema s under a package p becomes s, p and
 * the name joined by separators.
 */
fun ProducerData.currentScopeName(e: BasicElement, renameScr: String? = null): String {
  val name: String = renameScr ?: quote(e) ?: "???"
  val q: BasicElement = context.helper.qualifier(e) ?: return name
  return when (q) {
    is BasicSchema -> {
      val schemaName = q.realName
      (if (schemaName?.let { useSchemaName(it) } == true) quote(q, schemaName) + context.helper.scopeResolutionSeparator(e) else "") + name
    }
    else -> {
      currentScopeName(q) + context.helper.scopeResolutionSeparator(e) + name
    }
  }
}

/**
 * Returns null only when the name is null; otherwise the name is prepared for the script in this
 * context.
 */
fun ProducerData.quote(e: BasicElement, name: String? = e.name): String? {
  name ?: return null
  return prepareNameToScript(context, e, name)
}

fun ProducerData.useSchemaName(schemaName: String?): Boolean {
  // A null schema name is never used. AUTO keeps the name only when it differs from the context's
  // current schema.
  return schemaName != null && when (options.get(CONSIDER_SCHEMA_NAME)) {
    AutoNeverAlways.AUTO -> schemaName != context.currentSchemaName
    AutoNeverAlways.NEVER -> false
    AutoNeverAlways.ALWAYS -> true
  }
}


fun ProducerData.scr(s: String): String = context.namingService.catToScript(s, null, context.codeStyle.quotesPriority, context.forceQuoting)
/**
 * This differs from scr only by passing an extra true argument before the quoting priority.
 */
fun ProducerData.plain(s: String): String = context.namingService.catToScript(s, null, true, context.codeStyle.quotesPriority, context.forceQuoting)


/**
 * tmpName pairs a name with a flag. A true flag makes it the "from" name and a false flag the "to"
 * name, so ("tmp", true) gives from "tmp" and to null.
 */
fun AlterData<*>.fromNameOpt(): String? {
  val tmpName = tmpName ?: return null
  return if (tmpName.second) tmpName.first else null
}

fun AlterData<*>.toNameOpt(): String? {
  val tmpName = tmpName ?: return null
  return if (tmpName.second) null else tmpName.first
}

/**
 * This throws ClassCastException if the element is not DasNamed.
 */
fun AlterData<*>.fromName(): String = fromNameOpt() ?: (element as DasNamed).name
fun AlterData<*>.toName(): String = toNameOpt() ?: to.name

fun AlterData<*>.fqFromName(): String {
  val name = fromNameScr()
  return currentScopeName(element, name)
}

fun AlterData<*>.fqToName(): String {
  val res = toNameScr()
  return currentScopeName(element, res)
}

/**
 * Temporary names go through plain, while real names are quoted from the element.
 */
fun AlterData<*>.fromNameScr(): String? = fromNameOpt()?.let { plain(it) } ?: quote(element)
fun AlterData<*>.toNameScr(): String? = toNameOpt()?.let { plain(it) } ?: quote(to)

/**
 * This is true when no flag has v set, including when there are no flags.
 */
fun AlterData<*>.isEmpty() = !flags.all().fold(false) { acc, f -> acc || f.v }

fun AlterData<*>.isRename() = flags.get(BasicModNamedElement.NAME)

/**
 * A flagged temporary name counts as a rename as well as a NAME change.
 */
fun AlterData<*>.isAnyRename() = isRename() || flags.get(TMP_NAME_FLAG_ID)

/**
 * This is true when at least one set flag has an id that ignore rejects.
 */
inline fun hasAnythingExcept(alterData: AlterData<*>, ignore: (BasicMetaId) -> Boolean) = alterData.flags.all().fold(false) { acc, f -> acc || !ignore(f.id) && f.v }

inline fun <T> AlterData<*>.foldFlags(f: T, acc: (T, Flag) -> T) = flags.all().fold(f, acc)

fun CreateData<*>.name(): String = tmpName ?: (element as DasNamed).name

/**
 * When tmpName is set and plain gives a value, that value is returned straight from inside the
 * condition. Otherwise the element name is quoted, requesting its forced or surrogate form.
 */
fun CreateData<*>.nameScr(force: Boolean = true): String? = when {
  tmpName?.let { plain(it) }?.let { return it } != null -> null
  else -> quote(element, element.name(force || options.get(CONSIDER_SURROGATE_NAMES)))
}

fun CreateData<*>.fqName(): String {
  val name = nameScr()
  return currentScopeName(element, name)
}

fun DropData<*>.name(): String = tmpName?.first ?: (element as DasNamed).name

/**
 * The tmpName flag picks plain for true and scr for false, the same choice as fqName below.
 */
fun DropData<*>.nameScr(): String? = when {
  tmpName?.let {
    if (it.second) plain(it.first) else scr(it.first)
  }?.let { return it } != null -> null
  else -> quote(element)
}

/**
 * Without tmpName, null is passed, so currentScopeName falls back to quoting the element.
 */
fun DropData<*>.fqName(): String = currentScopeName(element, tmpName?.let {
  if (it.second) plain(it.first) else scr(it.first)
})

fun ProducerData.ifExists() = if (options.get(IF_EXISTS)) "if exists" else null
fun ProducerData.cascade() = if (options[DROP_CASCADE]) "cascade" else null
fun ProducerData.restrictCascade() = cascade()
fun ProducerData.cascadeConstraints() = if (cascade() != null) "cascade constraints" else null

/**
 * This falls back to plain "create" when the dialect cannot create-or-replace this kind at the
 * task's version, whatever the option says.
 */
fun ProducerData.createOrReplace(kind: ObjectKind) =
  if (context.helper.canCreateOrReplace(kind)[context.task.version]) createOrReplace() else "create"

fun ProducerData.createOrReplace() = if (options[CREATE_OR_REPLACE]) "create or replace" else "create"

fun ProducerData.orReplace() =
  if (options[CREATE_OR_REPLACE]) "or replace" else null

fun ProducerData.orAlter() =
  if (options[CREATE_OR_REPLACE]) "or alter" else null

/**
 * This is null when the dialect cannot use if-not-exists for this kind at this version. The
 * or-replace check applies only if that form is also supported.
 */
fun ProducerData.ifNotExists(kind: ObjectKind, checkOrReplace: Boolean) =
  if (context.helper.canCreateIfNotExists(kind)[context.task.version]) ifNotExists(checkOrReplace && context.helper.canCreateOrReplace(kind)[context.task.version]) else null

fun ProducerData.ifNotExists() = ifNotExists(false)

fun ProducerData.ifNotExists(checkOrReplace: Boolean) =
  if (options[CREATE_IF_NOT_EXISTS] && (!checkOrReplace || !options[CREATE_OR_REPLACE])) "if not exists" else null

fun ProducerData.name(r: BasicReferenceInfo<*>?): () -> Unit = context.adapter.name(extractName(r))

/**
 * A null info gives null. Segments for the current schema or database are left out of the path. A
 * null name is compared as "".
 */
fun ProducerData.extractName(info: BasicReferenceInfo<*>?): String? {
  info ?: return null
  val ref = RefQualification.create(info)
  val qualifiedName = StringBuilder()
  val scope = info.referenceDesc.scope
  generateQualification(qualifiedName, ref, scope, false)
  { db ->
    when {
      db.metaObject.kindOf(BasicSchema::class.java) -> isCurrentSchema(db.name ?: "")
      db.metaObject.kindOf(BasicDatabase::class.java) -> isCurrentDatabase(db.name ?: "")
      else -> false
    }
  }
  return qualifiedName.toString()
}

// Appends the dot-separated path from below the scope down to item; returns true if item itself was not appended
private fun ProducerData.generateQualification(res: StringBuilder, item: RefQualification, scope: BasicMetaObject<*>, optional: Boolean, isCurrent: (RefQualification) -> Boolean): Boolean {
  // Reaching the reference's scope stops the walk without appending anything.
  if (item.metaObject == scope) {
    return true
  }
  // checkCurrent stays true only when nothing above was appended, so only a leading current
  // segment can be dropped. With current schema s, s then t gives "t"; otherwise it gives "s.t".
  var checkCurrent = when (val o = item.parent()) {
    null -> true
    else -> generateQualification(res, o, scope, true, isCurrent)
  }
  val name: String? = item.name
  // The top-level call passes optional=false, so the target itself is never dropped by this check.
  if (checkCurrent && optional && isCurrent(item)) {
    return true
  }
  val plain: Boolean = item.isPlain
  // Operator names are appended unquoted. A null quoting result is written as "???".
  val doNotQuote = item.metaObject.kind == ObjectKind.OPERATOR
  val qName = if (doNotQuote) name else (context.adapter.quote(name, plain) ?: "???")
  if (res.isNotEmpty()) {
    res.append(".")
  }
  res.append(qName)
  return false
}

private fun ProducerData.isCurrentDatabase(pName: String): Boolean {
  return pName == context.currentDatabaseName
}

private fun ProducerData.isCurrentSchema(pName: String): Boolean {
  // A schema that the helper reports as always in the path also counts as current, unless
  // CONSIDER_SCHEMA_NAME is ALWAYS.
  return pName == (context.currentSchemaName) || options[CONSIDER_SCHEMA_NAME] != AutoNeverAlways.ALWAYS && context.helper.isSchemaAlwaysInPath(
    pName)
}

private fun shouldQualify(r: BasicReference?): Boolean {
  return r?.parentName != null
}
