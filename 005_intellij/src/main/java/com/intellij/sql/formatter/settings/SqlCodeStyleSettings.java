package com.intellij.sql.formatter.settings;

import com.intellij.database.util.Case;
import com.intellij.lang.Language;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.util.xmlb.XmlSerializer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Set;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

/**
 * The SQL part of a code style: this class itself holds the general SQL style (the generic SQL language's), a subclass
 * a dialect's (it names the dialect and the options its page hides).
 * The public upper-case fields are the options, named and typed as the settings page shows them (a check box is a
 * boolean, a choice an int) and as the formatter and the predefined styles read and set them. No file states their
 * default values: each starts at its type's zero value (false, 0), which on the settings page is the first choice
 * ("do not change", "as in common", "auto"), or at its first choice where that is not 0 ({@code FROM_ONLY_JOIN_INDENT}:
 * -1, a table as usual, which the formatter reads as off); {@link #assignDefaults} puts them back there for either base
 * preset.
 * The int codes of the case options follow their readers: 1 lower case, 2 upper case, 3 as keywords, 4 as identifiers,
 * 5 title case.
 */
public class SqlCodeStyleSettings extends CustomCodeStyleSettings {
  /** Version of the stored options, copied with them. */
  public int myVersion;
  /** Whether the options were read from a stored tag; else they keep their defaults. */
  protected boolean myInitialized;

