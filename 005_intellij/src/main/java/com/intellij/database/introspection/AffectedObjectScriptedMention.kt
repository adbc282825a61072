/*
 * Describes one database object and how it was affected: its database, schema, old and new names,
 * kind, scope and effect. Companion factories build instances and fill unused slots with
 * ScriptedName.Unspecified. Each effect has a typed factory plus a variant that splits a qualified
 * identifier listed innermost first, and wasAffected takes the effect as a value for every effect
 * except rename. Instances sort by database, schema, scope and kind before names, and print a
 * one-line summary whose name part depends on the effect.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ObjectKind
import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

/**
 * The effect decides which name slot is filled: created keeps only the new name, dropped only the
 * old, altered repeats one name in both, and renamed holds both. The data class derives equality
 * from all seven properties, but compareTo ignores effectType, so two mentions that differ only in
 * effect compare as 0 yet are not equal.
 */
@ApiStatus.Internal
data class AffectedObjectScriptedMention(@JvmField val databaseName : ScriptedName,
                                         @JvmField val schemaName : ScriptedName,
                                         @JvmField val objectOldName : ScriptedName,
                                         @JvmField val objectNewName : ScriptedName,
                                         @JvmField val objectKind : ObjectKind,
                                         @JvmField val belongingAreaKind : BelongingAreaKind?,
                                         @JvmField val effectType : ObjectEffectType) : Comparable<AffectedObjectScriptedMention> {

  companion object {

    fun wasCreated(databaseName : ScriptedName?, schemaName : ScriptedName?, objectName : ScriptedName, objectKind : ObjectKind, belongingAreaKind : BelongingAreaKind?) : AffectedObjectScriptedMention
    = AffectedObjectScriptedMention(databaseName ?: ScriptedName.Unspecified, schemaName ?: ScriptedName.Unspecified, ScriptedName.Unspecified, objectName, objectKind, belongingAreaKind, ObjectEffectType.WAS_CREATED)

    /**
     * Splits the identifier innermost first: [t, s, d] gives object t, schema s and database d,
     * while [t] leaves database and schema Unspecified. An empty list, or one longer than three,
     * returns null instead of a mention.
     */
    fun wasCreated(qualifiedIdentifier : List<ScriptedName>, objectKind : ObjectKind, belongingAreaKind : BelongingAreaKind?) : AffectedObjectScriptedMention?
    {
      val size : Int = qualifiedIdentifier.size

      if ((size in 1 .. 3)) {
        val databaseName : ScriptedName? = qualifiedIdentifier.getOrNull(2)
        val schemaName : ScriptedName? = qualifiedIdentifier.getOrNull(1)
        val objectName : ScriptedName = qualifiedIdentifier.getOrNull(0) ?: return null

        return wasCreated(databaseName, schemaName, objectName, objectKind, belongingAreaKind)
      }

      return null;
    }

    /**
     * objectName fills both the old and the new slot, since altering keeps the name.
     */
    fun wasAltered(databaseName : ScriptedName?, schemaName : ScriptedName?, objectName : ScriptedName, objectKind : ObjectKind, belongingAreaKind : BelongingAreaKind?) : AffectedObjectScriptedMention
    = AffectedObjectScriptedMention(databaseName ?: ScriptedName.Unspecified, schemaName ?: ScriptedName.Unspecified, objectName, objectName, objectKind, belongingAreaKind, ObjectEffectType.WAS_ALTERED)

    fun wasAltered(qualifiedIdentifier : List<ScriptedName>, objectKind : ObjectKind, belongingAreaKind : BelongingAreaKind?) : AffectedObjectScriptedMention?
    {
      val size : Int = qualifiedIdentifier.size

      if ((size in 1 .. 3)) {
        val databaseName : ScriptedName? = qualifiedIdentifier.getOrNull(2)
        val schemaName : ScriptedName? = qualifiedIdentifier.getOrNull(1)
        val objectName : ScriptedName = qualifiedIdentifier.getOrNull(0) ?: return null

        return wasAltered(databaseName, schemaName, objectName, objectKind, belongingAreaKind)
      }

      return null;
    }

    fun wasRenamed(databaseName : ScriptedName?, schemaName : ScriptedName?, objectOldName : ScriptedName, objectNewName : ScriptedName, objectKind : ObjectKind, belongingAreaKind : BelongingAreaKind?) : AffectedObjectScriptedMention
    = AffectedObjectScriptedMention(databaseName ?: ScriptedName.Unspecified, schemaName ?: ScriptedName.Unspecified, objectOldName, objectNewName, objectKind, belongingAreaKind, ObjectEffectType.WAS_RENAMED)

    /**
     * The qualified identifier names the object before the rename, so its first element becomes
     * objectOldName; objectNewName is passed separately.
     */
    fun wasRenamed(qualifiedIdentifier : List<ScriptedName>, objectNewName : ScriptedName, objectKind : ObjectKind, belongingAreaKind : BelongingAreaKind?) : AffectedObjectScriptedMention?
    {
      val size : Int = qualifiedIdentifier.size

      if ((size in 1 .. 3)) {
        val databaseName : ScriptedName? = qualifiedIdentifier.getOrNull(2)
        val schemaName : ScriptedName? = qualifiedIdentifier.getOrNull(1)
        val objectOldName : ScriptedName = qualifiedIdentifier.getOrNull(0) ?: return null

        return wasRenamed(databaseName, schemaName, objectOldName, objectNewName, objectKind, belongingAreaKind)
      }

      return null;
    }

    fun wasDropped(databaseName : ScriptedName?, schemaName : ScriptedName?, objectName : ScriptedName, objectKind : ObjectKind, belongingAreaKind : BelongingAreaKind?) : AffectedObjectScriptedMention
    = AffectedObjectScriptedMention(databaseName ?: ScriptedName.Unspecified, schemaName ?: ScriptedName.Unspecified, objectName, ScriptedName.Unspecified, objectKind, belongingAreaKind, ObjectEffectType.WAS_DROPPED)

    fun wasDropped(qualifiedIdentifier : List<ScriptedName>, objectKind : ObjectKind, belongingAreaKind : BelongingAreaKind?) : AffectedObjectScriptedMention?
    {
      val size : Int = qualifiedIdentifier.size

      if ((size in 1 .. 3)) {
        val databaseName : ScriptedName? = qualifiedIdentifier.getOrNull(2)
        val schemaName : ScriptedName? = qualifiedIdentifier.getOrNull(1)
        val objectName : ScriptedName = qualifiedIdentifier.getOrNull(0) ?: return null

        return wasDropped(databaseName, schemaName, objectName, objectKind, belongingAreaKind)
      }

      return null;
    }

    fun wasAffected(databaseName : ScriptedName?, schemaName : ScriptedName?, objectName : ScriptedName, objectKind : ObjectKind, belongingAreaKind : BelongingAreaKind?, effectType : ObjectEffectType) : AffectedObjectScriptedMention
    {
      // Rename is excluded because one name cannot fill distinct old and new slots. The check runs
      // only when JVM assertions are enabled; otherwise a rename passes with equal old and new
      // names.
      assert(effectType != ObjectEffectType.WAS_RENAMED);

      // Derives the name slots from effectType in the same way as the typed factories: created
      // blanks the old name, dropped blanks the new one, and altered keeps objectName in both.
      return AffectedObjectScriptedMention(databaseName ?: ScriptedName.Unspecified, schemaName ?: ScriptedName.Unspecified, if (effectType == ObjectEffectType.WAS_CREATED) ScriptedName.Unspecified else objectName, if (effectType == ObjectEffectType.WAS_DROPPED) ScriptedName.Unspecified else objectName, objectKind, belongingAreaKind, effectType)
    }

    fun wasAffected(qualifiedIdentifier : List<ScriptedName>, objectKind : ObjectKind, belongingAreaKind : BelongingAreaKind?, effectType : ObjectEffectType) : AffectedObjectScriptedMention?
    {
      val size : Int = qualifiedIdentifier.size

      if ((size in 1 .. 3)) {
        val databaseName : ScriptedName? = qualifiedIdentifier.getOrNull(2)
        val schemaName : ScriptedName? = qualifiedIdentifier.getOrNull(1)
        val objectName : ScriptedName = qualifiedIdentifier.getOrNull(0) ?: return null

        return wasAffected(databaseName, schemaName, objectName, objectKind, belongingAreaKind, effectType)
      }

      return null;
    }
  }

  /**
   * Created and altered print the new name, dropped prints the old one, and renamed prints
   * old->new. The when has no else branch, so another ObjectEffectType value would need its own
   * branch here.
   */
  override fun toString() : String = when(effectType) {
                                       ObjectEffectType.WAS_CREATED -> "$databaseName/$schemaName/$objectNewName: ${objectKind.code()}/$belongingAreaKind CREATED"
                                       ObjectEffectType.WAS_ALTERED -> "$databaseName/$schemaName/$objectNewName: ${objectKind.code()}/$belongingAreaKind ALTERED"
                                       ObjectEffectType.WAS_RENAMED -> "$databaseName/$schemaName/${objectOldName}->$objectNewName: ${objectKind.code()}/$belongingAreaKind RENAMED"
                                       ObjectEffectType.WAS_DROPPED -> "$databaseName/$schemaName/$objectOldName: ${objectKind.code()}/$belongingAreaKind DROPPED"
                                     }

  override fun compareTo(other: AffectedObjectScriptedMention): Int {

    // Negating the isCurrent() comparison reverses its natural order, so the database whose
    // isCurrent() value is greater sorts first; only on a tie are the names themselves compared.
    var z = -(databaseName.isCurrent().compareTo(other.databaseName.isCurrent()))

    if (z == 0)
      z = (databaseName).compareTo(other.databaseName)

    if (z == 0)
      // Schemas follow the same rule of reversed isCurrent() order first, then name.
      z = -(schemaName.isCurrent().compareTo(other.schemaName.isCurrent()))

    if (z == 0)
      z = (schemaName).compareTo(other.schemaName)

    if (z == 0)
      // A missing scope counts as 9, after A_SCHEMA's 3: null against A_SCHEMA gives 9 - 3 = 6, so
      // the null sorts later.
      z = (belongingAreaKind?.order ?: 9) - (other.belongingAreaKind?.order ?: 9)

    if (z == 0)
      z = (objectKind.getOrder()) - (other.objectKind.getOrder())

    if (z == 0)
      // Remaining ties are broken by the old name, then the new name; effectType is never
      // compared.
      z = (objectOldName).compareTo(other.objectOldName)

    if (z == 0)
      z = (objectNewName).compareTo(other.objectNewName)

    return z
  }
}
