/*
 * Declares, as constants of one interface, the element types that tag composite nodes in the SQL
 * language's syntax tree: references to database objects, statements, clauses, expressions,
 * literals, type elements and lists. Most constants come from SqlTokenRegistry.getCompositeType,
 * either by name alone or by name plus a factory that picks the concrete element-type class. The
 * rest come from SqlDefinitionExStubElementType.getDefinitionType, the local getCompositeRefType
 * and dummyElementType helpers, or TokenSet.create. Many definition, alter and clause types are
 * built from a reference type declared above them, so the reference constants must come first and
 * field order matters. All fields are implicitly public static final and are initialized in
 * textual order when the interface is first initialized.
 */
package com.intellij.sql.psi;

import com.intellij.database.model.ObjectKind;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.impl.SqlBlockStatementImpl;
import com.intellij.sql.psi.impl.SqlColumnAliasListImpl;
import com.intellij.sql.psi.impl.SqlExpressionListImpl;
import com.intellij.sql.psi.impl.SqlTableElementListImpl;
import com.intellij.sql.psi.stubs.SqlAlterInstructionStubElementType;
import com.intellij.sql.psi.stubs.SqlAlterStatementStubElementType;
import com.intellij.sql.psi.stubs.SqlCallStatementStubElementType;
import com.intellij.sql.psi.stubs.SqlColumnAliasDefinitionElementType;
import com.intellij.sql.psi.stubs.SqlColumnDefinitionElementType;
import com.intellij.sql.psi.stubs.SqlColumnDetailsStubElementType;
import com.intellij.sql.psi.stubs.SqlCommentStubElementType;
import com.intellij.sql.psi.stubs.SqlConstraintStubElementType;
import com.intellij.sql.psi.stubs.SqlDefinitionExStubElementType;
import com.intellij.sql.psi.stubs.SqlDefinitionStubElementType;
import com.intellij.sql.psi.stubs.SqlForeignKeyElementType;
import com.intellij.sql.psi.stubs.SqlRefClauseStubElementType;
import com.intellij.sql.psi.stubs.SqlSynonymDefinitionElementType;
import com.intellij.sql.psi.stubs.SqlTableElementType;
import com.intellij.sql.psi.stubs.SqlTableKeyElementType;
import com.intellij.sql.psi.stubs.SqlTriggerDefinitionElementType;
import com.intellij.sql.psi.stubs.SqlTypedDefinitionElementType;
import com.intellij.sql.psi.stubs.SqlUseDatabaseStatementElementType;
import com.intellij.sql.util.SqlTokenRegistry;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * None of these fields is a compile-time constant, so the first read of any one of them
 * initializes the whole interface and runs every initializer below, top to bottom. If a registry
 * call or factory throws during that pass, the first read fails with ExceptionInInitializerError
 * and every later read fails with NoClassDefFoundError. A fault in one constant therefore makes
 * all of them unreachable.
 */
public interface SqlCompositeElementTypes {
  /**
   * Parameter references resolve to the QUERY_PARAMETER kind and pass qualified=false.
   * SQL_PARAMETER_REFERENCE and SQL_PARAMETER_NAME_REFERENCE are built from identical arguments
   * apart from their names. Code that must tell them apart has to compare the element type itself,
   * because their kind and flag are the same.
   */
  SqlReferenceElementType SQL_PARAMETER_REFERENCE = getCompositeRefType("SQL_PARAMETER_REFERENCE", SqlDbElementType.QUERY_PARAMETER, false);
  SqlReferenceElementType SQL_PARAMETER_NAME_REFERENCE = getCompositeRefType("SQL_PARAMETER_NAME_REFERENCE", SqlDbElementType.QUERY_PARAMETER, false);

  /**
   * Uses the ARGUMENT kind, unqualified. SQL_PARAMETER_DEFINITION further down hands this type,
   * not SQL_PARAMETER_REFERENCE, to its typed-definition factory, so routine parameter definitions
   * are tied to argument references.
   */
  SqlReferenceElementType SQL_ARGUMENT_REFERENCE = getCompositeRefType("SQL_ARGUMENT_REFERENCE", SqlDbElementType.ARGUMENT, false);

  /**
   * Four reference types use the catch-all ANY kind. SQL_REFERENCE and SQL_OPTIONAL_REFERENCE both
   * pass qualified=true and differ only by name. The label back-reference and short reference pass
   * false. SQL_REFERENCE is also what SQL_USE_NAMESPACE_STATEMENT gives its factory, unlike the
   * schema and catalog USE statements, which get kind-specific references.
   */
  SqlReferenceElementType SQL_REFERENCE = getCompositeRefType("SQL_REFERENCE", SqlDbElementType.ANY, true);
  SqlReferenceElementType SQL_OPTIONAL_REFERENCE = getCompositeRefType("SQL_OPTIONAL_REFERENCE", SqlDbElementType.ANY, true);
  SqlReferenceElementType SQL_LABEL_BACK_REFERENCE = getCompositeRefType("SQL_LABEL_BACK_REFERENCE", SqlDbElementType.ANY, false);
  SqlReferenceElementType SQL_SHORT_REFERENCE = getCompositeRefType("SQL_SHORT_REFERENCE", SqlDbElementType.ANY, false);

  /**
   * The catalog reference maps to the DATABASE kind. SQL_CREATE_CATALOG_STATEMENT,
   * SQL_ALTER_CATALOG_STATEMENT and SQL_USE_CATALOG_STATEMENT are each built from it, so changing
   * its kind or flag changes all three.
   */
  SqlReferenceElementType SQL_CATALOG_REFERENCE = getCompositeRefType("SQL_CATALOG_REFERENCE", SqlDbElementType.DATABASE, true);

  /**
   * The schema reference is shared by SQL_CREATE_SCHEMA_STATEMENT, SQL_ALTER_SCHEMA_STATEMENT and
   * SQL_USE_SCHEMA_STATEMENT.
   */
  SqlReferenceElementType SQL_SCHEMA_REFERENCE = getCompositeRefType("SQL_SCHEMA_REFERENCE", SqlDbElementType.SCHEMA, true);

