/*
 * Defines the script-generation options as top-level constants and keeps a registry of those built
 * by the private option factories. Each factory call takes the next order number from a shared
 * counter and adds the new option to a sorted set and to a code-keyed map. Options made with
 * internalOption skip both steps. Top-level initializers run in the order written, so the counter,
 * the two registries and the category sets sit above the first option. The export and import
 * functions turn Boolean and enum values into strings and back, so a saved map from code to string
 * can be rebuilt into a map from option to value.
 */
@file:JvmName("ScriptingOptionStatic")

package com.intellij.database.script.generator

import com.intellij.database.DatabaseBundle.messagePointer
import com.intellij.database.script.generator.ScriptCategory.*
import com.intellij.psi.codeStyle.CodeStyleSettings
import java.util.Collections
import java.util.EnumSet
import java.util.HashMap
import java.util.SortedSet
import java.util.TreeSet
import java.util.function.Supplier
import kotlin.jvm.JvmField
import kotlin.reflect.KClass

/**
 * Source of each registered option's order number. The factories pre-increment it, so the first
 * option declared, ALLOW_RECREATE, gets 1, the next gets 2, and so on in declaration order.
 * Internal options never read or change it.
 */
private var orderCounter = 0

/**
 * Holds every option built by the private factories. Being a TreeSet, it iterates by
 * ScriptingOption's own ordering and ignores an add that compares equal to an option already
 * present, so such an option would be left out of the set.
 */
private val allOptions: TreeSet<ScriptingOption<*>> = TreeSet()
/**
 * Maps each registered option's code to the option, for getScriptingOptionByCode and therefore for
 * import. A later registration with the same code would replace the earlier entry.
 */
private val allOptionsByCode: HashMap<String, ScriptingOption<*>> = HashMap()

/**
 * Three creation categories; the next two sets build on it, so CREATION_CATEGORIES ends with four
 * members and CREATING_CATEGORIES with five.
 */
private val CREATION_FIRST_CATEGORIES: Set<ScriptCategory> = EnumSet.of(CREATE_DEFINITION, CREATE_COMPLETE, CREATE_BEFORE_IMPORT)
/**
 * apply fills the new EnumSet before it is assigned, giving CREATE_AFTER_IMPORT plus the three
 * categories above.
 */
private val CREATION_CATEGORIES: Set<ScriptCategory> = EnumSet.of(CREATE_AFTER_IMPORT).apply { addAll(CREATION_FIRST_CATEGORIES) }
/**
 * CREATION_CATEGORIES plus ALTER, five categories in all, shared by many options below.
 */
private val CREATING_CATEGORIES: Set<ScriptCategory> = EnumSet.of(ALTER).apply { addAll(CREATION_CATEGORIES) }
/**
 * Every ScriptCategory constant; used as-is for options that apply to any category, and minus
 * NATIVE_DEFINITION for schema qualification.
 */
private val ALL_CATEGORIES: Set<ScriptCategory> = EnumSet.allOf(ScriptCategory::class.java)

@JvmField
val ALLOW_RECREATE: ScriptingOption<Boolean> = option("AllowRecreate", setOf(ALTER),
                                          true, messagePointer("scriptGen.option.AllowRecreate.text"),
                                          messagePointer("scriptGen.option.AllowRecreate.description"))
@JvmField
val INCLUDE_NESTED_ELEMENTS: ScriptingOption<Boolean> = option("IncludeNested", setOf(NATIVE_DEFINITION),
                                                     true, messagePointer("scriptGen.option.IncludeNested.text"),
                                                     messagePointer("scriptGen.option.IncludeNested.description"))
@JvmField
val CONSIDER_SURROGATE_NAMES: ScriptingOption<Boolean> = option("UseSurrogates", CREATING_CATEGORIES, false,
                                                    messagePointer("scriptGen.option.UseSurrogates.text"),
                                                    messagePointer("scriptGen.option.UseSurrogates.description"))
/**
 * ALL_CATEGORIES - NATIVE_DEFINITION builds a new set of every other category. The enum default
 * selects the reified overload, so the inferred type is ScriptingOption<AutoNeverAlways> and its
 * allowed values are all AutoNeverAlways constants in declaration order.
 */
@JvmField
val CONSIDER_SCHEMA_NAME = option("QualifyWithSchema", ALL_CATEGORIES - NATIVE_DEFINITION,
                           AutoNeverAlways.AUTO,
                             messagePointer("scriptGen.option.QualifyWithSchema.text"),
                             messagePointer("scriptGen.option.QualifyWithSchema.description"))
