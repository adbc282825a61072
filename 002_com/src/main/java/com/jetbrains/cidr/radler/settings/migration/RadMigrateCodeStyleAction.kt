/*
 * Converts the classic C/C++ code style settings into key/value entries of
 * RiderCustomCodeStyleSettings, either automatically once per application and once per project, or
 * on demand through an IDE action. migrateCodeStyleFromCidrToRad decides which settings object to
 * migrate, and performMigration does the work: it checks guards, builds a list of keys paired with
 * deferred value producers, then writes every entry into the custom settings data map. After
 * writing or clearing data, fireCodeStyleSettingChanged posts a change notification to the EDT.
 * The action resets the custom data first and then forces a migration, so its result does not
 * depend on earlier runs.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.intellij.application.options.CodeStyle
import com.intellij.ide.util.RunOnceUtil
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.psi.codeStyle.CodeStyleSettingsManager
import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.intellij.util.application
import com.jetbrains.cidr.CidrProjectApplicationVersion
import com.jetbrains.cidr.lang.OCLanguage
import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.cidr.radler.clangFormat.RadClangFormatHelper
import com.jetbrains.rd.ide.model.KeyPathComponents
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.RiderCustomCodeStyleSettings
import com.jetbrains.rider.settings.key

/**
 * Performs migration from classic CIDR code style settings to RiderCustomCodeStyleSettings
 */
