@file:JvmName("SqlCodeStyleSettingsUtil")

package com.intellij.sql.formatter.settings

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileFactory
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.util.ReflectionUtil

import java.lang.reflect.Field
import java.lang.reflect.Modifier

import kotlin.jvm.JvmField

// [com.intellij.sql.formatter.settings.SqlCodeStyleSettings]-related utilities.

/**
 * [com.intellij.sql.formatter.settings.SqlCodeStyleSettings] fields to operate on.
 *
 * It is assumed that the following conditions ensure the proper set of fields:
 *
 * * They are public;
 * * Their names starts with an upper letter;
 * * They aren't static;
 * * They aren't deprecated.
 *
 * The statements above are unfortunately quite loose, so minor maintenance might be needed over time.
 */
@JvmField
val SQL_SETTING_FIELDS: Array<Field> = SqlCodeStyleSettings::class.java.declaredFields
    .filter { it.isPublic && it.name[0].isUpperCase() && !it.isStatic && !it.isDeprecated }
    .toTypedArray()

/**
 * @return SQL-dialect PSI file for code style preview.
 */
fun createSqlFileForCodeStyleSettingsPreview(project: Project, text: String, dialect: SqlLanguageDialect): PsiFile {
    // Event system and copy marking are both off, so the preview file is a detached, unwatched PSI
    // file.
    return PsiFileFactory.getInstance(project)
        .createFileFromText("preview\u22c8style.sql", dialect, text, false, false)
}

/**
 * A smarter comparison to tell if Code Style Settings are actually different.
 * Useful to tell if a preview reload is an absolute necessity.
 *
 * @return `false` if `settings1 === settings2`, otherwise `true` if some custom field values are different.
 */
fun settingsActuallyDifferent(settings1: SqlCodeStyleSettings, settings2: SqlCodeStyleSettings): Boolean {
    // Compares only SQL_SETTING_FIELDS values by equals; common settings are not compared, so a
    // change there alone returns false.
    return if (settings1 === settings2) false else SQL_SETTING_FIELDS.any { it[settings1] != it[settings2] }
}

/**
 * Copies dialect's custom options from [source] to [target].
 */
fun copyCodeStyleSettings(source: SqlCodeStyleSettings, target: SqlCodeStyleSettings) {
    // Copying onto itself is a no-op. Fields the target reports hidden keep the target's values,
    // while the version is always copied.
    if (source === target) return

    // copy common settings
    val sourceCommon = source.correspondedCommonSettings
    val targetCommon = target.correspondedCommonSettings
    // Two settings may share one common settings object; copying it onto itself is skipped.
    if (sourceCommon !== targetCommon) {
        targetCommon.copyFrom(sourceCommon)
    }

    // copy custom settings
    ReflectionUtil.copyFields(
        SQL_SETTING_FIELDS.filter { !target.isSettingHidden(it.name) }.toTypedArray(),
        source,
        target
    )

    //copy version
    target.myVersion = source.myVersion
}

/**
 * Only public, non-static fields pass the SQL_SETTING_FIELDS filter.
 */
private val Field.isPublic: Boolean get() = Modifier.isPublic(this.modifiers)

private val Field.isStatic: Boolean get() = Modifier.isStatic(this.modifiers)

private val Field.isDeprecated: Boolean get() = isAnnotationPresent(Deprecated::class.java)