@JvmField
val IGNORE_DEFINER: ScriptingOption<Boolean> = option("IgnoreDefiner",CREATING_CATEGORIES, false,
                                          messagePointer("scriptGen.option.IgnoreDefiner.text"),
                                          messagePointer("scriptGen.option.IgnoreDefiner.description"))
@JvmField
val CREATE_OR_REPLACE: ScriptingOption<Boolean> = option("CreateOrReplace", CREATION_CATEGORIES, false,
                                             messagePointer("scriptGen.option.CreateOrReplace.text"),
                                             messagePointer("scriptGen.option.CreateOrReplace.description"))
@JvmField
val CREATE_IF_NOT_EXISTS: ScriptingOption<Boolean> = option("CreateIfNotExists", CREATION_CATEGORIES, false,
                                        messagePointer("scriptGen.option.CreateIfNotExists.text"),
                                        messagePointer("scriptGen.option.CreateIfNotExists.description"))
@JvmField
val IGNORE_CASE_CHANGES: ScriptingOption<Boolean> = option("IgnoreCaseChanges", EnumSet.of(ALTER), false,
                                        messagePointer("scriptGen.option.IgnoreCaseChanges.text"),
                                        messagePointer("scriptGen.option.IgnoreCaseChanges.description"))
@JvmField
val CONSIDER_CURRENT_SEQUENCE_VALUE: ScriptingOption<Boolean> = option("CurrentSequenceValue", CREATING_CATEGORIES, false,
                                                   messagePointer("scriptGen.option.CurrentSequenceValue.text"),
                                                   messagePointer("scriptGen.option.CurrentSequenceValue.description"))
/**
 * Enum option like CONSIDER_SCHEMA_NAME. Its value exports as the constant's name, e.g.
 * CONSTRAINT_IN_COLUMN, and imports back only from that exact name.
 */
@JvmField
val SCRIPTING_CONSTRAINT_CONTEXT = option("ConstraintContext", CREATING_CATEGORIES,
                           ScriptingConstraintContext.CONSTRAINT_IN_COLUMN,
                             messagePointer("scriptGen.option.ConstraintContext.text"),
                             messagePointer("scriptGen.option.ConstraintContext.description"))
@JvmField
val DISABLE_DISABLED: ScriptingOption<Boolean> = option("DisableDisabled", CREATING_CATEGORIES, false,
                                     messagePointer("scriptGen.option.DisableDisabled.text"),
                                     messagePointer("scriptGen.option.DisableDisabled.description"))
/**
 * This option and the next five share the ENABLE_CONSTRAINTS and DISABLE_CONSTRAINTS categories
 * and default to true.
 */
@JvmField
val CONSIDER_INDICES: ScriptingOption<Boolean> = option("ConsiderIndices",
                                        setOf(ENABLE_CONSTRAINTS, DISABLE_CONSTRAINTS), true,
                                        messagePointer("scriptGen.option.ConsiderIndices.text"),
                                        messagePointer("scriptGen.option.ConsiderIndices.description"))
@JvmField
val CONSIDER_KEYS: ScriptingOption<Boolean> = option("ConsiderKeys", setOf(ENABLE_CONSTRAINTS, DISABLE_CONSTRAINTS),
                                         true, messagePointer("scriptGen.option.ConsiderKeys.text"),
                                         messagePointer("scriptGen.option.ConsiderKeys.description"))
@JvmField
val CONSIDER_FOREIGN_KEYS: ScriptingOption<Boolean> = option("ConsiderForeignKeys",
                                              setOf(ENABLE_CONSTRAINTS, DISABLE_CONSTRAINTS), true,
                                              messagePointer("scriptGen.option.ConsiderForeignKeys.text"),
                                              messagePointer("scriptGen.option.ConsiderForeignKeys.description"))
@JvmField
val CONSIDER_CHECKS: ScriptingOption<Boolean> = option("ConsiderChecks", setOf(ENABLE_CONSTRAINTS, DISABLE_CONSTRAINTS),
                                        true, messagePointer("scriptGen.option.ConsiderChecks.text"),
                                        messagePointer("scriptGen.option.ConsiderChecks.description"))
@JvmField
val CONSIDER_RULES: ScriptingOption<Boolean> = option("ConsiderRules", setOf(ENABLE_CONSTRAINTS, DISABLE_CONSTRAINTS), true,
                                       messagePointer("scriptGen.option.ConsiderRules.text"),
                                       messagePointer("scriptGen.option.ConsiderRules.description"))