@Suppress("DEPRECATION", "REMOVAL")
class RadMigrateCodeStyleAction : DumbAwareAction() {
  /**
   * All logic lives in the companion, so both the startup migration entry point and the action
   * instance share the same helpers and constants without needing an action object.
   */
  companion object {
    /**
     * Serves two roles: it is the root of every key built by cppEntry, and it is the marker that
     * performMigration looks for to decide whether a settings object already holds C++ formatting
     * entries.
     */
    private const val CPP_OPTION_PREFIX = "CodeStyle/CodeFormatting/CppFormatting"
    /**
     * Used as the run-once identifier for both the application-level and the project-level block;
     * the two scopes are tracked separately, so the same string does not make one block suppress
     * the other.
     */
    private const val ID_MIGRATION_ACTION = "RadMigrateCodeStyle"

    /**
     * The logger is looked up on every call, and all messages go out at info level, including the
     * per-entry trace written during migration.
     */
    private fun log(message: String) {
      val logger = Logger.getInstance(RadMigrateCodeStyleAction::class.java)
      logger.info(message)
    }

    /**
     * Clears the whole custom data map, not only the C++ formatting keys, then posts a change
     * notification. With a null project this acts on the default settings. Once the map is
     * cleared, the prefix guard in performMigration no longer blocks a later migration.
     */
    fun resetCodeStyle(project: Project?) {
      val codeStyleSettings = CodeStyle.getProjectOrDefaultSettings(project)
      codeStyleSettings.getCustomSettings(RiderCustomCodeStyleSettings::class.java).data.clear()

      fireCodeStyleSettingChanged(project)
    }

    /**
     * Returns early in two cases. The first is when a non-null project reports isRadlerProject and
     * migrateForNovaProjects is false. The second is when the target map already has any key under
     * the C++ formatting prefix. Otherwise it collects about one hundred key/value-producer pairs
     * and writes them in list order. A null project means the default settings are migrated, and
     * the project check is skipped.
     */
    private fun performMigration(project: Project?, migrateForNovaProjects: Boolean = false) {
      // The guard applies only when a project is supplied, so performMigration(null) for the
      // default settings is never stopped here. The action passes true to bypass it.
      if (project != null && CidrProjectApplicationVersion.getInstance(project).isRadlerProject && !migrateForNovaProjects) {
        log("Skip migration for Nova Projects")
        return
      }

      // For a null project this yields the default settings; for a project, whichever settings
      // that project currently uses, own or default.
      val codeStyleSettings = CodeStyle.getProjectOrDefaultSettings(project)
      val radCodeStyleSettings = codeStyleSettings.getCustomSettings(RiderCustomCodeStyleSettings::class.java)

      // Uses contains rather than a prefix test, so a key with the marker anywhere in its raw path
      // counts. Every key built by cppEntry contains the marker, so after one completed migration
      // later automatic calls stop here. The two clang-format keys written below do not contain
      // it.
      if (radCodeStyleSettings.data.keys.any { it.rawKey.contains(CPP_OPTION_PREFIX) }) {
        log("Skip migration for Projects with Radler Code Style customization")
        return
      }

      // Values are stored as producers rather than computed immediately. Nothing is read from the
      // old settings until the write loop invokes each producer, which happens only after both
      // guards have passed.
      val optionsAndValues = mutableListOf<Pair<KeyPathComponents, () -> PredefinedValue>>()
      val radClangFormatHelper = service<RadClangFormatHelper>()
      // Evaluated once, before any entries are built, and captured by the first clang-format
      // producer, so a single answer is used for the whole run.
      val radForceClangFormat = radClangFormatHelper.isClangFormatEnabled(project)

      // Reports two flags: whether the project has its own code style (always false for a null
      // project), and the clang-format answer from above. It fires before any entry is written, so
      // it is logged even if a producer later throws.
      RadMigrationCollector.CLION_NOVA_CODE_STYLE_MIGRATION_EVENT.log(
        project != null && CodeStyle.usesOwnSettings(project),
        radForceClangFormat
      )

      // These two keys are full paths rather than cppEntry results. Neither contains the C++
      // formatting prefix, so writing them alone would not make a later run skip. Only the first
      // producer receives the clang-format flag; the second takes no arguments.
      optionsAndValues += arrayOf(
        key("CodeStyle/CodeFormatting/CppClangFormat/EnableClangFormatSupport") to
          RadMigrateCodeStyleActionCompanionPerformMigrationInlinedEntryClosure(radForceClangFormat),
        key("CodeStyle/EditorConfig/EnableClangFormatSupport") to
          RadMigrateCodeStyleActionCompanionPerformMigrationInlinedEntryClosure2()
      )

      // Common settings
      val commonSettings = codeStyleSettings.getCommonSettings(OCLanguage.getInstance())

      // Thirty-six entries, each pairing a cppEntry key with a producer built from the common
      // settings of OCLanguage. Every key here ends in an option name under the C++ formatting
      // prefix, for example "ALIGN_TERNARY" becomes ".../CppFormatting/ALIGN_TERNARY".
      optionsAndValues += arrayOf(
        key(cppEntry("ALIGN_MULTILINE_BINARY_EXPRESSIONS_CHAIN")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x1(commonSettings),
        key(cppEntry("ALIGN_MULTILINE_CALLS_CHAIN")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x2(commonSettings),
        key(cppEntry("ALIGN_MULTILINE_EXPRESSION")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x3(commonSettings),
        key(cppEntry("ALIGN_MULTILINE_FOR_STMT")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x4(commonSettings),
        key(cppEntry("ALIGN_MULTIPLE_DECLARATION")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x5(commonSettings),
        key(cppEntry("ALIGN_TERNARY")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x6(commonSettings),
        key(cppEntry("BLANK_LINES_AROUND_CLASS_DEFINITION")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x7(commonSettings),
        key(cppEntry("KEEP_BLANK_LINES_IN_DECLARATIONS")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x8(commonSettings),
        key(cppEntry("KEEP_BLANK_LINES_IN_CODE")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x9(commonSettings),
        key(cppEntry("KEEP_USER_LINEBREAKS")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x10(commonSettings),
        key(cppEntry("INDENT_CASE_FROM_SWITCH")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x11(commonSettings),
        key(cppEntry("INDENT_COMMENT")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x12(commonSettings),
        key(cppEntry("INT_ALIGN_EQ")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x13(commonSettings),
        key(cppEntry("SIMPLE_BLOCK_STYLE")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x14(commonSettings),
        key(cppEntry("SPACE_AFTER_COMMA_IN_TEMPLATE_ARGS")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x15(commonSettings),
        key(cppEntry("SPACE_AFTER_COMMA_IN_TEMPLATE_PARAMS")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x16(commonSettings),
        key(cppEntry("SPACE_AFTER_FOR_SEMICOLON")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x17(commonSettings),
        key(cppEntry("SPACE_BEFORE_FOR_SEMICOLON")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x18(commonSettings),
        key(cppEntry("SPACE_AFTER_UNARY_OPERATOR")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x19(commonSettings),
        key(cppEntry("SPACE_WITHIN_ARRAY_ACCESS_BRACKETS")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x20(commonSettings),
        key(cppEntry("SPACE_WITHIN_CAST_EXPRESSION_PARENTHESES")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x21(commonSettings),
        key(cppEntry("SPACE_WITHIN_EMPTY_INITIALIZER_BRACES")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x22(commonSettings),
        key(cppEntry("SPACE_WITHIN_EMPTY_METHOD_PARENTHESES")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x23(commonSettings),
        key(cppEntry("SPACE_WITHIN_INITIALIZER_BRACES")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x24(commonSettings),
        key(cppEntry("SPECIAL_ELSE_IF_TREATMENT")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x25(commonSettings),
        key(cppEntry("SPACE_AFTER_CAST_EXPRESSION_PARENTHESES")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x26(commonSettings),
        key(cppEntry("WRAP_AFTER_BINARY_OPSIGN")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x27(commonSettings),
        key(cppEntry("WRAP_BEFORE_TERNARY_OPSIGNS")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x28(commonSettings),
        key(cppEntry("TYPE_DECLARATION_BRACES")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x29(commonSettings),
        key(cppEntry("OTHER_BRACES")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x30(commonSettings),
        key(cppEntry("CASE_BLOCK_BRACES")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x31(commonSettings),
        key(cppEntry("BLANK_LINES_AROUND_FUNCTION_DECLARATION")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x32(commonSettings),
        key(cppEntry("BLANK_LINES_AROUND_FUNCTION_DEFINITION")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x33(commonSettings),
        key(cppEntry("PLACE_WHILE_ON_NEW_LINE")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x34(commonSettings),
        key(cppEntry("PLACE_ELSE_ON_NEW_LINE")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x35(commonSettings),
        key(cppEntry("PLACE_CATCH_ON_NEW_LINE")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x36(commonSettings)
      )

      // CIDR-specific settings
      @Suppress("DEPRECATION")
      val cidrCustomSettings = codeStyleSettings.getCustomSettings(CidrCodeStyleSettings::class.java)

      // Fifty-four entries built from the deprecated CIDR custom settings object. Two producers,
      // for WRAP_BEFORE_INVOCATION_LPAR and WRAP_BEFORE_DECLARATION_LPAR, are created with no
      // settings argument. The two brace entries for invocable and anonymous method declarations
      // receive both the CIDR settings and the common settings. The four indent entries that
      // follow are added only when the common settings expose non-null indent options.
      optionsAndValues += arrayOf(
        key(cppEntry("NAMESPACE_INDENTATION")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x1(cidrCustomSettings),
        key(cppEntry("ALIGN_MULTILINE_ARGUMENT")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x2(cidrCustomSettings),
        key(cppEntry("ALIGN_MULTILINE_EXTENDS_LIST")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x3(cidrCustomSettings),
        key(cppEntry("ALIGN_MULTILINE_PARAMETER")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x4(cidrCustomSettings),
        key(cppEntry("ALIGN_MULTILINE_TYPE_ARGUMENT")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x5(cidrCustomSettings),
        key(cppEntry("ALIGN_MULTILINE_TYPE_PARAMETER")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x6(cidrCustomSettings),
        key(cppEntry("BLANK_LINES_AROUND_DECLARATIONS")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x7(cidrCustomSettings),
        key(cppEntry("INDENT_ACCESS_SPECIFIERS_FROM_CLASS")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x8(cidrCustomSettings),
        key(cppEntry("INDENT_CLASS_MEMBERS_FROM_ACCESS_SPECIFIERS")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x9(cidrCustomSettings),
        key(cppEntry("LINE_BREAK_AFTER_COLON_IN_MEMBER_INITIALIZER_LISTS")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x10(cidrCustomSettings),
        key(cppEntry("MEMBER_INITIALIZER_LIST_STYLE")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x11(cidrCustomSettings),
        key(cppEntry("PLACE_NAMESPACE_DEFINITIONS_ON_SAME_LINE")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x12(cidrCustomSettings),
        key(cppEntry("SPACE_AFTER_COLON_IN_BITFIELD_DECLARATOR")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x13(cidrCustomSettings),
        key(cppEntry("SPACE_BEFORE_COLON_IN_BITFIELD_DECLARATOR")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x14(cidrCustomSettings),
        key(cppEntry("SPACE_AFTER_EXTENDS_COLON")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x15(cidrCustomSettings),
        key(cppEntry("SPACE_BEFORE_EXTENDS_COLON")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x16(cidrCustomSettings),
        key(cppEntry("SPACE_AFTER_FOR_COLON")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x17(cidrCustomSettings),
        key(cppEntry("SPACE_BEFORE_FOR_COLON")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x18(cidrCustomSettings),
        key(cppEntry("SPACE_AFTER_PTR_IN_DATA_MEMBER")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x19(cidrCustomSettings),
        key(cppEntry("SPACE_AFTER_PTR_IN_DATA_MEMBERS")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x20(cidrCustomSettings),
        key(cppEntry("SPACE_AFTER_PTR_IN_METHOD")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x21(cidrCustomSettings),
        key(cppEntry("SPACE_AFTER_PTR_IN_NESTED_DECLARATOR")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x22(cidrCustomSettings),
        key(cppEntry("SPACE_AFTER_REF_IN_DATA_MEMBER")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x23(cidrCustomSettings),
        key(cppEntry("SPACE_AFTER_REF_IN_DATA_MEMBERS")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x24(cidrCustomSettings),
        key(cppEntry("SPACE_AFTER_REF_IN_METHOD")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x25(cidrCustomSettings),
        key(cppEntry("SPACE_BEFORE_PTR_IN_ABSTRACT_DECL")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x26(cidrCustomSettings),
        key(cppEntry("SPACE_BEFORE_PTR_IN_DATA_MEMBER")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x27(cidrCustomSettings),
        key(cppEntry("SPACE_BEFORE_PTR_IN_DATA_MEMBERS")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x28(cidrCustomSettings),
        key(cppEntry("SPACE_BEFORE_PTR_IN_METHOD")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x29(cidrCustomSettings),
        key(cppEntry("SPACE_BEFORE_REF_IN_ABSTRACT_DECL")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x30(cidrCustomSettings),
        key(cppEntry("SPACE_BEFORE_REF_IN_DATA_MEMBER")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x31(cidrCustomSettings),
        key(cppEntry("SPACE_BEFORE_REF_IN_DATA_MEMBERS")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x32(cidrCustomSettings),
        key(cppEntry("SPACE_BEFORE_REF_IN_METHOD")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x33(cidrCustomSettings),
        key(cppEntry("SPACE_BEFORE_TEMPLATE_ARGS")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x34(cidrCustomSettings),
        key(cppEntry("SPACE_BEFORE_TEMPLATE_PARAMS")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x35(cidrCustomSettings),
        key(cppEntry("SPACE_BETWEEN_CLOSING_ANGLE_BRACKETS_IN_TEMPLATE_ARGS")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x36(cidrCustomSettings),
        key(cppEntry("SPACE_WITHIN_EMPTY_TEMPLATE_PARAMS")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x37(cidrCustomSettings),
        key(cppEntry("SPACE_WITHIN_TEMPLATE_ARGS")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x38(cidrCustomSettings),
        key(cppEntry("SPACE_WITHIN_TEMPLATE_PARAMS")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x39(cidrCustomSettings),
        key(cppEntry("SPACE_WITHIN_DECLARATION_PARENTHESES")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x40(cidrCustomSettings),
        key(cppEntry("SPACE_WITHIN_EMPTY_BLOCKS")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x41(cidrCustomSettings),
        key(cppEntry("WRAP_BEFORE_INVOCATION_LPAR")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x42(),
        key(cppEntry("WRAP_AFTER_INVOCATION_LPAR")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x43(cidrCustomSettings),
        key(cppEntry("WRAP_BEFORE_INVOCATION_RPAR")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x44(cidrCustomSettings),
        key(cppEntry("WRAP_BEFORE_DECLARATION_LPAR")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x45(),
        key(cppEntry("WRAP_AFTER_DECLARATION_LPAR")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x46(cidrCustomSettings),
        key(cppEntry("WRAP_BEFORE_DECLARATION_RPAR")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x47(cidrCustomSettings),
        key(cppEntry("WRAP_ARGUMENTS_STYLE")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x48(cidrCustomSettings),
        key(cppEntry("WRAP_PARAMETERS_STYLE")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x49(cidrCustomSettings),
        key(cppEntry("BREAK_TEMPLATE_DECLARATION")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x50(cidrCustomSettings),
        key(cppEntry("NAMESPACE_DECLARATION_BRACES")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x51(cidrCustomSettings),
        key(cppEntry("INVOCABLE_DECLARATION_BRACES")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x52(cidrCustomSettings, commonSettings),
        key(cppEntry("ANONYMOUS_METHOD_DECLARATION_BRACES")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x53(cidrCustomSettings, commonSettings),
        key(cppEntry("INITIALIZER_BRACES")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x54(cidrCustomSettings)
      )

      // Indent Options
      commonSettings.indentOptions?.let { indentOptions ->
        optionsAndValues += arrayOf(
          key(cppEntry("INDENT_STYLE")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure99x1(indentOptions),
          key(cppEntry("INDENT_SIZE")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure99x2(indentOptions),
          key(cppEntry("CONTINUOUS_LINE_INDENT")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure99x3(indentOptions),
          key(cppEntry("TAB_WIDTH")) to RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure99x4(indentOptions)
        )
      }

      // The brace-marked log lines bracket the per-entry trace, so a complete run appears in the
      // log as one delimited block listing every key and its new value.
      log("{migration")
      // Entries are written in the order they were added. Because this is map assignment, a later
      // pair with a key equal to an earlier one would overwrite it.
      for (entry in optionsAndValues) {
        // Each producer runs here, at write time. If one throws, the entries before it stay
        // written, the rest are not, and the change notification below is not posted.
        val value = entry.second()
        radCodeStyleSettings.data[entry.first] = value
        log("  ${entry.first} -> ${value}")
      }
      log("}migration")

      // Posted only after all entries are written, so listeners see the finished map rather than a
      // partial one.
      fireCodeStyleSettingChanged(project)
    }

    /**
     * Both branches defer the notification through invokeLater, so listeners run on the EDT after
     * the caller returns. With a project, project.disposed is passed as the expiry condition, and
     * the runnable is dropped if the project is disposed first. With no project, the
     * application-level manager is notified.
     */
    private fun fireCodeStyleSettingChanged(project: Project?) {
      if (project != null)
        application.invokeLater({ CodeStyleSettingsManager.getInstance(project).fireCodeStyleSettingsChanged() }, project.disposed)
      else
        application.invokeLater { CodeStyleSettingsManager.getInstance().fireCodeStyleSettingsChanged() }
    }

    /**
     * Example: cppEntry("TAB_WIDTH") gives "CodeStyle/CodeFormatting/CppFormatting/TAB_WIDTH",
     * which contains CPP_OPTION_PREFIX and so later trips the guard in performMigration.
     */
    private fun cppEntry(optionName: String) = "$CPP_OPTION_PREFIX/$optionName"

    /**
     * Does nothing in unit test mode. Otherwise it runs two run-once blocks. The application block
     * migrates the default settings. The project block migrates the project settings only when the
     * project keeps its own code style, because default-backed projects were already covered by
     * the application block.
     */
    fun migrateCodeStyleFromCidrToRad(project: Project) {
      if (application.isUnitTestMode) return

      log("Check migration Classic->Nova")

      // Read once, before both blocks, so the application block and the project block agree on
      // whether this project uses its own or the default code style.
      val perProjectSettings = CodeStyle.usesOwnSettings(project)

      // for default (from IDE CS) and per-project defined CS we need to run migration separately
      RunOnceUtil.runOnceForApp(ID_MIGRATION_ACTION) {
        log("{Migration procedure Classic->Nova for Default CS")
        // Passing null migrates the default settings and skips the project-type guard in
        // performMigration.
        performMigration(null)
        // performMigration(null) notifies only the application-level manager. A project that reads
        // its style from the defaults therefore gets its own notification here. A project with its
        // own style is notified later by performMigration(project).
        if (!perProjectSettings) {
          // notify only if project gets CodeStyle from custom settings from applicationSettings
          log("  Notify project backend that project-from-default CS were changed")
          fireCodeStyleSettingChanged(project)
        }
        log("}Migration procedure Classic->Nova for Default CS")
      }

      // Tracked per project, so each opened project gets this block once, independent of the
      // application block, which has already run or been skipped by the time this is reached.
      RunOnceUtil.runOnceForProject(project, ID_MIGRATION_ACTION) {
        log("{Migration procedure Classic->Nova for project CS")
        // Called without migrateForNovaProjects, so a project reporting isRadlerProject is skipped
        // inside performMigration.
        if (perProjectSettings) {
          performMigration(project)
        }
        else {
          // project get code style root options from default CS
          log("  Skip project-from-default CS migration, they need to be actual at this point")
        }
        log("}Migration procedure Classic->Nova for project CS")
      }
    }

    /**
     * true maps to "ALIGN_ALL" and false maps to "NONE"; no other outputs exist.
     */
    internal fun getTernaryOperatorAlignStyle(option: Boolean) = if (option) "ALIGN_ALL" else "NONE"

    /**
     * Maps by literal value: 0 gives "ON_SINGLE_LINE", 1 gives "LINE_BREAK", and any other int,
     * for example 2 or -1, gives "DO_NOT_CHANGE". No input yields an empty string.
     */
    internal fun getSimpleEmbeddedStatementStyle(@CidrCodeStyleSettings.NewLineConstant option: Int): String = when (option) {
      0 -> "ON_SINGLE_LINE"
      1 -> "LINE_BREAK"
      else -> "DO_NOT_CHANGE"
    }

    /**
     * Only WRAP_AS_NEEDED, WRAP_ALWAYS and CHOP_DOWN_IF_LONG are mapped. Any other int returns an
     * empty string, which callers receive as is.
     */
    internal fun getConvertedWrapStyle(option: Int): String = when (option) {
      CommonCodeStyleSettings.WRAP_AS_NEEDED -> "WRAP_IF_LONG"
      CommonCodeStyleSettings.WRAP_ALWAYS -> "CHOP_ALWAYS"
      CommonCodeStyleSettings.CHOP_DOWN_IF_LONG -> "CHOP_IF_LONG"
      else -> ""
    }

    /**
     * Uses the same three wrap constants as getConvertedWrapStyle but produces the
     * embedded-statement names that getSimpleEmbeddedStatementStyle produces. For example,
     * WRAP_ALWAYS gives "LINE_BREAK". Unmatched values give an empty string.
     */
    internal fun getConvertedWrapToSimpleEmbeddedStatementStyle(option: Int): String = when (option) {
      CommonCodeStyleSettings.WRAP_AS_NEEDED -> "ON_SINGLE_LINE"
      CommonCodeStyleSettings.WRAP_ALWAYS -> "LINE_BREAK"
      CommonCodeStyleSettings.CHOP_DOWN_IF_LONG -> "DO_NOT_CHANGE"
      else -> ""
    }

    /**
     * withSpace affects only value 1, and withCompactOption affects only value 5. For example, (1,
     * withSpace = false) gives "END_OF_LINE_NO_SPACE", (5) with defaults gives "", and (5,
     * withCompactOption = true) gives "PICO". Values 0, 6 or higher always give "".
     */
    internal fun getBraceFormatStyleStyle(@CommonCodeStyleSettings.BraceStyleConstant option: Int, withSpace: Boolean = true, withCompactOption: Boolean = false): String = when (option) {
      1 -> if (withSpace) "END_OF_LINE" else "END_OF_LINE_NO_SPACE"
      2 -> "NEXT_LINE"
      3 -> "NEXT_LINE_SHIFTED"
      4 -> "NEXT_LINE_SHIFTED_2"
      5 -> if (withCompactOption) "PICO" else ""
      else -> ""
    }
  }

  /**
   * Logs once per instance created, which makes instantiation of the action visible in the same
   * log as the migration traces.
   */
  init {
    log("Action instantiated")
  }

  /**
   * update runs on the EDT and only reads the event's project, so it does no slow work there.
   */
  override fun getActionUpdateThread() = ActionUpdateThread.EDT
  /**
   * The action is offered only when the event carries a project, because actionPerformed cannot
   * act on the default settings.
   */
  override fun update(e: AnActionEvent) {
    e.presentation.setEnabledAndVisible(e.project != null)
  }

  /**
   * Returns silently when no project can be found for the event.
   */
  override fun actionPerformed(e: AnActionEvent) {
    val project = AnAction.getEventProject(e) ?: return

    // Must come before the migration. Clearing the data removes earlier C++ formatting keys, so
    // the prefix guard in performMigration does not stop the rerun. Note that this also clears all
    // other custom entries for that project's settings.
    resetCodeStyle(project)

    // The flag bypasses the project-type guard, so the action also migrates projects that report
    // isRadlerProject. The result reflects the current classic settings, not earlier runs.
    performMigration(project, migrateForNovaProjects = true)
  }
}
