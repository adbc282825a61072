/*
 * Defines the C++ page of the editor color settings: the attribute keys it lists, a lexer
 * highlighter for the sample, the sample text, and the tag-to-key map. The sample text marks spans
 * with tags such as <macro>...</macro>, and getAdditionalHighlightingTagToDescriptorMap gives the
 * highlighting key for each tag name. getDemoText adds extra tagged fragments to a shared sample,
 * and those tag names are mapped in that method. Only local variables and parameters are reported
 * as rainbow types.
 */
package com.jetbrains.cidr.radler.settings

import com.intellij.application.options.colors.InspectionColorSettingsPage
import com.intellij.codeHighlighting.RainbowHighlighter
import com.intellij.lang.Language
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.fileTypes.SyntaxHighlighter
import com.intellij.openapi.options.colors.AttributesDescriptor
import com.intellij.openapi.options.colors.ColorDescriptor
import com.intellij.openapi.options.colors.RainbowColorSettingsPage
import com.intellij.psi.codeStyle.DisplayPriority
import com.intellij.psi.codeStyle.DisplayPrioritySortable
import com.jetbrains.cidr.lang.CLanguageKind
import com.jetbrains.cidr.lang.OCLanguageStandard
import com.jetbrains.cidr.lang.editor.colors.OCHighlightingKeys
import com.jetbrains.cidr.lang.settings.CidrCodeStylePreview
import com.jetbrains.cidr.radler.fileType.RadFileHighlighter
import com.jetbrains.rider.cpp.fileType.CppLanguage
import javax.swing.Icon

internal class RadColorSettingsPage : RainbowColorSettingsPage, InspectionColorSettingsPage, DisplayPrioritySortable {
  override fun getDisplayName(): String = CppLanguage.getDisplayName()
  override fun getIcon(): Icon? = null

  /**
   * Places this page among the language settings pages in the list.
   */
  override fun getPriority(): DisplayPriority = DisplayPriority.KEY_LANGUAGE_SETTINGS

  override fun getAttributeDescriptors(): Array<AttributesDescriptor> = COLOR_ATTRS

  override fun getColorDescriptors(): Array<ColorDescriptor> = ColorDescriptor.EMPTY_ARRAY

  /**
   * The sample is lexed with the widest language kind from CLanguageKind.maxLanguage() and the
   * newest C++ standard from OCLanguageStandard.
   */
  override fun getHighlighter(): SyntaxHighlighter = RadFileHighlighter(
    CLanguageKind.maxLanguage(),
    OCLanguageStandard.latestCpp()
  )

  /**
   * Starts from the shared "Colors" C++ sample and patches it with three literal, non-regex
   * replacements. The false argument is ignoreCase, so each match is case-sensitive, and a target
   * that is absent leaves the text unchanged.
   */
  override fun getDemoText(): String {
    // {$SEMANTIC_DEMO} becomes the rainbow palette example, with each new line prefixed by spaces
    // and an asterisk to continue a block comment. The doc tag value A gets wrapped in macro_par.
    // A STRINGIFY macro definition is inserted before every occurrence of "using namespace".
    return CidrCodeStylePreview.getCodeSample("Colors", "cpp")
      .replace(
        "{\$SEMANTIC_DEMO}",
        RainbowHighlighter.generatePaletteExample("\n     * "),
        false
      )
      .replace(
        "<cd_comment_tag_val>A</cd_comment_tag_val>",
        "<cd_comment_tag_val><macro_par><cd_comment_tag_val>A</cd_comment_tag_val></macro_par></cd_comment_tag_val>",
        false
      )
      .replace(
        "using namespace",
        "#define <macro>STRINGIFY</macro>(<macro_par>x</macro_par>) #<macro_par>x</macro_par>\n\nusing namespace",
        false
      )
  }