@JvmField
val CONSIDER_TRIGGERS: ScriptingOption<Boolean> = option("ConsiderTriggers", setOf(ENABLE_CONSTRAINTS, DISABLE_CONSTRAINTS),
                                          true, messagePointer("scriptGen.option.ConsiderTriggers.text"),
                                          messagePointer("scriptGen.option.ConsiderTriggers.description"))

/**
 * The listed categories are CREATION_FIRST_CATEGORIES plus EXECUTE, written out.
 * CREATE_AFTER_IMPORT and ALTER are therefore not included, and changes to the shared sets do not
 * reach this option.
 */
@JvmField
val VARCHAR2_TO_VARCHAR: ScriptingOption<Boolean> = option("Varchar2Varchar", setOf(CREATE_COMPLETE, CREATE_DEFINITION,
                                                   CREATE_BEFORE_IMPORT, EXECUTE),
                           false,
                           messagePointer("scriptGen.option.Varchar2Varchar.text"),
                           messagePointer("scriptGen.option.Varchar2Varchar.description"))

@JvmField
val IF_EXISTS: ScriptingOption<Boolean> = option("IfExists", setOf(DISABLE_CONSTRAINTS, DROP_COMPLETE), false,
                             messagePointer("scriptGen.option.IfExists.text"),
                             messagePointer("scriptGen.option.IfExists.description"))
@JvmField
val DROP_CASCADE: ScriptingOption<Boolean> = option("DropCascade", setOf(DROP_COMPLETE), false,
                                 messagePointer("scriptGen.option.DropCascade.text"),
                                 messagePointer("scriptGen.option.DropCascade.description"))
/**
 * No description is given, so the factory's default of null is used; several TRUNCATE options
 * below do the same.
 */
@JvmField
val USE_DELETE: ScriptingOption<Boolean> = option("UseDelete", setOf(TRUNCATE), false,
                               messagePointer("scriptGen.option.UseDelete.text"))
@JvmField
val CASCADE: ScriptingOption<Boolean> = option("Cascade", setOf(TRUNCATE), false,
                           messagePointer("scriptGen.option.Cascade.text"))
@JvmField
val RESTART_IDENTITY: ScriptingOption<Boolean> = option("RestartIdentity", setOf(TRUNCATE), false,
                                     messagePointer("scriptGen.option.RestartIdentity.text"),
                                     messagePointer("scriptGen.option.RestartIdentity.description"))
@JvmField
val PURGE_MV_LOG: ScriptingOption<Boolean> = option("PurgeMVLog", setOf(TRUNCATE), false,
                                 messagePointer("scriptGen.option.PurgeMVLog.text"))
@JvmField
val PURGE: ScriptingOption<Boolean> = option("Purge", setOf(DROP_COMPLETE), false,
                         messagePointer("scriptGen.option.Purge.text"))
@JvmField
val REUSE_STORAGE: ScriptingOption<Boolean> = option("ReuseStorage", setOf(TRUNCATE), false,
                                 messagePointer("scriptGen.option.ReuseStorage.text"))
@JvmField
val RESTRICT_DELETE_TRIGGERS: ScriptingOption<Boolean> = option("RestrictDeleteTriggers", setOf(TRUNCATE), false,
                                              messagePointer("scriptGen.option.RestrictDeleteTriggers.text"))
@JvmField
val IMMEDIATE: ScriptingOption<Boolean> = option("Immediate", setOf(TRUNCATE), false,
                              messagePointer("scriptGen.option.Immediate.text"))
@JvmField
val WITH_NO_DATA: ScriptingOption<Boolean> = option("WithNoData", setOf(REFRESH), false,
                                 messagePointer("scriptGen.option.WithNoData.text"))
@JvmField
val IGNORE_OWNER: ScriptingOption<Boolean> = option("Owner", CREATING_CATEGORIES, false,
                                 messagePointer("scriptGen.option.Owner.text"),
                                 messagePointer("scriptGen.option.Owner.description"))
@JvmField
val SKIP_GRANTS: ScriptingOption<Boolean> = option("Grants", CREATING_CATEGORIES, false,
                                messagePointer("scriptGen.option.Grants.text"),
                                messagePointer("scriptGen.option.Grants.description"))
@JvmField
val USER_GRANTS: ScriptingOption<Boolean> = option("UserGrants", CREATING_CATEGORIES, false,
                                   messagePointer("scriptGen.option.UserGrants.text"),
                                   messagePointer("scriptGen.option.UserGrants.description"))
@JvmField
val IGNORE_ORDER: ScriptingOption<Boolean> = option("Order", setOf(ALTER), false,
                                 messagePointer("scriptGen.option.Order.text"),
                                 messagePointer("scriptGen.option.Order.description"))
