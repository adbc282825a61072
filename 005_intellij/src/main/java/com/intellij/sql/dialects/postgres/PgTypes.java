/*
 * Declares, as one shared table of constants, the IElementType values for the PostgreSQL dialect.
 * The first block is built by PgElementFactory.composite from strings equal to each field's own
 * name. The second block is built by PgElementFactory.token from keyword spellings and
 * punctuation. Every initializer is a method call, so the first read of any field initializes the
 * whole interface and runs every factory call once, in the order written, composites before
 * tokens. Within each block the entries are kept in ASCII order of field name, so an underscore
 * sorts after letters and digits.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

/**
 * An interface that holds only fields: each member is implicitly public, static and final, so none
 * can be reassigned, and a class implementing PgTypes sees the names unqualified. None is a
 * compile-time constant, so initializing an implementing class does not initialize PgTypes; only
 * reading a field does. If one factory call throws, that first read fails with
 * ExceptionInInitializerError and later reads fail with NoClassDefFoundError.
 */
public interface PgTypes {
    /**
     * The composite block starts here and ends at PG_XML_NAMESPACES_CLAUSE. Each call passes a
     * string exactly equal to its field name, so a name seen at run time maps back to its field by
     * plain text search. Keep that match when adding or renaming an entry.
     */
    @NotNull IElementType PG_ABORT_STATEMENT = PgElementFactory.composite("PG_ABORT_STATEMENT");
    /**
     * The two ACCESS_METHOD entries sort ahead of PG_AGGREGATE_OPTION because ordering compares
     * whole field names by ASCII code: ACC precedes AGG, since C precedes G.
     */
    @NotNull IElementType PG_ACCESS_METHOD_HANDLER_CLAUSE = PgElementFactory.composite("PG_ACCESS_METHOD_HANDLER_CLAUSE");
    @NotNull IElementType PG_ACCESS_METHOD_TYPE_CLAUSE = PgElementFactory.composite("PG_ACCESS_METHOD_TYPE_CLAUSE");
    @NotNull IElementType PG_AGGREGATE_OPTION = PgElementFactory.composite("PG_AGGREGATE_OPTION");
    /**
     * The ALTER entries run from here to PG_ALTER_VIEW_STATEMENT, one constant per object kind.
     * The CREATE and DROP groups further down follow the same pattern, so a new statement kind can
     * mean up to three constants, each with its own hand-written string.
     */
    @NotNull IElementType PG_ALTER_AGGREGATE_STATEMENT = PgElementFactory.composite("PG_ALTER_AGGREGATE_STATEMENT");
    @NotNull IElementType PG_ALTER_COLLATION_STATEMENT = PgElementFactory.composite("PG_ALTER_COLLATION_STATEMENT");
    @NotNull IElementType PG_ALTER_CONVERSION_STATEMENT = PgElementFactory.composite("PG_ALTER_CONVERSION_STATEMENT");
    @NotNull IElementType PG_ALTER_DATABASE_STATEMENT = PgElementFactory.composite("PG_ALTER_DATABASE_STATEMENT");
    /**
     * DEFAULT_PRIVILEGES is a single name segment here. The field sorts after DATABASE because DA
     * precedes DE.
     */
    @NotNull IElementType PG_ALTER_DEFAULT_PRIVILEGES_STATEMENT = PgElementFactory.composite("PG_ALTER_DEFAULT_PRIVILEGES_STATEMENT");
    @NotNull IElementType PG_ALTER_DOMAIN_STATEMENT = PgElementFactory.composite("PG_ALTER_DOMAIN_STATEMENT");
    @NotNull IElementType PG_ALTER_EXTENSION_STATEMENT = PgElementFactory.composite("PG_ALTER_EXTENSION_STATEMENT");
    /**
     * The FOREIGN_DATA_WRAPPER segment also appears in PG_CREATE_FOREIGN_DATA_WRAPPER_STATEMENT
     * and PG_DROP_FOREIGN_DATA_WRAPPER_STATEMENT. Each string is typed out separately, so renaming
     * one leaves the other two unchanged.
     */
    @NotNull IElementType PG_ALTER_FOREIGN_DATA_WRAPPER_STATEMENT = PgElementFactory.composite("PG_ALTER_FOREIGN_DATA_WRAPPER_STATEMENT");
    @NotNull IElementType PG_ALTER_FUNCTION_STATEMENT = PgElementFactory.composite("PG_ALTER_FUNCTION_STATEMENT");
    @NotNull IElementType PG_ALTER_GROUP_STATEMENT = PgElementFactory.composite("PG_ALTER_GROUP_STATEMENT");
    @NotNull IElementType PG_ALTER_INDEX_STATEMENT = PgElementFactory.composite("PG_ALTER_INDEX_STATEMENT");
    /**
     * PG_ALTER_INSTRUCTION does not end in _STATEMENT, unlike its neighbours. It sorts between
     * INDEX and LANGUAGE because INS follows IND.
     */
    @NotNull IElementType PG_ALTER_INSTRUCTION = PgElementFactory.composite("PG_ALTER_INSTRUCTION");
    @NotNull IElementType PG_ALTER_LANGUAGE_STATEMENT = PgElementFactory.composite("PG_ALTER_LANGUAGE_STATEMENT");
    @NotNull IElementType PG_ALTER_LARGE_OBJECT_STATEMENT = PgElementFactory.composite("PG_ALTER_LARGE_OBJECT_STATEMENT");
    /**
     * MAT_VIEW is the shortened segment used here and in PG_DROP_MAT_VIEW_STATEMENT.
     * PG_CREATE_MATERIALIZED_VIEW_STATEMENT and PG_REFRESH_MATERIALIZED_VIEW_STATEMENT spell it
     * out, so a search for one spelling misses the other entries.
     */
    @NotNull IElementType PG_ALTER_MAT_VIEW_STATEMENT = PgElementFactory.composite("PG_ALTER_MAT_VIEW_STATEMENT");
    /**
     * Worked order: OPERATOR_CLASS, then OPERATOR_FAMILY, then OPERATOR_STATEMENT, because the
     * letters after OPERATOR_ compare as C, F, S. The same three appear in the CREATE and DROP
     * groups in the same order.
     */
    @NotNull IElementType PG_ALTER_OPERATOR_CLASS_STATEMENT = PgElementFactory.composite("PG_ALTER_OPERATOR_CLASS_STATEMENT");
    @NotNull IElementType PG_ALTER_OPERATOR_FAMILY_STATEMENT = PgElementFactory.composite("PG_ALTER_OPERATOR_FAMILY_STATEMENT");
    @NotNull IElementType PG_ALTER_OPERATOR_STATEMENT = PgElementFactory.composite("PG_ALTER_OPERATOR_STATEMENT");
    @NotNull IElementType PG_ALTER_POLICY_STATEMENT = PgElementFactory.composite("PG_ALTER_POLICY_STATEMENT");
    /**
     * PG_ALTER_FUNCTION_STATEMENT, PG_ALTER_PROCEDURE_STATEMENT and PG_ALTER_ROUTINE_STATEMENT are
     * three separate constants. Code written against one of them does not cover the others unless
     * it names all three.
     */
    @NotNull IElementType PG_ALTER_PROCEDURE_STATEMENT = PgElementFactory.composite("PG_ALTER_PROCEDURE_STATEMENT");
    @NotNull IElementType PG_ALTER_PUBLICATION_STATEMENT = PgElementFactory.composite("PG_ALTER_PUBLICATION_STATEMENT");
    /**
     * ROLE, ROUTINE and RULE sort in that order because ROL precedes ROU and ROU precedes RUL.
     */
    @NotNull IElementType PG_ALTER_ROLE_STATEMENT = PgElementFactory.composite("PG_ALTER_ROLE_STATEMENT");
    @NotNull IElementType PG_ALTER_ROUTINE_STATEMENT = PgElementFactory.composite("PG_ALTER_ROUTINE_STATEMENT");
    @NotNull IElementType PG_ALTER_RULE_STATEMENT = PgElementFactory.composite("PG_ALTER_RULE_STATEMENT");
    @NotNull IElementType PG_ALTER_SCHEMA_STATEMENT = PgElementFactory.composite("PG_ALTER_SCHEMA_STATEMENT");
    @NotNull IElementType PG_ALTER_SEQUENCE_STATEMENT = PgElementFactory.composite("PG_ALTER_SEQUENCE_STATEMENT");
    @NotNull IElementType PG_ALTER_SERVER_STATEMENT = PgElementFactory.composite("PG_ALTER_SERVER_STATEMENT");
    /**
     * The generic PG_ALTER_STATEMENT lands among the specific ALTER kinds only through ordering.
     * STATEMENT sorts after SERVER and before STATISTICS because STATE precedes STATI. No
     * declaration here links it to the specific ALTER constants.
     */
    @NotNull IElementType PG_ALTER_STATEMENT = PgElementFactory.composite("PG_ALTER_STATEMENT");
    @NotNull IElementType PG_ALTER_STATISTICS_STATEMENT = PgElementFactory.composite("PG_ALTER_STATISTICS_STATEMENT");
    @NotNull IElementType PG_ALTER_SUBSCRIPTION_STATEMENT = PgElementFactory.composite("PG_ALTER_SUBSCRIPTION_STATEMENT");
    @NotNull IElementType PG_ALTER_SYSTEM_STATEMENT = PgElementFactory.composite("PG_ALTER_SYSTEM_STATEMENT");
    /**
     * Worked order: TABLESPACE comes before TABLE_STATEMENT although it is longer, because after
     * TABLE the next characters compare as S (0x53) against underscore (0x5F).
     */
    @NotNull IElementType PG_ALTER_TABLESPACE_STATEMENT = PgElementFactory.composite("PG_ALTER_TABLESPACE_STATEMENT");
    @NotNull IElementType PG_ALTER_TABLE_STATEMENT = PgElementFactory.composite("PG_ALTER_TABLE_STATEMENT");
    /**
     * TEXT_SEARCH has four object kinds: CONFIGURATION, DICTIONARY, PARSER and TEMPLATE. Each has
     * an ALTER, a CREATE and a DROP constant, twelve entries across the three groups, always in
     * that C, D, P, T order.
     */
    @NotNull IElementType PG_ALTER_TEXT_SEARCH_CONFIGURATION_STATEMENT = PgElementFactory.composite("PG_ALTER_TEXT_SEARCH_CONFIGURATION_STATEMENT");
    @NotNull IElementType PG_ALTER_TEXT_SEARCH_DICTIONARY_STATEMENT = PgElementFactory.composite("PG_ALTER_TEXT_SEARCH_DICTIONARY_STATEMENT");
    @NotNull IElementType PG_ALTER_TEXT_SEARCH_PARSER_STATEMENT = PgElementFactory.composite("PG_ALTER_TEXT_SEARCH_PARSER_STATEMENT");
    @NotNull IElementType PG_ALTER_TEXT_SEARCH_TEMPLATE_STATEMENT = PgElementFactory.composite("PG_ALTER_TEXT_SEARCH_TEMPLATE_STATEMENT");
    /**
     * TRIGGER precedes TYPE because R precedes Y. The CREATE group has its own trigger constant
     * plus a separate EVENT_TRIGGER one under E.
     */
    @NotNull IElementType PG_ALTER_TRIGGER_STATEMENT = PgElementFactory.composite("PG_ALTER_TRIGGER_STATEMENT");
    @NotNull IElementType PG_ALTER_TYPE_STATEMENT = PgElementFactory.composite("PG_ALTER_TYPE_STATEMENT");
    /**
     * USER_MAPPING, USER_OPTION and USER_STATEMENT sort by the letter after USER_, which is M, O,
     * S. PG_ALTER_USER_OPTION is one of the ALTER-prefixed entries that does not end in
     * _STATEMENT.
     */
    @NotNull IElementType PG_ALTER_USER_MAPPING_STATEMENT = PgElementFactory.composite("PG_ALTER_USER_MAPPING_STATEMENT");
    @NotNull IElementType PG_ALTER_USER_OPTION = PgElementFactory.composite("PG_ALTER_USER_OPTION");
    @NotNull IElementType PG_ALTER_USER_STATEMENT = PgElementFactory.composite("PG_ALTER_USER_STATEMENT");
    @NotNull IElementType PG_ALTER_VIEW_STATEMENT = PgElementFactory.composite("PG_ALTER_VIEW_STATEMENT");
    /**
     * PG_ANALYTIC_CLAUSE sorts before PG_ANALYZE_STATEMENT because ANALYT precedes ANALYZ.
     */
    @NotNull IElementType PG_ANALYTIC_CLAUSE = PgElementFactory.composite("PG_ANALYTIC_CLAUSE");
    /**
     * One statement constant is declared for this command, while the token block declares two
     * keyword constants, PG_ANALYSE and PG_ANALYZE, one per spelling.
     */
    @NotNull IElementType PG_ANALYZE_STATEMENT = PgElementFactory.composite("PG_ANALYZE_STATEMENT");
    /**
     * PG_ARRAY_TYPE_ELEMENT shares the _TYPE_ELEMENT suffix with PG_BUILTIN_TYPE_ELEMENT,
     * PG_REFERENCE_TYPE_ELEMENT, PG_SETOF_TYPE_ELEMENT, PG_TABLE_TYPE_ELEMENT and the plain
     * PG_TYPE_ELEMENT. Ordering scatters these rather than keeping them together.
     */
    @NotNull IElementType PG_ARRAY_LITERAL = PgElementFactory.composite("PG_ARRAY_LITERAL");
    @NotNull IElementType PG_ARRAY_TYPE_ELEMENT = PgElementFactory.composite("PG_ARRAY_TYPE_ELEMENT");
    @NotNull IElementType PG_ASSERT_STATEMENT = PgElementFactory.composite("PG_ASSERT_STATEMENT");
    /**
     * Worked order: ASSERT, then ASSIGNMENT, then AS_QUERY_CLAUSE. ASSE precedes ASSI, and AS_
     * follows ASS because S precedes underscore.
     */
    @NotNull IElementType PG_ASSIGNMENT_STATEMENT = PgElementFactory.composite("PG_ASSIGNMENT_STATEMENT");
    @NotNull IElementType PG_AS_QUERY_CLAUSE = PgElementFactory.composite("PG_AS_QUERY_CLAUSE");
    /**
     * PG_ATOM_QUERY_EXPRESSION is one of several query-expression constants, along with
     * PG_PARENTHESIZED_QUERY_EXPRESSION, PG_QUERY_EXPRESSION and PG_WITH_QUERY_EXPRESSION further
     * down. Each is declared on its own.
     */
    @NotNull IElementType PG_ATOM_QUERY_EXPRESSION = PgElementFactory.composite("PG_ATOM_QUERY_EXPRESSION");
    @NotNull IElementType PG_ATTRIBUTE_DEFINITION = PgElementFactory.composite("PG_ATTRIBUTE_DEFINITION");
    @NotNull IElementType PG_AUTHORIZATION_CLAUSE = PgElementFactory.composite("PG_AUTHORIZATION_CLAUSE");
    /**
     * BASE_TYPE_CLAUSE and BASE_TYPE_OPTION differ only in their last segment. CLAUSE sorts first
     * because C precedes O.
     */
    @NotNull IElementType PG_BASE_TYPE_CLAUSE = PgElementFactory.composite("PG_BASE_TYPE_CLAUSE");
    @NotNull IElementType PG_BASE_TYPE_OPTION = PgElementFactory.composite("PG_BASE_TYPE_OPTION");
    /**
     * PG_BEGIN_STATEMENT, PG_BLOCK_STATEMENT and PG_END_STATEMENT are separate constants. The
     * token block also has PG_BEGIN and PG_END, whose field names differ from these only by the
     * _STATEMENT suffix.
     */
    @NotNull IElementType PG_BEGIN_STATEMENT = PgElementFactory.composite("PG_BEGIN_STATEMENT");
    @NotNull IElementType PG_BETWEEN_EXPRESSION = PgElementFactory.composite("PG_BETWEEN_EXPRESSION");
    /**
     * PG_BINARY_EXPRESSION has a counterpart by name, PG_UNARY_EXPRESSION, near the end of this
     * block. The token block's PG_BINARY is a keyword constant with no declared link to it.
     */
    @NotNull IElementType PG_BINARY_EXPRESSION = PgElementFactory.composite("PG_BINARY_EXPRESSION");
    @NotNull IElementType PG_BLOCK_STATEMENT = PgElementFactory.composite("PG_BLOCK_STATEMENT");
    /**
     * PG_BODY_RETURN_STATEMENT and PG_RETURN_STATEMENT are distinct constants with distinct
     * strings, so a check against one does not match the other.
     */
    @NotNull IElementType PG_BODY_RETURN_STATEMENT = PgElementFactory.composite("PG_BODY_RETURN_STATEMENT");
    @NotNull IElementType PG_BOOLEAN_LITERAL = PgElementFactory.composite("PG_BOOLEAN_LITERAL");
    @NotNull IElementType PG_BUILTIN_TYPE_ELEMENT = PgElementFactory.composite("PG_BUILTIN_TYPE_ELEMENT");
    @NotNull IElementType PG_CALL_STATEMENT = PgElementFactory.composite("PG_CALL_STATEMENT");
    /**
     * CASE has an expression form and a statement form as separate constants, followed by
     * PG_CASE_WHEN_THEN_CLAUSE, which sorts last because W follows S.
     */
    @NotNull IElementType PG_CASE_EXPRESSION = PgElementFactory.composite("PG_CASE_EXPRESSION");
    @NotNull IElementType PG_CASE_STATEMENT = PgElementFactory.composite("PG_CASE_STATEMENT");
    @NotNull IElementType PG_CASE_WHEN_THEN_CLAUSE = PgElementFactory.composite("PG_CASE_WHEN_THEN_CLAUSE");
    @NotNull IElementType PG_CAST_BODY_CLAUSE = PgElementFactory.composite("PG_CAST_BODY_CLAUSE");
    @NotNull IElementType PG_CHECKPOINT_STATEMENT = PgElementFactory.composite("PG_CHECKPOINT_STATEMENT");
    /**
     * Worked order: CHECKPOINT_STATEMENT precedes CHECK_CONSTRAINT_DEFINITION because after CHECK
     * the characters compare as P against underscore, and P is lower.
     */
    @NotNull IElementType PG_CHECK_CONSTRAINT_DEFINITION = PgElementFactory.composite("PG_CHECK_CONSTRAINT_DEFINITION");
    /**
     * PG_CLOSE_CURSOR_STATEMENT is one of several cursor-related constants, along with
     * PG_CURSOR_DEFINITION, PG_DECLARE_CURSOR_STATEMENT, PG_OPEN_CURSOR_STATEMENT,
     * PG_FETCH_STATEMENT and PG_MOVE_STATEMENT. Each is placed by its first word.
     */
    @NotNull IElementType PG_CLOSE_CURSOR_STATEMENT = PgElementFactory.composite("PG_CLOSE_CURSOR_STATEMENT");
    @NotNull IElementType PG_CLUSTER_STATEMENT = PgElementFactory.composite("PG_CLUSTER_STATEMENT");
    /**
     * COLLATE_CLAUSE precedes COLLATION_OPTION because after COLLAT the characters compare as E
     * against I.
     */
    @NotNull IElementType PG_COLLATE_CLAUSE = PgElementFactory.composite("PG_COLLATE_CLAUSE");
    @NotNull IElementType PG_COLLATION_OPTION = PgElementFactory.composite("PG_COLLATION_OPTION");
    /**
     * The COLUMN_ALIAS entries come as a definition and a list. The token block's PG_COLUMN,
     * PG_COLUMNS and PG_COLUMN_NAME are separate keyword constants with no declared link to them.
     */
    @NotNull IElementType PG_COLUMN_ALIAS_DEFINITION = PgElementFactory.composite("PG_COLUMN_ALIAS_DEFINITION");
    @NotNull IElementType PG_COLUMN_ALIAS_LIST = PgElementFactory.composite("PG_COLUMN_ALIAS_LIST");
    /**
     * PG_COLUMN_DEFINITION is followed directly by PG_COLUMN_DEFINITION_IN_TYPE, because a name
     * that is a prefix of another sorts before it.
     */
    @NotNull IElementType PG_COLUMN_DEFINITION = PgElementFactory.composite("PG_COLUMN_DEFINITION");
    @NotNull IElementType PG_COLUMN_DEFINITION_IN_TYPE = PgElementFactory.composite("PG_COLUMN_DEFINITION_IN_TYPE");
    @NotNull IElementType PG_COLUMN_DETAILS_CLAUSE = PgElementFactory.composite("PG_COLUMN_DETAILS_CLAUSE");
    /**
     * Each COLUMN_-prefixed constraint constant here (foreign key, not null, nullable, primary
     * key, unique) has an unprefixed counterpart further down, such as PG_FOREIGN_KEY_DEFINITION
     * and PG_UNIQUE_CONSTRAINT_DEFINITION. The two forms are separate entries, so code handling
     * one does not handle the other.
     */
    @NotNull IElementType PG_COLUMN_FOREIGN_KEY_DEFINITION = PgElementFactory.composite("PG_COLUMN_FOREIGN_KEY_DEFINITION");
    /**
     * The GENERATED_AS_IDENTITY clause sorts before GENERATED_CLAUSE because after GENERATED_ the
     * letters compare as A against C.
     */
    @NotNull IElementType PG_COLUMN_GENERATED_AS_IDENTITY_CLAUSE = PgElementFactory.composite("PG_COLUMN_GENERATED_AS_IDENTITY_CLAUSE");
    @NotNull IElementType PG_COLUMN_GENERATED_CLAUSE = PgElementFactory.composite("PG_COLUMN_GENERATED_CLAUSE");
    @NotNull IElementType PG_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION = PgElementFactory.composite("PG_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION");
    @NotNull IElementType PG_COLUMN_NULLABLE_CONSTRAINT_DEFINITION = PgElementFactory.composite("PG_COLUMN_NULLABLE_CONSTRAINT_DEFINITION");
    @NotNull IElementType PG_COLUMN_PRIMARY_KEY_DEFINITION = PgElementFactory.composite("PG_COLUMN_PRIMARY_KEY_DEFINITION");
    /**
     * PG_COLUMN_REFERENCE shares the _REFERENCE suffix with PG_OPERATOR_REFERENCE,
     * PG_SYSTEM_REFERENCE, PG_TABLE_REFERENCE and the plain PG_REFERENCE. All are declared
     * independently.
     */
    @NotNull IElementType PG_COLUMN_REFERENCE = PgElementFactory.composite("PG_COLUMN_REFERENCE");
    @NotNull IElementType PG_COLUMN_UNIQUE_CONSTRAINT_DEFINITION = PgElementFactory.composite("PG_COLUMN_UNIQUE_CONSTRAINT_DEFINITION");
    /**
     * COMMENT has a clause constant and a statement constant. The token block adds the keyword
     * constants PG_COMMENT and PG_COMMENTS.
     */
    @NotNull IElementType PG_COMMENT_CLAUSE = PgElementFactory.composite("PG_COMMENT_CLAUSE");
    @NotNull IElementType PG_COMMENT_STATEMENT = PgElementFactory.composite("PG_COMMENT_STATEMENT");
    @NotNull IElementType PG_COMMIT_STATEMENT = PgElementFactory.composite("PG_COMMIT_STATEMENT");
    @NotNull IElementType PG_COMPRESSION_CLAUSE = PgElementFactory.composite("PG_COMPRESSION_CLAUSE");
    /**
     * Three constants end in a _SPEC segment: this one, PG_ERROR_CODE_SPEC and
     * PG_SPECIAL_ERROR_SPEC. They sit far apart because ordering follows the first word.
     */
    @NotNull IElementType PG_CONDITION_ERROR_SPEC = PgElementFactory.composite("PG_CONDITION_ERROR_SPEC");
    /**
     * PG_CONFLICT_ACTION_CLAUSE is separate from PG_ON_CONFLICT_CLAUSE, which sorts under O.
     */
    @NotNull IElementType PG_CONFLICT_ACTION_CLAUSE = PgElementFactory.composite("PG_CONFLICT_ACTION_CLAUSE");
    @NotNull IElementType PG_CONSTRAINT_CHARACTERISTIC_CLAUSE = PgElementFactory.composite("PG_CONSTRAINT_CHARACTERISTIC_CLAUSE");
    @NotNull IElementType PG_CONTINUE_STATEMENT = PgElementFactory.composite("PG_CONTINUE_STATEMENT");
    /**
     * COPY has an option constant and a statement constant, with OPTION before STATEMENT. On the
     * keyword side, PG_COPY and PG_COPY_DATA are separate tokens.
     */
    @NotNull IElementType PG_COPY_OPTION = PgElementFactory.composite("PG_COPY_OPTION");
    @NotNull IElementType PG_COPY_STATEMENT = PgElementFactory.composite("PG_COPY_STATEMENT");
    /**
     * The CREATE entries run from here to PG_CREATE_VIEW_STATEMENT. The generic
     * PG_CREATE_STATEMENT sits among them through ordering alone, between SERVER and STATISTICS.
     */
    @NotNull IElementType PG_CREATE_ACCESS_METHOD_STATEMENT = PgElementFactory.composite("PG_CREATE_ACCESS_METHOD_STATEMENT");
    @NotNull IElementType PG_CREATE_AGGREGATE_STATEMENT = PgElementFactory.composite("PG_CREATE_AGGREGATE_STATEMENT");
    @NotNull IElementType PG_CREATE_CATALOG_STATEMENT = PgElementFactory.composite("PG_CREATE_CATALOG_STATEMENT");
    @NotNull IElementType PG_CREATE_COLLATION_STATEMENT = PgElementFactory.composite("PG_CREATE_COLLATION_STATEMENT");
    @NotNull IElementType PG_CREATE_CONVERSION_STATEMENT = PgElementFactory.composite("PG_CREATE_CONVERSION_STATEMENT");
    @NotNull IElementType PG_CREATE_DOMAIN_STATEMENT = PgElementFactory.composite("PG_CREATE_DOMAIN_STATEMENT");
    @NotNull IElementType PG_CREATE_EVENT_TRIGGER_STATEMENT = PgElementFactory.composite("PG_CREATE_EVENT_TRIGGER_STATEMENT");
    @NotNull IElementType PG_CREATE_EXTENSION_STATEMENT = PgElementFactory.composite("PG_CREATE_EXTENSION_STATEMENT");
    @NotNull IElementType PG_CREATE_FOREIGN_DATA_WRAPPER_STATEMENT = PgElementFactory.composite("PG_CREATE_FOREIGN_DATA_WRAPPER_STATEMENT");
    /**
     * PG_CREATE_FOREIGN_TABLE_STATEMENT follows the FOREIGN_DATA_WRAPPER entry because after
     * FOREIGN_ the letters compare as D against T. The DROP group has the same pair in the same
     * order.
     */
    @NotNull IElementType PG_CREATE_FOREIGN_TABLE_STATEMENT = PgElementFactory.composite("PG_CREATE_FOREIGN_TABLE_STATEMENT");
    /**
     * FUNCTION, PROCEDURE and AGGREGATE each have their own CREATE constant, declared
     * independently of the ALTER and DROP constants for the same kinds.
     */
    @NotNull IElementType PG_CREATE_FUNCTION_STATEMENT = PgElementFactory.composite("PG_CREATE_FUNCTION_STATEMENT");
    @NotNull IElementType PG_CREATE_GROUP_STATEMENT = PgElementFactory.composite("PG_CREATE_GROUP_STATEMENT");
    @NotNull IElementType PG_CREATE_INDEX_STATEMENT = PgElementFactory.composite("PG_CREATE_INDEX_STATEMENT");
    @NotNull IElementType PG_CREATE_LANGUAGE_STATEMENT = PgElementFactory.composite("PG_CREATE_LANGUAGE_STATEMENT");
    /**
     * This spells out MATERIALIZED_VIEW, unlike the MAT_VIEW form of the ALTER and DROP entries.
     * It sorts after LANGUAGE because LA precedes MA.
     */
    @NotNull IElementType PG_CREATE_MATERIALIZED_VIEW_STATEMENT = PgElementFactory.composite("PG_CREATE_MATERIALIZED_VIEW_STATEMENT");
    @NotNull IElementType PG_CREATE_OPERATOR_CLASS_STATEMENT = PgElementFactory.composite("PG_CREATE_OPERATOR_CLASS_STATEMENT");
    @NotNull IElementType PG_CREATE_OPERATOR_FAMILY_STATEMENT = PgElementFactory.composite("PG_CREATE_OPERATOR_FAMILY_STATEMENT");
    @NotNull IElementType PG_CREATE_OPERATOR_STATEMENT = PgElementFactory.composite("PG_CREATE_OPERATOR_STATEMENT");
    @NotNull IElementType PG_CREATE_POLICY_STATEMENT = PgElementFactory.composite("PG_CREATE_POLICY_STATEMENT");
    /**
     * PG_CREATE_PREPARED_STATEMENT sorts after POLICY because PR follows PO. It is separate from
     * PG_ROLLBACK_PREPARED_STATEMENT and PG_PREPARE_TRANSACTION_STATEMENT.
     */
    @NotNull IElementType PG_CREATE_PREPARED_STATEMENT = PgElementFactory.composite("PG_CREATE_PREPARED_STATEMENT");
    @NotNull IElementType PG_CREATE_PROCEDURE_STATEMENT = PgElementFactory.composite("PG_CREATE_PROCEDURE_STATEMENT");
    @NotNull IElementType PG_CREATE_PUBLICATION_STATEMENT = PgElementFactory.composite("PG_CREATE_PUBLICATION_STATEMENT");
    @NotNull IElementType PG_CREATE_ROLE_STATEMENT = PgElementFactory.composite("PG_CREATE_ROLE_STATEMENT");
    @NotNull IElementType PG_CREATE_RULE_STATEMENT = PgElementFactory.composite("PG_CREATE_RULE_STATEMENT");
    /**
     * Savepoints have three constants, placed under their leading verbs: this one,
     * PG_RELEASE_SAVEPOINT_STATEMENT and PG_ROLLBACK_TO_SAVEPOINT_STATEMENT.
     */
    @NotNull IElementType PG_CREATE_SAVEPOINT_STATEMENT = PgElementFactory.composite("PG_CREATE_SAVEPOINT_STATEMENT");
    @NotNull IElementType PG_CREATE_SCHEMA_STATEMENT = PgElementFactory.composite("PG_CREATE_SCHEMA_STATEMENT");
    @NotNull IElementType PG_CREATE_SEQUENCE_STATEMENT = PgElementFactory.composite("PG_CREATE_SEQUENCE_STATEMENT");
    @NotNull IElementType PG_CREATE_SERVER_STATEMENT = PgElementFactory.composite("PG_CREATE_SERVER_STATEMENT");
    @NotNull IElementType PG_CREATE_STATEMENT = PgElementFactory.composite("PG_CREATE_STATEMENT");
    @NotNull IElementType PG_CREATE_STATISTICS_STATEMENT = PgElementFactory.composite("PG_CREATE_STATISTICS_STATEMENT");
    @NotNull IElementType PG_CREATE_SUBSCRIPTION_STATEMENT = PgElementFactory.composite("PG_CREATE_SUBSCRIPTION_STATEMENT");
    @NotNull IElementType PG_CREATE_TABLESPACE_STATEMENT = PgElementFactory.composite("PG_CREATE_TABLESPACE_STATEMENT");
    /**
     * PG_CREATE_TABLE_STATEMENT sits after TABLESPACE for the same reason worked through for the
     * ALTER pair: S sorts before underscore.
     */
    @NotNull IElementType PG_CREATE_TABLE_STATEMENT = PgElementFactory.composite("PG_CREATE_TABLE_STATEMENT");
    @NotNull IElementType PG_CREATE_TEXT_SEARCH_CONFIGURATION_STATEMENT = PgElementFactory.composite("PG_CREATE_TEXT_SEARCH_CONFIGURATION_STATEMENT");
    @NotNull IElementType PG_CREATE_TEXT_SEARCH_DICTIONARY_STATEMENT = PgElementFactory.composite("PG_CREATE_TEXT_SEARCH_DICTIONARY_STATEMENT");
    @NotNull IElementType PG_CREATE_TEXT_SEARCH_PARSER_STATEMENT = PgElementFactory.composite("PG_CREATE_TEXT_SEARCH_PARSER_STATEMENT");
    @NotNull IElementType PG_CREATE_TEXT_SEARCH_TEMPLATE_STATEMENT = PgElementFactory.composite("PG_CREATE_TEXT_SEARCH_TEMPLATE_STATEMENT");
    /**
     * PG_CREATE_TRIGGER_STATEMENT and PG_CREATE_EVENT_TRIGGER_STATEMENT are separate constants.
     * The event form sorts under E.
     */
    @NotNull IElementType PG_CREATE_TRIGGER_STATEMENT = PgElementFactory.composite("PG_CREATE_TRIGGER_STATEMENT");
    @NotNull IElementType PG_CREATE_TYPE_STATEMENT = PgElementFactory.composite("PG_CREATE_TYPE_STATEMENT");
    /**
     * USER_MAPPING precedes USER_STATEMENT because M precedes S. The same pair appears in the
     * ALTER and DROP groups.
     */
    @NotNull IElementType PG_CREATE_USER_MAPPING_STATEMENT = PgElementFactory.composite("PG_CREATE_USER_MAPPING_STATEMENT");
    @NotNull IElementType PG_CREATE_USER_STATEMENT = PgElementFactory.composite("PG_CREATE_USER_STATEMENT");
    @NotNull IElementType PG_CREATE_VIEW_STATEMENT = PgElementFactory.composite("PG_CREATE_VIEW_STATEMENT");
    @NotNull IElementType PG_CURSOR_DEFINITION = PgElementFactory.composite("PG_CURSOR_DEFINITION");
    /**
     * PG_DDL_STATEMENT and PG_DML_STATEMENT are two category constants separated only by ordering.
     * The entries from DEALLOCATE to DISTINCT fall between them because DD precedes DE, DE
     * precedes DI, and DI precedes DM.
     */
    @NotNull IElementType PG_DDL_STATEMENT = PgElementFactory.composite("PG_DDL_STATEMENT");
    @NotNull IElementType PG_DEALLOCATE_STATEMENT = PgElementFactory.composite("PG_DEALLOCATE_STATEMENT");
    @NotNull IElementType PG_DECLARE_CURSOR_STATEMENT = PgElementFactory.composite("PG_DECLARE_CURSOR_STATEMENT");
    @NotNull IElementType PG_DEFAULT_CONSTRAINT_DEFINITION = PgElementFactory.composite("PG_DEFAULT_CONSTRAINT_DEFINITION");
    /**
     * DELETE has three constants: a DML instruction, a FROM clause and a statement. INSERT, UPDATE
     * and MERGE each also have a _DML_INSTRUCTION constant beside their _STATEMENT constant, so
     * the four verbs share one naming scheme.
     */
    @NotNull IElementType PG_DELETE_DML_INSTRUCTION = PgElementFactory.composite("PG_DELETE_DML_INSTRUCTION");
    @NotNull IElementType PG_DELETE_FROM_CLAUSE = PgElementFactory.composite("PG_DELETE_FROM_CLAUSE");
    @NotNull IElementType PG_DELETE_STATEMENT = PgElementFactory.composite("PG_DELETE_STATEMENT");
    /**
     * DEPENDS_ON_EXTENSION sorts after DELETE_STATEMENT because DEP follows DEL.
     */
    @NotNull IElementType PG_DEPENDS_ON_EXTENSION_CLAUSE = PgElementFactory.composite("PG_DEPENDS_ON_EXTENSION_CLAUSE");
    @NotNull IElementType PG_DISCARD_STATEMENT = PgElementFactory.composite("PG_DISCARD_STATEMENT");
    @NotNull IElementType PG_DISTINCT_CLAUSE = PgElementFactory.composite("PG_DISTINCT_CLAUSE");
    @NotNull IElementType PG_DML_STATEMENT = PgElementFactory.composite("PG_DML_STATEMENT");
    /**
     * PG_DO_STATEMENT follows PG_DML_STATEMENT because O follows M, and precedes the DROP entries
     * because O precedes R.
     */
    @NotNull IElementType PG_DO_STATEMENT = PgElementFactory.composite("PG_DO_STATEMENT");
    /**
     * The DROP entries run from here to PG_DROP_VIEW_STATEMENT. As in the ALTER and CREATE groups,
     * the generic PG_DROP_STATEMENT sits between SERVER and STATISTICS.
     */
    @NotNull IElementType PG_DROP_ACCESS_METHOD_STATEMENT = PgElementFactory.composite("PG_DROP_ACCESS_METHOD_STATEMENT");
    @NotNull IElementType PG_DROP_AGGREGATE_STATEMENT = PgElementFactory.composite("PG_DROP_AGGREGATE_STATEMENT");
    @NotNull IElementType PG_DROP_CAST_STATEMENT = PgElementFactory.composite("PG_DROP_CAST_STATEMENT");
    @NotNull IElementType PG_DROP_COLLATION_STATEMENT = PgElementFactory.composite("PG_DROP_COLLATION_STATEMENT");
    @NotNull IElementType PG_DROP_CONVERSION_STATEMENT = PgElementFactory.composite("PG_DROP_CONVERSION_STATEMENT");
    @NotNull IElementType PG_DROP_DATABASE_STATEMENT = PgElementFactory.composite("PG_DROP_DATABASE_STATEMENT");
    @NotNull IElementType PG_DROP_DOMAIN_STATEMENT = PgElementFactory.composite("PG_DROP_DOMAIN_STATEMENT");
    @NotNull IElementType PG_DROP_EXTENSION_STATEMENT = PgElementFactory.composite("PG_DROP_EXTENSION_STATEMENT");
    @NotNull IElementType PG_DROP_FOREIGN_DATA_WRAPPER_STATEMENT = PgElementFactory.composite("PG_DROP_FOREIGN_DATA_WRAPPER_STATEMENT");
    @NotNull IElementType PG_DROP_FOREIGN_TABLE_STATEMENT = PgElementFactory.composite("PG_DROP_FOREIGN_TABLE_STATEMENT");
    @NotNull IElementType PG_DROP_FUNCTION_STATEMENT = PgElementFactory.composite("PG_DROP_FUNCTION_STATEMENT");
    @NotNull IElementType PG_DROP_GROUP_STATEMENT = PgElementFactory.composite("PG_DROP_GROUP_STATEMENT");
    @NotNull IElementType PG_DROP_INDEX_STATEMENT = PgElementFactory.composite("PG_DROP_INDEX_STATEMENT");
    @NotNull IElementType PG_DROP_LANGUAGE_STATEMENT = PgElementFactory.composite("PG_DROP_LANGUAGE_STATEMENT");
    /**
     * MAT_VIEW again, matching the ALTER form rather than the spelled-out CREATE form.
     */
    @NotNull IElementType PG_DROP_MAT_VIEW_STATEMENT = PgElementFactory.composite("PG_DROP_MAT_VIEW_STATEMENT");
    @NotNull IElementType PG_DROP_OPERATOR_CLASS_STATEMENT = PgElementFactory.composite("PG_DROP_OPERATOR_CLASS_STATEMENT");
    @NotNull IElementType PG_DROP_OPERATOR_FAMILY_STATEMENT = PgElementFactory.composite("PG_DROP_OPERATOR_FAMILY_STATEMENT");
    @NotNull IElementType PG_DROP_OPERATOR_STATEMENT = PgElementFactory.composite("PG_DROP_OPERATOR_STATEMENT");
    /**
     * PG_DROP_OWNED_STATEMENT shares the OWNED segment with PG_REASSIGN_OWNED_STATEMENT and
     * PG_OWNED_BY_CLAUSE. Each is declared separately.
     */
    @NotNull IElementType PG_DROP_OWNED_STATEMENT = PgElementFactory.composite("PG_DROP_OWNED_STATEMENT");
    @NotNull IElementType PG_DROP_POLICY_STATEMENT = PgElementFactory.composite("PG_DROP_POLICY_STATEMENT");
    @NotNull IElementType PG_DROP_PROCEDURE_STATEMENT = PgElementFactory.composite("PG_DROP_PROCEDURE_STATEMENT");
    @NotNull IElementType PG_DROP_PUBLICATION_STATEMENT = PgElementFactory.composite("PG_DROP_PUBLICATION_STATEMENT");
    @NotNull IElementType PG_DROP_ROLE_STATEMENT = PgElementFactory.composite("PG_DROP_ROLE_STATEMENT");
    @NotNull IElementType PG_DROP_ROUTINE_STATEMENT = PgElementFactory.composite("PG_DROP_ROUTINE_STATEMENT");
    @NotNull IElementType PG_DROP_RULE_STATEMENT = PgElementFactory.composite("PG_DROP_RULE_STATEMENT");
    @NotNull IElementType PG_DROP_SCHEMA_STATEMENT = PgElementFactory.composite("PG_DROP_SCHEMA_STATEMENT");
    @NotNull IElementType PG_DROP_SEQUENCE_STATEMENT = PgElementFactory.composite("PG_DROP_SEQUENCE_STATEMENT");
    @NotNull IElementType PG_DROP_SERVER_STATEMENT = PgElementFactory.composite("PG_DROP_SERVER_STATEMENT");
    @NotNull IElementType PG_DROP_STATEMENT = PgElementFactory.composite("PG_DROP_STATEMENT");
    @NotNull IElementType PG_DROP_STATISTICS_STATEMENT = PgElementFactory.composite("PG_DROP_STATISTICS_STATEMENT");
    @NotNull IElementType PG_DROP_SUBSCRIPTION_STATEMENT = PgElementFactory.composite("PG_DROP_SUBSCRIPTION_STATEMENT");
    @NotNull IElementType PG_DROP_TABLESPACE_STATEMENT = PgElementFactory.composite("PG_DROP_TABLESPACE_STATEMENT");
    /**
     * DROP_TABLE_STATEMENT follows DROP_TABLESPACE_STATEMENT because S sorts before underscore, as
     * in the ALTER and CREATE groups.
     */
    @NotNull IElementType PG_DROP_TABLE_STATEMENT = PgElementFactory.composite("PG_DROP_TABLE_STATEMENT");
    @NotNull IElementType PG_DROP_TEXT_SEARCH_CONFIGURATION_STATEMENT = PgElementFactory.composite("PG_DROP_TEXT_SEARCH_CONFIGURATION_STATEMENT");
    @NotNull IElementType PG_DROP_TEXT_SEARCH_DICTIONARY_STATEMENT = PgElementFactory.composite("PG_DROP_TEXT_SEARCH_DICTIONARY_STATEMENT");
    @NotNull IElementType PG_DROP_TEXT_SEARCH_PARSER_STATEMENT = PgElementFactory.composite("PG_DROP_TEXT_SEARCH_PARSER_STATEMENT");
    @NotNull IElementType PG_DROP_TEXT_SEARCH_TEMPLATE_STATEMENT = PgElementFactory.composite("PG_DROP_TEXT_SEARCH_TEMPLATE_STATEMENT");
    @NotNull IElementType PG_DROP_TRIGGER_STATEMENT = PgElementFactory.composite("PG_DROP_TRIGGER_STATEMENT");
    @NotNull IElementType PG_DROP_TYPE_STATEMENT = PgElementFactory.composite("PG_DROP_TYPE_STATEMENT");
    @NotNull IElementType PG_DROP_USER_MAPPING_STATEMENT = PgElementFactory.composite("PG_DROP_USER_MAPPING_STATEMENT");
    @NotNull IElementType PG_DROP_USER_STATEMENT = PgElementFactory.composite("PG_DROP_USER_STATEMENT");
    @NotNull IElementType PG_DROP_VIEW_STATEMENT = PgElementFactory.composite("PG_DROP_VIEW_STATEMENT");
    @NotNull IElementType PG_ELSEIF_CLAUSE = PgElementFactory.composite("PG_ELSEIF_CLAUSE");
    @NotNull IElementType PG_ELSE_CLAUSE = PgElementFactory.composite("PG_ELSE_CLAUSE");
    /**
     * PG_END_STATEMENT sorts after ELSE_CLAUSE because N follows L.
     */
    @NotNull IElementType PG_END_STATEMENT = PgElementFactory.composite("PG_END_STATEMENT");
    @NotNull IElementType PG_ERROR_CODE_SPEC = PgElementFactory.composite("PG_ERROR_CODE_SPEC");
    /**
     * EXCEPTION_CLAUSE precedes EXCEPTION_WHEN_CLAUSE because C precedes W. The general
     * PG_WHEN_CLAUSE near the end of the block is a separate constant.
     */
    @NotNull IElementType PG_EXCEPTION_CLAUSE = PgElementFactory.composite("PG_EXCEPTION_CLAUSE");
    @NotNull IElementType PG_EXCEPTION_WHEN_CLAUSE = PgElementFactory.composite("PG_EXCEPTION_WHEN_CLAUSE");
    @NotNull IElementType PG_EXCLUDE_CONSTRAINT_DEFINITION = PgElementFactory.composite("PG_EXCLUDE_CONSTRAINT_DEFINITION");
    /**
     * PG_EXECUTE_STATEMENT and PG_PL_EXECUTE_STATEMENT are distinct constants.
     * PG_EXECUTE_USING_CLAUSE is separate from the general PG_USING_CLAUSE.
     */
    @NotNull IElementType PG_EXECUTE_STATEMENT = PgElementFactory.composite("PG_EXECUTE_STATEMENT");
    @NotNull IElementType PG_EXECUTE_USING_CLAUSE = PgElementFactory.composite("PG_EXECUTE_USING_CLAUSE");
    @NotNull IElementType PG_EXIT_STATEMENT = PgElementFactory.composite("PG_EXIT_STATEMENT");
    @NotNull IElementType PG_EXPLAIN_STATEMENT = PgElementFactory.composite("PG_EXPLAIN_STATEMENT");
    /**
     * The explicit-table pair differs by a _WITH_ORDINALITY segment, which also appears as the
     * standalone PG_WITH_ORDINALITY_CLAUSE. The shorter name sorts first because it is a prefix of
     * the longer.
     */
    @NotNull IElementType PG_EXPLICIT_TABLE_EXPRESSION = PgElementFactory.composite("PG_EXPLICIT_TABLE_EXPRESSION");
    @NotNull IElementType PG_EXPLICIT_TABLE_WITH_ORDINALITY_EXPRESSION = PgElementFactory.composite("PG_EXPLICIT_TABLE_WITH_ORDINALITY_EXPRESSION");
    /**
     * PG_EXPRESSION's string equals its field name. Because this field name is taken, the keyword
     * constant for the word EXPRESSION is declared as PG_EXPRESSION_TOKEN in the token block,
     * since an interface cannot declare two fields with the same name.
     */
    @NotNull IElementType PG_EXPRESSION = PgElementFactory.composite("PG_EXPRESSION");
    @NotNull IElementType PG_EXPRESSION_LIST = PgElementFactory.composite("PG_EXPRESSION_LIST");
    @NotNull IElementType PG_FETCH_STATEMENT = PgElementFactory.composite("PG_FETCH_STATEMENT");
    @NotNull IElementType PG_FILTER_CLAUSE = PgElementFactory.composite("PG_FILTER_CLAUSE");
    /**
     * Loop statements are spread by first word: PG_FOREACH_LOOP_STATEMENT, PG_FOR_LOOP_STATEMENT,
     * PG_LOOP_STATEMENT and PG_WHILE_LOOP_STATEMENT. FOREACH precedes FOREIGN because A precedes
     * I, and both precede FOR_ because E precedes underscore.
     */
    @NotNull IElementType PG_FOREACH_LOOP_STATEMENT = PgElementFactory.composite("PG_FOREACH_LOOP_STATEMENT");
    @NotNull IElementType PG_FOREIGN_KEY_CASCADE_OPTION = PgElementFactory.composite("PG_FOREIGN_KEY_CASCADE_OPTION");
    /**
     * The FOREIGN_KEY entries are a cascade option, a definition and a references clause, ordered
     * by C, D and R.
     */
    @NotNull IElementType PG_FOREIGN_KEY_DEFINITION = PgElementFactory.composite("PG_FOREIGN_KEY_DEFINITION");
    @NotNull IElementType PG_FOREIGN_KEY_REFERENCES_CLAUSE = PgElementFactory.composite("PG_FOREIGN_KEY_REFERENCES_CLAUSE");
    @NotNull IElementType PG_FOR_LOOP_STATEMENT = PgElementFactory.composite("PG_FOR_LOOP_STATEMENT");
    @NotNull IElementType PG_FRAME_CLAUSE = PgElementFactory.composite("PG_FRAME_CLAUSE");
    /**
     * FROM_ALIAS_DEFINITION and FROM_TYPED_ALIAS_DEFINITION are separate constants. PG_FROM_CLAUSE
     * sorts between them because C falls between A and T. Other alias constants, such as
     * PG_SELECT_ALIAS_DEFINITION and PG_TABLE_ALIAS_DEFINITION, sit under their own first words.
     */
    @NotNull IElementType PG_FROM_ALIAS_DEFINITION = PgElementFactory.composite("PG_FROM_ALIAS_DEFINITION");
    @NotNull IElementType PG_FROM_CLAUSE = PgElementFactory.composite("PG_FROM_CLAUSE");
    @NotNull IElementType PG_FROM_TYPED_ALIAS_DEFINITION = PgElementFactory.composite("PG_FROM_TYPED_ALIAS_DEFINITION");
    /**
     * FT_SERVER_CLAUSE is used as written. It sorts after the FROM_ entries because T follows R.
     */
    @NotNull IElementType PG_FT_SERVER_CLAUSE = PgElementFactory.composite("PG_FT_SERVER_CLAUSE");
    /**
     * Four FUNCTION_ constants follow: argument clause, call, option and signature, ordered by A,
     * C, O and S.
     */
    @NotNull IElementType PG_FUNCTION_ARGUMENT_CLAUSE = PgElementFactory.composite("PG_FUNCTION_ARGUMENT_CLAUSE");
    @NotNull IElementType PG_FUNCTION_CALL = PgElementFactory.composite("PG_FUNCTION_CALL");
    @NotNull IElementType PG_FUNCTION_OPTION = PgElementFactory.composite("PG_FUNCTION_OPTION");
    @NotNull IElementType PG_FUNCTION_SIGNATURE = PgElementFactory.composite("PG_FUNCTION_SIGNATURE");
    @NotNull IElementType PG_GENERIC_ELEMENT = PgElementFactory.composite("PG_GENERIC_ELEMENT");
    /**
     * The diagnostics pair differs by more than the word STACKED. This one ends in
     * DIAGNOSTICS_STATEMENT and the next in DIAGNOSTIC_STATEMENT, with no final S, so a search for
     * one spelling does not find both.
     */
    @NotNull IElementType PG_GET_DIAGNOSTICS_STATEMENT = PgElementFactory.composite("PG_GET_DIAGNOSTICS_STATEMENT");
    @NotNull IElementType PG_GET_STACKED_DIAGNOSTIC_STATEMENT = PgElementFactory.composite("PG_GET_STACKED_DIAGNOSTIC_STATEMENT");
    /**
     * GRANT has a role-list clause and a statement. ROLE_LIST_CLAUSE sorts first because R
     * precedes S.
     */
    @NotNull IElementType PG_GRANT_ROLE_LIST_CLAUSE = PgElementFactory.composite("PG_GRANT_ROLE_LIST_CLAUSE");
    @NotNull IElementType PG_GRANT_STATEMENT = PgElementFactory.composite("PG_GRANT_STATEMENT");
    @NotNull IElementType PG_GROUP_BY_CLAUSE = PgElementFactory.composite("PG_GROUP_BY_CLAUSE");
    @NotNull IElementType PG_HAVING_CLAUSE = PgElementFactory.composite("PG_HAVING_CLAUSE");
    /**
     * PG_IF_EXISTS_CLAUSE and PG_IF_STATEMENT share only the IF segment. EXISTS sorts before
     * STATEMENT.
     */
    @NotNull IElementType PG_IF_EXISTS_CLAUSE = PgElementFactory.composite("PG_IF_EXISTS_CLAUSE");
    @NotNull IElementType PG_IF_STATEMENT = PgElementFactory.composite("PG_IF_STATEMENT");
    @NotNull IElementType PG_IMPORT_FOREIGN_SCHEMA_STATEMENT = PgElementFactory.composite("PG_IMPORT_FOREIGN_SCHEMA_STATEMENT");
    /**
     * PG_INCLUDE_CLAUSE and PG_INDEX_INCLUDE_CLAUSE are separate constants.
     * PG_INCOMPLETE_CONSTRAINT_DEFINITION falls between them because INCO follows INCL and
     * precedes IND.
     */
    @NotNull IElementType PG_INCLUDE_CLAUSE = PgElementFactory.composite("PG_INCLUDE_CLAUSE");
    @NotNull IElementType PG_INCOMPLETE_CONSTRAINT_DEFINITION = PgElementFactory.composite("PG_INCOMPLETE_CONSTRAINT_DEFINITION");
    @NotNull IElementType PG_INDEX_INCLUDE_CLAUSE = PgElementFactory.composite("PG_INDEX_INCLUDE_CLAUSE");
    @NotNull IElementType PG_INHERITS_TABLE_CLAUSE = PgElementFactory.composite("PG_INHERITS_TABLE_CLAUSE");
    /**
     * The INSERT entries run DML_INSTRUCTION, INTO_TARGET_ALIAS_DEFINITION, OVERRIDING_CLAUSE,
     * then STATEMENT, by the letters D, I, O and S after INSERT_.
     */
    @NotNull IElementType PG_INSERT_DML_INSTRUCTION = PgElementFactory.composite("PG_INSERT_DML_INSTRUCTION");
    @NotNull IElementType PG_INSERT_INTO_TARGET_ALIAS_DEFINITION = PgElementFactory.composite("PG_INSERT_INTO_TARGET_ALIAS_DEFINITION");
    @NotNull IElementType PG_INSERT_OVERRIDING_CLAUSE = PgElementFactory.composite("PG_INSERT_OVERRIDING_CLAUSE");
    @NotNull IElementType PG_INSERT_STATEMENT = PgElementFactory.composite("PG_INSERT_STATEMENT");
    /**
     * The literal constants are scattered by first word: PG_ARRAY_LITERAL, PG_BOOLEAN_LITERAL,
     * PG_INTERVAL_LITERAL, PG_NUMERIC_LITERAL and PG_SPECIAL_LITERAL.
     */
    @NotNull IElementType PG_INTERVAL_LITERAL = PgElementFactory.composite("PG_INTERVAL_LITERAL");
    /**
     * JOIN_CONDITION_CLAUSE and JOIN_EXPRESSION are separate from
     * PG_PARENTHESIZED_JOIN_EXPRESSION, which sorts under P.
     */
    @NotNull IElementType PG_JOIN_CONDITION_CLAUSE = PgElementFactory.composite("PG_JOIN_CONDITION_CLAUSE");
    @NotNull IElementType PG_JOIN_EXPRESSION = PgElementFactory.composite("PG_JOIN_EXPRESSION");
    /**
     * There are three JSON constants: a format clause, a query expression with a returning clause,
     * and a returning clause. The last is distinct from the general PG_RETURNING_CLAUSE.
     */
    @NotNull IElementType PG_JSON_FORMAT_CLAUSE = PgElementFactory.composite("PG_JSON_FORMAT_CLAUSE");
    @NotNull IElementType PG_JSON_QUERY_EXPRESSION_WITH_RETURNING_CLAUSE = PgElementFactory.composite("PG_JSON_QUERY_EXPRESSION_WITH_RETURNING_CLAUSE");
    @NotNull IElementType PG_JSON_RETURNING_CLAUSE = PgElementFactory.composite("PG_JSON_RETURNING_CLAUSE");
    /**
     * PG_LABEL_DEFINITION is separate from the keyword constant PG_LABEL and from
     * PG_SECURITY_LABEL_STATEMENT.
     */
    @NotNull IElementType PG_LABEL_DEFINITION = PgElementFactory.composite("PG_LABEL_DEFINITION");
    @NotNull IElementType PG_LANGUAGE_CLAUSE = PgElementFactory.composite("PG_LANGUAGE_CLAUSE");
    /**
     * PG_LAZY_CODE_BLOCK ends in none of the usual _STATEMENT, _CLAUSE or _EXPRESSION suffixes.
     * Its string still equals its field name, like every composite.
     */
    @NotNull IElementType PG_LAZY_CODE_BLOCK = PgElementFactory.composite("PG_LAZY_CODE_BLOCK");
    /**
     * PG_LIKE_TABLE_CLAUSE is separate from the keyword constant PG_LIKE. LIMIT follows LIKE
     * because M follows K.
     */
    @NotNull IElementType PG_LIKE_TABLE_CLAUSE = PgElementFactory.composite("PG_LIKE_TABLE_CLAUSE");
    /**
     * PG_LIMIT_CLAUSE and PG_OFFSET_CLAUSE are declared separately and sit apart by ordering.
     */
    @NotNull IElementType PG_LIMIT_CLAUSE = PgElementFactory.composite("PG_LIMIT_CLAUSE");
    /**
     * LISTEN here, NOTIFY under N and UNLISTEN under U are three independent statement constants.
     */
    @NotNull IElementType PG_LISTEN_STATEMENT = PgElementFactory.composite("PG_LISTEN_STATEMENT");
    @NotNull IElementType PG_LOAD_STATEMENT = PgElementFactory.composite("PG_LOAD_STATEMENT");
    @NotNull IElementType PG_LOCK_STATEMENT = PgElementFactory.composite("PG_LOCK_STATEMENT");
    @NotNull IElementType PG_LOOP_STATEMENT = PgElementFactory.composite("PG_LOOP_STATEMENT");
    /**
     * MERGE-related constants are split up by the ordering. PG_MATCHED_MERGE_CLAUSE sits under MA,
     * PG_NOT_MATCHED_MERGE_CLAUSE lands under N further down, and the MERGE_-prefixed entries
     * follow right after this one.
     */
    @NotNull IElementType PG_MATCHED_MERGE_CLAUSE = PgElementFactory.composite("PG_MATCHED_MERGE_CLAUSE");
    @NotNull IElementType PG_MERGE_ALIAS_DEFINITION = PgElementFactory.composite("PG_MERGE_ALIAS_DEFINITION");
    @NotNull IElementType PG_MERGE_DML_INSTRUCTION = PgElementFactory.composite("PG_MERGE_DML_INSTRUCTION");
    @NotNull IElementType PG_MERGE_ON_CLAUSE = PgElementFactory.composite("PG_MERGE_ON_CLAUSE");
    /**
     * MERGE_ON_CLAUSE precedes MERGE_STATEMENT because O precedes S.
     */
    @NotNull IElementType PG_MERGE_STATEMENT = PgElementFactory.composite("PG_MERGE_STATEMENT");
    @NotNull IElementType PG_MOVE_STATEMENT = PgElementFactory.composite("PG_MOVE_STATEMENT");
    @NotNull IElementType PG_NAMED_QUERY_DEFINITION = PgElementFactory.composite("PG_NAMED_QUERY_DEFINITION");
    @NotNull IElementType PG_NOTIFY_STATEMENT = PgElementFactory.composite("PG_NOTIFY_STATEMENT");
    @NotNull IElementType PG_NOT_MATCHED_MERGE_CLAUSE = PgElementFactory.composite("PG_NOT_MATCHED_MERGE_CLAUSE");
    /**
     * NOT_MATCHED precedes NOT_NULL because M precedes N. The NOT_ entries precede NULLABLE
     * because NOT precedes NUL, and NULLABLE, NULLS_NOT_DISTINCT and NULL_STATEMENT follow in that
     * order because A, S and underscore compare that way.
     */
    @NotNull IElementType PG_NOT_NULL_CONSTRAINT_DEFINITION = PgElementFactory.composite("PG_NOT_NULL_CONSTRAINT_DEFINITION");
    @NotNull IElementType PG_NULLABLE_CONSTRAINT_DEFINITION = PgElementFactory.composite("PG_NULLABLE_CONSTRAINT_DEFINITION");
    @NotNull IElementType PG_NULLS_NOT_DISTINCT_CLAUSE = PgElementFactory.composite("PG_NULLS_NOT_DISTINCT_CLAUSE");
    @NotNull IElementType PG_NULL_STATEMENT = PgElementFactory.composite("PG_NULL_STATEMENT");
    /**
     * PG_NUMERIC_LITERAL is separate from the keyword PG_NUMERIC and from the token constants
     * PG_INTEGER_TOKEN and PG_FLOAT_TOKEN.
     */
    @NotNull IElementType PG_NUMERIC_LITERAL = PgElementFactory.composite("PG_NUMERIC_LITERAL");
    @NotNull IElementType PG_OFFSET_CLAUSE = PgElementFactory.composite("PG_OFFSET_CLAUSE");
    /**
     * PG_ON_CONFLICT_CLAUSE is separate from PG_CONFLICT_ACTION_CLAUSE under C.
     * PG_ON_TARGET_CLAUSE follows it because C precedes T.
     */
    @NotNull IElementType PG_ON_CONFLICT_CLAUSE = PgElementFactory.composite("PG_ON_CONFLICT_CLAUSE");
    @NotNull IElementType PG_ON_TARGET_CLAUSE = PgElementFactory.composite("PG_ON_TARGET_CLAUSE");
    @NotNull IElementType PG_OPEN_CURSOR_STATEMENT = PgElementFactory.composite("PG_OPEN_CURSOR_STATEMENT");
    /**
     * OPERATOR_MUTABLE_OPTION, OPERATOR_OPTION, OPERATOR_REFERENCE and OPERATOR_SIGNATURE sort by
     * the letters M, O, R and S after OPERATOR_.
     */
    @NotNull IElementType PG_OPERATOR_MUTABLE_OPTION = PgElementFactory.composite("PG_OPERATOR_MUTABLE_OPTION");
    @NotNull IElementType PG_OPERATOR_OPTION = PgElementFactory.composite("PG_OPERATOR_OPTION");
    @NotNull IElementType PG_OPERATOR_REFERENCE = PgElementFactory.composite("PG_OPERATOR_REFERENCE");
    @NotNull IElementType PG_OPERATOR_SIGNATURE = PgElementFactory.composite("PG_OPERATOR_SIGNATURE");
    /**
     * PG_OPTIONS_CLAUSE and PG_SIMPLE_OPTIONS_CLAUSE are separate constants. The second sorts
     * under S.
     */
    @NotNull IElementType PG_OPTIONS_CLAUSE = PgElementFactory.composite("PG_OPTIONS_CLAUSE");
    /**
     * ORDER_BY_CLAUSE precedes ORDER_BY_TAIL because C precedes T.
     */
    @NotNull IElementType PG_ORDER_BY_CLAUSE = PgElementFactory.composite("PG_ORDER_BY_CLAUSE");
    @NotNull IElementType PG_ORDER_BY_TAIL = PgElementFactory.composite("PG_ORDER_BY_TAIL");
    /**
     * PG_OTHER_STATEMENT, PG_DDL_STATEMENT, PG_DML_STATEMENT and the plain PG_STATEMENT name no
     * object or verb. Each sits wherever its first word sorts.
     */
    @NotNull IElementType PG_OTHER_STATEMENT = PgElementFactory.composite("PG_OTHER_STATEMENT");
    /**
     * OWNED precedes OWNER because D precedes R, and OWNER_CLAUSE precedes OWNER_TO_CLAUSE because
     * C precedes T.
     */
    @NotNull IElementType PG_OWNED_BY_CLAUSE = PgElementFactory.composite("PG_OWNED_BY_CLAUSE");
    @NotNull IElementType PG_OWNER_CLAUSE = PgElementFactory.composite("PG_OWNER_CLAUSE");
    @NotNull IElementType PG_OWNER_TO_CLAUSE = PgElementFactory.composite("PG_OWNER_TO_CLAUSE");
    /**
     * PARAMETER_DEFINITION precedes PARAMETER_LIST because D precedes L. PG_VARIABLE_DEFINITION
     * under V is a separate constant.
     */
    @NotNull IElementType PG_PARAMETER_DEFINITION = PgElementFactory.composite("PG_PARAMETER_DEFINITION");
    @NotNull IElementType PG_PARAMETER_LIST = PgElementFactory.composite("PG_PARAMETER_LIST");
    /**
     * The parenthesized trio runs EXPRESSION, JOIN_EXPRESSION, QUERY_EXPRESSION by E, J and Q.
     * Each is distinct from its unparenthesized counterpart, such as PG_EXPRESSION or
     * PG_JOIN_EXPRESSION.
     */
    @NotNull IElementType PG_PARENTHESIZED_EXPRESSION = PgElementFactory.composite("PG_PARENTHESIZED_EXPRESSION");
    @NotNull IElementType PG_PARENTHESIZED_JOIN_EXPRESSION = PgElementFactory.composite("PG_PARENTHESIZED_JOIN_EXPRESSION");
    @NotNull IElementType PG_PARENTHESIZED_QUERY_EXPRESSION = PgElementFactory.composite("PG_PARENTHESIZED_QUERY_EXPRESSION");
    /**
     * PARTITION_BOUND precedes PARTITION_BY because O precedes Y. PG_TABLE_PARTITION_BY_CLAUSE
     * under T is a different constant from this PARTITION_BY one.
     */
    @NotNull IElementType PG_PARTITION_BOUND_CLAUSE = PgElementFactory.composite("PG_PARTITION_BOUND_CLAUSE");
    @NotNull IElementType PG_PARTITION_BY_CLAUSE = PgElementFactory.composite("PG_PARTITION_BY_CLAUSE");
    /**
     * The PL_ entries are a directive clause, an execute statement and an into-select option,
     * ordered by D, E and I.
     */
    @NotNull IElementType PG_PL_DIRECTIVE_CLAUSE = PgElementFactory.composite("PG_PL_DIRECTIVE_CLAUSE");
    @NotNull IElementType PG_PL_EXECUTE_STATEMENT = PgElementFactory.composite("PG_PL_EXECUTE_STATEMENT");
    @NotNull IElementType PG_PL_INTO_SELECT_OPTION = PgElementFactory.composite("PG_PL_INTO_SELECT_OPTION");
    @NotNull IElementType PG_POLICY_TYPE_CLAUSE = PgElementFactory.composite("PG_POLICY_TYPE_CLAUSE");
    /**
     * PREPARE_TRANSACTION precedes PRIMARY_KEY because PRE precedes PRI. The rollback counterpart
     * by name is PG_ROLLBACK_PREPARED_STATEMENT under R.
     */
    @NotNull IElementType PG_PREPARE_TRANSACTION_STATEMENT = PgElementFactory.composite("PG_PREPARE_TRANSACTION_STATEMENT");
    @NotNull IElementType PG_PRIMARY_KEY_DEFINITION = PgElementFactory.composite("PG_PRIMARY_KEY_DEFINITION");
    /**
     * The publication clauses (parameters, target) are separate from the subscription clauses
     * under S, which have connection, parameters and publication variants.
     */
    @NotNull IElementType PG_PUBLICATION_PARAMETERS_CLAUSE = PgElementFactory.composite("PG_PUBLICATION_PARAMETERS_CLAUSE");
    @NotNull IElementType PG_PUBLICATION_TARGET_CLAUSE = PgElementFactory.composite("PG_PUBLICATION_TARGET_CLAUSE");
    @NotNull IElementType PG_QUERY_EXPRESSION = PgElementFactory.composite("PG_QUERY_EXPRESSION");
    @NotNull IElementType PG_RAISE_STATEMENT = PgElementFactory.composite("PG_RAISE_STATEMENT");
    @NotNull IElementType PG_REASSIGN_OWNED_STATEMENT = PgElementFactory.composite("PG_REASSIGN_OWNED_STATEMENT");
    /**
     * PG_REFERENCE, then PG_REFERENCE_LIST, then PG_REFERENCE_TYPE_ELEMENT, in prefix order with L
     * before T. All precede PG_REFERENCING_CLAUSE because after REFERENC the characters compare as
     * E against I.
     */
    @NotNull IElementType PG_REFERENCE = PgElementFactory.composite("PG_REFERENCE");
    @NotNull IElementType PG_REFERENCE_LIST = PgElementFactory.composite("PG_REFERENCE_LIST");
    @NotNull IElementType PG_REFERENCE_TYPE_ELEMENT = PgElementFactory.composite("PG_REFERENCE_TYPE_ELEMENT");
    @NotNull IElementType PG_REFERENCING_CLAUSE = PgElementFactory.composite("PG_REFERENCING_CLAUSE");
    @NotNull IElementType PG_REFRESH_MATERIALIZED_VIEW_STATEMENT = PgElementFactory.composite("PG_REFRESH_MATERIALIZED_VIEW_STATEMENT");
    @NotNull IElementType PG_REINDEX_STATEMENT = PgElementFactory.composite("PG_REINDEX_STATEMENT");
    @NotNull IElementType PG_RELEASE_SAVEPOINT_STATEMENT = PgElementFactory.composite("PG_RELEASE_SAVEPOINT_STATEMENT");
    /**
     * PG_RENAME_TO_CLAUSE and PG_RESET_STATEMENT are single constants here. The SET_RESET_OPTION
     * clause under S is separate.
     */
    @NotNull IElementType PG_RENAME_TO_CLAUSE = PgElementFactory.composite("PG_RENAME_TO_CLAUSE");
    @NotNull IElementType PG_RESET_STATEMENT = PgElementFactory.composite("PG_RESET_STATEMENT");
    /**
     * Worked order: RETURNING_CLAUSE, RETURNING_EXPRESSION, RETURNS_CLAUSE, RETURN_STATEMENT.
     * After RETURN the characters compare as I, then S, then underscore, in ascending ASCII order.
     */
    @NotNull IElementType PG_RETURNING_CLAUSE = PgElementFactory.composite("PG_RETURNING_CLAUSE");
    @NotNull IElementType PG_RETURNING_EXPRESSION = PgElementFactory.composite("PG_RETURNING_EXPRESSION");
    @NotNull IElementType PG_RETURNS_CLAUSE = PgElementFactory.composite("PG_RETURNS_CLAUSE");
    @NotNull IElementType PG_RETURN_STATEMENT = PgElementFactory.composite("PG_RETURN_STATEMENT");
    @NotNull IElementType PG_REVOKE_STATEMENT = PgElementFactory.composite("PG_REVOKE_STATEMENT");
    /**
     * PG_ROLE_OPTION, PG_USER_OPTION and PG_ALTER_USER_OPTION are three separate option constants.
     */
    @NotNull IElementType PG_ROLE_OPTION = PgElementFactory.composite("PG_ROLE_OPTION");
    /**
     * The rollback trio runs PREPARED, STATEMENT, TO_SAVEPOINT, by the letters P, S and T after
     * ROLLBACK_.
     */
    @NotNull IElementType PG_ROLLBACK_PREPARED_STATEMENT = PgElementFactory.composite("PG_ROLLBACK_PREPARED_STATEMENT");
    @NotNull IElementType PG_ROLLBACK_STATEMENT = PgElementFactory.composite("PG_ROLLBACK_STATEMENT");
    @NotNull IElementType PG_ROLLBACK_TO_SAVEPOINT_STATEMENT = PgElementFactory.composite("PG_ROLLBACK_TO_SAVEPOINT_STATEMENT");
    @NotNull IElementType PG_SECURITY_LABEL_STATEMENT = PgElementFactory.composite("PG_SECURITY_LABEL_STATEMENT");
    /**
     * The SELECT_ entries run ALIAS_DEFINITION, CLAUSE, INTO_CLAUSE, INTO_NEW_TABLE_CLAUSE, OPTION
     * and STATEMENT. INTO_CLAUSE precedes INTO_NEW_TABLE_CLAUSE because C precedes N, and both are
     * distinct from PG_PL_INTO_SELECT_OPTION.
     */
    @NotNull IElementType PG_SELECT_ALIAS_DEFINITION = PgElementFactory.composite("PG_SELECT_ALIAS_DEFINITION");
    @NotNull IElementType PG_SELECT_CLAUSE = PgElementFactory.composite("PG_SELECT_CLAUSE");
    @NotNull IElementType PG_SELECT_INTO_CLAUSE = PgElementFactory.composite("PG_SELECT_INTO_CLAUSE");
    @NotNull IElementType PG_SELECT_INTO_NEW_TABLE_CLAUSE = PgElementFactory.composite("PG_SELECT_INTO_NEW_TABLE_CLAUSE");
    @NotNull IElementType PG_SELECT_OPTION = PgElementFactory.composite("PG_SELECT_OPTION");
    @NotNull IElementType PG_SELECT_STATEMENT = PgElementFactory.composite("PG_SELECT_STATEMENT");
    /**
     * SEQUENCE_OPTION precedes SERVER_TYPE_CLAUSE because Q precedes R.
     */
    @NotNull IElementType PG_SEQUENCE_OPTION = PgElementFactory.composite("PG_SEQUENCE_OPTION");
    @NotNull IElementType PG_SERVER_TYPE_CLAUSE = PgElementFactory.composite("PG_SERVER_TYPE_CLAUSE");
    /**
     * PG_SETOF_TYPE_ELEMENT precedes the SET_ entries because after SET the characters compare as
     * O against underscore.
     */
    @NotNull IElementType PG_SETOF_TYPE_ELEMENT = PgElementFactory.composite("PG_SETOF_TYPE_ELEMENT");
    /**
     * Five SET_ constants follow: ASSIGNMENT, CLAUSE, RESET_OPTION_CLAUSE, SCHEMA_CLAUSE and
     * STATEMENT, ordered A, C, R, SC, ST. PG_SET_RESET_OPTION_CLAUSE is separate from
     * PG_RESET_STATEMENT.
     */
    @NotNull IElementType PG_SET_ASSIGNMENT = PgElementFactory.composite("PG_SET_ASSIGNMENT");
    @NotNull IElementType PG_SET_CLAUSE = PgElementFactory.composite("PG_SET_CLAUSE");
    @NotNull IElementType PG_SET_RESET_OPTION_CLAUSE = PgElementFactory.composite("PG_SET_RESET_OPTION_CLAUSE");
    @NotNull IElementType PG_SET_SCHEMA_CLAUSE = PgElementFactory.composite("PG_SET_SCHEMA_CLAUSE");
    @NotNull IElementType PG_SET_STATEMENT = PgElementFactory.composite("PG_SET_STATEMENT");
    @NotNull IElementType PG_SHOW_STATEMENT = PgElementFactory.composite("PG_SHOW_STATEMENT");
    @NotNull IElementType PG_SIMPLE_OPTIONS_CLAUSE = PgElementFactory.composite("PG_SIMPLE_OPTIONS_CLAUSE");
    /**
     * SPECIAL_ERROR_SPEC precedes SPECIAL_LITERAL because E precedes L.
     */
    @NotNull IElementType PG_SPECIAL_ERROR_SPEC = PgElementFactory.composite("PG_SPECIAL_ERROR_SPEC");
    @NotNull IElementType PG_SPECIAL_LITERAL = PgElementFactory.composite("PG_SPECIAL_LITERAL");
    /**
     * START_TRANSACTION precedes STATEMENT because after STA the letters compare as R against T.
     */
    @NotNull IElementType PG_START_TRANSACTION_STATEMENT = PgElementFactory.composite("PG_START_TRANSACTION_STATEMENT");
    /**
     * The plain PG_STATEMENT's string equals its field name. The keyword STATEMENT is declared in
     * the token block as PG_STATEMENT_TOKEN, for the same name-clash reason as
     * PG_EXPRESSION_TOKEN.
     */
    @NotNull IElementType PG_STATEMENT = PgElementFactory.composite("PG_STATEMENT");
    /**
     * The three SUBSCRIPTION_ clauses sort CONNECTION, PARAMETERS, PUBLICATION: C precedes P, and
     * PA precedes PU.
     */
    @NotNull IElementType PG_SUBSCRIPTION_CONNECTION_CLAUSE = PgElementFactory.composite("PG_SUBSCRIPTION_CONNECTION_CLAUSE");
    @NotNull IElementType PG_SUBSCRIPTION_PARAMETERS_CLAUSE = PgElementFactory.composite("PG_SUBSCRIPTION_PARAMETERS_CLAUSE");
    @NotNull IElementType PG_SUBSCRIPTION_PUBLICATION_CLAUSE = PgElementFactory.composite("PG_SUBSCRIPTION_PUBLICATION_CLAUSE");
    @NotNull IElementType PG_SYSTEM_REFERENCE = PgElementFactory.composite("PG_SYSTEM_REFERENCE");
    /**
     * The TABLE_ entries run from ALIAS_DEFINITION to TYPE_ELEMENT by the letters after TABLE_.
     * PARTITION_BY precedes PARTITION_OF because B precedes O, and PROCEDURE_CALL follows both
     * because R follows A.
     */
    @NotNull IElementType PG_TABLE_ALIAS_DEFINITION = PgElementFactory.composite("PG_TABLE_ALIAS_DEFINITION");
    @NotNull IElementType PG_TABLE_COLUMN_LIST = PgElementFactory.composite("PG_TABLE_COLUMN_LIST");
    @NotNull IElementType PG_TABLE_ELEMENT_LIST = PgElementFactory.composite("PG_TABLE_ELEMENT_LIST");
    @NotNull IElementType PG_TABLE_EXPRESSION = PgElementFactory.composite("PG_TABLE_EXPRESSION");
    @NotNull IElementType PG_TABLE_OF_TYPE_CLAUSE = PgElementFactory.composite("PG_TABLE_OF_TYPE_CLAUSE");
    @NotNull IElementType PG_TABLE_PARTITION_BY_CLAUSE = PgElementFactory.composite("PG_TABLE_PARTITION_BY_CLAUSE");
    @NotNull IElementType PG_TABLE_PARTITION_OF_CLAUSE = PgElementFactory.composite("PG_TABLE_PARTITION_OF_CLAUSE");
    @NotNull IElementType PG_TABLE_PROCEDURE_CALL_EXPRESSION = PgElementFactory.composite("PG_TABLE_PROCEDURE_CALL_EXPRESSION");
    @NotNull IElementType PG_TABLE_REFERENCE = PgElementFactory.composite("PG_TABLE_REFERENCE");
    /**
     * The clause constant spells TABLE_SAMPLE with an underscore, while the keyword constant is
     * PG_TABLESAMPLE, so the two sort far apart.
     */
    @NotNull IElementType PG_TABLE_SAMPLE_CLAUSE = PgElementFactory.composite("PG_TABLE_SAMPLE_CLAUSE");
    @NotNull IElementType PG_TABLE_TYPE_ELEMENT = PgElementFactory.composite("PG_TABLE_TYPE_ELEMENT");
    @NotNull IElementType PG_THEN_CLAUSE = PgElementFactory.composite("PG_THEN_CLAUSE");
    /**
     * There are four TRIGGER_ constants: ALIAS_DEFINITION, EVENT_CLAUSE, GRANULARITY_CLAUSE and
     * TIME_CLAUSE, ordered A, E, G, T.
     */
    @NotNull IElementType PG_TRIGGER_ALIAS_DEFINITION = PgElementFactory.composite("PG_TRIGGER_ALIAS_DEFINITION");
    @NotNull IElementType PG_TRIGGER_EVENT_CLAUSE = PgElementFactory.composite("PG_TRIGGER_EVENT_CLAUSE");
    @NotNull IElementType PG_TRIGGER_GRANULARITY_CLAUSE = PgElementFactory.composite("PG_TRIGGER_GRANULARITY_CLAUSE");
    @NotNull IElementType PG_TRIGGER_TIME_CLAUSE = PgElementFactory.composite("PG_TRIGGER_TIME_CLAUSE");
    /**
     * TRUNCATE precedes TYPED because R precedes Y.
     */
    @NotNull IElementType PG_TRUNCATE_TABLE_STATEMENT = PgElementFactory.composite("PG_TRUNCATE_TABLE_STATEMENT");
    /**
     * PG_TYPED_COLUMN_ALIAS_LIST precedes the TYPE_ entries because after TYPE the characters
     * compare as D against underscore. PG_COLUMN_ALIAS_LIST under C is a separate constant.
     */
    @NotNull IElementType PG_TYPED_COLUMN_ALIAS_LIST = PgElementFactory.composite("PG_TYPED_COLUMN_ALIAS_LIST");
    /**
     * The TYPE_ entries run CAST_EXPRESSION, ELEMENT, SUFFIX, by C, E and S.
     */
    @NotNull IElementType PG_TYPE_CAST_EXPRESSION = PgElementFactory.composite("PG_TYPE_CAST_EXPRESSION");
    @NotNull IElementType PG_TYPE_ELEMENT = PgElementFactory.composite("PG_TYPE_ELEMENT");
    @NotNull IElementType PG_TYPE_SUFFIX = PgElementFactory.composite("PG_TYPE_SUFFIX");
    /**
     * UNARY precedes UNION because A precedes I. UNIQUE and UNLISTEN follow because IQ follows IO,
     * and L follows I.
     */
    @NotNull IElementType PG_UNARY_EXPRESSION = PgElementFactory.composite("PG_UNARY_EXPRESSION");
    @NotNull IElementType PG_UNION_EXPRESSION = PgElementFactory.composite("PG_UNION_EXPRESSION");
    @NotNull IElementType PG_UNIQUE_CONSTRAINT_DEFINITION = PgElementFactory.composite("PG_UNIQUE_CONSTRAINT_DEFINITION");
    @NotNull IElementType PG_UNLISTEN_STATEMENT = PgElementFactory.composite("PG_UNLISTEN_STATEMENT");
    @NotNull IElementType PG_UPDATABILITY_CLAUSE = PgElementFactory.composite("PG_UPDATABILITY_CLAUSE");
    /**
     * UPDATE_DML_INSTRUCTION precedes UPDATE_STATEMENT, matching the DELETE, INSERT and MERGE
     * pairs. UPDATABILITY sorts first because A precedes E after UPD.
     */
    @NotNull IElementType PG_UPDATE_DML_INSTRUCTION = PgElementFactory.composite("PG_UPDATE_DML_INSTRUCTION");
    @NotNull IElementType PG_UPDATE_STATEMENT = PgElementFactory.composite("PG_UPDATE_STATEMENT");
    @NotNull IElementType PG_USER_OPTION = PgElementFactory.composite("PG_USER_OPTION");
    /**
     * USING_CLAUSE, USING_INDEX_METHOD_CLAUSE and USING_TABLE_LIST_CLAUSE are three separate
     * constants, ordered C, I, T. PG_USER_OPTION precedes them because R precedes S after US.
     */
    @NotNull IElementType PG_USING_CLAUSE = PgElementFactory.composite("PG_USING_CLAUSE");
    @NotNull IElementType PG_USING_INDEX_METHOD_CLAUSE = PgElementFactory.composite("PG_USING_INDEX_METHOD_CLAUSE");
    @NotNull IElementType PG_USING_TABLE_LIST_CLAUSE = PgElementFactory.composite("PG_USING_TABLE_LIST_CLAUSE");
    @NotNull IElementType PG_VACUUM_STATEMENT = PgElementFactory.composite("PG_VACUUM_STATEMENT");
    @NotNull IElementType PG_VALUES_EXPRESSION = PgElementFactory.composite("PG_VALUES_EXPRESSION");
    /**
     * PG_VARIABLE_DEFINITION is separate from PG_PARAMETER_DEFINITION. PG_VERSION_CLAUSE is
     * separate from the keyword constants PG_VERSION and PG_COLLATION_VERSION.
     */
    @NotNull IElementType PG_VARIABLE_DEFINITION = PgElementFactory.composite("PG_VARIABLE_DEFINITION");
    @NotNull IElementType PG_VERSION_CLAUSE = PgElementFactory.composite("PG_VERSION_CLAUSE");
    @NotNull IElementType PG_WHEN_CLAUSE = PgElementFactory.composite("PG_WHEN_CLAUSE");
    @NotNull IElementType PG_WHERE_CLAUSE = PgElementFactory.composite("PG_WHERE_CLAUSE");
    @NotNull IElementType PG_WHILE_LOOP_STATEMENT = PgElementFactory.composite("PG_WHILE_LOOP_STATEMENT");
    /**
     * WINDOW_CLAUSE, WINDOW_DEFINITION and WINDOW_EXCLUSION_CLAUSE sort C, D, E. PG_FRAME_CLAUSE
     * and PG_ANALYTIC_CLAUSE sit elsewhere under their own first words.
     */
    @NotNull IElementType PG_WINDOW_CLAUSE = PgElementFactory.composite("PG_WINDOW_CLAUSE");
    @NotNull IElementType PG_WINDOW_DEFINITION = PgElementFactory.composite("PG_WINDOW_DEFINITION");
    @NotNull IElementType PG_WINDOW_EXCLUSION_CLAUSE = PgElementFactory.composite("PG_WINDOW_EXCLUSION_CLAUSE");
    /**
     * Worked order: WITHIN_GROUP, WITHOUT_CLUSTER, then all WITH_ entries, because after WITH the
     * characters compare as I, O and underscore, in ascending ASCII order.
     */
    @NotNull IElementType PG_WITHIN_GROUP_CLAUSE = PgElementFactory.composite("PG_WITHIN_GROUP_CLAUSE");
    @NotNull IElementType PG_WITHOUT_CLUSTER_CLAUSE = PgElementFactory.composite("PG_WITHOUT_CLUSTER_CLAUSE");
    @NotNull IElementType PG_WITH_CHECK_OPTION_CLAUSE = PgElementFactory.composite("PG_WITH_CHECK_OPTION_CLAUSE");
    /**
     * The WITH_ entries close the W group. CHECK_OPTION_CLAUSE precedes CLAUSE because H precedes
     * L, and CLAUSE precedes CYCLE_CLAUSE because L precedes Y; DML, ORDINALITY, QUERY and SEARCH
     * follow in letter order.
     */
    @NotNull IElementType PG_WITH_CLAUSE = PgElementFactory.composite("PG_WITH_CLAUSE");
    @NotNull IElementType PG_WITH_CYCLE_CLAUSE = PgElementFactory.composite("PG_WITH_CYCLE_CLAUSE");
    @NotNull IElementType PG_WITH_DML_STATEMENT = PgElementFactory.composite("PG_WITH_DML_STATEMENT");
    @NotNull IElementType PG_WITH_ORDINALITY_CLAUSE = PgElementFactory.composite("PG_WITH_ORDINALITY_CLAUSE");
    @NotNull IElementType PG_WITH_QUERY_EXPRESSION = PgElementFactory.composite("PG_WITH_QUERY_EXPRESSION");
    @NotNull IElementType PG_WITH_SEARCH_CLAUSE = PgElementFactory.composite("PG_WITH_SEARCH_CLAUSE");
    /**
     * The XML_ entries end the composite block. XML_COLUMNS_CLAUSE precedes XML_COLUMN_PATH_CLAUSE
     * because S precedes underscore, and NAMESPACES comes last. A new composite that sorts after
     * PG_XML_NAMESPACES_CLAUSE belongs here, before the blank line that starts the token block.
     */
    @NotNull IElementType PG_XML_COLUMNS_CLAUSE = PgElementFactory.composite("PG_XML_COLUMNS_CLAUSE");
    @NotNull IElementType PG_XML_COLUMN_PATH_CLAUSE = PgElementFactory.composite("PG_XML_COLUMN_PATH_CLAUSE");
    @NotNull IElementType PG_XML_NAMESPACES_CLAUSE = PgElementFactory.composite("PG_XML_NAMESPACES_CLAUSE");