  /**
   * The qualified table reference feeds three types below: SQL_CREATE_TABLE_STATEMENT,
   * SQL_ALTER_TABLE_STATEMENT and SQL_SELECT_INTO_NEW_TABLE_CLAUSE. The last one is therefore
   * built exactly like a table definition.
   */
  SqlReferenceElementType SQL_TABLE_REFERENCE = getCompositeRefType("SQL_TABLE_REFERENCE", SqlDbElementType.TABLE, true);
  /**
   * Foreign tables and external schemas or databases get their own kinds rather than reusing
   * TABLE, SCHEMA or DATABASE. SQL_EXTERNAL_SCHEMA_REFERENCE is what
   * SQL_CREATE_EXTERNAL_SCHEMA_STATEMENT is built from.
   */
  SqlReferenceElementType SQL_FOREIGN_TABLE_REFERENCE = getCompositeRefType("SQL_FOREIGN_TABLE_REFERENCE", SqlDbElementType.FOREIGN_TABLE, true);
  SqlReferenceElementType SQL_EXTERNAL_SCHEMA_REFERENCE = getCompositeRefType("SQL_EXTERNAL_SCHEMA_REFERENCE", SqlDbElementType.EXTERNAL_SCHEMA, true);
  SqlReferenceElementType SQL_EXTERNAL_DATABASE_REFERENCE = getCompositeRefType("SQL_EXTERNAL_DATABASE_REFERENCE", SqlDbElementType.EXTERNAL_DATABASE, true);
  /**
   * The view reference backs SQL_CREATE_VIEW_STATEMENT and SQL_ALTER_VIEW_STATEMENT. The
   * materialized-view reference, with the MAT_VIEW kind, backs
   * SQL_CREATE_MATERIALIZED_VIEW_STATEMENT.
   */
  SqlReferenceElementType SQL_VIEW_REFERENCE = getCompositeRefType("SQL_VIEW_REFERENCE", SqlDbElementType.VIEW, true);
  SqlReferenceElementType SQL_MATERIALIZED_VIEW_REFERENCE = getCompositeRefType("SQL_MATERIALIZED_VIEW_REFERENCE", SqlDbElementType.MAT_VIEW, true);
  /**
   * The constraint reference is passed to nine constraint and key types below, from
   * SQL_CONSTRAINT_DEFINITION through SQL_FOREIGN_KEY_DEFINITION, including the primary and unique
   * key types.
   */
  SqlReferenceElementType SQL_CONSTRAINT_REFERENCE = getCompositeRefType("SQL_CONSTRAINT_REFERENCE", SqlDbElementType.CONSTRAINT, true);
  /**
   * The two column types differ only in name and the qualified flag. SQL_COLUMN_SHORT_REFERENCE
   * (false) is passed to SQL_COLUMN_DEFINITION and SQL_COLUMN_DEFINITION_IN_TYPE.
   * SQL_COLUMN_REFERENCE (true) is passed to SQL_COLUMN_ALIAS_DEFINITION. So a column definition's
   * name type carries qualified=false, while an alias definition's carries true.
   */
  SqlReferenceElementType SQL_COLUMN_REFERENCE = getCompositeRefType("SQL_COLUMN_REFERENCE", SqlDbElementType.COLUMN, true);
  SqlReferenceElementType SQL_COLUMN_SHORT_REFERENCE = getCompositeRefType("SQL_COLUMN_SHORT_REFERENCE", SqlDbElementType.COLUMN, false);
  /**
   * Charset, collation, translation and assertion references each back the matching CREATE
   * statement type built further down through getDefinitionType.
   */
  SqlReferenceElementType SQL_CHARSET_REFERENCE = getCompositeRefType("SQL_CHARSET_REFERENCE", SqlDbElementType.CHARSET, true);
  SqlReferenceElementType SQL_COLLATION_REFERENCE = getCompositeRefType("SQL_COLLATION_REFERENCE", SqlDbElementType.COLLATION, true);
  SqlReferenceElementType SQL_TRANSLATION_REFERENCE = getCompositeRefType("SQL_TRANSLATION_REFERENCE", SqlDbElementType.TRANSLATION, true);
  SqlReferenceElementType SQL_ASSERTION_REFERENCE = getCompositeRefType("SQL_ASSERTION_REFERENCE", SqlDbElementType.ASSERTION, true);
  /**
   * The domain reference uses the OBJECT_TYPE kind with qualified=true, the same arguments as
   * SQL_TYPE_REFERENCE, so only the name separates them. The domain type feeds the create and
   * alter domain statements. The type reference feeds create type, alter type and
   * SQL_TYPE_DEFINITION.
   */
  SqlReferenceElementType SQL_DOMAIN_REFERENCE = getCompositeRefType("SQL_DOMAIN_REFERENCE", SqlDbElementType.OBJECT_TYPE, true);
  /**
   * Partition, tablespace and user references each back definitions further down.
   * SQL_PARTITION_REFERENCE goes to SQL_PARTITION_DEFINITION, tablespace goes to its create and
   * alter statements, and user goes to SQL_CREATE_USER_STATEMENT and SQL_OWNER_TO_CLAUSE.
   */
  SqlReferenceElementType SQL_PARTITION_REFERENCE = getCompositeRefType("SQL_PARTITION_REFERENCE", SqlDbElementType.PARTITION, true);
  SqlReferenceElementType SQL_TABLESPACE_REFERENCE = getCompositeRefType("SQL_TABLESPACE_REFERENCE", SqlDbElementType.TABLESPACE, true);
  SqlReferenceElementType SQL_USER_REFERENCE = getCompositeRefType("SQL_USER_REFERENCE", SqlDbElementType.USER, true);
  /**
   * Qualified and short index references share the INDEX kind. The qualified one is passed to
   * SQL_INDEX_DEFINITION, SQL_CREATE_INDEX_STATEMENT and SQL_ALTER_INDEX_STATEMENT.
   */
  SqlReferenceElementType SQL_INDEX_REFERENCE = getCompositeRefType("SQL_INDEX_REFERENCE", SqlDbElementType.INDEX, true);
  SqlReferenceElementType SQL_INDEX_SHORT_REFERENCE = getCompositeRefType("SQL_INDEX_SHORT_REFERENCE", SqlDbElementType.INDEX, false);
  /**
   * The qualified trigger reference is the one SQL_CREATE_TRIGGER_STATEMENT and
   * SQL_ALTER_TRIGGER_STATEMENT are built from. The short variant passes false with the same
   * TRIGGER kind.
   */
  SqlReferenceElementType SQL_TRIGGER_REFERENCE = getCompositeRefType("SQL_TRIGGER_REFERENCE", SqlDbElementType.TRIGGER, true);
  SqlReferenceElementType SQL_TRIGGER_SHORT_REFERENCE = getCompositeRefType("SQL_TRIGGER_SHORT_REFERENCE", SqlDbElementType.TRIGGER, false);
  /**
   * The synonym reference is given both to SQL_CREATE_SYNONYM_STATEMENT and to
   * SQL_RENAME_TO_CLAUSE, which are built with the same synonym-definition factory.
   */
  SqlReferenceElementType SQL_SYNONYM_REFERENCE = getCompositeRefType("SQL_SYNONYM_REFERENCE", SqlDbElementType.SYNONYM, true);

  /**
   * Three reference types share the ROUTINE kind with qualified=true and differ only by name.
   * SQL_PROCEDURE_REFERENCE backs procedure definitions and create procedure.
   * SQL_FUNCTION_REFERENCE backs function definitions, create function and alter function.
   */
  SqlReferenceElementType SQL_ANY_CALLABLE_REFERENCE = getCompositeRefType("SQL_ANY_CALLABLE_REFERENCE", SqlDbElementType.ROUTINE, true);
  SqlReferenceElementType SQL_PROCEDURE_REFERENCE = getCompositeRefType("SQL_PROCEDURE_REFERENCE", SqlDbElementType.ROUTINE, true);
  SqlReferenceElementType SQL_FUNCTION_REFERENCE = getCompositeRefType("SQL_FUNCTION_REFERENCE", SqlDbElementType.ROUTINE, true);
  /**
   * The foreign-function kind is kept apart from ROUTINE. The method reference backs
   * SQL_METHOD_DEFINITION and SQL_CREATE_METHOD_STATEMENT. The aggregate reference backs
   * SQL_CREATE_AGGREGATE_STATEMENT.
   */
  SqlReferenceElementType SQL_FOREIGN_FUNCTION_REFERENCE = getCompositeRefType("SQL_FOREIGN_FUNCTION_REFERENCE", SqlDbElementType.FOREIGN_FUNCTION, true);
  SqlReferenceElementType SQL_METHOD_REFERENCE = getCompositeRefType("SQL_METHOD_REFERENCE", SqlDbElementType.METHOD, true);
  SqlReferenceElementType SQL_AGGREGATE_REFERENCE = getCompositeRefType("SQL_AGGREGATE_REFERENCE", SqlDbElementType.AGGREGATE, true);
  SqlReferenceElementType SQL_PACKAGE_REFERENCE = getCompositeRefType("SQL_PACKAGE_REFERENCE", SqlDbElementType.PACKAGE, true);
  /**
   * Roles pass qualified=false, unlike most catalog objects here. SQL_CREATE_ROLE_STATEMENT and
   * SQL_ALTER_ROLE_STATEMENT are both built from this unqualified type.
   */
  SqlReferenceElementType SQL_ROLE_REFERENCE = getCompositeRefType("SQL_ROLE_REFERENCE", SqlDbElementType.ROLE, false);
  SqlReferenceElementType SQL_GENERIC_AT_REFERENCE = getCompositeRefType("SQL_GENERIC_AT_REFERENCE", SqlDbElementType.GENERIC_AT_LINK, true);
  /**
   * The sequence reference backs SQL_CREATE_SEQUENCE_STATEMENT and SQL_ALTER_SEQUENCE_STATEMENT.
   */
  SqlReferenceElementType SQL_SEQUENCE_REFERENCE = getCompositeRefType("SQL_SEQUENCE_REFERENCE", SqlDbElementType.SEQUENCE, true);
  /**
   * Alias and collection type references back SQL_ALIAS_TYPE_DEFINITION and
   * SQL_COLLECTION_TYPE_DEFINITION respectively. The table-type reference has its own TABLE_TYPE
   * kind.
   */
  SqlReferenceElementType SQL_ALIAS_TYPE_REFERENCE = getCompositeRefType("SQL_ALIAS_TYPE_REFERENCE", SqlDbElementType.ALIAS_TYPE, true);
  SqlReferenceElementType SQL_COLLECTION_TYPE_REFERENCE = getCompositeRefType("SQL_COLLECTION_TYPE_REFERENCE", SqlDbElementType.COLLECTION_TYPE, true);
  SqlReferenceElementType SQL_TABLE_TYPE_REFERENCE = getCompositeRefType("SQL_TABLE_TYPE_REFERENCE", SqlDbElementType.TABLE_TYPE, true);
  SqlReferenceElementType SQL_TYPE_REFERENCE = getCompositeRefType("SQL_TYPE_REFERENCE", SqlDbElementType.OBJECT_TYPE, true);
  /**
   * The attribute reference is short (false) with the OBJECT_ATTRIBUTE kind and is passed to
   * SQL_ATTRIBUTE_DEFINITION. The operator reference backs SQL_CREATE_OPERATOR_STATEMENT.
   */
  SqlReferenceElementType SQL_TYPE_ATTR_SHORT_REFERENCE = getCompositeRefType("SQL_TYPE_ATTR_SHORT_REFERENCE", SqlDbElementType.OBJECT_ATTRIBUTE, false);
  SqlReferenceElementType SQL_OPERATOR_REFERENCE = getCompositeRefType("SQL_OPERATOR_REFERENCE", SqlDbElementType.OPERATOR, true);
  /**
   * Labels and savepoints pass qualified=false. Variables and cursors pass true and back
   * SQL_VARIABLE_DEFINITION and SQL_CURSOR_DEFINITION.
   */
  SqlReferenceElementType SQL_LABEL_REFERENCE = getCompositeRefType("SQL_LABEL_REFERENCE", SqlDbElementType.LABEL, false);
  SqlReferenceElementType SQL_VARIABLE_REFERENCE = getCompositeRefType("SQL_VARIABLE_REFERENCE", SqlDbElementType.VARIABLE, true);
  SqlReferenceElementType SQL_CURSOR_REFERENCE = getCompositeRefType("SQL_CURSOR_REFERENCE", SqlDbElementType.CURSOR, true);
  SqlReferenceElementType SQL_SAVEPOINT_REFERENCE = getCompositeRefType("SQL_SAVEPOINT_REFERENCE", SqlDbElementType.SAVEPOINT, false);
  /**
   * SQL_SYSTEM_REFERENCE reuses the VARIABLE kind with qualified=false, so it shares its kind with
   * SQL_VARIABLE_REFERENCE and differs from it only by flag and name. SQL_CUSTOM_SYSTEM_REFERENCE
   * uses the distinct SYSTEM_VARIABLE kind with true.
   */
  SqlReferenceElementType SQL_SYSTEM_REFERENCE = getCompositeRefType("SQL_SYSTEM_REFERENCE", SqlDbElementType.VARIABLE, false);
  SqlReferenceElementType SQL_CUSTOM_SYSTEM_REFERENCE = getCompositeRefType("SQL_CUSTOM_SYSTEM_REFERENCE", SqlDbElementType.SYSTEM_VARIABLE, true);
  /**
   * Script, library and statement references pass true, while connection and window pass false.
   */
  SqlReferenceElementType SQL_SCRIPT_REFERENCE = getCompositeRefType("SQL_SCRIPT_REFERENCE", SqlDbElementType.SCRIPT, true);
  SqlReferenceElementType SQL_CONNECTION_REFERENCE = getCompositeRefType("SQL_CONNECTION_REFERENCE", SqlDbElementType.CONNECTION, false);
  SqlReferenceElementType SQL_LIBRARY_REFERENCE = getCompositeRefType("SQL_LIBRARY_REFERENCE", SqlDbElementType.LIBRARY, true);
  SqlReferenceElementType SQL_WINDOW_REFERENCE = getCompositeRefType("SQL_WINDOW_REFERENCE", SqlDbElementType.WINDOW, false);
  /**
   * SQL_STATEMENT_REFERENCE is the reference SQL_CREATE_PREPARED_STATEMENT is built from.
   */
  SqlReferenceElementType SQL_STATEMENT_REFERENCE = getCompositeRefType("SQL_STATEMENT_REFERENCE", SqlDbElementType.STATEMENT, true);
  /**
   * Profiles, conditions and datashares pass false. SQL_PROFILE_REFERENCE backs both
   * SQL_CREATE_PROFILE_STATEMENT and SQL_ALTER_PROFILE_STATEMENT, so those definitions carry an
   * unqualified name type.
   */
  SqlReferenceElementType SQL_PROFILE_REFERENCE = getCompositeRefType("SQL_PROFILE_REFERENCE", SqlDbElementType.PROFILE, false);
  SqlReferenceElementType SQL_CONDITION_REFERENCE = getCompositeRefType("SQL_CONDITION_REFERENCE", SqlDbElementType.CONDITION, false);
  SqlReferenceElementType SQL_DATASHARE_REFERENCE = getCompositeRefType("SQL_DATASHARE_REFERENCE", SqlDbElementType.DATASHARE, false);
  /**
   * The row access policy reference is the last reference constant. Every later initializer that
   * names a reference type depends on the ones above already being set, which Java enforces by
   * rejecting forward references by simple name.
   */
  SqlReferenceElementType SQL_ROW_ACCESS_POLICY_REFERENCE = getCompositeRefType("SQL_ROW_ACCESS_POLICY_REFERENCE", SqlDbElementType.ROW_ACCESS_POLICY, true);

