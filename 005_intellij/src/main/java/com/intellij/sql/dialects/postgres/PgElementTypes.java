/*
 * Declares the element types that the PostgreSQL dialect gives its PSI tree nodes, held as
 * constants in nested interfaces so that a type implementing All can use every name unqualified.
 * The reference types in Extra pair a type name with a database object kind. The stub types in
 * Stubs build create and alter statement types on top of those references, so each statement type
 * names the reference type of the object it defines or changes. Misc holds plain composite types
 * for statements and clauses without stubs, plus the lazily parsed code block types. Stubs
 * initializers read Extra fields, which forces Extra to initialize first, and Extra's text search
 * entries in turn force Kinds to initialize.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.database.model.ObjectKind;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.postgres.psi.PgLazyCodeBlockElementType;
import com.intellij.sql.dialects.postgres.psi.PgOuterCodeBlockElementType;
import com.intellij.sql.dialects.postgres.psi.stubs.PgRoutineStubElementType;
import com.intellij.sql.dialects.postgres.psi.stubs.PgSequenceStubElementType;
import com.intellij.sql.dialects.postgres.psi.stubs.PgTableElementType;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.stubs.SqlAlterStatementStubElementType;
import com.intellij.sql.psi.stubs.SqlDefinitionExStubElementType;
import com.intellij.sql.psi.stubs.SqlDefinitionStubElementType;
import com.intellij.sql.psi.stubs.SqlSpecificChildStubElementType;
import com.intellij.sql.psi.stubs.SqlTableElementType;
import com.intellij.sql.psi.stubs.SqlTriggerDefinitionElementType;
import com.intellij.sql.util.SqlTokenRegistry;

import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Holds no members of its own; it only groups the nested interfaces below.
 */
public interface PgElementTypes {

  /**
   * Combining Misc, Stubs and Extra makes every constant here visible by simple name to an
   * implementing type, and Kinds comes in through Extra.
   */
  interface All extends PgElementTypes.Misc, PgElementTypes.Stubs, PgElementTypes.Extra {};

  /**
   * Reference element types, which extend Kinds even though the entries still qualify kinds such
   * as TEXT_SEARCH_PARSER. getCompositeRefType is reached through the static import of
   * SqlCompositeElementTypes, since no method of that name is declared here.
   */
  interface Extra extends PgElementTypes.Kinds {
    /**
     * Each call pairs a type name, identical to the field name, with the object kind the reference
     * points at. The final flag is true for rule, statistics, operator class, the four text search
     * kinds, operator family and sampling method, and false for the rest, so copy the flag of a
     * comparable entry when adding one.
     */
    SqlReferenceElementType PG_RULE_REFERENCE = getCompositeRefType("PG_RULE_REFERENCE", SqlDbElementType.RULE, true);
    SqlReferenceElementType PG_STATISTICS_REFERENCE = getCompositeRefType("PG_STATISTICS_REFERENCE", SqlDbElementType.STATISTICS, true);
    SqlReferenceElementType PG_OPERATOR_CLASS_REFERENCE = getCompositeRefType("PG_OPERATOR_CLASS_REFERENCE", SqlDbElementType.OPERATOR_CLASS, true);

