package com.intellij.database.dialects.mssql.generator

import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.getSqlString
import com.intellij.database.dialects.base.generator.producers.AlterData
import com.intellij.database.dialects.base.generator.producers.AlterProducer
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.base.generator.producers.CreateData
import com.intellij.database.dialects.base.generator.producers.CreateProducer
import com.intellij.database.dialects.base.generator.producers.ElementData
import com.intellij.database.dialects.base.generator.producers.name
import com.intellij.database.dialects.base.generator.producers.newCoding
import com.intellij.database.dialects.base.generator.producers.sqlClause
import com.intellij.database.dialects.base.generator.producers.toName
import com.intellij.database.model.DasNamed
import com.intellij.database.model.DasObject
import com.intellij.database.model.DasRoutine
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.util.io.IOUtil

/**
 * Records the new current database in the context before emitting the statement, so later output
 * resolves names against it. The "use" line is forced onto its own line, and the caller's new-line
 * setting is restored afterwards.
 */
internal fun switchTo(producer: ElementProducer<*>, prev: String?) {
  producer.context.currentDatabaseName = prev
  producer.newCoding {
    val prevNewLine = startWithNewLine
    startWithNewLine = true
    +"use" + quote(prev, false)
    startWithNewLine = prevNewLine
  }
}

internal fun AlterProducerBase<*>.spRename(type: String?) {
  newCoding {
    +"exec sp_rename" + fqFromName().getSqlString() - "," + name(toNameScr())
    // The optional object type goes in as a quoted third argument; when it is null the call has
    // only the old and new names.
    if (type != null) -"," + type.getSqlString()
  }
}

internal fun <T : BasicElement> AlterProducerBase<T>.msAlterComment() =
  msAlterComment((element as DasObject).comment != null, (to as DasObject).comment)

internal fun ElementProducer<out BasicElement>.msAlterComment(exists: Boolean, comment: String?) {
  // Non-ASCII comments get an N prefix so the literal is Unicode; pure ASCII ones are left as
  // plain literals.
  msAlterProperty(exists, "MS_Description", comment?.getSqlString()?.let { if (IOUtil.isAscii(it)) it else "N$it" }, null)
}

internal fun ElementProducer<out BasicElement>.msAlterProperty(exists: Boolean, name: String, value: String?, valType: String?) {

  (this as? CreateProducer<*>)?.let {
    it.data.msAlterProperty(exists, name, value, valType)
    return
  }

  (this as AlterProducer<*>).data.msAlterProperty(exists, name, value, valType)
}

internal fun ElementData<out BasicElement>.msAlterProperty(exists: Boolean, name: String, value: String?, valType: String?) {
  val data = this
  data.newCoding() {
    // A variable is declared only when a value needs an explicit type. For example, float "1.5" is
    // passed inline, but float "2" gets a typed variable.
    val needVar = value != null && !valType.isDefaultType(value)
    // Every non-letter in the property name becomes an underscore, so "MS_Description" gives
    // "@MS_Description".
    val varName = if (needVar) "@" + Regex("[^a-zA-Z]").replace(name, "_") else null
    if (varName != null) {
      +"declare" + varName + valType
      val literalVal = value.let {
        if (valType!!.contains("binary")) "cast($it as $valType)" else it
      }
      // Version 10 and above allow an initializer on the declare; older versions need a separate
      // set statement.
      if (data.task.version.isOrGreater(10)) {
        this + "=" + literalVal
      }
      else {
        newLine()
        +"set" + varName + "=" + literalVal
      }
      newLine()
    }
    val type = getObjectType(data.element)
    // A null type is accepted only for databases, whose property path has no level arguments.
    if (type == null && (data.element as DasNamed).kind != ObjectKind.DATABASE) {
      error("comment on ${(data.element as DasNamed).kind} not supported")
      return@newCoding
    }
    // exists=false adds the property, a null value drops it, and anything else updates it.
    val foo = if (!exists) "sp_addextendedproperty" else if (value == null) "sp_dropextendedproperty" else "sp_updateextendedproperty"
    +"exec" + foo + name.getSqlString()
    if (value != null) {
      -"," + (varName ?: value)
    }
    // The path is built from the outermost parent inwards. Created elements use their own name;
    // altered elements use the target name.
    data.appendExtenderPropertyPath(data.element, if (data is CreateData<*>) name(data) else (data as AlterData<*>).toName())
  }
}

internal fun getObjectType(obj: BasicElement): String? = when (obj.kind) {
  ObjectKind.NONE -> null
  ObjectKind.SCHEMA -> "SCHEMA"
  ObjectKind.TABLE -> "TABLE"
  ObjectKind.SYNONYM -> "SYNONYM"
  ObjectKind.SEQUENCE -> "SEQUENCE"
  ObjectKind.ROUTINE -> if (obj is DasRoutine) {
    if (obj.routineKind == DasRoutine.Kind.FUNCTION) "FUNCTION" else "PROCEDURE"
  }
  else null
  ObjectKind.VIEW -> "VIEW"
  ObjectKind.TABLE_TYPE, ObjectKind.ALIAS_TYPE -> "TYPE"
  ObjectKind.COLUMN -> "COLUMN"
  ObjectKind.INDEX -> "INDEX"
  ObjectKind.TRIGGER -> "TRIGGER"
  ObjectKind.RULE -> "RULE"
  ObjectKind.ARGUMENT -> "PARAMETER"
  ObjectKind.FOREIGN_KEY, ObjectKind.KEY, ObjectKind.CHECK, ObjectKind.DEFAULT -> "CONSTRAINT"
  ObjectKind.SECURITY_POLICY -> "SECURITY POLICY"
  ObjectKind.FILEGROUP -> "FILEGROUP"
  ObjectKind.PARTITION_FUNCTION -> "PARTITION FUNCTION"
  ObjectKind.PARTITION_SCHEME -> "PARTITION SCHEME"
  else -> null
}

private fun String?.isDefaultType(value: String): Boolean = when (this) {
  null -> true
  "nvarchar" -> true
  "varchar" -> true
  "int" -> true
  "float" -> value.contains('.')
  else -> false
}

internal fun ElementData<*>.appendExtenderPropertyPath(e: BasicElement, alias: String?) {
  // Kinds without a mapped type end the recursion, so no pair is appended for them or for their
  // ancestors.
  val objectType = getObjectType(e) ?: return
  this.sqlClause() {
    e.getParent()?.let {
      appendExtenderPropertyPath(it, it.getName())
    }
    -"," + objectType.getSqlString() - "," + alias?.getSqlString()
  }
}