  /**
   * JDBC and ODBC escape forms are registered by name only, with no factory. ODBC_DATE, ODBC_TIME
   * and ODBC_TIMESTAMP are grouped again in ODBC_DATE_TIME_TYPES at the end. A new ODBC temporal
   * type is only part of that set's membership checks if it is added there too.
   */
  SqlCompositeElementType JDBC_PROCEDURE_CALL = SqlTokenRegistry.getCompositeType("JDBC_PROCEDURE_CALL");
  SqlCompositeElementType ODBC_FUNCTION_CALL = SqlTokenRegistry.getCompositeType("ODBC_FUNCTION_CALL");
  SqlCompositeElementType ODBC_ESCAPE = SqlTokenRegistry.getCompositeType("ODBC_ESCAPE");
  SqlCompositeElementType ODBC_DATE = SqlTokenRegistry.getCompositeType("ODBC_DATE");
  SqlCompositeElementType ODBC_TIMESTAMP = SqlTokenRegistry.getCompositeType("ODBC_TIMESTAMP");
  SqlCompositeElementType ODBC_TIME = SqlTokenRegistry.getCompositeType("ODBC_TIME");
  SqlCompositeElementType ODBC_GENERIC = SqlTokenRegistry.getCompositeType("ODBC_GENERIC");

  /**
   * The call statement passes a constructor reference as its factory and no reference type, unlike
   * the definition types, which pair a factory with the object reference they name.
   */
  SqlCallStatementStubElementType SQL_CALL_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CALL_STATEMENT", SqlCallStatementStubElementType::new);
  /**
   * The one-argument registry calls give fields declared as plain SqlCompositeElementType. Only
   * the two-argument calls are declared with more specific types, matching the factory each one
   * passes.
   */
  SqlCompositeElementType SQL_PARTITION_BY_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_PARTITION_BY_CLAUSE");
  SqlCompositeElementType SQL_GENERIC_SETTINGS_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_GENERIC_SETTINGS_CLAUSE");
  SqlCompositeElementType SQL_GENERIC_ELEMENT = SqlTokenRegistry.getCompositeType("SQL_GENERIC_ELEMENT");
  SqlCompositeElementType SQL_GENERIC_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_GENERIC_DEFINITION");
  SqlCompositeElementType SQL_BATCH_BLOCK = SqlTokenRegistry.getCompositeType("SQL_BATCH_BLOCK");
  /**
   * The registry hands the lambda the name s, which it forwards into SqlLazyElementTypeImpl with
   * SqlBlockStatementImpl::new as the node constructor and ReparseType.PARSE. The list types
   * further down use the same pattern with PARENS or PARENS_INNER instead.
   */
  SqlLazyElementType SQL_BLOCK_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_BLOCK_STATEMENT", (s) -> new SqlLazyElementTypeImpl(s, SqlBlockStatementImpl::new, SqlLazyElementTypeImpl.ReparseType.PARSE));
  SqlCompositeElementType SQL_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_CLAUSE");
  SqlCompositeElementType SQL_LANGUAGE_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_LANGUAGE_CLAUSE");
  SqlCompositeElementType SQL_ENGINE_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_ENGINE_CLAUSE");
  SqlCompositeElementType SQL_TRIGGER_TIME_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_TRIGGER_TIME_CLAUSE");
  SqlCompositeElementType SQL_TRIGGER_EVENT_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_TRIGGER_EVENT_CLAUSE");
  SqlCompositeElementType SQL_TRIGGER_GRANULARITY_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_TRIGGER_GRANULARITY_CLAUSE");
  SqlCompositeElementType SQL_GRANT_LIST_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_GRANT_LIST_CLAUSE");
  /**
   * The comment clause uses its own stub type through a constructor reference. It gets no
   * reference type, unlike SQL_COMMENT_STATEMENT, which uses the alter-statement factory.
   */
  SqlCommentStubElementType SQL_COMMENT_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_COMMENT_CLAUSE", SqlCommentStubElementType::new);
  SqlCompositeElementType SQL_HINT_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_HINT_CLAUSE");
  SqlCompositeElementType SQL_ANALYTIC_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_ANALYTIC_CLAUSE");
  SqlCompositeElementType SQL_TYPE_INHERITS_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_TYPE_INHERITS_CLAUSE");
  SqlCompositeElementType SQL_WITH_ORDINALITY_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_WITH_ORDINALITY_CLAUSE");

  /**
   * Generic statement and transaction-control types are name-only registrations.
   */
  SqlCompositeElementType SQL_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_STATEMENT");

  SqlCompositeElementType SQL_START_TRANSACTION_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_START_TRANSACTION_STATEMENT");

  SqlCompositeElementType SQL_COMMIT_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_COMMIT_STATEMENT");

  SqlCompositeElementType SQL_ROLLBACK_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_ROLLBACK_STATEMENT");

  /**
   * SQL_EXPRESSION is a name-only type, distinct from the many specific expression types
   * registered below.
   */
  SqlCompositeElementType SQL_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_EXPRESSION");

  /**
   * The general alter type passes null to the alter factory, whereas each specific ALTER type
   * below passes the reference for its object. SQL_COMMENT_STATEMENT is built from the same
   * factory(null) call.
   */
  SqlAlterStatementStubElementType<?> SQL_ALTER_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_ALTER_STATEMENT", SqlAlterStatementStubElementType.factory(null));

  SqlCompositeElementType SQL_GENERIC_DROP_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_GENERIC_DROP_STATEMENT");