    SqlReferenceElementType PG_SERVER_REFERENCE = getCompositeRefType("PG_SERVER_REFERENCE", SqlDbElementType.SERVER, false);
    /**
     * The text search, conversion, publication and subscription entries take kinds declared in
     * Kinds rather than in SqlDbElementType, so reading any of them initializes Kinds first.
     */
    SqlReferenceElementType PG_TEXT_SEARCH_PARSER_REFERENCE = getCompositeRefType("PG_TEXT_SEARCH_PARSER_REFERENCE", PgElementTypes.Kinds.TEXT_SEARCH_PARSER, true);
    SqlReferenceElementType PG_TEXT_SEARCH_DICTIONARY_REFERENCE = getCompositeRefType("PG_TEXT_SEARCH_DICTIONARY_REFERENCE", PgElementTypes.Kinds.TEXT_SEARCH_DICTIONARY, true);
    SqlReferenceElementType PG_TEXT_SEARCH_CONFIGURATION_REFERENCE = getCompositeRefType("PG_TEXT_SEARCH_CONFIGURATION_REFERENCE", PgElementTypes.Kinds.TEXT_SEARCH_CONFIGURATION, true);
    SqlReferenceElementType PG_TEXT_SEARCH_TEMPLATE_REFERENCE = getCompositeRefType("PG_TEXT_SEARCH_TEMPLATE_REFERENCE", PgElementTypes.Kinds.TEXT_SEARCH_TEMPLATE, true);
    SqlReferenceElementType PG_OPERATOR_FAMILY_REFERENCE = getCompositeRefType("PG_OPERATOR_FAMILY_REFERENCE", SqlDbElementType.OPERATOR_FAMILY, true);
    SqlReferenceElementType PG_LANGUAGE_REFERENCE = getCompositeRefType("PG_LANGUAGE_REFERENCE", SqlDbElementType.LANGUAGE, false);
    SqlReferenceElementType PG_GROUP_REFERENCE = getCompositeRefType("PG_GROUP_REFERENCE", SqlDbElementType.GROUP, false);
    SqlReferenceElementType PG_FOREIGN_DATA_WRAPPER_REFERENCE = getCompositeRefType("PG_FOREIGN_DATA_WRAPPER_REFERENCE", SqlDbElementType.FOREIGN_DATA_WRAPPER, false);
    SqlReferenceElementType PG_CONVERSION_REFERENCE = getCompositeRefType("PG_CONVERSION_REFERENCE", PgElementTypes.Kinds.CONVERSION, false);
    SqlReferenceElementType PG_EXTENSION_REFERENCE = getCompositeRefType("PG_EXTENSION_REFERENCE", SqlDbElementType.EXTENSION, false);
    SqlReferenceElementType PG_POLICY_REFERENCE = getCompositeRefType("PG_POLICY_REFERENCE", SqlDbElementType.SECURITY_POLICY, false);
    SqlReferenceElementType PG_PUBLICATION_REFERENCE = getCompositeRefType("PG_PUBLICATION_REFERENCE", PgElementTypes.Kinds.PUBLICATION, false);
    SqlReferenceElementType PG_SUBSCRIPTION_REFERENCE = getCompositeRefType("PG_SUBSCRIPTION_REFERENCE", PgElementTypes.Kinds.SUBSCRIPTION, false);
    SqlReferenceElementType PG_ACCESS_METHOD_REFERENCE = getCompositeRefType("PG_ACCESS_METHOD_REFERENCE", SqlDbElementType.ACCESS_METHOD, false);

    /**
     * Sampling method references are given the ROUTINE kind instead of a kind of their own, so
     * they carry the same kind as any other ROUTINE reference.
     */
    SqlReferenceElementType PG_SAMPLING_METHOD_REFERENCE = getCompositeRefType("PG_SAMPLING_METHOD_REFERENCE", SqlDbElementType.ROUTINE, true);
  }

  /**
   * Object kinds that the dialect creates for itself; each field is a distinct ObjectKind built
   * from its label string, and the reference types in Extra use these objects.
   */
  interface Kinds {
    ObjectKind TEXT_SEARCH_PARSER = new ObjectKind("text search parser");
    ObjectKind TEXT_SEARCH_DICTIONARY = new ObjectKind("text search dictionary");
    ObjectKind TEXT_SEARCH_CONFIGURATION = new ObjectKind("text search configuration");
    ObjectKind TEXT_SEARCH_TEMPLATE = new ObjectKind("text search template");
    ObjectKind CONVERSION = new ObjectKind("conversion");
    ObjectKind PUBLICATION = new ObjectKind("publication");
    ObjectKind SUBSCRIPTION = new ObjectKind("subscription");
  }