  public boolean USE_GENERAL_STYLE;
  public boolean DISABLE_FORMATTING;
  public int KEYWORD_CASE;
  public int IDENTIFIER_CASE;
  public int TYPE_CASE;
  public int CUSTOM_TYPE_CASE;
  public int ALIAS_CASE;
  public int BUILT_IN_CASE;
  public int QUOTED_IDENTIFIER_CASE;
  public boolean ORIGINAL_CASE;
  public int QUOTE_IDENTIFIER;
  public int QUOTE_TYPE;
  public int QUERY_SECTION_1ST_WORD_ALIGN;
  public int QUERY_EL_LINE;
  public int QUERY_EL_COMMA;
  public int QUERY_IN_ONE_STRING;
  public boolean QUERY_TRUE_INDENT;
  public boolean QUERY_ALIGN_ELEMENTS;
  public boolean QUERY_ALIGN_LINE_COMMENTS;
  public int INSERT_INTO_NL;
  public int INSERT_TABLE_EL_LINE;
  public int INSERT_VALUES_EL_LINE;
  public int INSERT_OPENING;
  public int INSERT_CONTENT;
  public int INSERT_CLOSING;
  public int INSERT_EL_WRAP;
  public int INSERT_EL_COMMA;
  public boolean INSERT_SPACE_WITHIN_PARENTHESES;
  public boolean INSERT_COLLAPSE_MULTI_ROW_VALUES;
  public boolean INSERT_MATRIX_ALIGN;
  public boolean INSERT_MATRIX_INCLUDING_HEADER;
  public int INSERT_MATRIX_MODE;
  public int INSERT_MATRIX_MIN_WIDENING_THRESHOLD;
  public int INSERT_MATRIX_BREAK_THRESHOLD;
  public int SET_EL_LINE;
  public int SET_EL_WRAP;
  public int SET_EL_COMMA;
  public boolean SET_ALIGN_EQUAL_SIGN;
  public int WITH_EL_LINE;
  public int WITH_EL_WRAP;
  public int WITH_EL_COMMA;
  public boolean WITH_ALIGN_AS;
  public int SELECT_EL_LINE;
  public int SELECT_EL_WRAP;
  public int SELECT_EL_COMMA;
  public boolean SELECT_NEW_LINE_AFTER_ALL_DISTINCT;
  public int SELECT_KEEP_N_ITEMS_IN_LINE;
  public int SELECT_USE_AS_WORD;
  public boolean SELECT_ALIGN_AS;
  public boolean SELECT_ASTERISK_REGULAR;
  public int FROM_EL_LINE;
  public int FROM_EL_WRAP;
  public int FROM_EL_COMMA;
  public boolean FROM_WRAP_JOIN_1;
  public boolean FROM_WRAP_JOIN_2;
  public boolean FROM_INDENT_JOIN;
  public int FROM_ONLY_JOIN_INDENT = -1;
  public boolean FROM_ALIGN_JOIN_TABLES;
  public boolean FROM_ALIGN_ALIASES;
  public boolean FROM_WRAP_ON;
  public int FROM_PLACE_ON;
  public int WHERE_EL_LINE;
  public int WHERE_EL_WRAP;
  public int WHERE_EL_BOUND;
  public int ORDER_EL_LINE;
  public int ORDER_EL_WRAP;
  public int ORDER_EL_COMMA;
  public boolean ORDER_ALIGN_ASC_DESC;
  public int SUBQUERY_OPENING;
  public int SUBQUERY_CONTENT;
  public int SUBQUERY_CLOSING;
  public int SUBQUERY_PAR_SPACE_BEFORE;
  public boolean SUBQUERY_PAR_SPACE_INSIDE;
  public int TABLE_OPENING;
  public int TABLE_CONTENT;
  public int TABLE_CLOSING;
  public boolean TABLE_COLLAPSE;
  public int TABLE_ALTER_INSTRUCTION_WRAP;
  public boolean TABLE_ALTER_INSTRUCTION_INDENT;
  public boolean TABLE_ALTER_INSTRUCTION_ALIGN;
  public int TABLE_ALTER_ITEM_WRAP;
  public boolean TABLE_ALTER_ITEM_INDENT;
  public boolean TABLE_ALTER_ITEM_ALIGN;
  public boolean TABLE_TYPES_ALIGN;
  public boolean TABLE_DEFAULTS_ALIGN;
  public boolean TABLE_NULLABILITIES_ALIGN;
  public boolean CONSTRAINT_WRAP_1;
  public boolean CONSTRAINT_WRAP_2;
  public boolean CONSTRAINT_WRAP_3;
  public boolean CONSTRAINT_WRAP_4;
  public boolean CREATE_SCHEMA_CONTENT_INDENT;
  public int CREATE_SCHEMA_BLANK_LINES_MIN;
  public int CREATE_SCHEMA_BLANK_LINES_MAX;
  public boolean VIEW_WRAP_AS;
  public boolean VIEW_WRAP_QUERY;
  public boolean VIEW_INDENT_QUERY;
  public boolean POST_OPT_WRAP_1;
  public boolean POST_OPT_WRAP_2;
  public boolean POST_OPT_INDENT;
  public boolean POST_OPT_ALIGN;
  public int SCRIPT_STMT_SEMICOLON_WRAP;
  public int SCRIPT_STMT_FOLLOWS_BLANK_LINE;
  public boolean IMP_COMMON_WRAP_EVERY_STATEMENT;
  public int IMP_COMMON_KEEP_BLANK_LINES_IN_CODE;
  public boolean IMP_DECLARE_CONTENT_WRAP;
  public int IMP_DECLARE_EL_WRAP;
  public boolean IMP_DECLARE_ALIGN_TYPE;
  public boolean IMP_DECLARE_ALIGN_EQ;
  public boolean IMP_DECLARE_ALIGN_DEFAULT;
  public boolean IMP_DECLARE_ALIGN_LINE_COMMENTS;
  public int ROUTINE_ARG_OPENING;
  public int ROUTINE_ARG_CONTENT;
  public int ROUTINE_ARG_CLOSING;
  public int ROUTINE_ARG_WRAP;
  public int ROUTINE_ARG_COMMA;
  public boolean ROUTINE_ARG_SPACE_WITHIN_PARENTHESES;
  public boolean ROUTINE_ARG_ALIGN_TYPES;
  public boolean ROUTINE_AS_WRAP;
  public boolean ROUTINE_PG_L_QUOTE_WRAP_BEFORE;
  public boolean ROUTINE_PG_L_QUOTE_WRAP_AFTER;
  public boolean ROUTINE_PG_R_QUOTE_WRAP_BEFORE;
  public boolean ROUTINE_PG_R_QUOTE_WRAP_AFTER;
  public boolean IMP_IF_THEN_WRAP_THEN;
  public boolean IMP_IF_THEN_WRAP_ELSE;
  public boolean IMP_IF_THEN_WRAP_INNER;
  public boolean IMP_IF_THEN_INDENT_THEN_ELSE;
  public boolean IMP_IF_THEN_INDENT_END;
  public boolean IMP_IF_THEN_COLLAPSE;
  public boolean IMP_LOOP_LOOP_WRAP;
  public boolean IMP_LOOP_LOOP_INDENT;
  public boolean IMP_LOOP_END_INDENT;
  public boolean IMP_LOOP_COLLAPSE;
  public boolean CORTEGE_SPACE_BEFORE_L_PAREN;
  public boolean CORTEGE_SPACE_WITHIN_PARENTHESES;
  public boolean CORTEGE_COMMA_1ST;
  public boolean CORTEGE_SPACE_BEFORE_COMMA;
  public boolean CORTEGE_SPACE_AFTER_COMMA;
  public int EXPR_SPACE_AROUND_OPERATOR;
  public boolean EXPR_BINARY_OP_ALIGN;
  public boolean EXPR_SPACE_WITHIN_PARENTHESES;
  public boolean EXPR_CALL_SPACE_INSIDE_PARENTHESES;
  public boolean EXPR_CALL_SPACE_BEFORE_COMMA;
  public boolean EXPR_CALL_SPACE_AFTER_COMMA;
  public boolean EXPR_CASE_WHEN_WRAP;
  public boolean EXPR_CASE_WHEN_INDENT;
  public boolean EXPR_CASE_THEN_WRAP;
  public boolean EXPR_CASE_THEN_ALIGN;
  public boolean EXPR_CASE_ELSE_ALIGN_THEN;
  public int EXPR_CASE_END;
  public boolean EXPR_CASE_KEEP_NL_AFTER_THEN;
  public boolean EXPR_CASE_COLLAPSE;
  public int CORTEGE_CLOSING;