  /**
   * SQL_INDEX_DEFINITION and SQL_CREATE_INDEX_STATEMENT are built from the same factory and
   * reference, so only the element type itself tells them apart.
   */
  SqlTableKeyElementType SQL_INDEX_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_INDEX_DEFINITION", SqlTableKeyElementType.factory(SQL_INDEX_REFERENCE));
  SqlTableKeyElementType SQL_CREATE_INDEX_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_INDEX_STATEMENT", SqlTableKeyElementType.factory(SQL_INDEX_REFERENCE));
  /**
   * Definitions built through getDefinitionType take a name and a reference type.
   * SQL_PROCEDURE_DEFINITION and SQL_CREATE_PROCEDURE_STATEMENT receive identical arguments apart
   * from their names, and so do the function and method pairs below.
   */
  SqlDefinitionStubElementType SQL_PARTITION_DEFINITION = SqlDefinitionExStubElementType.getDefinitionType("SQL_PARTITION_DEFINITION", SQL_PARTITION_REFERENCE);
  SqlDefinitionStubElementType SQL_CREATE_PROCEDURE_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("SQL_CREATE_PROCEDURE_STATEMENT", SQL_PROCEDURE_REFERENCE);
  SqlDefinitionStubElementType SQL_CREATE_OPERATOR_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("SQL_CREATE_OPERATOR_STATEMENT", SQL_OPERATOR_REFERENCE);
  SqlDefinitionStubElementType SQL_PROCEDURE_DEFINITION = SqlDefinitionExStubElementType.getDefinitionType("SQL_PROCEDURE_DEFINITION", SQL_PROCEDURE_REFERENCE);
  SqlDefinitionStubElementType SQL_FUNCTION_DEFINITION = SqlDefinitionExStubElementType.getDefinitionType("SQL_FUNCTION_DEFINITION", SQL_FUNCTION_REFERENCE);
  SqlDefinitionStubElementType SQL_METHOD_DEFINITION = SqlDefinitionExStubElementType.getDefinitionType("SQL_METHOD_DEFINITION", SQL_METHOD_REFERENCE);
  SqlDefinitionStubElementType SQL_CREATE_FUNCTION_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("SQL_CREATE_FUNCTION_STATEMENT", SQL_FUNCTION_REFERENCE);
  SqlDefinitionStubElementType SQL_CREATE_AGGREGATE_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("SQL_CREATE_AGGREGATE_STATEMENT", SQL_AGGREGATE_REFERENCE);
  SqlDefinitionStubElementType SQL_CREATE_METHOD_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("SQL_CREATE_METHOD_STATEMENT", SQL_METHOD_REFERENCE);
  SqlDefinitionStubElementType SQL_CREATE_TABLESPACE_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("SQL_CREATE_TABLESPACE_STATEMENT", SQL_TABLESPACE_REFERENCE);
  /**
   * Trigger and type statements use their own factories but are declared with the broader
   * SqlDefinitionStubElementType. Code reading these fields sees only that type's API and needs a
   * cast for anything specific to the trigger or typed-definition class.
   */
  SqlDefinitionStubElementType SQL_CREATE_TRIGGER_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_TRIGGER_STATEMENT", SqlTriggerDefinitionElementType.factory(SQL_TRIGGER_REFERENCE));
  SqlDefinitionStubElementType SQL_CREATE_TYPE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_TYPE_STATEMENT", SqlTypedDefinitionElementType.factory(SQL_TYPE_REFERENCE));
  SqlDefinitionStubElementType SQL_CREATE_USER_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("SQL_CREATE_USER_STATEMENT", SQL_USER_REFERENCE);
  /**
   * Unlike the neighbouring CREATE types, the synonym statement is declared with its specific
   * factory class, SqlSynonymDefinitionElementType.
   */
  SqlSynonymDefinitionElementType SQL_CREATE_SYNONYM_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_SYNONYM_STATEMENT", SqlSynonymDefinitionElementType.factory(SQL_SYNONYM_REFERENCE));
  SqlDefinitionStubElementType SQL_CREATE_ROLE_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("SQL_CREATE_ROLE_STATEMENT", SQL_ROLE_REFERENCE);
  SqlDefinitionStubElementType SQL_CREATE_PREPARED_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("SQL_CREATE_PREPARED_STATEMENT", SQL_STATEMENT_REFERENCE);
  SqlCompositeElementType SQL_LOCK_TABLE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_LOCK_TABLE_STATEMENT");
  SqlCompositeElementType SQL_TABLE_PARTITIONS_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_TABLE_PARTITIONS_CLAUSE");
  /**
   * The RETURNS clause passes null to the typed-definition factory where the typed definitions
   * below pass a reference type.
   */
  SqlTypedDefinitionElementType SQL_RETURNS_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_RETURNS_CLAUSE", SqlTypedDefinitionElementType.factory(null));

  /**
   * Pivot and unpivot expressions and pivot column definitions are name-only types.
   */
  SqlCompositeElementType SQL_PIVOTED_QUERY_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_PIVOTED_QUERY_EXPRESSION");
  SqlCompositeElementType SQL_UNPIVOTED_QUERY_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_UNPIVOTED_QUERY_EXPRESSION");
  SqlCompositeElementType SQL_PIVOT_COLUMN_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_PIVOT_COLUMN_DEFINITION");

  SqlCompositeElementType SQL_IDENTIFIER = SqlTokenRegistry.getCompositeType("SQL_IDENTIFIER");

  /**
   * SQL_COLUMN_DEFINITION_IN_TYPE is built by the light-definition factory but declared as
   * SqlCompositeElementType, so callers get only the base API. The alias definition uses a factory
   * method named f with the qualified column reference.
   */
  SqlColumnDefinitionElementType SQL_COLUMN_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_COLUMN_DEFINITION", SqlColumnDefinitionElementType.factory(SQL_COLUMN_SHORT_REFERENCE));
  SqlCompositeElementType SQL_COLUMN_DEFINITION_IN_TYPE = SqlTokenRegistry.getCompositeType("SQL_COLUMN_DEFINITION_IN_TYPE", SqlLightDefinitionElementType.factory(SQL_COLUMN_SHORT_REFERENCE));
  SqlColumnAliasDefinitionElementType SQL_COLUMN_ALIAS_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_COLUMN_ALIAS_DEFINITION", SqlColumnAliasDefinitionElementType.f(SQL_COLUMN_REFERENCE));
  /**
   * Five of the constraint types that follow share the same factory and reference as
   * SQL_CONSTRAINT_DEFINITION. Not-null, nullable, check, default and collate constraints are
   * therefore distinguished only by which constant is compared.
   */
  SqlConstraintStubElementType SQL_CONSTRAINT_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_CONSTRAINT_DEFINITION", SqlConstraintStubElementType.factory(SQL_CONSTRAINT_REFERENCE));

  SqlConstraintStubElementType SQL_NOT_NULL_CONSTRAINT_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_NOT_NULL_CONSTRAINT_DEFINITION", SqlConstraintStubElementType.factory(SQL_CONSTRAINT_REFERENCE));
  SqlConstraintStubElementType SQL_NULLABLE_CONSTRAINT_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_NULLABLE_CONSTRAINT_DEFINITION", SqlConstraintStubElementType.factory(SQL_CONSTRAINT_REFERENCE));
  SqlConstraintStubElementType SQL_CHECK_CONSTRAINT_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_CHECK_CONSTRAINT_DEFINITION", SqlConstraintStubElementType.factory(SQL_CONSTRAINT_REFERENCE));
  SqlConstraintStubElementType SQL_DEFAULT_CONSTRAINT_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_DEFAULT_CONSTRAINT_DEFINITION", SqlConstraintStubElementType.factory(SQL_CONSTRAINT_REFERENCE));
  SqlConstraintStubElementType SQL_COLLATE_CONSTRAINT_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_COLLATE_CONSTRAINT_DEFINITION", SqlConstraintStubElementType.factory(SQL_CONSTRAINT_REFERENCE));

  /**
   * Unique and primary keys reuse the table-key factory that SQL_INDEX_DEFINITION uses, but pass
   * SQL_CONSTRAINT_REFERENCE instead of SQL_INDEX_REFERENCE.
   */
  SqlTableKeyElementType<?> SQL_UNIQUE_CONSTRAINT_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_UNIQUE_CONSTRAINT_DEFINITION", SqlTableKeyElementType.factory(SQL_CONSTRAINT_REFERENCE));
  SqlTableKeyElementType<?> SQL_PRIMARY_KEY_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_PRIMARY_KEY_DEFINITION", SqlTableKeyElementType.factory(SQL_CONSTRAINT_REFERENCE));
  /**
   * The foreign key has a dedicated factory and also passes SQL_CONSTRAINT_REFERENCE. Its cascade
   * option and REFERENCES clause below are name-only types.
   */
  SqlForeignKeyElementType SQL_FOREIGN_KEY_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_FOREIGN_KEY_DEFINITION", SqlForeignKeyElementType.factory(SQL_CONSTRAINT_REFERENCE));

  SqlCompositeElementType SQL_FOREIGN_KEY_CASCADE_OPTION = SqlTokenRegistry.getCompositeType("SQL_FOREIGN_KEY_CASCADE_OPTION");
  SqlCompositeElementType SQL_FOREIGN_KEY_REFERENCES_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_FOREIGN_KEY_REFERENCES_CLAUSE");