    /**
     * The token block starts here. Each string is the text the constant stands for: an upper-case
     * keyword or a punctuation or operator spelling. The field name is PG_ followed by that
     * keyword, except for the punctuation and operator fields and four fields ending in _TOKEN
     * whose plain name is already taken or whose string differs.
     */
    @NotNull IElementType PG_ABORT = PgElementFactory.token("ABORT");
    @NotNull IElementType PG_ABSOLUTE = PgElementFactory.token("ABSOLUTE");
    @NotNull IElementType PG_ACCESS = PgElementFactory.token("ACCESS");
    @NotNull IElementType PG_ACTION = PgElementFactory.token("ACTION");
    @NotNull IElementType PG_ADD = PgElementFactory.token("ADD");
    @NotNull IElementType PG_ADMIN = PgElementFactory.token("ADMIN");
    @NotNull IElementType PG_AFTER = PgElementFactory.token("AFTER");
    @NotNull IElementType PG_AGGREGATE = PgElementFactory.token("AGGREGATE");
    @NotNull IElementType PG_ALIAS = PgElementFactory.token("ALIAS");
    @NotNull IElementType PG_ALIGNMENT = PgElementFactory.token("ALIGNMENT");
    /**
     * PG_ALL precedes ALLOW_CONNECTIONS because it is a prefix of it. ALSO then follows because S
     * follows L.
     */
    @NotNull IElementType PG_ALL = PgElementFactory.token("ALL");
    @NotNull IElementType PG_ALLOW_CONNECTIONS = PgElementFactory.token("ALLOW_CONNECTIONS");
    @NotNull IElementType PG_ALSO = PgElementFactory.token("ALSO");
    @NotNull IElementType PG_ALTER = PgElementFactory.token("ALTER");
    @NotNull IElementType PG_ALWAYS = PgElementFactory.token("ALWAYS");
    /**
     * ANALYSE and ANALYZE are two keyword constants with two strings, one per spelling. The
     * composite side has only PG_ANALYZE_STATEMENT.
     */
    @NotNull IElementType PG_ANALYSE = PgElementFactory.token("ANALYSE");
    @NotNull IElementType PG_ANALYZE = PgElementFactory.token("ANALYZE");
    @NotNull IElementType PG_AND = PgElementFactory.token("AND");
    @NotNull IElementType PG_ANY = PgElementFactory.token("ANY");
    /**
     * The ANY family follows the ASCII order of the whole word: ANYARRAY, then the ANYCOMPATIBLE
     * group, then ANYELEMENT, ANYENUM, ANYMULTIRANGE, ANYNONARRAY and ANYRANGE. Within the
     * ANYCOMPATIBLE group the bare word comes first because it is a prefix of the others.
     */
    @NotNull IElementType PG_ANYARRAY = PgElementFactory.token("ANYARRAY");
    @NotNull IElementType PG_ANYCOMPATIBLE = PgElementFactory.token("ANYCOMPATIBLE");
    @NotNull IElementType PG_ANYCOMPATIBLEARRAY = PgElementFactory.token("ANYCOMPATIBLEARRAY");
    @NotNull IElementType PG_ANYCOMPATIBLEMULTIRANGE = PgElementFactory.token("ANYCOMPATIBLEMULTIRANGE");
    @NotNull IElementType PG_ANYCOMPATIBLENONARRAY = PgElementFactory.token("ANYCOMPATIBLENONARRAY");
    @NotNull IElementType PG_ANYCOMPATIBLERANGE = PgElementFactory.token("ANYCOMPATIBLERANGE");
    @NotNull IElementType PG_ANYELEMENT = PgElementFactory.token("ANYELEMENT");
    @NotNull IElementType PG_ANYENUM = PgElementFactory.token("ANYENUM");
    @NotNull IElementType PG_ANYMULTIRANGE = PgElementFactory.token("ANYMULTIRANGE");
    @NotNull IElementType PG_ANYNONARRAY = PgElementFactory.token("ANYNONARRAY");
    @NotNull IElementType PG_ANYRANGE = PgElementFactory.token("ANYRANGE");
    /**
     * PG_ARRAY is a keyword constant, separate from the composites PG_ARRAY_LITERAL and
     * PG_ARRAY_TYPE_ELEMENT.
     */
    @NotNull IElementType PG_ARRAY = PgElementFactory.token("ARRAY");
    @NotNull IElementType PG_AS = PgElementFactory.token("AS");
    /**
     * AS and ASC are separate keyword constants, and PG_DESC is the other sort keyword by name,
     * under D.
     */
    @NotNull IElementType PG_ASC = PgElementFactory.token("ASC");
    @NotNull IElementType PG_ASSERT = PgElementFactory.token("ASSERT");
    @NotNull IElementType PG_ASSIGNMENT = PgElementFactory.token("ASSIGNMENT");
    @NotNull IElementType PG_ASYMMETRIC = PgElementFactory.token("ASYMMETRIC");
    @NotNull IElementType PG_AT = PgElementFactory.token("AT");
    @NotNull IElementType PG_ATOMIC = PgElementFactory.token("ATOMIC");
    @NotNull IElementType PG_ATTACH = PgElementFactory.token("ATTACH");
    @NotNull IElementType PG_ATTRIBUTE = PgElementFactory.token("ATTRIBUTE");
    @NotNull IElementType PG_AUTHORIZATION = PgElementFactory.token("AUTHORIZATION");
    @NotNull IElementType PG_AUTO = PgElementFactory.token("AUTO");
    /**
     * Each AUTOVACUUM_ name is one token string that contains underscores, not a run of smaller
     * keywords, so its field name keeps the full text after PG_.
     */
    @NotNull IElementType PG_AUTOVACUUM_ANALYZE_SCALE_FACTOR = PgElementFactory.token("AUTOVACUUM_ANALYZE_SCALE_FACTOR");
    @NotNull IElementType PG_AUTOVACUUM_ANALYZE_THRESHOLD = PgElementFactory.token("AUTOVACUUM_ANALYZE_THRESHOLD");
    @NotNull IElementType PG_AUTOVACUUM_ENABLED = PgElementFactory.token("AUTOVACUUM_ENABLED");
    @NotNull IElementType PG_AUTOVACUUM_FREEZE_MAX_AGE = PgElementFactory.token("AUTOVACUUM_FREEZE_MAX_AGE");
    @NotNull IElementType PG_AUTOVACUUM_FREEZE_MIN_AGE = PgElementFactory.token("AUTOVACUUM_FREEZE_MIN_AGE");
    @NotNull IElementType PG_AUTOVACUUM_FREEZE_TABLE_AGE = PgElementFactory.token("AUTOVACUUM_FREEZE_TABLE_AGE");
    @NotNull IElementType PG_AUTOVACUUM_MULTIXACT_FREEZE_MAX_AGE = PgElementFactory.token("AUTOVACUUM_MULTIXACT_FREEZE_MAX_AGE");
    @NotNull IElementType PG_AUTOVACUUM_MULTIXACT_FREEZE_MIN_AGE = PgElementFactory.token("AUTOVACUUM_MULTIXACT_FREEZE_MIN_AGE");
    @NotNull IElementType PG_AUTOVACUUM_MULTIXACT_FREEZE_TABLE_AGE = PgElementFactory.token("AUTOVACUUM_MULTIXACT_FREEZE_TABLE_AGE");
    /**
     * Within AUTOVACUUM_VACUUM_, COST_DELAY and COST_LIMIT precede SCALE_FACTOR and THRESHOLD,
     * because D precedes L, C precedes S, and S precedes T.
     */
    @NotNull IElementType PG_AUTOVACUUM_VACUUM_COST_DELAY = PgElementFactory.token("AUTOVACUUM_VACUUM_COST_DELAY");
    @NotNull IElementType PG_AUTOVACUUM_VACUUM_COST_LIMIT = PgElementFactory.token("AUTOVACUUM_VACUUM_COST_LIMIT");
    @NotNull IElementType PG_AUTOVACUUM_VACUUM_SCALE_FACTOR = PgElementFactory.token("AUTOVACUUM_VACUUM_SCALE_FACTOR");
    @NotNull IElementType PG_AUTOVACUUM_VACUUM_THRESHOLD = PgElementFactory.token("AUTOVACUUM_VACUUM_THRESHOLD");
    /**
     * BACKWARD and FORWARD are separate keyword constants under B and F.
     */
    @NotNull IElementType PG_BACKWARD = PgElementFactory.token("BACKWARD");
    @NotNull IElementType PG_BASETYPE = PgElementFactory.token("BASETYPE");
    @NotNull IElementType PG_BEFORE = PgElementFactory.token("BEFORE");
    @NotNull IElementType PG_BEGIN = PgElementFactory.token("BEGIN");
    @NotNull IElementType PG_BETWEEN = PgElementFactory.token("BETWEEN");
    /**
     * BIGINT, BIGSERIAL, BIT and BOOLEAN are placed by spelling among the other B words. No
     * declaration here links them to PG_BUILTIN_TYPE_ELEMENT.
     */
    @NotNull IElementType PG_BIGINT = PgElementFactory.token("BIGINT");
    @NotNull IElementType PG_BIGSERIAL = PgElementFactory.token("BIGSERIAL");
    @NotNull IElementType PG_BINARY = PgElementFactory.token("BINARY");
    @NotNull IElementType PG_BIT = PgElementFactory.token("BIT");
    @NotNull IElementType PG_BOOLEAN = PgElementFactory.token("BOOLEAN");
    /**
     * BPCHAR_PATTERN_OPS is one of three _PATTERN_OPS keyword constants, with TEXT_PATTERN_OPS and
     * VARCHAR_PATTERN_OPS. INT2_OPS, INT4_OPS, INT8_OPS and INTEGER_OPS form a similar _OPS set
     * under I.
     */
    @NotNull IElementType PG_BPCHAR_PATTERN_OPS = PgElementFactory.token("BPCHAR_PATTERN_OPS");
    @NotNull IElementType PG_BREADTH = PgElementFactory.token("BREADTH");
    @NotNull IElementType PG_BUFFERING = PgElementFactory.token("BUFFERING");
    @NotNull IElementType PG_BUFFERS = PgElementFactory.token("BUFFERS");
    @NotNull IElementType PG_BY = PgElementFactory.token("BY");
    /**
     * BYPASSRLS has a separate negative partner, PG_NOBYPASSRLS, under N.
     */
    @NotNull IElementType PG_BYPASSRLS = PgElementFactory.token("BYPASSRLS");
    @NotNull IElementType PG_CACHE = PgElementFactory.token("CACHE");
    @NotNull IElementType PG_CALL = PgElementFactory.token("CALL");
    @NotNull IElementType PG_CALLED = PgElementFactory.token("CALLED");
    @NotNull IElementType PG_CANONICAL = PgElementFactory.token("CANONICAL");
    /**
     * CASCADE and CASCADED are separate constants. The shorter sorts first because it is a prefix
     * of the longer.
     */
    @NotNull IElementType PG_CASCADE = PgElementFactory.token("CASCADE");
    @NotNull IElementType PG_CASCADED = PgElementFactory.token("CASCADED");
    @NotNull IElementType PG_CASE = PgElementFactory.token("CASE");
    @NotNull IElementType PG_CAST = PgElementFactory.token("CAST");
    @NotNull IElementType PG_CATEGORY = PgElementFactory.token("CATEGORY");
    @NotNull IElementType PG_CHAIN = PgElementFactory.token("CHAIN");
    /**
     * CHAR, CHARACTER and CHARACTERISTICS sort as successive prefixes, with no underscore
     * involved.
     */
    @NotNull IElementType PG_CHAR = PgElementFactory.token("CHAR");
    @NotNull IElementType PG_CHARACTER = PgElementFactory.token("CHARACTER");
    @NotNull IElementType PG_CHARACTERISTICS = PgElementFactory.token("CHARACTERISTICS");
    @NotNull IElementType PG_CHECK = PgElementFactory.token("CHECK");
    @NotNull IElementType PG_CHECKPOINT = PgElementFactory.token("CHECKPOINT");
    @NotNull IElementType PG_CLASS = PgElementFactory.token("CLASS");
    @NotNull IElementType PG_CLOSE = PgElementFactory.token("CLOSE");
    @NotNull IElementType PG_CLUSTER = PgElementFactory.token("CLUSTER");
    /**
     * COALESCE sorts after CLUSTER because CO follows CL.
     */
    @NotNull IElementType PG_COALESCE = PgElementFactory.token("COALESCE");
    @NotNull IElementType PG_COLLATABLE = PgElementFactory.token("COLLATABLE");
    @NotNull IElementType PG_COLLATE = PgElementFactory.token("COLLATE");
    @NotNull IElementType PG_COLLATION = PgElementFactory.token("COLLATION");
    /**
     * COLLATION_VERSION follows COLLATION because it extends it with an underscore. It is separate
     * from the plain PG_VERSION.
     */
    @NotNull IElementType PG_COLLATION_VERSION = PgElementFactory.token("COLLATION_VERSION");
    @NotNull IElementType PG_COLUMN = PgElementFactory.token("COLUMN");
    @NotNull IElementType PG_COLUMNS = PgElementFactory.token("COLUMNS");
    @NotNull IElementType PG_COLUMN_NAME = PgElementFactory.token("COLUMN_NAME");
    @NotNull IElementType PG_COMBINEFUNC = PgElementFactory.token("COMBINEFUNC");
    /**
     * PG_COMMA is the first punctuation constant; its string is a comma. It is placed by field
     * name, not by string: COMMA sorts after COMBINEFUNC (B before M) and before COMMENT (A before
     * E).
     */
    @NotNull IElementType PG_COMMA = PgElementFactory.token(",");
    @NotNull IElementType PG_COMMENT = PgElementFactory.token("COMMENT");
    @NotNull IElementType PG_COMMENTS = PgElementFactory.token("COMMENTS");
    @NotNull IElementType PG_COMMIT = PgElementFactory.token("COMMIT");
    @NotNull IElementType PG_COMMITTED = PgElementFactory.token("COMMITTED");
    @NotNull IElementType PG_COMMUTATOR = PgElementFactory.token("COMMUTATOR");
    /**
     * COMPRESSION follows COMMUTATOR because P follows M. It is a keyword constant separate from
     * PG_COMPRESSION_CLAUSE.
     */
    @NotNull IElementType PG_COMPRESSION = PgElementFactory.token("COMPRESSION");
    @NotNull IElementType PG_CONCURRENTLY = PgElementFactory.token("CONCURRENTLY");
    @NotNull IElementType PG_CONFIGURATION = PgElementFactory.token("CONFIGURATION");
    @NotNull IElementType PG_CONFLICT = PgElementFactory.token("CONFLICT");
    @NotNull IElementType PG_CONNECT = PgElementFactory.token("CONNECT");
    @NotNull IElementType PG_CONNECTION = PgElementFactory.token("CONNECTION");
    @NotNull IElementType PG_CONSTANT = PgElementFactory.token("CONSTANT");
    @NotNull IElementType PG_CONSTRAINT = PgElementFactory.token("CONSTRAINT");
    @NotNull IElementType PG_CONSTRAINTS = PgElementFactory.token("CONSTRAINTS");
    @NotNull IElementType PG_CONSTRAINT_NAME = PgElementFactory.token("CONSTRAINT_NAME");
    @NotNull IElementType PG_CONTINUE = PgElementFactory.token("CONTINUE");
    @NotNull IElementType PG_CONVERSION = PgElementFactory.token("CONVERSION");
    @NotNull IElementType PG_CONVERT = PgElementFactory.token("CONVERT");
    @NotNull IElementType PG_COPY = PgElementFactory.token("COPY");
    /**
     * COPY_DATA is one token string with an underscore. It follows COPY because COPY is its
     * prefix.
     */
    @NotNull IElementType PG_COPY_DATA = PgElementFactory.token("COPY_DATA");
    @NotNull IElementType PG_COST = PgElementFactory.token("COST");
    @NotNull IElementType PG_COSTS = PgElementFactory.token("COSTS");
    @NotNull IElementType PG_CREATE = PgElementFactory.token("CREATE");
    /**
     * CREATEDB, CREATEROLE and CREATEUSER each have a NO-prefixed partner under N, namely
     * PG_NOCREATEDB, PG_NOCREATEROLE and PG_NOCREATEUSER, declared separately.
     */
    @NotNull IElementType PG_CREATEDB = PgElementFactory.token("CREATEDB");
    @NotNull IElementType PG_CREATEROLE = PgElementFactory.token("CREATEROLE");
    @NotNull IElementType PG_CREATEUSER = PgElementFactory.token("CREATEUSER");
    /**
     * CREATE_SLOT sorts after CREATEUSER because underscore follows every letter.
     */
    @NotNull IElementType PG_CREATE_SLOT = PgElementFactory.token("CREATE_SLOT");
    @NotNull IElementType PG_CROSS = PgElementFactory.token("CROSS");
    @NotNull IElementType PG_CSTRING = PgElementFactory.token("CSTRING");
    @NotNull IElementType PG_CSV = PgElementFactory.token("CSV");
    @NotNull IElementType PG_CUBE = PgElementFactory.token("CUBE");
    @NotNull IElementType PG_CURRENT = PgElementFactory.token("CURRENT");
    /**
     * CURRENT_USER follows CURRENT as a longer name with the same prefix. SESSION_USER and USER
     * are separate constants under S and U.
     */
    @NotNull IElementType PG_CURRENT_USER = PgElementFactory.token("CURRENT_USER");
    @NotNull IElementType PG_CURSOR = PgElementFactory.token("CURSOR");
    @NotNull IElementType PG_CYCLE = PgElementFactory.token("CYCLE");
    @NotNull IElementType PG_DATA = PgElementFactory.token("DATA");
    @NotNull IElementType PG_DATABASE = PgElementFactory.token("DATABASE");
    @NotNull IElementType PG_DATATYPE = PgElementFactory.token("DATATYPE");
    @NotNull IElementType PG_DATE = PgElementFactory.token("DATE");
    /**
     * DAY, HOUR, MINUTE, MONTH, SECOND and YEAR are spread across the block by spelling, not
     * grouped.
     */
    @NotNull IElementType PG_DAY = PgElementFactory.token("DAY");
    @NotNull IElementType PG_DEALLOCATE = PgElementFactory.token("DEALLOCATE");
    @NotNull IElementType PG_DEBUG = PgElementFactory.token("DEBUG");
    /**
     * DEC and DECIMAL are separate keyword constants. DEC sorts first as a prefix, and DECLARE
     * follows DECIMAL because L follows I.
     */
    @NotNull IElementType PG_DEC = PgElementFactory.token("DEC");
    @NotNull IElementType PG_DECIMAL = PgElementFactory.token("DECIMAL");
    @NotNull IElementType PG_DECLARE = PgElementFactory.token("DECLARE");
    @NotNull IElementType PG_DEFAULT = PgElementFactory.token("DEFAULT");
    /**
     * DEFAULT and DEFAULTS are separate constants, as are DELIMITER and DELIMITERS below.
     */
    @NotNull IElementType PG_DEFAULTS = PgElementFactory.token("DEFAULTS");
    @NotNull IElementType PG_DEFERRABLE = PgElementFactory.token("DEFERRABLE");
    @NotNull IElementType PG_DEFERRED = PgElementFactory.token("DEFERRED");
    @NotNull IElementType PG_DEFINER = PgElementFactory.token("DEFINER");
    @NotNull IElementType PG_DELETE = PgElementFactory.token("DELETE");
    @NotNull IElementType PG_DELIMITER = PgElementFactory.token("DELIMITER");
    @NotNull IElementType PG_DELIMITERS = PgElementFactory.token("DELIMITERS");
    @NotNull IElementType PG_DEPENDENCIES = PgElementFactory.token("DEPENDENCIES");
    @NotNull IElementType PG_DEPENDS = PgElementFactory.token("DEPENDS");
    @NotNull IElementType PG_DEPTH = PgElementFactory.token("DEPTH");
    @NotNull IElementType PG_DESC = PgElementFactory.token("DESC");
    /**
     * DESERIALFUNC and SERIALFUNC are separate constants under D and S.
     */
    @NotNull IElementType PG_DESERIALFUNC = PgElementFactory.token("DESERIALFUNC");
    @NotNull IElementType PG_DETACH = PgElementFactory.token("DETACH");
    @NotNull IElementType PG_DETAIL = PgElementFactory.token("DETAIL");
    @NotNull IElementType PG_DETERMINISTIC = PgElementFactory.token("DETERMINISTIC");
    @NotNull IElementType PG_DIAGNOSTICS = PgElementFactory.token("DIAGNOSTICS");
    @NotNull IElementType PG_DICTIONARY = PgElementFactory.token("DICTIONARY");
    @NotNull IElementType PG_DISABLE = PgElementFactory.token("DISABLE");
    /**
     * DISABLE_PAGE_SKIPPING follows DISABLE as an underscore extension and precedes DISCARD
     * because underscore sorts after C? No: DISABLE precedes DISCARD because A precedes C.
     */
    @NotNull IElementType PG_DISABLE_PAGE_SKIPPING = PgElementFactory.token("DISABLE_PAGE_SKIPPING");
    @NotNull IElementType PG_DISCARD = PgElementFactory.token("DISCARD");
    @NotNull IElementType PG_DISTINCT = PgElementFactory.token("DISTINCT");
    @NotNull IElementType PG_DO = PgElementFactory.token("DO");
    @NotNull IElementType PG_DOCUMENT = PgElementFactory.token("DOCUMENT");
    @NotNull IElementType PG_DOMAIN = PgElementFactory.token("DOMAIN");
    /**
     * PG_DOT's string is a single period, and PG_OP_RANGE's is two periods; they are separate
     * constants. DOT sits between DOMAIN and DOUBLE because M precedes T and T precedes U.
     */
    @NotNull IElementType PG_DOT = PgElementFactory.token(".");
    @NotNull IElementType PG_DOUBLE = PgElementFactory.token("DOUBLE");
    @NotNull IElementType PG_DROP = PgElementFactory.token("DROP");
    @NotNull IElementType PG_EACH = PgElementFactory.token("EACH");
    @NotNull IElementType PG_EFFECTIVE_IO_CONCURRENCY = PgElementFactory.token("EFFECTIVE_IO_CONCURRENCY");
    @NotNull IElementType PG_ELEMENT = PgElementFactory.token("ELEMENT");
    @NotNull IElementType PG_ELSE = PgElementFactory.token("ELSE");
    @NotNull IElementType PG_ELSEIF = PgElementFactory.token("ELSEIF");
    @NotNull IElementType PG_ELSIF = PgElementFactory.token("ELSIF");
    @NotNull IElementType PG_ENABLE = PgElementFactory.token("ENABLE");
    @NotNull IElementType PG_ENABLED = PgElementFactory.token("ENABLED");
    @NotNull IElementType PG_ENCODING = PgElementFactory.token("ENCODING");
    @NotNull IElementType PG_ENCRYPTED = PgElementFactory.token("ENCRYPTED");
    @NotNull IElementType PG_END = PgElementFactory.token("END");
    @NotNull IElementType PG_ENUM = PgElementFactory.token("ENUM");
    /**
     * ERRCODE precedes ERROR because C precedes O after ERR.
     */
    @NotNull IElementType PG_ERRCODE = PgElementFactory.token("ERRCODE");
    @NotNull IElementType PG_ERROR = PgElementFactory.token("ERROR");
    @NotNull IElementType PG_ESCAPE = PgElementFactory.token("ESCAPE");
    @NotNull IElementType PG_EVENT = PgElementFactory.token("EVENT");
    /**
     * EVENT_TRIGGER is one token string and follows EVENT as its underscore extension.
     */
    @NotNull IElementType PG_EVENT_TRIGGER = PgElementFactory.token("EVENT_TRIGGER");
    @NotNull IElementType PG_EXCEPT = PgElementFactory.token("EXCEPT");
    @NotNull IElementType PG_EXCEPTION = PgElementFactory.token("EXCEPTION");
    @NotNull IElementType PG_EXCLUDE = PgElementFactory.token("EXCLUDE");
    @NotNull IElementType PG_EXCLUDING = PgElementFactory.token("EXCLUDING");
    @NotNull IElementType PG_EXCLUSIVE = PgElementFactory.token("EXCLUSIVE");
    @NotNull IElementType PG_EXECUTE = PgElementFactory.token("EXECUTE");
    @NotNull IElementType PG_EXISTS = PgElementFactory.token("EXISTS");
    @NotNull IElementType PG_EXIT = PgElementFactory.token("EXIT");
    @NotNull IElementType PG_EXPLAIN = PgElementFactory.token("EXPLAIN");
    /**
     * The keyword EXPRESSION is declared as PG_EXPRESSION_TOKEN because PG_EXPRESSION already
     * names a composite. It is placed by its field name, between EXPLAIN and EXTENDED.
     */
    @NotNull IElementType PG_EXPRESSION_TOKEN = PgElementFactory.token("EXPRESSION");
    @NotNull IElementType PG_EXTENDED = PgElementFactory.token("EXTENDED");
    @NotNull IElementType PG_EXTENSION = PgElementFactory.token("EXTENSION");
    @NotNull IElementType PG_EXTERNAL = PgElementFactory.token("EXTERNAL");
    @NotNull IElementType PG_EXTRACT = PgElementFactory.token("EXTRACT");
    @NotNull IElementType PG_FALSE = PgElementFactory.token("FALSE");
    @NotNull IElementType PG_FAMILY = PgElementFactory.token("FAMILY");
    @NotNull IElementType PG_FASTUPDATE = PgElementFactory.token("FASTUPDATE");
    /**
     * FDW_HANDLER is one of several _HANDLER keyword constants, along with INDEX_AM_HANDLER,
     * LANGUAGE_HANDLER, TABLE_AM_HANDLER and TSM_HANDLER, plus the plain PG_HANDLER.
     */
    @NotNull IElementType PG_FDW_HANDLER = PgElementFactory.token("FDW_HANDLER");
    @NotNull IElementType PG_FETCH = PgElementFactory.token("FETCH");
    @NotNull IElementType PG_FILE_COPY = PgElementFactory.token("FILE_COPY");
    @NotNull IElementType PG_FILLFACTOR = PgElementFactory.token("FILLFACTOR");
    @NotNull IElementType PG_FILTER = PgElementFactory.token("FILTER");
    @NotNull IElementType PG_FINALFUNC = PgElementFactory.token("FINALFUNC");
    /**
     * FINALFUNC_EXTRA and FINALFUNC_MODIFY follow FINALFUNC as underscore extensions, ordered E,
     * M. The M-prefixed trio under M mirrors them by name.
     */
    @NotNull IElementType PG_FINALFUNC_EXTRA = PgElementFactory.token("FINALFUNC_EXTRA");
    @NotNull IElementType PG_FINALFUNC_MODIFY = PgElementFactory.token("FINALFUNC_MODIFY");
    @NotNull IElementType PG_FIRST = PgElementFactory.token("FIRST");
    @NotNull IElementType PG_FLOAT = PgElementFactory.token("FLOAT");
    /**
     * The field PG_FLOAT_TOKEN passes SQL_FLOAT_TOKEN, a string that differs from the keyword
     * FLOAT held by PG_FLOAT, so the two constants do not share a string.
     */
    @NotNull IElementType PG_FLOAT_TOKEN = PgElementFactory.token("SQL_FLOAT_TOKEN");
    @NotNull IElementType PG_FOLLOWING = PgElementFactory.token("FOLLOWING");
    @NotNull IElementType PG_FOR = PgElementFactory.token("FOR");
    @NotNull IElementType PG_FORCE = PgElementFactory.token("FORCE");
    /**
     * FORCE_NOT_NULL, FORCE_NULL and FORCE_QUOTE follow FORCE. NOT_ precedes NULL because O
     * precedes U, and NULL precedes QUOTE.
     */
    @NotNull IElementType PG_FORCE_NOT_NULL = PgElementFactory.token("FORCE_NOT_NULL");
    @NotNull IElementType PG_FORCE_NULL = PgElementFactory.token("FORCE_NULL");
    @NotNull IElementType PG_FORCE_QUOTE = PgElementFactory.token("FORCE_QUOTE");
    @NotNull IElementType PG_FOREACH = PgElementFactory.token("FOREACH");
    @NotNull IElementType PG_FOREIGN = PgElementFactory.token("FOREIGN");
    @NotNull IElementType PG_FORMAT = PgElementFactory.token("FORMAT");
    @NotNull IElementType PG_FORWARD = PgElementFactory.token("FORWARD");
    @NotNull IElementType PG_FREEZE = PgElementFactory.token("FREEZE");
    @NotNull IElementType PG_FROM = PgElementFactory.token("FROM");
    @NotNull IElementType PG_FULL = PgElementFactory.token("FULL");
    @NotNull IElementType PG_FUNCTION = PgElementFactory.token("FUNCTION");
    @NotNull IElementType PG_FUNCTIONS = PgElementFactory.token("FUNCTIONS");
    @NotNull IElementType PG_GENERATED = PgElementFactory.token("GENERATED");
    @NotNull IElementType PG_GET = PgElementFactory.token("GET");
    /**
     * GETTOKEN follows GET as a plain prefix extension, with no underscore.
     */
    @NotNull IElementType PG_GETTOKEN = PgElementFactory.token("GETTOKEN");
    /**
     * GIN_PENDING_LIST_LIMIT is a single keyword string with underscores.
     */
    @NotNull IElementType PG_GIN_PENDING_LIST_LIMIT = PgElementFactory.token("GIN_PENDING_LIST_LIMIT");
    @NotNull IElementType PG_GLOBAL = PgElementFactory.token("GLOBAL");
    @NotNull IElementType PG_GRANT = PgElementFactory.token("GRANT");
    @NotNull IElementType PG_GRANTED = PgElementFactory.token("GRANTED");
    @NotNull IElementType PG_GROUP = PgElementFactory.token("GROUP");
    @NotNull IElementType PG_GROUPING = PgElementFactory.token("GROUPING");
    @NotNull IElementType PG_GROUPS = PgElementFactory.token("GROUPS");
    @NotNull IElementType PG_HANDLER = PgElementFactory.token("HANDLER");
    @NotNull IElementType PG_HASH = PgElementFactory.token("HASH");
    @NotNull IElementType PG_HASHES = PgElementFactory.token("HASHES");
    @NotNull IElementType PG_HAVING = PgElementFactory.token("HAVING");
    @NotNull IElementType PG_HEADER = PgElementFactory.token("HEADER");
    @NotNull IElementType PG_HEADLINE = PgElementFactory.token("HEADLINE");
    @NotNull IElementType PG_HINT = PgElementFactory.token("HINT");
    @NotNull IElementType PG_HOLD = PgElementFactory.token("HOLD");
    @NotNull IElementType PG_HOUR = PgElementFactory.token("HOUR");
    @NotNull IElementType PG_HYPOTHETICAL = PgElementFactory.token("HYPOTHETICAL");
    @NotNull IElementType PG_ICU_LOCALE = PgElementFactory.token("ICU_LOCALE");
    @NotNull IElementType PG_IDENTITY = PgElementFactory.token("IDENTITY");
    @NotNull IElementType PG_IF = PgElementFactory.token("IF");
    /**
     * PG_ILIKE is a word keyword, separate from the operator constant PG_OP_REGEXP_ILIKE, whose
     * string is a tilde followed by an asterisk.
     */
    @NotNull IElementType PG_ILIKE = PgElementFactory.token("ILIKE");
    @NotNull IElementType PG_IMMEDIATE = PgElementFactory.token("IMMEDIATE");
    @NotNull IElementType PG_IMMUTABLE = PgElementFactory.token("IMMUTABLE");
    @NotNull IElementType PG_IMPLICIT = PgElementFactory.token("IMPLICIT");
    @NotNull IElementType PG_IMPORT = PgElementFactory.token("IMPORT");
    @NotNull IElementType PG_IN = PgElementFactory.token("IN");
    @NotNull IElementType PG_INCLUDE = PgElementFactory.token("INCLUDE");
    @NotNull IElementType PG_INCLUDING = PgElementFactory.token("INCLUDING");
    @NotNull IElementType PG_INCREMENT = PgElementFactory.token("INCREMENT");
    @NotNull IElementType PG_INDEX = PgElementFactory.token("INDEX");
    @NotNull IElementType PG_INDEXES = PgElementFactory.token("INDEXES");
    /**
     * INDEX_AM_HANDLER and INDEX_CLEANUP follow INDEXES because underscore sorts after E.
     */
    @NotNull IElementType PG_INDEX_AM_HANDLER = PgElementFactory.token("INDEX_AM_HANDLER");
    @NotNull IElementType PG_INDEX_CLEANUP = PgElementFactory.token("INDEX_CLEANUP");
    @NotNull IElementType PG_INFO = PgElementFactory.token("INFO");
    @NotNull IElementType PG_INHERIT = PgElementFactory.token("INHERIT");
    @NotNull IElementType PG_INHERITS = PgElementFactory.token("INHERITS");
    @NotNull IElementType PG_INIT = PgElementFactory.token("INIT");
    @NotNull IElementType PG_INITCOND = PgElementFactory.token("INITCOND");
    @NotNull IElementType PG_INITIALLY = PgElementFactory.token("INITIALLY");
    @NotNull IElementType PG_INLINE = PgElementFactory.token("INLINE");
    @NotNull IElementType PG_INNER = PgElementFactory.token("INNER");
    @NotNull IElementType PG_INOUT = PgElementFactory.token("INOUT");
    @NotNull IElementType PG_INPUT = PgElementFactory.token("INPUT");
    @NotNull IElementType PG_INSENSITIVE = PgElementFactory.token("INSENSITIVE");
    @NotNull IElementType PG_INSERT = PgElementFactory.token("INSERT");
    @NotNull IElementType PG_INSTEAD = PgElementFactory.token("INSTEAD");
    /**
     * INT, INT2_OPS, INT4_OPS, INT8_OPS, INTEGER, INTEGER_OPS and INTEGER_TOKEN are consecutive
     * because they share the INT prefix and digits sort before letters.
     */
    @NotNull IElementType PG_INT = PgElementFactory.token("INT");
    @NotNull IElementType PG_INT2_OPS = PgElementFactory.token("INT2_OPS");
    @NotNull IElementType PG_INT4_OPS = PgElementFactory.token("INT4_OPS");
    @NotNull IElementType PG_INT8_OPS = PgElementFactory.token("INT8_OPS");
    @NotNull IElementType PG_INTEGER = PgElementFactory.token("INTEGER");
    @NotNull IElementType PG_INTEGER_OPS = PgElementFactory.token("INTEGER_OPS");
    /**
     * PG_INTEGER_TOKEN passes SQL_INTEGER_TOKEN, a string distinct from the keyword INTEGER held
     * by PG_INTEGER.
     */
    @NotNull IElementType PG_INTEGER_TOKEN = PgElementFactory.token("SQL_INTEGER_TOKEN");
    @NotNull IElementType PG_INTERNAL = PgElementFactory.token("INTERNAL");
    @NotNull IElementType PG_INTERNALLENGTH = PgElementFactory.token("INTERNALLENGTH");
    @NotNull IElementType PG_INTERSECT = PgElementFactory.token("INTERSECT");
    @NotNull IElementType PG_INTERVAL = PgElementFactory.token("INTERVAL");
    @NotNull IElementType PG_INTO = PgElementFactory.token("INTO");
    @NotNull IElementType PG_INVOKER = PgElementFactory.token("INVOKER");
    @NotNull IElementType PG_IS = PgElementFactory.token("IS");
    /**
     * ISCACHABLE, ISNULL, ISOLATION, ISSTRICT and then IS_SUPERUSER and IS_TEMPLATE: the joined
     * forms come first because every letter sorts before underscore.
     */
    @NotNull IElementType PG_ISCACHABLE = PgElementFactory.token("ISCACHABLE");
    @NotNull IElementType PG_ISNULL = PgElementFactory.token("ISNULL");
    @NotNull IElementType PG_ISOLATION = PgElementFactory.token("ISOLATION");
    @NotNull IElementType PG_ISSTRICT = PgElementFactory.token("ISSTRICT");
    @NotNull IElementType PG_IS_SUPERUSER = PgElementFactory.token("IS_SUPERUSER");
    @NotNull IElementType PG_IS_TEMPLATE = PgElementFactory.token("IS_TEMPLATE");
    @NotNull IElementType PG_JOIN = PgElementFactory.token("JOIN");
    @NotNull IElementType PG_JSON = PgElementFactory.token("JSON");
    @NotNull IElementType PG_KEY = PgElementFactory.token("KEY");
    @NotNull IElementType PG_KEYS = PgElementFactory.token("KEYS");
    @NotNull IElementType PG_LABEL = PgElementFactory.token("LABEL");
    @NotNull IElementType PG_LANGUAGE = PgElementFactory.token("LANGUAGE");
    @NotNull IElementType PG_LANGUAGE_HANDLER = PgElementFactory.token("LANGUAGE_HANDLER");
    @NotNull IElementType PG_LARGE = PgElementFactory.token("LARGE");
    @NotNull IElementType PG_LAST = PgElementFactory.token("LAST");
    @NotNull IElementType PG_LATERAL = PgElementFactory.token("LATERAL");
    /**
     * LC_COLLATE precedes LC_CTYPE because O precedes T after LC_C.
     */
    @NotNull IElementType PG_LC_COLLATE = PgElementFactory.token("LC_COLLATE");
    @NotNull IElementType PG_LC_CTYPE = PgElementFactory.token("LC_CTYPE");
    @NotNull IElementType PG_LEAKPROOF = PgElementFactory.token("LEAKPROOF");
    @NotNull IElementType PG_LEFT = PgElementFactory.token("LEFT");
    @NotNull IElementType PG_LEFTARG = PgElementFactory.token("LEFTARG");
    /**
     * The opening brackets LEFT_BRACE, LEFT_BRACKET and LEFT_PAREN have matching RIGHT_ constants
     * under R. They follow LEFTARG because A precedes underscore.
     */
    @NotNull IElementType PG_LEFT_BRACE = PgElementFactory.token("{");
    @NotNull IElementType PG_LEFT_BRACKET = PgElementFactory.token("[");
    @NotNull IElementType PG_LEFT_PAREN = PgElementFactory.token("(");
    @NotNull IElementType PG_LENGTH = PgElementFactory.token("LENGTH");
    @NotNull IElementType PG_LEVEL = PgElementFactory.token("LEVEL");
    @NotNull IElementType PG_LEXIZE = PgElementFactory.token("LEXIZE");
    @NotNull IElementType PG_LEXTYPES = PgElementFactory.token("LEXTYPES");
    @NotNull IElementType PG_LIKE = PgElementFactory.token("LIKE");
    @NotNull IElementType PG_LIMIT = PgElementFactory.token("LIMIT");
    @NotNull IElementType PG_LIST = PgElementFactory.token("LIST");
    @NotNull IElementType PG_LISTEN = PgElementFactory.token("LISTEN");
    @NotNull IElementType PG_LOAD = PgElementFactory.token("LOAD");
    @NotNull IElementType PG_LOCAL = PgElementFactory.token("LOCAL");
    @NotNull IElementType PG_LOCALE = PgElementFactory.token("LOCALE");
    /**
     * LOCALE_PROVIDER follows LOCALE as an underscore extension. PROVIDER is also its own keyword
     * constant under P.
     */
    @NotNull IElementType PG_LOCALE_PROVIDER = PgElementFactory.token("LOCALE_PROVIDER");
    @NotNull IElementType PG_LOCATION = PgElementFactory.token("LOCATION");
    @NotNull IElementType PG_LOCK = PgElementFactory.token("LOCK");
    @NotNull IElementType PG_LOCKED = PgElementFactory.token("LOCKED");
    @NotNull IElementType PG_LOG = PgElementFactory.token("LOG");
    @NotNull IElementType PG_LOGGED = PgElementFactory.token("LOGGED");
    @NotNull IElementType PG_LOGIN = PgElementFactory.token("LOGIN");
    @NotNull IElementType PG_LOOP = PgElementFactory.token("LOOP");
    /**
     * PG_LZ4 keeps the PG_ plus text rule even though its string contains a digit.
     */
    @NotNull IElementType PG_LZ4 = PgElementFactory.token("LZ4");
    @NotNull IElementType PG_MAIN = PgElementFactory.token("MAIN");
    @NotNull IElementType PG_MAPPING = PgElementFactory.token("MAPPING");
    @NotNull IElementType PG_MATCH = PgElementFactory.token("MATCH");
    @NotNull IElementType PG_MATCHED = PgElementFactory.token("MATCHED");
    @NotNull IElementType PG_MATERIALIZED = PgElementFactory.token("MATERIALIZED");
    @NotNull IElementType PG_MAXVALUE = PgElementFactory.token("MAXVALUE");
    @NotNull IElementType PG_MERGE = PgElementFactory.token("MERGE");
    @NotNull IElementType PG_MERGES = PgElementFactory.token("MERGES");
    @NotNull IElementType PG_MESSAGE = PgElementFactory.token("MESSAGE");
    /**
     * MESSAGE_TEXT follows MESSAGE as its underscore extension and is separate from PG_TEXT.
     */
    @NotNull IElementType PG_MESSAGE_TEXT = PgElementFactory.token("MESSAGE_TEXT");
    @NotNull IElementType PG_METHOD = PgElementFactory.token("METHOD");
    /**
     * MFINALFUNC, MFINALFUNC_EXTRA and MFINALFUNC_MODIFY are separate from the FINALFUNC trio.
     * MINITCOND, MINVFUNC, MSFUNC, MSSPACE and MSTYPE are other M-prefixed names in this area.
     */
    @NotNull IElementType PG_MFINALFUNC = PgElementFactory.token("MFINALFUNC");
    @NotNull IElementType PG_MFINALFUNC_EXTRA = PgElementFactory.token("MFINALFUNC_EXTRA");
    @NotNull IElementType PG_MFINALFUNC_MODIFY = PgElementFactory.token("MFINALFUNC_MODIFY");
    @NotNull IElementType PG_MINITCOND = PgElementFactory.token("MINITCOND");
    @NotNull IElementType PG_MINUTE = PgElementFactory.token("MINUTE");
    @NotNull IElementType PG_MINVALUE = PgElementFactory.token("MINVALUE");
    @NotNull IElementType PG_MINVFUNC = PgElementFactory.token("MINVFUNC");
    @NotNull IElementType PG_MODE = PgElementFactory.token("MODE");
    @NotNull IElementType PG_MODULUS = PgElementFactory.token("MODULUS");
    @NotNull IElementType PG_MONTH = PgElementFactory.token("MONTH");
    @NotNull IElementType PG_MOVE = PgElementFactory.token("MOVE");
    @NotNull IElementType PG_MSFUNC = PgElementFactory.token("MSFUNC");
    @NotNull IElementType PG_MSSPACE = PgElementFactory.token("MSSPACE");
    @NotNull IElementType PG_MSTYPE = PgElementFactory.token("MSTYPE");
    @NotNull IElementType PG_NAME = PgElementFactory.token("NAME");
    @NotNull IElementType PG_NATIONAL = PgElementFactory.token("NATIONAL");
    @NotNull IElementType PG_NATURAL = PgElementFactory.token("NATURAL");
    @NotNull IElementType PG_NCHAR = PgElementFactory.token("NCHAR");
    @NotNull IElementType PG_NDISTINCT = PgElementFactory.token("NDISTINCT");
    @NotNull IElementType PG_NEGATOR = PgElementFactory.token("NEGATOR");
    @NotNull IElementType PG_NEW = PgElementFactory.token("NEW");
    @NotNull IElementType PG_NEXT = PgElementFactory.token("NEXT");
    /**
     * The NO-prefixed role keywords (NOBYPASSRLS through NOSUPERUSER) are single joined words.
     * Each has its positive partner as a separate constant elsewhere in the block.
     */
    @NotNull IElementType PG_NO = PgElementFactory.token("NO");
    @NotNull IElementType PG_NOBYPASSRLS = PgElementFactory.token("NOBYPASSRLS");
    @NotNull IElementType PG_NOCREATEDB = PgElementFactory.token("NOCREATEDB");
    @NotNull IElementType PG_NOCREATEROLE = PgElementFactory.token("NOCREATEROLE");
    @NotNull IElementType PG_NOCREATEUSER = PgElementFactory.token("NOCREATEUSER");
    @NotNull IElementType PG_NOINHERIT = PgElementFactory.token("NOINHERIT");
    @NotNull IElementType PG_NOLOGIN = PgElementFactory.token("NOLOGIN");
    @NotNull IElementType PG_NONE = PgElementFactory.token("NONE");
    @NotNull IElementType PG_NOREPLICATION = PgElementFactory.token("NOREPLICATION");
    @NotNull IElementType PG_NOSUPERUSER = PgElementFactory.token("NOSUPERUSER");
    @NotNull IElementType PG_NOT = PgElementFactory.token("NOT");
    @NotNull IElementType PG_NOTHING = PgElementFactory.token("NOTHING");
    @NotNull IElementType PG_NOTICE = PgElementFactory.token("NOTICE");
    @NotNull IElementType PG_NOTIFY = PgElementFactory.token("NOTIFY");
    /**
     * NOTNULL is one joined word, separate from NOT and NULL, just as ISNULL is separate from IS.
     */
    @NotNull IElementType PG_NOTNULL = PgElementFactory.token("NOTNULL");
    @NotNull IElementType PG_NOWAIT = PgElementFactory.token("NOWAIT");
    @NotNull IElementType PG_NULL = PgElementFactory.token("NULL");
    @NotNull IElementType PG_NULLIF = PgElementFactory.token("NULLIF");
    @NotNull IElementType PG_NULLS = PgElementFactory.token("NULLS");
    @NotNull IElementType PG_NUMERIC = PgElementFactory.token("NUMERIC");
    /**
     * N_DISTINCT and N_DISTINCT_INHERITED sort after NUMERIC because U precedes underscore.
     * NDISTINCT is a different constant under ND.
     */
    @NotNull IElementType PG_N_DISTINCT = PgElementFactory.token("N_DISTINCT");
    @NotNull IElementType PG_N_DISTINCT_INHERITED = PgElementFactory.token("N_DISTINCT_INHERITED");
    @NotNull IElementType PG_OBJECT = PgElementFactory.token("OBJECT");
    @NotNull IElementType PG_OF = PgElementFactory.token("OF");
    @NotNull IElementType PG_OFF = PgElementFactory.token("OFF");
    @NotNull IElementType PG_OFFSET = PgElementFactory.token("OFFSET");
    /**
     * OID and OIDS are separate constants. The shorter precedes the longer as its prefix.
     */
    @NotNull IElementType PG_OID = PgElementFactory.token("OID");
    @NotNull IElementType PG_OIDS = PgElementFactory.token("OIDS");
    @NotNull IElementType PG_OJ = PgElementFactory.token("OJ");
    @NotNull IElementType PG_OLD = PgElementFactory.token("OLD");
    @NotNull IElementType PG_ON = PgElementFactory.token("ON");
    @NotNull IElementType PG_ONLY = PgElementFactory.token("ONLY");
    @NotNull IElementType PG_OPAQUE = PgElementFactory.token("OPAQUE");
    @NotNull IElementType PG_OPEN = PgElementFactory.token("OPEN");
    @NotNull IElementType PG_OPERATOR = PgElementFactory.token("OPERATOR");
    @NotNull IElementType PG_OPTION = PgElementFactory.token("OPTION");
    @NotNull IElementType PG_OPTIONS = PgElementFactory.token("OPTIONS");
    /**
     * The OP_ operator constants start here. OP_ABS sorts after OPTIONS because T precedes
     * underscore. The field names describe each operator, while the strings are the symbols
     * themselves.
     */
    @NotNull IElementType PG_OP_ABS = PgElementFactory.token("@");
    /**
     * OP_ASSIGN's colon-equals, OP_CAST's double colon, OP_SLICE's single colon and OP_EQ's equals
     * sign are four separate constants, even though they share characters.
     */
    @NotNull IElementType PG_OP_ASSIGN = PgElementFactory.token(":=");
    @NotNull IElementType PG_OP_BITWISE_AND = PgElementFactory.token("&");
    @NotNull IElementType PG_OP_BITWISE_NOT = PgElementFactory.token("~");
    /**
     * Bar-based operators have four separate constants: single bar (BITWISE_OR), double bar
     * (CONCAT), bar-slash (SQRT) and double-bar-slash (CBRT). A shorter spelling is a prefix of a
     * longer one.
     */
    @NotNull IElementType PG_OP_BITWISE_OR = PgElementFactory.token("|");
    @NotNull IElementType PG_OP_BITWISE_XOR = PgElementFactory.token("#");
    @NotNull IElementType PG_OP_CAST = PgElementFactory.token("::");
    @NotNull IElementType PG_OP_CBRT = PgElementFactory.token("||/");
    @NotNull IElementType PG_OP_CONCAT = PgElementFactory.token("||");
    /**
     * CONTAINED and CONTAINS are mirror spellings of less-than with at-sign, separate from the
     * bare at-sign held by OP_ABS.
     */
    @NotNull IElementType PG_OP_CONTAINED = PgElementFactory.token("<@");
    @NotNull IElementType PG_OP_CONTAINS = PgElementFactory.token("@>");
    /**
     * PG_OP_CUSTOM's string is a bracketed word, not an operator symbol, unlike the other OP_
     * entries. It sorts after CONTAINS because U follows O.
     */
    @NotNull IElementType PG_OP_CUSTOM = PgElementFactory.token("<operator>");
    @NotNull IElementType PG_OP_DIV = PgElementFactory.token("/");
    @NotNull IElementType PG_OP_EQ = PgElementFactory.token("=");
    @NotNull IElementType PG_OP_EXP = PgElementFactory.token("^");
    /**
     * FACTORIAL and FACTORIAL2 hold one and two exclamation marks. FACTORIAL2 follows as a longer
     * name, and NEQ2 below uses exclamation-equals.
     */
    @NotNull IElementType PG_OP_FACTORIAL = PgElementFactory.token("!");
    @NotNull IElementType PG_OP_FACTORIAL2 = PgElementFactory.token("!!");
    /**
     * GE, GT, LE, LEFT_SHIFT and LT are ordered by field name, so LEFT_SHIFT falls between LE and
     * LT; the order of the symbols plays no part.
     */
    @NotNull IElementType PG_OP_GE = PgElementFactory.token(">=");
    @NotNull IElementType PG_OP_GT = PgElementFactory.token(">");
    @NotNull IElementType PG_OP_LE = PgElementFactory.token("<=");
    @NotNull IElementType PG_OP_LEFT_SHIFT = PgElementFactory.token("<<");
    @NotNull IElementType PG_OP_LT = PgElementFactory.token("<");
    @NotNull IElementType PG_OP_MINUS = PgElementFactory.token("-");
    @NotNull IElementType PG_OP_MODULO = PgElementFactory.token("%");
    @NotNull IElementType PG_OP_MUL = PgElementFactory.token("*");
    /**
     * Inequality has two spellings, held by OP_NEQ and OP_NEQ2, so each spelling has its own
     * constant.
     */
    @NotNull IElementType PG_OP_NEQ = PgElementFactory.token("<>");
    @NotNull IElementType PG_OP_NEQ2 = PgElementFactory.token("!=");
    /**
     * OP_OVERLAP's double ampersand is separate from OP_BITWISE_AND's single ampersand.
     */
    @NotNull IElementType PG_OP_OVERLAP = PgElementFactory.token("&&");
    @NotNull IElementType PG_OP_PLUS = PgElementFactory.token("+");
    @NotNull IElementType PG_OP_QUESTION = PgElementFactory.token("?");
    /**
     * OP_RANGE holds two periods, distinct from PG_DOT's single period.
     */
    @NotNull IElementType PG_OP_RANGE = PgElementFactory.token("..");
    @NotNull IElementType PG_OP_REGEXP_ILIKE = PgElementFactory.token("~*");
    @NotNull IElementType PG_OP_RIGHT_SHIFT = PgElementFactory.token(">>");
    @NotNull IElementType PG_OP_SLICE = PgElementFactory.token(":");
    @NotNull IElementType PG_OP_SQRT = PgElementFactory.token("|/");
    /**
     * PG_OR resumes the keyword entries after the OP_ group because OP precedes OR.
     */
    @NotNull IElementType PG_OR = PgElementFactory.token("OR");
    @NotNull IElementType PG_ORDER = PgElementFactory.token("ORDER");
    @NotNull IElementType PG_ORDINALITY = PgElementFactory.token("ORDINALITY");
    @NotNull IElementType PG_OTHERS = PgElementFactory.token("OTHERS");
    @NotNull IElementType PG_OUT = PgElementFactory.token("OUT");
    @NotNull IElementType PG_OUTER = PgElementFactory.token("OUTER");
    @NotNull IElementType PG_OUTPUT = PgElementFactory.token("OUTPUT");
    @NotNull IElementType PG_OVER = PgElementFactory.token("OVER");
    @NotNull IElementType PG_OVERLAPS = PgElementFactory.token("OVERLAPS");
    @NotNull IElementType PG_OVERLAY = PgElementFactory.token("OVERLAY");
    @NotNull IElementType PG_OVERRIDING = PgElementFactory.token("OVERRIDING");
    @NotNull IElementType PG_OWNED = PgElementFactory.token("OWNED");
    @NotNull IElementType PG_OWNER = PgElementFactory.token("OWNER");
    /**
     * PAGES_PER_RANGE is one keyword string and is separate from PG_RANGE.
     */
    @NotNull IElementType PG_PAGES_PER_RANGE = PgElementFactory.token("PAGES_PER_RANGE");
    @NotNull IElementType PG_PARALLEL = PgElementFactory.token("PARALLEL");
    @NotNull IElementType PG_PARSER = PgElementFactory.token("PARSER");
    @NotNull IElementType PG_PARTIAL = PgElementFactory.token("PARTIAL");
    @NotNull IElementType PG_PARTITION = PgElementFactory.token("PARTITION");
    @NotNull IElementType PG_PASSEDBYVALUE = PgElementFactory.token("PASSEDBYVALUE");
    @NotNull IElementType PG_PASSWORD = PgElementFactory.token("PASSWORD");
    @NotNull IElementType PG_PATH = PgElementFactory.token("PATH");
    @NotNull IElementType PG_PERFORM = PgElementFactory.token("PERFORM");
    @NotNull IElementType PG_PERMISSIVE = PgElementFactory.token("PERMISSIVE");
    @NotNull IElementType PG_PGLZ = PgElementFactory.token("PGLZ");
    /**
     * The field names of these constants start with PG_PG_ because the PG_ prefix is added to
     * keyword strings that themselves begin with PG_. They follow PGLZ because L precedes
     * underscore.
     */
    @NotNull IElementType PG_PG_CONTEXT = PgElementFactory.token("PG_CONTEXT");
    @NotNull IElementType PG_PG_DATATYPE_NAME = PgElementFactory.token("PG_DATATYPE_NAME");
    @NotNull IElementType PG_PG_DDL_COMMAND = PgElementFactory.token("PG_DDL_COMMAND");
    @NotNull IElementType PG_PG_EXCEPTION_CONTEXT = PgElementFactory.token("PG_EXCEPTION_CONTEXT");
    @NotNull IElementType PG_PG_EXCEPTION_DETAIL = PgElementFactory.token("PG_EXCEPTION_DETAIL");
    @NotNull IElementType PG_PG_EXCEPTION_HINT = PgElementFactory.token("PG_EXCEPTION_HINT");
    @NotNull IElementType PG_PLAIN = PgElementFactory.token("PLAIN");
    @NotNull IElementType PG_PLANS = PgElementFactory.token("PLANS");
    @NotNull IElementType PG_POLICY = PgElementFactory.token("POLICY");
    @NotNull IElementType PG_POSITION = PgElementFactory.token("POSITION");
    @NotNull IElementType PG_PRECEDING = PgElementFactory.token("PRECEDING");
    @NotNull IElementType PG_PRECISION = PgElementFactory.token("PRECISION");
    @NotNull IElementType PG_PREFERRED = PgElementFactory.token("PREFERRED");
    @NotNull IElementType PG_PREPARE = PgElementFactory.token("PREPARE");
    @NotNull IElementType PG_PREPARED = PgElementFactory.token("PREPARED");
    @NotNull IElementType PG_PRESERVE = PgElementFactory.token("PRESERVE");
    @NotNull IElementType PG_PRIMARY = PgElementFactory.token("PRIMARY");
    /**
     * PRINT_STRICT_PARAMS is one keyword string with underscores. It sorts between PRIMARY and
     * PRIOR because M precedes N and N precedes O.
     */
    @NotNull IElementType PG_PRINT_STRICT_PARAMS = PgElementFactory.token("PRINT_STRICT_PARAMS");
    @NotNull IElementType PG_PRIOR = PgElementFactory.token("PRIOR");
    @NotNull IElementType PG_PRIVILEGES = PgElementFactory.token("PRIVILEGES");
    @NotNull IElementType PG_PROCEDURAL = PgElementFactory.token("PROCEDURAL");
    @NotNull IElementType PG_PROCEDURE = PgElementFactory.token("PROCEDURE");
    @NotNull IElementType PG_PROCEDURES = PgElementFactory.token("PROCEDURES");
    /**
     * PROCESS_TOAST is one keyword string, separate from the plain PG_TOAST under T.
     */
    @NotNull IElementType PG_PROCESS_TOAST = PgElementFactory.token("PROCESS_TOAST");
    @NotNull IElementType PG_PROGRAM = PgElementFactory.token("PROGRAM");
    @NotNull IElementType PG_PROVIDER = PgElementFactory.token("PROVIDER");
    @NotNull IElementType PG_PUBLIC = PgElementFactory.token("PUBLIC");
    @NotNull IElementType PG_PUBLICATION = PgElementFactory.token("PUBLICATION");
    @NotNull IElementType PG_PUBLISH = PgElementFactory.token("PUBLISH");
    @NotNull IElementType PG_QUERY = PgElementFactory.token("QUERY");
    @NotNull IElementType PG_QUOTE = PgElementFactory.token("QUOTE");
    @NotNull IElementType PG_RAISE = PgElementFactory.token("RAISE");
    /**
     * RANDOM_PAGE_COST here and SEQ_PAGE_COST under S are separate single-token keyword constants.
     */
    @NotNull IElementType PG_RANDOM_PAGE_COST = PgElementFactory.token("RANDOM_PAGE_COST");
    @NotNull IElementType PG_RANGE = PgElementFactory.token("RANGE");
    @NotNull IElementType PG_READ = PgElementFactory.token("READ");
    /**
     * READ_ONLY and READ_WRITE are single keyword strings with underscores, separate from PG_READ
     * here and PG_WRITE under W.
     */
    @NotNull IElementType PG_READ_ONLY = PgElementFactory.token("READ_ONLY");
    @NotNull IElementType PG_READ_WRITE = PgElementFactory.token("READ_WRITE");
    @NotNull IElementType PG_REAL = PgElementFactory.token("REAL");
    @NotNull IElementType PG_REASSIGN = PgElementFactory.token("REASSIGN");
    @NotNull IElementType PG_RECEIVE = PgElementFactory.token("RECEIVE");
    @NotNull IElementType PG_RECHECK = PgElementFactory.token("RECHECK");
    @NotNull IElementType PG_RECORD = PgElementFactory.token("RECORD");
    @NotNull IElementType PG_RECURSIVE = PgElementFactory.token("RECURSIVE");
    @NotNull IElementType PG_REFCURSOR = PgElementFactory.token("REFCURSOR");
    @NotNull IElementType PG_REFERENCES = PgElementFactory.token("REFERENCES");
    @NotNull IElementType PG_REFERENCING = PgElementFactory.token("REFERENCING");
    @NotNull IElementType PG_REFRESH = PgElementFactory.token("REFRESH");
    /**
     * The REG-prefixed type keywords are joined words, ordered by the letters after REG. REGOPER
     * precedes REGOPERATOR and REGPROC precedes REGPROCEDURE as prefixes.
     */
    @NotNull IElementType PG_REGCLASS = PgElementFactory.token("REGCLASS");
    @NotNull IElementType PG_REGCONFIG = PgElementFactory.token("REGCONFIG");
    @NotNull IElementType PG_REGDICTIONARY = PgElementFactory.token("REGDICTIONARY");
    @NotNull IElementType PG_REGOPER = PgElementFactory.token("REGOPER");
    @NotNull IElementType PG_REGOPERATOR = PgElementFactory.token("REGOPERATOR");
    @NotNull IElementType PG_REGPROC = PgElementFactory.token("REGPROC");
    @NotNull IElementType PG_REGPROCEDURE = PgElementFactory.token("REGPROCEDURE");
    @NotNull IElementType PG_REGTYPE = PgElementFactory.token("REGTYPE");
    @NotNull IElementType PG_REINDEX = PgElementFactory.token("REINDEX");
    @NotNull IElementType PG_RELATIVE = PgElementFactory.token("RELATIVE");
    @NotNull IElementType PG_RELEASE = PgElementFactory.token("RELEASE");
    @NotNull IElementType PG_REMAINDER = PgElementFactory.token("REMAINDER");
    /**
     * REMOTE_APPLY and REMOTE_WRITE are single keyword strings, ordered A, W.
     */
    @NotNull IElementType PG_REMOTE_APPLY = PgElementFactory.token("REMOTE_APPLY");
    @NotNull IElementType PG_REMOTE_WRITE = PgElementFactory.token("REMOTE_WRITE");
    @NotNull IElementType PG_RENAME = PgElementFactory.token("RENAME");
    @NotNull IElementType PG_REPEATABLE = PgElementFactory.token("REPEATABLE");
    @NotNull IElementType PG_REPLACE = PgElementFactory.token("REPLACE");
    @NotNull IElementType PG_REPLICA = PgElementFactory.token("REPLICA");
    @NotNull IElementType PG_REPLICATION = PgElementFactory.token("REPLICATION");
    @NotNull IElementType PG_RESET = PgElementFactory.token("RESET");
    @NotNull IElementType PG_RESTART = PgElementFactory.token("RESTART");
    @NotNull IElementType PG_RESTRICT = PgElementFactory.token("RESTRICT");
    @NotNull IElementType PG_RESTRICTED = PgElementFactory.token("RESTRICTED");
    @NotNull IElementType PG_RESTRICTIVE = PgElementFactory.token("RESTRICTIVE");
    @NotNull IElementType PG_RESULT_OID = PgElementFactory.token("RESULT_OID");
    @NotNull IElementType PG_RETURN = PgElementFactory.token("RETURN");
    /**
     * RETURNED_SQLSTATE is one keyword string, separate from PG_SQLSTATE under S.
     */
    @NotNull IElementType PG_RETURNED_SQLSTATE = PgElementFactory.token("RETURNED_SQLSTATE");
    @NotNull IElementType PG_RETURNING = PgElementFactory.token("RETURNING");
    @NotNull IElementType PG_RETURNS = PgElementFactory.token("RETURNS");
    @NotNull IElementType PG_REVERSE = PgElementFactory.token("REVERSE");
    @NotNull IElementType PG_REVOKE = PgElementFactory.token("REVOKE");
    @NotNull IElementType PG_RIGHT = PgElementFactory.token("RIGHT");
    @NotNull IElementType PG_RIGHTARG = PgElementFactory.token("RIGHTARG");
    /**
     * The closing brackets RIGHT_BRACE, RIGHT_BRACKET and RIGHT_PAREN match the LEFT_ constants.
     * They follow RIGHTARG because A precedes underscore.
     */
    @NotNull IElementType PG_RIGHT_BRACE = PgElementFactory.token("}");
    @NotNull IElementType PG_RIGHT_BRACKET = PgElementFactory.token("]");
    @NotNull IElementType PG_RIGHT_PAREN = PgElementFactory.token(")");
    @NotNull IElementType PG_ROLE = PgElementFactory.token("ROLE");
    @NotNull IElementType PG_ROLLBACK = PgElementFactory.token("ROLLBACK");
    @NotNull IElementType PG_ROLLUP = PgElementFactory.token("ROLLUP");
    @NotNull IElementType PG_ROUTINE = PgElementFactory.token("ROUTINE");
    @NotNull IElementType PG_ROUTINES = PgElementFactory.token("ROUTINES");
    @NotNull IElementType PG_ROW = PgElementFactory.token("ROW");
    @NotNull IElementType PG_ROWS = PgElementFactory.token("ROWS");
    @NotNull IElementType PG_ROWTYPE = PgElementFactory.token("ROWTYPE");
    /**
     * Worked order: ROWS, ROWTYPE, ROW_COUNT, because after ROW the characters compare as S, T and
     * underscore.
     */
    @NotNull IElementType PG_ROW_COUNT = PgElementFactory.token("ROW_COUNT");
    @NotNull IElementType PG_RULE = PgElementFactory.token("RULE");
    @NotNull IElementType PG_SAFE = PgElementFactory.token("SAFE");
    @NotNull IElementType PG_SAVEPOINT = PgElementFactory.token("SAVEPOINT");
    @NotNull IElementType PG_SCALAR = PgElementFactory.token("SCALAR");
    @NotNull IElementType PG_SCHEMA = PgElementFactory.token("SCHEMA");
    @NotNull IElementType PG_SCHEMAS = PgElementFactory.token("SCHEMAS");
    @NotNull IElementType PG_SCHEMA_NAME = PgElementFactory.token("SCHEMA_NAME");
    @NotNull IElementType PG_SCROLL = PgElementFactory.token("SCROLL");
    @NotNull IElementType PG_SEARCH = PgElementFactory.token("SEARCH");
    @NotNull IElementType PG_SECOND = PgElementFactory.token("SECOND");
    @NotNull IElementType PG_SECURITY = PgElementFactory.token("SECURITY");
    @NotNull IElementType PG_SELECT = PgElementFactory.token("SELECT");
    /**
     * PG_SEMICOLON's string is a semicolon. It sits between SELECT and SEND by field name, because
     * L precedes M and M precedes N.
     */
    @NotNull IElementType PG_SEMICOLON = PgElementFactory.token(";");
    @NotNull IElementType PG_SEND = PgElementFactory.token("SEND");
    @NotNull IElementType PG_SEQUENCE = PgElementFactory.token("SEQUENCE");
    @NotNull IElementType PG_SEQUENCES = PgElementFactory.token("SEQUENCES");
    @NotNull IElementType PG_SEQ_PAGE_COST = PgElementFactory.token("SEQ_PAGE_COST");
    /**
     * SERIAL, SERIAL2, SERIAL4, SERIAL8, SERIALFUNC and SERIALIZABLE are consecutive because
     * digits sort before letters, and F before I.
     */
    @NotNull IElementType PG_SERIAL = PgElementFactory.token("SERIAL");
    @NotNull IElementType PG_SERIAL2 = PgElementFactory.token("SERIAL2");
    @NotNull IElementType PG_SERIAL4 = PgElementFactory.token("SERIAL4");
    @NotNull IElementType PG_SERIAL8 = PgElementFactory.token("SERIAL8");
    @NotNull IElementType PG_SERIALFUNC = PgElementFactory.token("SERIALFUNC");
    @NotNull IElementType PG_SERIALIZABLE = PgElementFactory.token("SERIALIZABLE");
    @NotNull IElementType PG_SERVER = PgElementFactory.token("SERVER");
    @NotNull IElementType PG_SERVER_ENCODING = PgElementFactory.token("SERVER_ENCODING");
    @NotNull IElementType PG_SERVER_VERSION = PgElementFactory.token("SERVER_VERSION");
    @NotNull IElementType PG_SESSION = PgElementFactory.token("SESSION");
    @NotNull IElementType PG_SESSION_USER = PgElementFactory.token("SESSION_USER");
    @NotNull IElementType PG_SET = PgElementFactory.token("SET");
    @NotNull IElementType PG_SETOF = PgElementFactory.token("SETOF");
    @NotNull IElementType PG_SETS = PgElementFactory.token("SETS");
    @NotNull IElementType PG_SETTINGS = PgElementFactory.token("SETTINGS");
    @NotNull IElementType PG_SFUNC = PgElementFactory.token("SFUNC");
    @NotNull IElementType PG_SHARE = PgElementFactory.token("SHARE");
    @NotNull IElementType PG_SHAREABLE = PgElementFactory.token("SHAREABLE");
    @NotNull IElementType PG_SHOW = PgElementFactory.token("SHOW");
    @NotNull IElementType PG_SIMILAR = PgElementFactory.token("SIMILAR");
    @NotNull IElementType PG_SIMPLE = PgElementFactory.token("SIMPLE");
    @NotNull IElementType PG_SKIP = PgElementFactory.token("SKIP");
    /**
     * SKIP_LOCKED is one keyword string, separate from PG_SKIP here and PG_LOCKED under L.
     */
    @NotNull IElementType PG_SKIP_LOCKED = PgElementFactory.token("SKIP_LOCKED");
    @NotNull IElementType PG_SLICE = PgElementFactory.token("SLICE");
    /**
     * SLOT_NAME is one keyword string, separate from PG_NAME and PG_CREATE_SLOT.
     */
    @NotNull IElementType PG_SLOT_NAME = PgElementFactory.token("SLOT_NAME");
    @NotNull IElementType PG_SMALLINT = PgElementFactory.token("SMALLINT");
    @NotNull IElementType PG_SMALLSERIAL = PgElementFactory.token("SMALLSERIAL");
    @NotNull IElementType PG_SNAPSHOT = PgElementFactory.token("SNAPSHOT");
    @NotNull IElementType PG_SOME = PgElementFactory.token("SOME");
    @NotNull IElementType PG_SORTOP = PgElementFactory.token("SORTOP");
    @NotNull IElementType PG_SOURCE = PgElementFactory.token("SOURCE");
    @NotNull IElementType PG_SQL = PgElementFactory.token("SQL");
    @NotNull IElementType PG_SQLSTATE = PgElementFactory.token("SQLSTATE");
    @NotNull IElementType PG_SSPACE = PgElementFactory.token("SSPACE");
    @NotNull IElementType PG_STABLE = PgElementFactory.token("STABLE");
    @NotNull IElementType PG_STACKED = PgElementFactory.token("STACKED");
    @NotNull IElementType PG_START = PgElementFactory.token("START");
    /**
     * The keyword STATEMENT is declared as PG_STATEMENT_TOKEN because PG_STATEMENT already names a
     * composite. It sorts between START and STATISTICS because E precedes I.
     */
    @NotNull IElementType PG_STATEMENT_TOKEN = PgElementFactory.token("STATEMENT");
    @NotNull IElementType PG_STATISTICS = PgElementFactory.token("STATISTICS");
    @NotNull IElementType PG_STDIN = PgElementFactory.token("STDIN");
    @NotNull IElementType PG_STDOUT = PgElementFactory.token("STDOUT");
    @NotNull IElementType PG_STORAGE = PgElementFactory.token("STORAGE");
    @NotNull IElementType PG_STORED = PgElementFactory.token("STORED");
    @NotNull IElementType PG_STRATEGY = PgElementFactory.token("STRATEGY");
    @NotNull IElementType PG_STRICT = PgElementFactory.token("STRICT");
    @NotNull IElementType PG_STYPE = PgElementFactory.token("STYPE");
    @NotNull IElementType PG_SUBSCRIPTION = PgElementFactory.token("SUBSCRIPTION");
    @NotNull IElementType PG_SUBSTRING = PgElementFactory.token("SUBSTRING");
    @NotNull IElementType PG_SUBTYPE = PgElementFactory.token("SUBTYPE");
    /**
     * SUBTYPE_DIFF and SUBTYPE_OPCLASS follow SUBTYPE as underscore extensions, ordered D, O.
     */
    @NotNull IElementType PG_SUBTYPE_DIFF = PgElementFactory.token("SUBTYPE_DIFF");
    @NotNull IElementType PG_SUBTYPE_OPCLASS = PgElementFactory.token("SUBTYPE_OPCLASS");
    @NotNull IElementType PG_SUMMARY = PgElementFactory.token("SUMMARY");
    @NotNull IElementType PG_SUPERUSER = PgElementFactory.token("SUPERUSER");
    @NotNull IElementType PG_SUPPORT = PgElementFactory.token("SUPPORT");
    @NotNull IElementType PG_SYMMETRIC = PgElementFactory.token("SYMMETRIC");
    /**
     * SYNCHRONOUS_COMMIT is one keyword string, separate from PG_COMMIT.
     */
    @NotNull IElementType PG_SYNCHRONOUS_COMMIT = PgElementFactory.token("SYNCHRONOUS_COMMIT");
    @NotNull IElementType PG_SYSID = PgElementFactory.token("SYSID");
    @NotNull IElementType PG_SYSTEM = PgElementFactory.token("SYSTEM");
    @NotNull IElementType PG_TABLE = PgElementFactory.token("TABLE");
    @NotNull IElementType PG_TABLES = PgElementFactory.token("TABLES");
    @NotNull IElementType PG_TABLESAMPLE = PgElementFactory.token("TABLESAMPLE");
    @NotNull IElementType PG_TABLESPACE = PgElementFactory.token("TABLESPACE");
    /**
     * TABLE_AM_HANDLER and TABLE_NAME follow TABLESPACE because S precedes underscore. TABLES and
     * TABLESAMPLE precede them for the same reason.
     */
    @NotNull IElementType PG_TABLE_AM_HANDLER = PgElementFactory.token("TABLE_AM_HANDLER");
    @NotNull IElementType PG_TABLE_NAME = PgElementFactory.token("TABLE_NAME");
    @NotNull IElementType PG_TAG = PgElementFactory.token("TAG");
    @NotNull IElementType PG_TARGET = PgElementFactory.token("TARGET");
    /**
     * TEMP and TEMPORARY are separate keyword constants, with TEMPLATE between them because L
     * precedes O.
     */
    @NotNull IElementType PG_TEMP = PgElementFactory.token("TEMP");
    @NotNull IElementType PG_TEMPLATE = PgElementFactory.token("TEMPLATE");
    @NotNull IElementType PG_TEMPORARY = PgElementFactory.token("TEMPORARY");
    @NotNull IElementType PG_TEXT = PgElementFactory.token("TEXT");
    @NotNull IElementType PG_TEXT_PATTERN_OPS = PgElementFactory.token("TEXT_PATTERN_OPS");
    @NotNull IElementType PG_THEN = PgElementFactory.token("THEN");
    @NotNull IElementType PG_TIES = PgElementFactory.token("TIES");
    @NotNull IElementType PG_TIME = PgElementFactory.token("TIME");
    @NotNull IElementType PG_TIMESTAMP = PgElementFactory.token("TIMESTAMP");
    @NotNull IElementType PG_TIMING = PgElementFactory.token("TIMING");
    @NotNull IElementType PG_TO = PgElementFactory.token("TO");
    @NotNull IElementType PG_TOAST = PgElementFactory.token("TOAST");
    @NotNull IElementType PG_TRANSACTION = PgElementFactory.token("TRANSACTION");
    @NotNull IElementType PG_TRANSFORM = PgElementFactory.token("TRANSFORM");
    @NotNull IElementType PG_TREAT = PgElementFactory.token("TREAT");
    @NotNull IElementType PG_TRIGGER = PgElementFactory.token("TRIGGER");
    @NotNull IElementType PG_TRIM = PgElementFactory.token("TRIM");
    @NotNull IElementType PG_TRUE = PgElementFactory.token("TRUE");
    @NotNull IElementType PG_TRUNCATE = PgElementFactory.token("TRUNCATE");
    @NotNull IElementType PG_TRUSTED = PgElementFactory.token("TRUSTED");
    /**
     * TSM_HANDLER is one of the _HANDLER keyword constants and sorts after TRUSTED because S
     * follows R.
     */
    @NotNull IElementType PG_TSM_HANDLER = PgElementFactory.token("TSM_HANDLER");
    @NotNull IElementType PG_TYPE = PgElementFactory.token("TYPE");
    @NotNull IElementType PG_TYPES = PgElementFactory.token("TYPES");
    /**
     * TYPMOD_IN and TYPMOD_OUT are single keyword strings, ordered I, O.
     */
    @NotNull IElementType PG_TYPMOD_IN = PgElementFactory.token("TYPMOD_IN");
    @NotNull IElementType PG_TYPMOD_OUT = PgElementFactory.token("TYPMOD_OUT");
    @NotNull IElementType PG_UNBOUNDED = PgElementFactory.token("UNBOUNDED");
    @NotNull IElementType PG_UNCOMMITTED = PgElementFactory.token("UNCOMMITTED");
    @NotNull IElementType PG_UNENCRYPTED = PgElementFactory.token("UNENCRYPTED");
    @NotNull IElementType PG_UNION = PgElementFactory.token("UNION");
    @NotNull IElementType PG_UNIQUE = PgElementFactory.token("UNIQUE");
    @NotNull IElementType PG_UNKNOWN = PgElementFactory.token("UNKNOWN");
    @NotNull IElementType PG_UNLISTEN = PgElementFactory.token("UNLISTEN");
    @NotNull IElementType PG_UNLOGGED = PgElementFactory.token("UNLOGGED");
    @NotNull IElementType PG_UNSAFE = PgElementFactory.token("UNSAFE");
    @NotNull IElementType PG_UNTIL = PgElementFactory.token("UNTIL");
    @NotNull IElementType PG_UPDATE = PgElementFactory.token("UPDATE");
    @NotNull IElementType PG_USAGE = PgElementFactory.token("USAGE");
    @NotNull IElementType PG_USER = PgElementFactory.token("USER");
    @NotNull IElementType PG_USER_CATALOG_TABLE = PgElementFactory.token("USER_CATALOG_TABLE");
    @NotNull IElementType PG_USE_COLUMN = PgElementFactory.token("USE_COLUMN");
    @NotNull IElementType PG_USE_VARIABLE = PgElementFactory.token("USE_VARIABLE");
    @NotNull IElementType PG_USING = PgElementFactory.token("USING");
    /**
     * PG_UTF8 keeps the PG_ plus text rule with a digit in its string.
     */
    @NotNull IElementType PG_UTF8 = PgElementFactory.token("UTF8");
    @NotNull IElementType PG_VACUUM = PgElementFactory.token("VACUUM");
    @NotNull IElementType PG_VALID = PgElementFactory.token("VALID");
    @NotNull IElementType PG_VALIDATE = PgElementFactory.token("VALIDATE");
    @NotNull IElementType PG_VALIDATOR = PgElementFactory.token("VALIDATOR");
    @NotNull IElementType PG_VALUE = PgElementFactory.token("VALUE");
    @NotNull IElementType PG_VALUES = PgElementFactory.token("VALUES");
    /**
     * VARCHAR and VARCHAR_PATTERN_OPS are separate constants, with the underscore extension
     * second.
     */
    @NotNull IElementType PG_VARCHAR = PgElementFactory.token("VARCHAR");
    @NotNull IElementType PG_VARCHAR_PATTERN_OPS = PgElementFactory.token("VARCHAR_PATTERN_OPS");
    @NotNull IElementType PG_VARIABLE = PgElementFactory.token("VARIABLE");
    /**
     * VARIABLE_CONFLICT follows VARIABLE as its underscore extension and precedes VARIADIC because
     * L precedes underscore? No: VARIABLE precedes VARIADIC because B precedes D.
     */
    @NotNull IElementType PG_VARIABLE_CONFLICT = PgElementFactory.token("VARIABLE_CONFLICT");
    @NotNull IElementType PG_VARIADIC = PgElementFactory.token("VARIADIC");
    @NotNull IElementType PG_VARYING = PgElementFactory.token("VARYING");
    @NotNull IElementType PG_VERBOSE = PgElementFactory.token("VERBOSE");
    @NotNull IElementType PG_VERSION = PgElementFactory.token("VERSION");
    @NotNull IElementType PG_VIEW = PgElementFactory.token("VIEW");
    @NotNull IElementType PG_VOID = PgElementFactory.token("VOID");
    @NotNull IElementType PG_VOLATILE = PgElementFactory.token("VOLATILE");
    /**
     * WAL and WAL_LOG are separate constants, the shorter first as a prefix.
     */
    @NotNull IElementType PG_WAL = PgElementFactory.token("WAL");
    @NotNull IElementType PG_WAL_LOG = PgElementFactory.token("WAL_LOG");
    @NotNull IElementType PG_WARNING = PgElementFactory.token("WARNING");
    @NotNull IElementType PG_WHEN = PgElementFactory.token("WHEN");
    @NotNull IElementType PG_WHERE = PgElementFactory.token("WHERE");
    @NotNull IElementType PG_WHILE = PgElementFactory.token("WHILE");
    @NotNull IElementType PG_WINDOW = PgElementFactory.token("WINDOW");
    @NotNull IElementType PG_WITH = PgElementFactory.token("WITH");
    @NotNull IElementType PG_WITHIN = PgElementFactory.token("WITHIN");
    @NotNull IElementType PG_WITHOUT = PgElementFactory.token("WITHOUT");
    @NotNull IElementType PG_WORK = PgElementFactory.token("WORK");
    @NotNull IElementType PG_WRAPPER = PgElementFactory.token("WRAPPER");
    @NotNull IElementType PG_WRITE = PgElementFactory.token("WRITE");
    /**
     * XML and XMLNAMESPACES are separate keyword constants. The composite PG_XML_NAMESPACES_CLAUSE
     * spells the name with an underscore.
     */
    @NotNull IElementType PG_XML = PgElementFactory.token("XML");
    @NotNull IElementType PG_XMLNAMESPACES = PgElementFactory.token("XMLNAMESPACES");
    @NotNull IElementType PG_YAML = PgElementFactory.token("YAML");
    @NotNull IElementType PG_YEAR = PgElementFactory.token("YEAR");
    /**
     * PG_ZONE is the last token constant. A new entry goes after it only if its field name sorts
     * after ZONE; otherwise it belongs at its sorted place higher up.
     */
    @NotNull IElementType PG_ZONE = PgElementFactory.token("ZONE");
}