  /**
   * Stub element types for definition and alter statements, each built around a reference type.
   * Several of them wrap Extra fields, which is why this interface extends Extra; the SQL_ names
   * come from the static import.
   */
  interface Stubs extends PgElementTypes.Extra {
    /**
     * pgFactory gives foreign tables, tables, views and materialized views the same
     * PgTableElementType factory, differing only in the reference type passed.
     */
    SqlTableElementType PG_CREATE_FOREIGN_TABLE_STATEMENT = SqlTokenRegistry
      .getCompositeType("PG_CREATE_FOREIGN_TABLE_STATEMENT", PgTableElementType.pgFactory(SQL_FOREIGN_TABLE_REFERENCE));
    /**
     * Rules use the trigger definition factory, the same one PG_CREATE_TRIGGER_STATEMENT uses,
     * with the rule reference in place of the trigger one.
     */
    SqlTriggerDefinitionElementType PG_CREATE_RULE_STATEMENT = SqlTokenRegistry.getCompositeType("PG_CREATE_RULE_STATEMENT",
                                                                                                 SqlTriggerDefinitionElementType
                                                                                                   .factory(PG_RULE_REFERENCE));
    /**
     * Besides the policy reference, getChildType is also given the table reference, unlike the
     * single-reference definitions below.
     */
    SqlSpecificChildStubElementType PG_CREATE_POLICY_STATEMENT = SqlSpecificChildStubElementType
      .getChildType("PG_CREATE_POLICY_STATEMENT", PG_POLICY_REFERENCE, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    /**
     * The reference type argument is null here, so this is the one definition type in Stubs built
     * without a reference type.
     */
    SqlDefinitionStubElementType PG_CREATE_USER_MAPPING_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("PG_CREATE_USER_MAPPING_STATEMENT", null);

    /**
     * Alter statement types go through SqlAlterStatementStubElementType.factory with the reference
     * of the altered object. The trigger one uses the short trigger reference, matching the create
     * trigger statement.
     */
    SqlAlterStatementStubElementType PG_ALTER_RULE_STATEMENT = SqlTokenRegistry.getCompositeType("PG_ALTER_RULE_STATEMENT",
                                                                                                 SqlAlterStatementStubElementType
                                                                                                   .factory(PG_RULE_REFERENCE));
    SqlAlterStatementStubElementType PG_ALTER_OPERATOR_STATEMENT = SqlTokenRegistry.getCompositeType("PG_ALTER_OPERATOR_STATEMENT",
                                                                                                     SqlAlterStatementStubElementType
                                                                                                       .factory(SQL_OPERATOR_REFERENCE));
    SqlAlterStatementStubElementType PG_ALTER_POLICY_STATEMENT = SqlTokenRegistry.getCompositeType("PG_ALTER_POLICY_STATEMENT",
                                                                                                     SqlAlterStatementStubElementType
                                                                                                       .factory(PG_POLICY_REFERENCE));
    SqlAlterStatementStubElementType PG_ALTER_TRIGGER_STATEMENT = SqlTokenRegistry.getCompositeType("PG_ALTER_TRIGGER_STATEMENT",
                                                                                                     SqlAlterStatementStubElementType
                                                                                                       .factory(SQL_TRIGGER_SHORT_REFERENCE));
    SqlDefinitionStubElementType PG_CREATE_TABLE_STATEMENT = SqlTokenRegistry.getCompositeType("PG_CREATE_TABLE_STATEMENT", PgTableElementType.pgFactory(SQL_TABLE_REFERENCE));
    SqlDefinitionStubElementType PG_CREATE_VIEW_STATEMENT = SqlTokenRegistry.getCompositeType("PG_CREATE_VIEW_STATEMENT", PgTableElementType.pgFactory(SQL_VIEW_REFERENCE));
    SqlDefinitionStubElementType PG_CREATE_MATERIALIZED_VIEW_STATEMENT = SqlTokenRegistry.getCompositeType("PG_CREATE_MATERIALIZED_VIEW_STATEMENT", PgTableElementType.pgFactory(SQL_MATERIALIZED_VIEW_REFERENCE));

    /**
     * Sequences get their own PgSequenceStubElementType; the lambda receives the name registered
     * here and passes it on together with the sequence reference.
     */
    SqlDefinitionStubElementType PG_CREATE_SEQUENCE_STATEMENT = SqlTokenRegistry.getCompositeType("PG_CREATE_SEQUENCE_STATEMENT", name -> new PgSequenceStubElementType(name, SQL_SEQUENCE_REFERENCE));

    /**
     * getDefinitionType builds a definition stub type straight from a name and a reference type,
     * with no separate factory; every entry from here through PG_CREATE_SERVER_STATEMENT uses it.
     */
    SqlDefinitionStubElementType PG_CREATE_GROUP_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("PG_CREATE_GROUP_STATEMENT", PG_GROUP_REFERENCE);
    SqlDefinitionStubElementType PG_CREATE_CONVERSION_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("PG_CREATE_CONVERSION_STATEMENT", PG_CONVERSION_REFERENCE);
    SqlDefinitionStubElementType PG_CREATE_EXTENSION_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("PG_CREATE_EXTENSION_STATEMENT", PG_EXTENSION_REFERENCE);
    SqlDefinitionStubElementType PG_CREATE_FOREIGN_DATA_WRAPPER_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("PG_CREATE_FOREIGN_DATA_WRAPPER_STATEMENT", PG_FOREIGN_DATA_WRAPPER_REFERENCE);
    SqlDefinitionStubElementType PG_CREATE_LANGUAGE_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("PG_CREATE_LANGUAGE_STATEMENT", PG_LANGUAGE_REFERENCE);
    SqlDefinitionStubElementType PG_CREATE_OPERATOR_FAMILY_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("PG_CREATE_OPERATOR_FAMILY_STATEMENT", PG_OPERATOR_FAMILY_REFERENCE);
    SqlDefinitionStubElementType PG_CREATE_OPERATOR_CLASS_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("PG_CREATE_OPERATOR_CLASS_STATEMENT", PG_OPERATOR_CLASS_REFERENCE);
    SqlDefinitionStubElementType PG_CREATE_PUBLICATION_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("PG_CREATE_PUBLICATION_STATEMENT", PG_PUBLICATION_REFERENCE);
    SqlDefinitionStubElementType PG_CREATE_SUBSCRIPTION_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("PG_CREATE_SUBSCRIPTION_STATEMENT", PG_SUBSCRIPTION_REFERENCE);
    SqlDefinitionStubElementType PG_CREATE_STATISTICS_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("PG_CREATE_STATISTICS_STATEMENT", PG_STATISTICS_REFERENCE);
    SqlDefinitionStubElementType PG_CREATE_TEXT_SEARCH_CONFIGURATION_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("PG_CREATE_TEXT_SEARCH_CONFIGURATION_STATEMENT", PG_TEXT_SEARCH_CONFIGURATION_REFERENCE);
    SqlDefinitionStubElementType PG_CREATE_TEXT_SEARCH_DICTIONARY_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("PG_CREATE_TEXT_SEARCH_DICTIONARY_STATEMENT", PG_TEXT_SEARCH_DICTIONARY_REFERENCE);
    SqlDefinitionStubElementType PG_CREATE_TEXT_SEARCH_PARSER_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("PG_CREATE_TEXT_SEARCH_PARSER_STATEMENT", PG_TEXT_SEARCH_PARSER_REFERENCE);
    SqlDefinitionStubElementType PG_CREATE_TEXT_SEARCH_TEMPLATE_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("PG_CREATE_TEXT_SEARCH_TEMPLATE_STATEMENT", PG_TEXT_SEARCH_TEMPLATE_REFERENCE);
    SqlDefinitionStubElementType PG_CREATE_ACCESS_METHOD_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("PG_CREATE_ACCESS_METHOD_STATEMENT", PG_ACCESS_METHOD_REFERENCE);
    /**
     * Savepoints reuse the shared SQL_SAVEPOINT_REFERENCE rather than a dialect-specific
     * reference.
     */
    SqlDefinitionStubElementType PG_CREATE_SAVEPOINT_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("PG_CREATE_SAVEPOINT_STATEMENT", SQL_SAVEPOINT_REFERENCE);

    SqlDefinitionStubElementType PG_CREATE_SERVER_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("PG_CREATE_SERVER_STATEMENT", PG_SERVER_REFERENCE);
    SqlTriggerDefinitionElementType PG_CREATE_TRIGGER_STATEMENT = SqlTokenRegistry.getCompositeType("PG_CREATE_TRIGGER_STATEMENT", SqlTriggerDefinitionElementType.factory(SQL_TRIGGER_SHORT_REFERENCE));
    /**
     * Event triggers are defined with the same short trigger reference as ordinary triggers, but
     * through getDefinitionType rather than the trigger definition factory.
     */
    SqlDefinitionStubElementType PG_CREATE_EVENT_TRIGGER_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("PG_CREATE_EVENT_TRIGGER_STATEMENT", SQL_TRIGGER_SHORT_REFERENCE);
    /**
     * Procedures and functions share PgRoutineStubElementType and differ only in the reference
     * type handed to it.
     */
    SqlDefinitionStubElementType PG_CREATE_PROCEDURE_STATEMENT = SqlTokenRegistry.getCompositeType("PG_CREATE_PROCEDURE_STATEMENT", name -> new PgRoutineStubElementType(name, SQL_PROCEDURE_REFERENCE));
    SqlDefinitionStubElementType PG_CREATE_FUNCTION_STATEMENT = SqlTokenRegistry.getCompositeType("PG_CREATE_FUNCTION_STATEMENT", name -> new PgRoutineStubElementType(name, SQL_FUNCTION_REFERENCE));
  }