/**
 * Made by internalOption, so it has order -1, no allowed values and no entry in either registry.
 * SCRIPTING_OPTIONS therefore omits it, and importOptions can never set it from a saved map.
 */
@JvmField
val CALL: ScriptingOption<Boolean> = internalOption(setOf(EXECUTE), false)
@JvmField
val SKIP_COMMENTS: ScriptingOption<Boolean> = internalOption(CREATING_CATEGORIES, false)
@JvmField
val FOR_DEBUG: ScriptingOption<Boolean> = option("ForDebug", setOf(RECOMPILE), false,
                               messagePointer("scriptGen.option.ForDebug.text"),
                               messagePointer("scriptGen.option.ForDebug.description"))
@JvmField
val REUSE_SETTINGS: ScriptingOption<Boolean> = option("ReuseSettings", setOf(RECOMPILE), true,
                                   messagePointer("scriptGen.option.ReuseSettings.text"),
                                   messagePointer("scriptGen.option.ReuseSettings.description"))
/**
 * The five categories written out here are exactly the members of CREATING_CATEGORIES, but held as
 * a separate set.
 */
@JvmField
val USE_COMPACT_DEFINITION: ScriptingOption<Boolean> = option("UseCompactDef",
                                              setOf(CREATE_AFTER_IMPORT, CREATE_BEFORE_IMPORT,
                                                    CREATE_COMPLETE, CREATE_DEFINITION, ALTER), false,
                                              messagePointer("scriptGen.option.UseCompactDef.text"),
                                              messagePointer("scriptGen.option.UseCompactDef.description"))

@JvmField
val MS_VS_DDL_COMPATIBILITY: ScriptingOption<Boolean> = option("MsVsDdlCompatibility", CREATING_CATEGORIES, false,
                                                               messagePointer("scriptGen.option.MsVsDdlCompatibility.text"),
                                                               messagePointer("scriptGen.option.MsVsDdlCompatibility.description"))

@JvmField
val MS_ALTER_INSTEAD_OF_CREATE: ScriptingOption<Boolean> = option("MsAlterInsteadOfCreate", CREATING_CATEGORIES, false,
                                                                  messagePointer("scriptGen.option.MsAlterInsteadOfCreate.text"),
                                                                  messagePointer("scriptGen.option.MsAlterInsteadOfCreate.description"))

@JvmField
val USE_SEMICOLON: ScriptingOption<Boolean> = option("UseSemicolon", ALL_CATEGORIES, false,
                                 messagePointer("scriptGen.option.UseSemicolon.text"),
                                 messagePointer("scriptGen.option.UseSemicolon.description"))
@JvmField
val REFORMAT: ScriptingOption<Boolean> = option("Reformat", ALL_CATEGORIES, true,
                           messagePointer("scriptGen.option.Reformat.text"),
                           messagePointer("scriptGen.option.Reformat.description"))
@JvmField
val RUN_DIAGNOSTIC: ScriptingOption<Boolean> = option("RunDiagnostic", ALL_CATEGORIES, false,
                                   messagePointer("scriptGen.option.RunDiagnostic.text"),
                                   messagePointer("scriptGen.option.RunDiagnostic.description"))
@JvmField
val DUMP_TASK: ScriptingOption<Boolean> = option("DumpTask", ALL_CATEGORIES, false,
                             messagePointer("scriptGen.option.DumpTask.text"),
                             messagePointer("scriptGen.option.DumpTask.description"))
/**
 * Internal option whose value is a CodeStyleSettings object. exportScriptingOptionValue returns
 * null for such a value, since it is neither Boolean nor Enum.
 */
@JvmField
val CODE_STYLE: ScriptingOption<CodeStyleSettings> = internalOption(ALL_CATEGORIES, CodeStyleSettings.getDefaults())
@JvmField
val IGNORE_EXTENSION_MEMBERS: ScriptingOption<Boolean> = option("IgnoreExtensions", EnumSet.of(ALTER), false,
                                             messagePointer("scriptGen.option.IgnoreExtensionMembers.text"))
/**
 * The only option here with an empty category set.
 */
@JvmField
val IGNORE_COMPACT: ScriptingOption<Boolean> = internalOption(emptySet(), false)
/**
 * Read-only view of allOptions, not a copy. Callers see the registry in its TreeSet order and
 * cannot add or remove options through it.
 */
@JvmField
val SCRIPTING_OPTIONS: SortedSet<ScriptingOption<*>> = Collections.unmodifiableNavigableSet(allOptions)
/**
 * Returns null for any code that no registered option has. Internal options are never found here.
 */