  /**
   * Starts from the rainbow highlighter's own tag map and adds one entry per sample tag; a name
   * set here replaces any same-named entry from createRainbowHLM.
   */
  override fun getAdditionalHighlightingTagToDescriptorMap(): MutableMap<String?, TextAttributesKey?> {
    val answer = RainbowHighlighter.createRainbowHLM()
    // Keys are the tag names used in the sample, so for example <lvar>i</lvar> is drawn with
    // LOCAL_VARIABLE.
    answer["kw"] = OCHighlightingKeys.SELFSUPERTHIS
    answer["evar"] = OCHighlightingKeys.EXTERN_VARIABLE
    answer["gvar"] = OCHighlightingKeys.GLOBAL_VARIABLE
    answer["lvar"] = OCHighlightingKeys.LOCAL_VARIABLE
    answer["par"] = OCHighlightingKeys.PARAMETER
    answer["fun_call"] = OCHighlightingKeys.FUNCTION_CALL
    answer["fun_decl"] = OCHighlightingKeys.FUNCTION_DECLARATION
    answer["op"] = OCHighlightingKeys.OVERLOADED_OPERATOR
    answer["prop"] = OCHighlightingKeys.PROPERTY
    answer["prop_attr"] = OCHighlightingKeys.PROPERTY_ATTRIBUTE
    answer["sfield"] = OCHighlightingKeys.STRUCT_FIELD
    answer["sel_call"] = OCHighlightingKeys.METHOD_CALL
    answer["sel_decl"] = OCHighlightingKeys.METHOD_DECLARATION
    answer["ifdef"] = OCHighlightingKeys.CONDITIONALLY_NOT_COMPILED
    // macro and macro_par are also the tags that getDemoText inserts, so removing these entries
    // leaves the STRINGIFY fragment unmapped.
    answer["macro"] = OCHighlightingKeys.MACRONAME
    answer["macro_par"] = OCHighlightingKeys.MACRO_PARAMETER
    answer["ivar"] = OCHighlightingKeys.INSTANCE_VARIABLE
    answer["struct"] = OCHighlightingKeys.STRUCT_LIKE
    answer["cls"] = OCHighlightingKeys.CLASS_REFERENCE
    answer["prt"] = OCHighlightingKeys.PROTOCOL_REFERENCE
    answer["enum"] = OCHighlightingKeys.ENUM_CONST
    answer["label"] = OCHighlightingKeys.LABEL
    answer["def"] = OCHighlightingKeys.TYPEDEF
    answer["fmt"] = OCHighlightingKeys.OC_FORMAT_STRING_TOKEN
    answer["templt"] = OCHighlightingKeys.TEMPLATE_TYPE
    answer["templv"] = OCHighlightingKeys.TEMPLATE_VALUE
    answer["ns"] = OCHighlightingKeys.NAMESPACE_LIKE
    answer["generic"] = OCHighlightingKeys.GENERIC_PARAMETER
    answer["concept"] = OCHighlightingKeys.CONCEPT
    answer["deduction_guide"] = OCHighlightingKeys.DEDUCTION_GUIDE
    answer["cd_comment"] = OCHighlightingKeys.OC_DOC_COMMENT
    answer["cd_comment_tag"] = OCHighlightingKeys.OC_DOC_COMMENT_TAG
    answer["cd_comment_tag_val"] = OCHighlightingKeys.OC_DOC_COMMENT_TAG_VALUE
    answer["std_init_list_braces"] = OCHighlightingKeys.STD_INIT_LIST_BRACES
    answer["dep_code"] = OCHighlightingKeys.DEPENDENT_CODE
    answer["constant"] = OCHighlightingKeys.CONSTANT
    return answer
  }

  /**
   * A null type matches neither key and returns false.
   */
  override fun isRainbowType(type: TextAttributesKey?): Boolean {
    return OCHighlightingKeys.LOCAL_VARIABLE == type || OCHighlightingKeys.PARAMETER == type
  }

  override fun getLanguage(): Language = CppLanguage
}
