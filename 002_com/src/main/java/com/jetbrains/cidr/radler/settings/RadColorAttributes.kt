package com.jetbrains.cidr.radler.settings

import com.intellij.openapi.options.colors.AttributesDescriptor
import com.jetbrains.cidr.lang.editor.colors.OCHighlightingKeys

/**
 * The C/C++ colour keys the colour settings page lists, grouped by "//" in their names.
 */
internal val COLOR_ATTRS: Array<AttributesDescriptor> = arrayOf(
  AttributesDescriptor("Keywords//Keyword", OCHighlightingKeys.OC_KEYWORD),
  AttributesDescriptor("Keywords//this", OCHighlightingKeys.SELFSUPERTHIS),
  AttributesDescriptor("Comments//Line comment", OCHighlightingKeys.OC_LINE_COMMENT),
  AttributesDescriptor("Comments//Block comment", OCHighlightingKeys.OC_BLOCK_COMMENT),
  AttributesDescriptor("Comments//Documentation comment", OCHighlightingKeys.OC_DOC_COMMENT),
  AttributesDescriptor("Comments//Documentation tag", OCHighlightingKeys.OC_DOC_COMMENT_TAG),
  AttributesDescriptor("Comments//Documentation tag value", OCHighlightingKeys.OC_DOC_COMMENT_TAG_VALUE),
  AttributesDescriptor("Literals//Number", OCHighlightingKeys.OC_NUMBER),
  AttributesDescriptor("Literals//String", OCHighlightingKeys.OC_STRING),
  AttributesDescriptor("Literals//Format specifier", OCHighlightingKeys.OC_FORMAT_STRING_TOKEN),
  AttributesDescriptor("Preprocessor//Directive", OCHighlightingKeys.OC_DIRECTIVE),
  AttributesDescriptor("Preprocessor//Macro", OCHighlightingKeys.MACRONAME),
  AttributesDescriptor("Preprocessor//Macro parameter", OCHighlightingKeys.MACRO_PARAMETER),
  AttributesDescriptor("Preprocessor//Conditionally not compiled code", OCHighlightingKeys.CONDITIONALLY_NOT_COMPILED),
  AttributesDescriptor("Variables//Local variable", OCHighlightingKeys.LOCAL_VARIABLE),
  AttributesDescriptor("Variables//Global variable", OCHighlightingKeys.GLOBAL_VARIABLE),
  AttributesDescriptor("Variables//External variable", OCHighlightingKeys.EXTERN_VARIABLE),
  AttributesDescriptor("Variables//Parameter", OCHighlightingKeys.PARAMETER),
  AttributesDescriptor("Variables//Field", OCHighlightingKeys.STRUCT_FIELD),
  AttributesDescriptor("Variables//Constant", OCHighlightingKeys.CONSTANT),
  AttributesDescriptor("Functions//Function declaration", OCHighlightingKeys.FUNCTION_DECLARATION),
  AttributesDescriptor("Functions//Function call", OCHighlightingKeys.FUNCTION_CALL),
  AttributesDescriptor("Functions//Overloaded operator", OCHighlightingKeys.OVERLOADED_OPERATOR),
  AttributesDescriptor("Types//Class, struct, union", OCHighlightingKeys.STRUCT_LIKE),
  AttributesDescriptor("Types//Enum constant", OCHighlightingKeys.ENUM_CONST),
  AttributesDescriptor("Types//Typedef", OCHighlightingKeys.TYPEDEF),
  AttributesDescriptor("Types//Namespace", OCHighlightingKeys.NAMESPACE_LIKE),
  AttributesDescriptor("Templates//Template type", OCHighlightingKeys.TEMPLATE_TYPE),
  AttributesDescriptor("Templates//Template value", OCHighlightingKeys.TEMPLATE_VALUE),
  AttributesDescriptor("Templates//Type parameter", OCHighlightingKeys.GENERIC_PARAMETER),
  AttributesDescriptor("Templates//Concept", OCHighlightingKeys.CONCEPT),
  AttributesDescriptor("Templates//Deduction guide", OCHighlightingKeys.DEDUCTION_GUIDE),
  AttributesDescriptor("Templates//Dependent code", OCHighlightingKeys.DEPENDENT_CODE),
  AttributesDescriptor("Braces//Initializer list braces", OCHighlightingKeys.STD_INIT_LIST_BRACES),
  AttributesDescriptor("Label", OCHighlightingKeys.LABEL),
)