  /**
   * Composite types that carry no stubs, plus the types for code blocks that are parsed lazily.
   */
  interface Misc {
    /**
     * The only type in Misc made directly with new instead of through SqlTokenRegistry.
     */
    IElementType PG_LAZY_CODE_BLOCK_PARENT = new PgOuterCodeBlockElementType("PG_LAZY_CODE_BLOCK_PARENT");
    /**
     * The lazy block type is given PgDialect.INSTANCE, so the first read of this field also needs
     * PgDialect loaded.
     */
    IElementType PG_LAZY_CODE_BLOCK =  SqlTokenRegistry.getCompositeType("PG_LAZY_CODE_BLOCK", name -> new PgLazyCodeBlockElementType(name, PgDialect.INSTANCE));

    /**
     * Registered with the External factory, unlike the calls below that pass only a name.
     */
    SqlCompositeElementType PG_PSQL_META_COMMAND = SqlTokenRegistry.getCompositeType("PG_PSQL_META_COMMAND", SqlCompositeElementType.External.FACTORY);

    SqlCompositeElementType PG_RENAME_STATEMENT = SqlTokenRegistry.getCompositeType("PG_RENAME_STATEMENT");

    SqlCompositeElementType PG_RAISE_STATEMENT = SqlTokenRegistry.getCompositeType("PG_RAISE_STATEMENT");