fun getScriptingOptionByCode(code: String): ScriptingOption<*>? = allOptionsByCode[code]


/**
 * Serializes a value for storage: true gives 1, false gives 0, an enum gives its constant name
 * (AutoNeverAlways.AUTO gives AUTO), and anything else gives null. importScriptingOptionValue
 * reverses these cases.
 */
fun exportScriptingOptionValue(v: Any): String? {
  return when (v) {
    is Boolean -> if (v) "1" else "0"
    is Enum<*> -> v.name
    else -> null
  }
}

/**
 * Runs importOptions and wraps the resulting map in a CustomScriptingOptions.
 */
fun importScriptingOptions(map: Map<String, String>): CustomScriptingOptions {
  return CustomScriptingOptions(importOptions(map))
}

/**
 * Rebuilds an option-to-value map from stored code and value strings. Entries with an unknown code
 * or an unparseable value are dropped rather than raising an error. For example, a map holding one
 * known Boolean code set to 1 and one unknown code yields a single entry mapping that option to
 * true.
 */
fun importOptions(map: Map<String, String>): Map<ScriptingOption<*>, Any> {
  return map.entries.asSequence().mapNotNull { (k, v) ->
    getScriptingOptionByCode(k)?.let {
      // return@mapNotNull leaves only this entry's lambda, with null, so an unparseable value
      // removes the entry instead of storing null. Each option is registered under a single code,
      // so toMap sees each option at most once.
      it to (importScriptingOptionValue(it, v) ?: return@mapNotNull null)
    }
  }.toMap()
}

/**
 * Parses one stored string for one option. isBoolean is tested before isEnum, and an option that
 * is neither yields null.
 */
fun importScriptingOptionValue(option: ScriptingOption<*>, value: String): Any? {
  return when {
    // Only the exact string 1 means true. 0, true or any other text gives false, never null, so
    // importOptions never drops a Boolean entry.
    option.isBoolean -> value == "1"
    // Null when the string matches no constant name, which makes importOptions discard the entry.
    option.isEnum -> enumValueOf(option.valueClass, value)
    else -> null
  }
}

/**
 * Finds a constant of kc whose name matches exactly, case included, by a linear scan of its
 * constants.
 */
private fun enumValueOf(kc: KClass<*>, name: String): Enum<*>? {
  // Class.enumConstants is null when kc is not an enum class; the function then returns null
  // instead of throwing.
  @Suppress("UNCHECKED_CAST")
  val enumConstants = kc.java.enumConstants as Array<out Enum<*>>? ?: return null
  // Returns the first constant whose name matches, or null if none does.
  return enumConstants.firstOrNull { it.name == name }
}


/**
 * Registers an enum-valued option. The reified E supplies both the value class and the allowed
 * values, which are every constant of E in declaration order. The default is typed E, so it is
 * always one of those constants.
 */
private inline fun <reified E : Enum<*>> option(formalName: String, applicableCategories: Set<ScriptCategory>, defaultValue: E,
                                 displayName: Supplier<String>,
                                 description: Supplier<String>? = null): ScriptingOption<E> = ScriptingOption(
  ++orderCounter, E::class, formalName, applicableCategories, E::class.java.enumConstants.toList(), defaultValue, displayName, description
).also {
  // The same instance goes into the sorted set, which backs SCRIPTING_OPTIONS, and into the code
  // map, which backs lookup and import.
  allOptions.add(it)
  allOptionsByCode[it.code] = it
}

/**
 * Boolean counterpart of the enum factory. The allowed values are fixed as false then true, and
 * the parameter named code fills the slot where the enum version passes formalName.
 */
private fun option(code: String, applicableCategories: Set<ScriptCategory>, defaultValue: Boolean,
                   displayName: Supplier<String>,
                   description: Supplier<String>? = null): ScriptingOption<Boolean> = ScriptingOption(
  ++orderCounter, Boolean::class, code, applicableCategories, listOf(false, true), defaultValue, displayName, description
).also {
  // Same two-registry step as in the enum factory. Without it, the option would still work as a
  // constant but would be missing from SCRIPTING_OPTIONS and from lookup by code.
  allOptions.add(it)
  allOptionsByCode[it.code] = it;
}

// Hidden option: no code, no order, and not registered among the known options.
inline fun <reified T : Any> internalOption(applicableCategories: Set<ScriptCategory>, defaultValue: T): ScriptingOption<T> = ScriptingOption(
  -1, T::class, "", applicableCategories, emptyList(), defaultValue, ScriptingOptionStaticInternalOptionClosure, null
)