  public SqlCodeStyleSettings(CodeStyleSettings container) {
    this("SqlCodeStyleSettings", container);
  }

  protected SqlCodeStyleSettings(@NotNull String tagName, CodeStyleSettings container) {
    super(tagName, container);
  }

  @Override
  public void readExternal(Element parentElement) throws InvalidDataException {
    readFromTag(parentElement, getTagName());
  }

  /** Reads the options from the child of parentElement named tagName, if there is one. */
  protected void readFromTag(@NotNull Element parentElement, @NotNull String tagName) {
    Element child = parentElement.getChild(tagName);
    if (child == null) return;
    XmlSerializer.deserializeInto(this, child);
    myInitialized = true;
  }

  /** The SQL dialect (or the generic SQL language) these options are for. */
  public @NotNull Language getCorrespondedDialect() {
    return SqlLanguage.INSTANCE;
  }

  /** Names of the options the dialect's settings page leaves out. */
  public @NotNull Set<String> getSettingsToHide() {
    return Collections.emptySet();
  }

  /** Marks the code style these options are in as changed by the user. */
  public void manuallyChanged() {
    getContainer().getModificationTracker().incModificationCount();
  }

  public boolean isSettingHidden(@NotNull String settingName) {
    return getSettingsToHide().contains(settingName);
  }

  public boolean quotationSupportBrackets() {
    return false;
  }

  public boolean quotationSupportGraveAccent() {
    return false;
  }

  public @NotNull CommonCodeStyleSettings getCorrespondedCommonSettings() {
    return getContainer().getCommonSettings(getCorrespondedDialect());
  }

  public @NotNull CommonCodeStyleSettings.IndentOptions getCorrespondedIndentOptions() {
    return getCorrespondedCommonSettings().getIndentOptions();
  }

  /**
   * Puts every option back to its default before a predefined style sets its own. Both base presets start from the
   * same values here: no file of the product states where they differ.
   */
  public void assignDefaults(@NotNull SqlCodeStyleSettingsDefault preset) {
    try {
      for (Field field : SqlCodeStyleSettings.class.getDeclaredFields()) {
        int modifiers = field.getModifiers();
        if (!Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers) || !Character.isUpperCase(field.getName().charAt(0))) continue;
        if (field.getType() == boolean.class) field.setBoolean(this, false);
        else field.setInt(this, 0);
      }
      FROM_ONLY_JOIN_INDENT = -1;
    }
    catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * The opening quote characters to use, most preferred first, for the chosen quotation character (the page's
   * order: auto, double quotes or another, double quotes only, brackets or double quotes, brackets only, grave accents
   * or double quotes, grave accents only); null leaves the choice to the dialect.
   */
  public String getQuotesPriority() {
    return switch (QUOTE_TYPE) {
      case 1 -> "\"[`";
      case 2 -> "\"";
      case 3 -> "[\"";
      case 4 -> "[";
      case 5 -> "`\"";
      case 6 -> "`";
      default -> null;
    };
  }

  public @NotNull Case getKeywordCase() {
    return toCase(KEYWORD_CASE);
  }

  public @NotNull Case getIdentifierCase() {
    return toCase(IDENTIFIER_CASE);
  }

  public @NotNull Case getQuotedIdentifierCase() {
    return toCase(QUOTED_IDENTIFIER_CASE);
  }

  public @NotNull Case getBuiltInTypeCase() {
    return toCase(TYPE_CASE);
  }

  public @NotNull Case getCustomTypeCase() {
    return toCase(CUSTOM_TYPE_CASE);
  }

  public @NotNull Case getBuiltInCase() {
    return toCase(BUILT_IN_CASE);
  }

  public @NotNull Case getAliasCase() {
    return toCase(ALIAS_CASE);
  }

  private @NotNull Case toCase(int option) {
    return switch (option) {
      case 1 -> Case.LOWER;
      case 2 -> Case.UPPER;
      case 3 -> getKeywordCase();
      case 4 -> getIdentifierCase();
      case 5 -> Case.TITLE;
      default -> Case.MIXED;
    };
  }
}