    SqlCompositeElementType PG_CLUSTER_STATEMENT = SqlTokenRegistry.getCompositeType("PG_CLUSTER_STATEMENT");
    SqlCompositeElementType PG_IMPORT_FOREIGN_SCHEMA_STATEMENT = SqlTokenRegistry.getCompositeType("PG_IMPORT_FOREIGN_SCHEMA_STATEMENT");
    SqlCompositeElementType PG_COPY_STATEMENT = SqlTokenRegistry.getCompositeType("PG_COPY_STATEMENT");

    SqlCompositeElementType PG_INHERITS_TABLE_CLAUSE = SqlTokenRegistry.getCompositeType("PG_INHERITS_TABLE_CLAUSE");
    SqlCompositeElementType PG_TABLE_PARTITION_OF_CLAUSE = SqlTokenRegistry.getCompositeType("PG_TABLE_PARTITION_OF_CLAUSE");
    SqlCompositeElementType PG_TABLE_OF_TYPE_CLAUSE = SqlTokenRegistry.getCompositeType("PG_TABLE_OF_TYPE_CLAUSE");
    SqlCompositeElementType PG_USING_TABLE_LIST_CLAUSE = SqlTokenRegistry.getCompositeType("PG_USING_TABLE_LIST_CLAUSE");
    /**
     * An alias, not a new type: it is the same object as SQL_AS_EXPRESSION, so any check against
     * either one matches both kinds of node.
     */
    SqlCompositeElementType PG_FROM_TYPED_ALIAS_DEFINITION = SqlCompositeElementTypes.SQL_AS_EXPRESSION;

    /**
     * JSON clause types; like the other name-only registrations, each name repeats its field name.
     */
    SqlCompositeElementType PG_JSON_FORMAT_CLAUSE = SqlTokenRegistry.getCompositeType("PG_JSON_FORMAT_CLAUSE");
    SqlCompositeElementType PG_JSON_QUERY_EXPRESSION_WITH_RETURNING_CLAUSE = SqlTokenRegistry.getCompositeType("PG_JSON_QUERY_EXPRESSION_WITH_RETURNING_CLAUSE");
    SqlCompositeElementType PG_JSON_RETURNING_CLAUSE = SqlTokenRegistry.getCompositeType("PG_JSON_RETURNING_CLAUSE");
  }

}