  /**
   * SQL_TYPE_ELEMENT passes null to the hierarchical factory. Six of the type elements below pass
   * SQL_TYPE_ELEMENT instead: generic, builtin, reference, setof, array and expression-based.
   * SQL_TABLE_TYPE_ELEMENT passes null like SQL_TYPE_ELEMENT. SQL_TYPE_ELEMENT must stay above
   * those six, because their initializers read it.
   */
  SqlHierarchicalElementType SQL_TYPE_ELEMENT = SqlTokenRegistry.getCompositeType("SQL_TYPE_ELEMENT", SqlHierarchicalElementType.factory(null));
  SqlHierarchicalElementType SQL_GENERIC_TYPE_ELEMENT = SqlTokenRegistry.getCompositeType("SQL_GENERIC_TYPE_ELEMENT", SqlHierarchicalElementType.factory(SQL_TYPE_ELEMENT));
  SqlHierarchicalElementType SQL_BUILTIN_TYPE_ELEMENT = SqlTokenRegistry.getCompositeType("SQL_BUILTIN_TYPE_ELEMENT", SqlHierarchicalElementType.factory(SQL_TYPE_ELEMENT));
  SqlHierarchicalElementType SQL_REFERENCE_TYPE_ELEMENT = SqlTokenRegistry.getCompositeType("SQL_REFERENCE_TYPE_ELEMENT", SqlHierarchicalElementType.factory(SQL_TYPE_ELEMENT));
  SqlHierarchicalElementType SQL_TABLE_TYPE_ELEMENT = SqlTokenRegistry.getCompositeType("SQL_TABLE_TYPE_ELEMENT", SqlHierarchicalElementType.factory(null));
  SqlHierarchicalElementType SQL_SETOF_TYPE_ELEMENT = SqlTokenRegistry.getCompositeType("SQL_SETOF_TYPE_ELEMENT", SqlHierarchicalElementType.factory(SQL_TYPE_ELEMENT));
  SqlHierarchicalElementType SQL_ARRAY_TYPE_ELEMENT = SqlTokenRegistry.getCompositeType("SQL_ARRAY_TYPE_ELEMENT", SqlHierarchicalElementType.factory(SQL_TYPE_ELEMENT));
  SqlHierarchicalElementType SQL_EXPRESSION_BASED_TYPE_ELEMENT = SqlTokenRegistry.getCompositeType("SQL_EXPRESSION_BASED_TYPE_ELEMENT", SqlHierarchicalElementType.factory(SQL_TYPE_ELEMENT));
  /**
   * The type suffix and type-element extension are name-only, so they are not given
   * SQL_TYPE_ELEMENT the way the hierarchical type elements are.
   */
  SqlCompositeElementType SQL_TYPE_SUFFIX = SqlTokenRegistry.getCompositeType("SQL_TYPE_SUFFIX");

  SqlCompositeElementType SQL_TYPE_ELEMENT_EXT = SqlTokenRegistry.getCompositeType("SQL_TYPE_ELEMENT_EXT");
  /**
   * SQL_BINARY_EXPRESSION passes null to the hierarchical factory and SQL_ASSIGNMENT_EXPRESSION
   * passes SQL_BINARY_EXPRESSION, so it must be declared after it. The n-ary, unary, between and
   * time-zone expressions are name-only.
   */
  SqlCompositeElementType SQL_NARY_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_NARY_EXPRESSION");
  SqlHierarchicalElementType SQL_BINARY_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_BINARY_EXPRESSION", SqlHierarchicalElementType.factory(null));
  SqlHierarchicalElementType SQL_ASSIGNMENT_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_ASSIGNMENT_EXPRESSION", SqlHierarchicalElementType.factory(SQL_BINARY_EXPRESSION));
  SqlCompositeElementType SQL_UNARY_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_UNARY_EXPRESSION");
  SqlCompositeElementType SQL_BETWEEN_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_BETWEEN_EXPRESSION");
  SqlCompositeElementType SQL_WITH_TIME_ZONE_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_WITH_TIME_ZONE_EXPRESSION");

  /**
   * Query expressions and the WITH form are name-only types.
   */
  SqlCompositeElementType SQL_QUERY_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_QUERY_EXPRESSION");

  SqlCompositeElementType SQL_WITH_QUERY_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_WITH_QUERY_EXPRESSION");
  /**
   * Function calls, table procedure calls and scoping expressions are name-only, unlike
   * SQL_CALL_STATEMENT, which has its own stub factory.
   */
  SqlCompositeElementType SQL_FUNCTION_CALL = SqlTokenRegistry.getCompositeType("SQL_FUNCTION_CALL");
  SqlCompositeElementType SQL_TABLE_PROCEDURE_CALL_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_TABLE_PROCEDURE_CALL_EXPRESSION");
  SqlCompositeElementType SQL_SCOPING_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_SCOPING_EXPRESSION");
  /**
   * All literal types here, from strings through arrays, are registered by name only.
   */
  SqlCompositeElementType SQL_STRING_LITERAL = SqlTokenRegistry.getCompositeType("SQL_STRING_LITERAL");
  SqlCompositeElementType SQL_STRING_LITERAL_CONCATENATION = SqlTokenRegistry.getCompositeType("SQL_STRING_LITERAL_CONCATENATION");
  SqlCompositeElementType SQL_TIME_LITERAL = SqlTokenRegistry.getCompositeType("SQL_TIME_LITERAL");
  SqlCompositeElementType SQL_DATE_LITERAL = SqlTokenRegistry.getCompositeType("SQL_DATE_LITERAL");
  SqlCompositeElementType SQL_TIMESTAMP_LITERAL = SqlTokenRegistry.getCompositeType("SQL_TIMESTAMP_LITERAL");
  SqlCompositeElementType SQL_DATETIME_LITERAL = SqlTokenRegistry.getCompositeType("SQL_DATETIME_LITERAL");
  SqlCompositeElementType SQL_INTERVAL_LITERAL = SqlTokenRegistry.getCompositeType("SQL_INTERVAL_LITERAL");
  SqlCompositeElementType SQL_BOOLEAN_LITERAL = SqlTokenRegistry.getCompositeType("SQL_BOOLEAN_LITERAL");
  SqlCompositeElementType SQL_NUMERIC_LITERAL = SqlTokenRegistry.getCompositeType("SQL_NUMERIC_LITERAL");
  SqlCompositeElementType SQL_SPECIAL_LITERAL = SqlTokenRegistry.getCompositeType("SQL_SPECIAL_LITERAL");
  SqlCompositeElementType SQL_INJECTED_LITERAL = SqlTokenRegistry.getCompositeType("SQL_INJECTED_LITERAL");
  SqlCompositeElementType SQL_ARRAY_LITERAL = SqlTokenRegistry.getCompositeType("SQL_ARRAY_LITERAL");

  /**
   * The SET assignment is a name-only type.
   */
  SqlCompositeElementType SQL_SET_ASSIGNMENT = SqlTokenRegistry.getCompositeType("SQL_SET_ASSIGNMENT");
  
  /**
   * Catalog, schema and external-schema creation go through getDefinitionType. Tables, views and
   * materialized views use the table-element factory with their own reference, the same factory
   * used by SQL_SELECT_INTO_NEW_TABLE_CLAUSE.
   */
  SqlDefinitionStubElementType SQL_CREATE_CATALOG_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("SQL_CREATE_CATALOG_STATEMENT", SQL_CATALOG_REFERENCE);
  SqlDefinitionStubElementType SQL_CREATE_SCHEMA_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("SQL_CREATE_SCHEMA_STATEMENT", SQL_SCHEMA_REFERENCE);
  SqlDefinitionStubElementType SQL_CREATE_EXTERNAL_SCHEMA_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("SQL_CREATE_EXTERNAL_SCHEMA_STATEMENT", SQL_EXTERNAL_SCHEMA_REFERENCE);
  SqlTableElementType SQL_CREATE_TABLE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_TABLE_STATEMENT", SqlTableElementType.factory(SQL_TABLE_REFERENCE));
  SqlTableElementType SQL_CREATE_VIEW_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_VIEW_STATEMENT", SqlTableElementType.factory(SQL_VIEW_REFERENCE));
  SqlTableElementType SQL_CREATE_MATERIALIZED_VIEW_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_MATERIALIZED_VIEW_STATEMENT",
                                                                                                SqlTableElementType.factory(SQL_MATERIALIZED_VIEW_REFERENCE));

  /**
   * The domain statement uses the typed-definition factory, as SQL_CREATE_TYPE_STATEMENT does. The
   * charset, collation, translation, assertion, sequence and profile statements that follow go
   * through getDefinitionType.
   */
  SqlTypedDefinitionElementType SQL_CREATE_DOMAIN_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_DOMAIN_STATEMENT", SqlTypedDefinitionElementType.factory(SQL_DOMAIN_REFERENCE));
  SqlDefinitionStubElementType SQL_CREATE_CHARACTER_SET_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("SQL_CREATE_CHARACTER_SET_STATEMENT", SQL_CHARSET_REFERENCE);
  SqlDefinitionStubElementType SQL_CREATE_COLLATION_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("SQL_CREATE_COLLATION_STATEMENT", SQL_COLLATION_REFERENCE);
  SqlDefinitionStubElementType SQL_CREATE_TRANSLATION_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("SQL_CREATE_TRANSLATION_STATEMENT", SQL_TRANSLATION_REFERENCE);
  SqlDefinitionStubElementType SQL_CREATE_ASSERTION_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("SQL_CREATE_ASSERTION_STATEMENT", SQL_ASSERTION_REFERENCE);
  SqlDefinitionStubElementType SQL_CREATE_SEQUENCE_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("SQL_CREATE_SEQUENCE_STATEMENT", SQL_SEQUENCE_REFERENCE);
  SqlDefinitionStubElementType SQL_CREATE_PROFILE_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("SQL_CREATE_PROFILE_STATEMENT", SQL_PROFILE_REFERENCE);

  /**
   * DML instructions, one per INSERT, UPDATE, DELETE and MERGE plus a generic one, are name-only,
   * as is the INSERT overriding clause.
   */
  SqlCompositeElementType SQL_DML_INSTRUCTION = SqlTokenRegistry.getCompositeType("SQL_DML_INSTRUCTION");
  SqlCompositeElementType SQL_DELETE_DML_INSTRUCTION = SqlTokenRegistry.getCompositeType("SQL_DELETE_DML_INSTRUCTION");
  SqlCompositeElementType SQL_INSERT_DML_INSTRUCTION = SqlTokenRegistry.getCompositeType("SQL_INSERT_DML_INSTRUCTION");
  SqlCompositeElementType SQL_UPDATE_DML_INSTRUCTION = SqlTokenRegistry.getCompositeType("SQL_UPDATE_DML_INSTRUCTION");
  SqlCompositeElementType SQL_MERGE_DML_INSTRUCTION = SqlTokenRegistry.getCompositeType("SQL_MERGE_DML_INSTRUCTION");
  SqlCompositeElementType SQL_INSERT_OVERRIDING_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_INSERT_OVERRIDING_CLAUSE");

  /**
   * Each specific ALTER type passes the reference for the object it alters. For example,
   * SQL_ALTER_TABLE_STATEMENT gets SQL_TABLE_REFERENCE, the same reference
   * SQL_CREATE_TABLE_STATEMENT is built from.
   */
  SqlAlterStatementStubElementType SQL_ALTER_DOMAIN_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_ALTER_DOMAIN_STATEMENT", SqlAlterStatementStubElementType.factory(SQL_DOMAIN_REFERENCE));
  SqlAlterStatementStubElementType SQL_ALTER_TABLE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_ALTER_TABLE_STATEMENT", SqlAlterStatementStubElementType.factory(SQL_TABLE_REFERENCE));

  /**
   * The alter instruction uses a shared FACTORY constant rather than a factory(...) call, so it
   * receives no reference type.
   */
  SqlAlterInstructionStubElementType SQL_ALTER_INSTRUCTION = SqlTokenRegistry.getCompositeType("SQL_ALTER_INSTRUCTION", SqlAlterInstructionStubElementType.FACTORY);

  SqlAlterStatementStubElementType SQL_ALTER_VIEW_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_ALTER_VIEW_STATEMENT", SqlAlterStatementStubElementType.factory(SQL_VIEW_REFERENCE));

  SqlAlterStatementStubElementType SQL_ALTER_TRIGGER_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_ALTER_TRIGGER_STATEMENT", SqlAlterStatementStubElementType.factory(SQL_TRIGGER_REFERENCE));
  SqlAlterStatementStubElementType SQL_ALTER_INDEX_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_ALTER_INDEX_STATEMENT", SqlAlterStatementStubElementType.factory(SQL_INDEX_REFERENCE));
  SqlAlterStatementStubElementType SQL_ALTER_ROLE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_ALTER_ROLE_STATEMENT", SqlAlterStatementStubElementType.factory(SQL_ROLE_REFERENCE));
  SqlAlterStatementStubElementType SQL_ALTER_SEQUENCE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_ALTER_SEQUENCE_STATEMENT", SqlAlterStatementStubElementType.factory(SQL_SEQUENCE_REFERENCE));
  SqlAlterStatementStubElementType SQL_ALTER_FUNCTION_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_ALTER_FUNCTION_STATEMENT", SqlAlterStatementStubElementType.factory(SQL_FUNCTION_REFERENCE));
  SqlAlterStatementStubElementType SQL_ALTER_SCHEMA_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_ALTER_SCHEMA_STATEMENT", SqlAlterStatementStubElementType.factory(SQL_SCHEMA_REFERENCE));
  SqlAlterStatementStubElementType SQL_ALTER_CATALOG_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_ALTER_CATALOG_STATEMENT", SqlAlterStatementStubElementType.factory(SQL_CATALOG_REFERENCE));
  SqlAlterStatementStubElementType SQL_ALTER_TABLESPACE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_ALTER_TABLESPACE_STATEMENT", SqlAlterStatementStubElementType.factory(SQL_TABLESPACE_REFERENCE));
  SqlAlterStatementStubElementType SQL_ALTER_PROFILE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_ALTER_PROFILE_STATEMENT", SqlAlterStatementStubElementType.factory(SQL_PROFILE_REFERENCE));
  SqlAlterStatementStubElementType SQL_ALTER_TYPE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_ALTER_TYPE_STATEMENT", SqlAlterStatementStubElementType.factory(SQL_TYPE_REFERENCE));

  /**
   * Definition-holder, GRANT and REVOKE statements and the ON target clause are name-only types.
   */
  SqlCompositeElementType SQL_DEFINITION_HOLDER_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_DEFINITION_HOLDER_STATEMENT");
  SqlCompositeElementType SQL_GRANT_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_GRANT_STATEMENT");
  SqlCompositeElementType SQL_REVOKE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_REVOKE_STATEMENT");
  SqlCompositeElementType SQL_ON_TARGET_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_ON_TARGET_CLAUSE");

  /**
   * The DML, SET and EXPLAIN statement types are name-only. They are separate from the DML
   * instruction types registered above.
   */
  SqlCompositeElementType SQL_SELECT_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_SELECT_STATEMENT");
  SqlCompositeElementType SQL_INSERT_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_INSERT_STATEMENT");
  SqlCompositeElementType SQL_DELETE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_DELETE_STATEMENT");
  SqlCompositeElementType SQL_UPDATE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_UPDATE_STATEMENT");
  SqlCompositeElementType SQL_MERGE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_MERGE_STATEMENT");
  SqlCompositeElementType SQL_SET_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_SET_STATEMENT");
  SqlCompositeElementType SQL_EXPLAIN_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_EXPLAIN_STATEMENT");
  /**
   * The COMMENT statement is built with the alter-statement factory and null, exactly like
   * SQL_ALTER_STATEMENT, so those two differ only by name.
   */
  SqlAlterStatementStubElementType SQL_COMMENT_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_COMMENT_STATEMENT", SqlAlterStatementStubElementType.factory(null));

  /**
   * SELECT list modifiers such as APPLY, EXCEPT, REPLACE and RENAME are name-only types.
   */
  SqlCompositeElementType SQL_SELECT_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_SELECT_CLAUSE");
  SqlCompositeElementType SQL_SELECT_APPLY_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_SELECT_APPLY_CLAUSE");
  SqlCompositeElementType SQL_SELECT_EXCEPT_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_SELECT_EXCEPT_CLAUSE");
  SqlCompositeElementType SQL_SELECT_REGEX_FILTER_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_SELECT_REGEX_FILTER_CLAUSE");
  SqlCompositeElementType SQL_SELECT_RENAME_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_SELECT_RENAME_CLAUSE");
  SqlCompositeElementType SQL_SELECT_REPLACE_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_SELECT_REPLACE_CLAUSE");
  SqlCompositeElementType SQL_REPLACE_COLUMN_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_REPLACE_COLUMN_CLAUSE");
  SqlCompositeElementType SQL_SELECT_INTO_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_SELECT_INTO_CLAUSE");
  SqlCompositeElementType SQL_QUERY_FLATTEN_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_QUERY_FLATTEN_CLAUSE");
  /**
   * SELECT ... INTO a new table is built with the table-element factory and SQL_TABLE_REFERENCE,
   * identical to SQL_CREATE_TABLE_STATEMENT apart from its name.
   */
  SqlTableElementType SQL_SELECT_INTO_NEW_TABLE_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_SELECT_INTO_NEW_TABLE_CLAUSE", SqlTableElementType.factory(SQL_TABLE_REFERENCE));
  SqlCompositeElementType SQL_SELECT_OPTION = SqlTokenRegistry.getCompositeType("SQL_SELECT_OPTION");

  /**
   * FROM and hierarchical-query clauses are name-only.
   */
  SqlCompositeElementType SQL_FROM_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_FROM_CLAUSE");
  SqlCompositeElementType SQL_HIERARCHICAL_QUERY_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_HIERARCHICAL_QUERY_CLAUSE");

  /**
   * Filtering, grouping, join and set-operation clauses here are all name-only types.
   */
  SqlCompositeElementType SQL_WHERE_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_WHERE_CLAUSE");
  SqlCompositeElementType SQL_GROUP_BY_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_GROUP_BY_CLAUSE");
  SqlCompositeElementType SQL_HAVING_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_HAVING_CLAUSE");
  SqlCompositeElementType SQL_QUALIFY_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_QUALIFY_CLAUSE");
  SqlCompositeElementType SQL_JOIN_CONDITION_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_JOIN_CONDITION_CLAUSE");
  SqlCompositeElementType SQL_USING_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_USING_CLAUSE");
  SqlCompositeElementType SQL_PIVOT_COLUMNS_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_PIVOT_COLUMNS_CLAUSE");
  SqlCompositeElementType SQL_CORRESPONDING_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_CORRESPONDING_CLAUSE");
  SqlCompositeElementType SQL_SET_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_SET_CLAUSE");
  SqlCompositeElementType SQL_RETURNING_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_RETURNING_CLAUSE");
  SqlCompositeElementType SQL_COLLATE_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_COLLATE_CLAUSE");

  /**
   * The OWNER TO clause uses the ref-clause factory with SQL_USER_REFERENCE, linking it to the
   * same reference as SQL_CREATE_USER_STATEMENT.
   */
  SqlRefClauseStubElementType<?> SQL_OWNER_TO_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_OWNER_TO_CLAUSE", SqlRefClauseStubElementType.factory(SQL_USER_REFERENCE));

  /**
   * Ordering and row-limiting clauses, including TOP, FETCH, LIMIT, OFFSET and the combined
   * LIMIT-OFFSET form, are name-only.
   */
  SqlCompositeElementType SQL_ORDER_BY_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_ORDER_BY_CLAUSE");

  SqlCompositeElementType SQL_UPDATABILITY_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_UPDATABILITY_CLAUSE");
  SqlCompositeElementType SQL_FETCH_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_FETCH_CLAUSE");
  SqlCompositeElementType SQL_TOP_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_TOP_CLAUSE");
  SqlCompositeElementType SQL_LIMIT_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_LIMIT_CLAUSE");
  SqlCompositeElementType SQL_OFFSET_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_OFFSET_CLAUSE");
  SqlCompositeElementType SQL_LIMIT_OFFSET_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_LIMIT_OFFSET_CLAUSE");
  SqlCompositeElementType SQL_RETURNING_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_RETURNING_EXPRESSION");

  /**
   * LIKE-table and AS-query clauses used in table creation are name-only.
   */
  SqlCompositeElementType SQL_LIKE_TABLE_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_LIKE_TABLE_CLAUSE");
  SqlCompositeElementType SQL_AS_QUERY_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_AS_QUERY_CLAUSE");

  /**
   * WITH, IF EXISTS, window, conflict, generated-column, visibility and constraint-characteristic
   * clauses and the authorization identifier are name-only.
   */
  SqlCompositeElementType SQL_WITH_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_WITH_CLAUSE");
  SqlCompositeElementType SQL_IF_EXISTS_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_IF_EXISTS_CLAUSE");
  SqlCompositeElementType SQL_WINDOW_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_WINDOW_CLAUSE");
  SqlCompositeElementType SQL_CONFLICT_ACTION_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_CONFLICT_ACTION_CLAUSE");
  SqlCompositeElementType SQL_COLUMN_GENERATED_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_COLUMN_GENERATED_CLAUSE");
  SqlCompositeElementType SQL_VISIBILITY_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_VISIBILITY_CLAUSE");
  SqlCompositeElementType SQL_COLUMN_GENERATED_AS_IDENTITY_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_COLUMN_GENERATED_AS_IDENTITY_CLAUSE");
  SqlCompositeElementType SQL_CONSTRAINT_CHARACTERISTIC_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_CONSTRAINT_CHARACTERISTIC_CLAUSE");
  SqlCompositeElementType SQL_AUTHORIZATION_IDENTIFIER = SqlTokenRegistry.getCompositeType("SQL_AUTHORIZATION_IDENTIFIER");

  /**
   * Table, set-operation, join and parenthesized expressions are name-only. The three
   * parenthesized ones are also grouped in SQL_PARENTHESIZED_EXPRESSIONS at the end.
   */
  SqlCompositeElementType SQL_TABLE_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_TABLE_EXPRESSION");
  SqlCompositeElementType SQL_UNION_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_UNION_EXPRESSION");
  SqlCompositeElementType SQL_INTERSECT_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_INTERSECT_EXPRESSION");
  SqlCompositeElementType SQL_JOIN_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_JOIN_EXPRESSION");
  SqlCompositeElementType SQL_PARENTHESIZED_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_PARENTHESIZED_EXPRESSION");
  SqlCompositeElementType SQL_PARENTHESIZED_QUERY_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_PARENTHESIZED_QUERY_EXPRESSION");
  SqlCompositeElementType SQL_PARENTHESIZED_JOIN_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_PARENTHESIZED_JOIN_EXPRESSION");
  /**
   * SQL_REFERENCE_LIST and SQL_EXPRESSION_LIST are eager, name-only lists. SQL_ARGUMENT_LIST below
   * uses the same SqlExpressionListImpl class but through the lazy element type.
   */
  SqlCompositeElementType SQL_REFERENCE_LIST = SqlTokenRegistry.getCompositeType("SQL_REFERENCE_LIST");
  SqlCompositeElementType SQL_EXPRESSION_LIST = SqlTokenRegistry.getCompositeType("SQL_EXPRESSION_LIST");
  SqlCompositeElementType SQL_ORDER_BY_TAIL = SqlTokenRegistry.getCompositeType("SQL_ORDER_BY_TAIL");
  /**
   * Argument lists are lazy with ReparseType.PARENS_INNER and SqlExpressionListImpl as the node
   * constructor. They are the only lazy type here with that reparse mode.
   */
  SqlLazyElementType SQL_ARGUMENT_LIST = SqlTokenRegistry.getCompositeType("SQL_ARGUMENT_LIST", (s) -> new SqlLazyElementTypeImpl(s, SqlExpressionListImpl::new, SqlLazyElementTypeImpl.ReparseType.PARENS_INNER));
  /**
   * The regular and external table element lists share SqlTableElementListImpl and
   * ReparseType.PARENS and differ only by name.
   */
  SqlLazyElementType SQL_TABLE_ELEMENT_LIST = SqlTokenRegistry.getCompositeType("SQL_TABLE_ELEMENT_LIST", (s) -> new SqlLazyElementTypeImpl(s, SqlTableElementListImpl::new, SqlLazyElementTypeImpl.ReparseType.PARENS));
  SqlLazyElementType SQL_EXTERNAL_TABLE_ELEMENT_LIST = SqlTokenRegistry.getCompositeType("SQL_EXTERNAL_TABLE_ELEMENT_LIST", (s) -> new SqlLazyElementTypeImpl(s, SqlTableElementListImpl::new, SqlLazyElementTypeImpl.ReparseType.PARENS));
  /**
   * The column list and type parameter list are name-only, non-lazy lists.
   */
  SqlCompositeElementType SQL_TABLE_COLUMNS_LIST = SqlTokenRegistry.getCompositeType("SQL_TABLE_COLUMN_LIST");
  SqlCompositeElementType SQL_TYPE_PARAMETER_LIST = SqlTokenRegistry.getCompositeType("SQL_TYPE_PARAMETER_LIST");

  /**
   * Column alias lists exist twice, once eager and name-only and once lazy with
   * SqlColumnAliasListImpl and ReparseType.PARENS. Which one a node gets depends on which constant
   * the caller uses.
   */
  SqlCompositeElementType SQL_COLUMN_ALIAS_LIST = SqlTokenRegistry.getCompositeType("SQL_COLUMN_ALIAS_LIST");
  SqlLazyElementType SQL_COLUMN_ALIAS_LAZY_LIST = SqlTokenRegistry.getCompositeType("SQL_COLUMN_ALIAS_LAZY_LIST", (s) -> new SqlLazyElementTypeImpl(s, SqlColumnAliasListImpl::new, SqlLazyElementTypeImpl.ReparseType.PARENS));
  /**
   * Typed alias lists, explicit table expressions with or without ordinality, VALUES expressions
   * and the REFERENCING clause are name-only.
   */
  SqlCompositeElementType SQL_TYPED_COLUMN_ALIAS_LIST = SqlTokenRegistry.getCompositeType("SQL_TYPED_COLUMN_ALIAS_LIST");
  SqlCompositeElementType SQL_EXPLICIT_TABLE_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_EXPLICIT_TABLE_EXPRESSION");
  SqlCompositeElementType SQL_EXPLICIT_TABLE_WITH_ORDINALITY_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_EXPLICIT_TABLE_WITH_ORDINALITY_EXPRESSION");
  SqlCompositeElementType SQL_VALUES_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_VALUES_EXPRESSION");
  SqlCompositeElementType SQL_REFERENCING_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_REFERENCING_CLAUSE");

  /**
   * Casts, AS expressions and the CASE parts (WHEN, THEN, combined WHEN-THEN, ELSE, ELSEIF) are
   * name-only types.
   */
  SqlCompositeElementType SQL_TYPE_CAST_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_TYPE_CAST_EXPRESSION");
  SqlCompositeElementType SQL_AS_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_AS_EXPRESSION");
  SqlCompositeElementType SQL_CASE_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_CASE_EXPRESSION");
  SqlCompositeElementType SQL_WHEN_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_WHEN_CLAUSE");
  SqlCompositeElementType SQL_THEN_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_THEN_CLAUSE");
  SqlCompositeElementType SQL_CASE_WHEN_THEN_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_CASE_WHEN_THEN_CLAUSE");
  SqlCompositeElementType SQL_ELSE_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_ELSE_CLAUSE");
  SqlCompositeElementType SQL_ELSEIF_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_ELSEIF_CLAUSE");

  /**
   * RENAME TO is built with the synonym-definition factory and SQL_SYNONYM_REFERENCE, the same
   * arguments as SQL_CREATE_SYNONYM_STATEMENT.
   */
  SqlSynonymDefinitionElementType SQL_RENAME_TO_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_RENAME_TO_CLAUSE", SqlSynonymDefinitionElementType.factory(SQL_SYNONYM_REFERENCE));
  /**
   * Exception handling clauses and the WITH CYCLE clause are name-only.
   */
  SqlCompositeElementType SQL_EXCEPTION_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_EXCEPTION_CLAUSE");
  SqlCompositeElementType SQL_EXCEPTION_WHEN_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_EXCEPTION_WHEN_CLAUSE");
  SqlCompositeElementType SQL_WITH_CYCLE_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_WITH_CYCLE_CLAUSE");

  /**
   * Named query definitions and the XML and JSON column and namespace clauses are name-only, so
   * unlike the typed definitions below they carry no reference type.
   */
  SqlCompositeElementType SQL_NAMED_QUERY_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_NAMED_QUERY_DEFINITION");
  SqlCompositeElementType SQL_XML_COLUMNS_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_XML_COLUMNS_CLAUSE");
  SqlCompositeElementType SQL_XML_NAMESPACES_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_XML_NAMESPACES_CLAUSE");
  SqlCompositeElementType SQL_JSON_COLUMNS_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_JSON_COLUMNS_CLAUSE");

  /**
   * The parameter list is name-only, while each parameter definition uses the typed-definition
   * factory with SQL_ARGUMENT_REFERENCE.
   */
  SqlCompositeElementType SQL_PARAMETER_LIST = SqlTokenRegistry.getCompositeType("SQL_PARAMETER_LIST");
  SqlTypedDefinitionElementType SQL_PARAMETER_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_PARAMETER_DEFINITION", SqlTypedDefinitionElementType.factory(SQL_ARGUMENT_REFERENCE));
  /**
   * Named parameter values and NULL, DECLARE, variable-declare and handler-declare statements are
   * name-only.
   */
  SqlCompositeElementType SQL_NAMED_PARAMETER_VALUE = SqlTokenRegistry.getCompositeType("SQL_NAMED_PARAMETER_VALUE");
  SqlCompositeElementType SQL_NULL_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_NULL_STATEMENT");
  SqlCompositeElementType SQL_DECLARE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_DECLARE_STATEMENT");
  SqlCompositeElementType SQL_DECLARE_VARIABLE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_DECLARE_VARIABLE_STATEMENT");
  SqlCompositeElementType SQL_DECLARE_HANDLER_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_DECLARE_HANDLER_STATEMENT");
  /**
   * Variable, attribute, cursor, collection-type, type and alias-type definitions all use the
   * typed-definition factory, each with the matching reference declared above.
   */
  SqlTypedDefinitionElementType SQL_VARIABLE_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_VARIABLE_DEFINITION", SqlTypedDefinitionElementType.factory(SQL_VARIABLE_REFERENCE));
  SqlTypedDefinitionElementType SQL_ATTRIBUTE_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_ATTRIBUTE_DEFINITION", SqlTypedDefinitionElementType.factory(SQL_TYPE_ATTR_SHORT_REFERENCE));
  SqlTypedDefinitionElementType SQL_CURSOR_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_CURSOR_DEFINITION", SqlTypedDefinitionElementType.factory(SQL_CURSOR_REFERENCE));
  /**
   * Label and condition definitions are name-only, although label and condition references exist
   * above as reference types.
   */
  SqlCompositeElementType SQL_LABEL_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_LABEL_DEFINITION");
  SqlTypedDefinitionElementType SQL_COLLECTION_TYPE_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_COLLECTION_TYPE_DEFINITION", SqlTypedDefinitionElementType.factory(SQL_COLLECTION_TYPE_REFERENCE));
  SqlTypedDefinitionElementType SQL_TYPE_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_TYPE_DEFINITION", SqlTypedDefinitionElementType.factory(SQL_TYPE_REFERENCE));
  SqlTypedDefinitionElementType SQL_ALIAS_TYPE_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_ALIAS_TYPE_DEFINITION", SqlTypedDefinitionElementType.factory(SQL_ALIAS_TYPE_REFERENCE));
  SqlCompositeElementType SQL_CONDITION_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_CONDITION_DEFINITION");
  /**
   * Procedural control-flow statements, from IF through FETCH, are all name-only types.
   */
  SqlCompositeElementType SQL_IF_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_IF_STATEMENT");
  SqlCompositeElementType SQL_CASE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CASE_STATEMENT");
  SqlCompositeElementType SQL_LOOP_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_LOOP_STATEMENT");
  SqlCompositeElementType SQL_WHILE_LOOP_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_WHILE_LOOP_STATEMENT");
  SqlCompositeElementType SQL_REPEAT_LOOP_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_REPEAT_LOOP_STATEMENT");
  SqlCompositeElementType SQL_FOR_LOOP_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_FOR_LOOP_STATEMENT");
  SqlCompositeElementType SQL_GOTO_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_GOTO_STATEMENT");
  SqlCompositeElementType SQL_EXIT_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_EXIT_STATEMENT");
  SqlCompositeElementType SQL_CONTINUE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CONTINUE_STATEMENT");
  SqlCompositeElementType SQL_RETURN_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_RETURN_STATEMENT");
  SqlCompositeElementType SQL_SIGNAL_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_SIGNAL_STATEMENT");
  SqlCompositeElementType SQL_RESIGNAL_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_RESIGNAL_STATEMENT");
  SqlCompositeElementType SQL_THROW_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_THROW_STATEMENT");
  SqlCompositeElementType SQL_RAISE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_RAISE_STATEMENT");
  SqlCompositeElementType SQL_OPEN_CURSOR_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_OPEN_CURSOR_STATEMENT");
  SqlCompositeElementType SQL_CLOSE_CURSOR_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CLOSE_CURSOR_STATEMENT");
  SqlCompositeElementType SQL_FETCH_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_FETCH_STATEMENT");

  /**
   * USE statements share one factory. Schema and catalog pass kind-specific references, while the
   * namespace variant passes the ANY-kind SQL_REFERENCE.
   */
  SqlUseDatabaseStatementElementType SQL_USE_SCHEMA_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_USE_SCHEMA_STATEMENT", SqlUseDatabaseStatementElementType.factory(SQL_SCHEMA_REFERENCE));
  SqlUseDatabaseStatementElementType SQL_USE_CATALOG_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_USE_CATALOG_STATEMENT", SqlUseDatabaseStatementElementType.factory(SQL_CATALOG_REFERENCE));
  SqlUseDatabaseStatementElementType SQL_USE_NAMESPACE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_USE_NAMESPACE_STATEMENT", SqlUseDatabaseStatementElementType.factory(SQL_REFERENCE));

  /**
   * Error specifications, raw injectable input, path literals, operator and function signatures
   * and positional references are name-only.
   */
  SqlCompositeElementType SQL_ERROR_CODE_SPEC = SqlTokenRegistry.getCompositeType("SQL_ERROR_CODE_SPEC");
  SqlCompositeElementType SQL_SPECIAL_ERROR_SPEC = SqlTokenRegistry.getCompositeType("SQL_SPECIAL_ERROR_SPEC");
  SqlCompositeElementType SQL_CONDITION_ERROR_SPEC = SqlTokenRegistry.getCompositeType("SQL_CONDITION_ERROR_SPEC");
  SqlCompositeElementType SQL_INJECTABLE_RAW_INPUT = SqlTokenRegistry.getCompositeType("SQL_INJECTABLE_RAW_INPUT");
  SqlCompositeElementType SQL_PATH_LITERAL = SqlTokenRegistry.getCompositeType("SQL_PATH_LITERAL");
  SqlCompositeElementType SQL_OPERATOR_SIGNATURE = SqlTokenRegistry.getCompositeType("SQL_OPERATOR_SIGNATURE");
  SqlCompositeElementType SQL_FUNCTION_SIGNATURE = SqlTokenRegistry.getCompositeType("SQL_FUNCTION_SIGNATURE");
  SqlCompositeElementType SQL_POSITIONAL_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_POSITIONAL_REFERENCE");

  /**
   * TRUNCATE is name-only. The column details clause uses a no-argument factory(), and the
   * size-with-measure type is name-only.
   */
  SqlCompositeElementType SQL_TRUNCATE_TABLE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_TRUNCATE_TABLE_STATEMENT");
  SqlColumnDetailsStubElementType SQL_COLUMN_DETAILS_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_COLUMN_DETAILS_CLAUSE", SqlColumnDetailsStubElementType.factory());
  SqlCompositeElementType SQL_SIZE_WITH_MEASURE = SqlTokenRegistry.getCompositeType("SQL_SIZE_WITH_MEASURE");

  /**
   * The unknown statement is the only type here built with SqlCompositeElementType.Impure.FACTORY.
   */
  SqlCompositeElementType SQL_UNKNOWN_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_UNKNOWN_STATEMENT", SqlCompositeElementType.Impure.FACTORY);

  /**
   * Created through dummyElementType rather than the registry, so it is not one of the
   * registry-produced composite types. This field holds the single instance that code can compare
   * against.
   */
  IElementType SQL_EVALUABLE_EXPRESSION = dummyElementType("SQL_EVALUABLE_EXPRESSION");

  /**
   * Groups the three parenthesized expression types for one membership test. Checking just one of
   * them would miss the join and query forms.
   */
  TokenSet SQL_PARENTHESIZED_EXPRESSIONS = TokenSet.create(SQL_PARENTHESIZED_EXPRESSION, SQL_PARENTHESIZED_JOIN_EXPRESSION, SQL_PARENTHESIZED_QUERY_EXPRESSION);

  /**
   * Collects the ODBC temporal escape types. ODBC_ESCAPE and ODBC_GENERIC are deliberately not in
   * this set.
   */
  TokenSet ODBC_DATE_TIME_TYPES = TokenSet.create(ODBC_DATE, ODBC_TIME, ODBC_TIMESTAMP);

  // element type that is not registered in the global registry
  static @NotNull
  IElementType dummyElementType(final String ext) {
    // The trailing {} creates an anonymous subclass, and each call constructs a new object. Two
    // calls with the same name therefore give two distinct instances, which is why the result is
    // kept in a field.
    return new IElementType(ext, SqlLanguage.INSTANCE, false) {};
  }

  /**
   * Every reference constant above is created here. The name goes to the registry, and kind and
   * qualified go together to SqlReferenceElementType.factory. Field initializers can call this
   * static method even though it appears later in the interface, because the forward-reference
   * rule applies to fields, not methods.
   */
  static @NotNull SqlReferenceElementType getCompositeRefType(@NonNls String name, final ObjectKind kind, final boolean qualified) {
    return SqlTokenRegistry.getCompositeType(name, SqlReferenceElementType.factory(kind, qualified));
  }
}
