/*
 * Declares the T-SQL dialect's parser node types as interface constants: plain composite nodes,
 * definition nodes that can be stubbed, the object kinds those definitions create, and the
 * reference nodes that name such objects. Every value is built once, when its nested interface is
 * first initialized, by factory calls on SqlTokenRegistry, SqlCompositeElementTypes and
 * SqlDefinitionExStubElementType, each keyed by a string spelled like the field name. Definitions
 * in Stubs are wired to a reference type, mostly from Extra, and each reference in Extra is wired
 * to an ObjectKind, mostly from Kinds. The chain therefore runs from statement type to reference
 * type to object kind. All merges the groups so that one implementing type sees every constant
 * unqualified.
 */
package com.intellij.sql.dialects.mssql;

import com.intellij.database.model.ObjectKind;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.stubs.SqlDefinitionExStubElementType;
import com.intellij.sql.psi.stubs.SqlDefinitionStubElementType;
import com.intellij.sql.psi.stubs.SqlTypedDefinitionElementType;
import com.intellij.sql.util.SqlTokenRegistry;

/**
 * The outer interface holds no constants of its own and only namespaces the nested groups; the
 * annotation silences unused-symbol warnings on them.
 */
@SuppressWarnings("unused")
public interface MsElementTypes {
  /**
   * Merges Misc, Stubs and Extra, and through Extra also Kinds, so code that implements All can
   * use every constant by its simple name. Java resolves inherited interface fields by name, so
   * adding a constant whose name already exists in another merged group makes unqualified uses of
   * that name ambiguous and stops them compiling.
   */
  interface All extends Misc, Stubs, Extra {
  }

  /**
   * Node types with no stub and no named object. Each is fetched from SqlTokenRegistry by a string
   * identical to the field name, with the registry's default element factory unless a factory is
   * passed as the second argument.
   */
  interface Misc {
    /**
     * Not a new type: this holds the same reference as the shared SQL_BATCH_BLOCK, so any check
     * against either constant matches T-SQL batches too.
     */
    SqlCompositeElementType MSSQL_BATCH_BLOCK = SqlCompositeElementTypes.SQL_BATCH_BLOCK;
    SqlCompositeElementType MSSQL_SEQUENCE_VALUE_EXPRESSION = SqlTokenRegistry.getCompositeType("MSSQL_SEQUENCE_VALUE_EXPRESSION");
    SqlCompositeElementType MSSQL_CATCH_CLAUSE = SqlTokenRegistry.getCompositeType("MSSQL_CATCH_CLAUSE");
    SqlCompositeElementType MSSQL_TRY_CATCH_STATEMENT = SqlTokenRegistry.getCompositeType("MSSQL_TRY_CATCH_STATEMENT");
    SqlCompositeElementType MSSQL_CURSOR_FOR_CLAUSE = SqlTokenRegistry.getCompositeType("MSSQL_CURSOR_FOR_CLAUSE");
    /**
     * Unlike its neighbours, KILL is built through SqlCompositeElementType.Impure.FACTORY, so its
     * node type comes from the Impure variant rather than the default factory.
     */
    SqlCompositeElementType MSSQL_KILL_STATEMENT = SqlTokenRegistry.getCompositeType("MSSQL_KILL_STATEMENT", SqlCompositeElementType.Impure.FACTORY);
    /**
     * SQLCMD lines use the External factory, giving them a composite subtype distinct from the
     * other entries in this group.
     */
    SqlCompositeElementType MSSQL_SQLCMD_STATEMENT = SqlTokenRegistry.getCompositeType("MSSQL_SQLCMD_STATEMENT", SqlCompositeElementType.External.FACTORY);
    SqlCompositeElementType MSSQL_UPDATE_STATISTICS_STATEMENT = SqlTokenRegistry.getCompositeType("MSSQL_UPDATE_STATISTICS_STATEMENT");
    SqlCompositeElementType MSSQL_SAVE_TRANSACTION_STATEMENT = SqlTokenRegistry.getCompositeType("MSSQL_SAVE_TRANSACTION_STATEMENT");
    SqlCompositeElementType MSSQL_PARTITION_LITERAL = SqlTokenRegistry.getCompositeType("MSSQL_PARTITION_LITERAL");
  }

  /**
   * Statement nodes that define a named object and can be kept as stubs. Most come from
   * SqlDefinitionExStubElementType.getDefinitionType, which takes the statement name and the
   * reference type for the object being defined. Reading a reference from Extra here triggers
   * Extra's initialization, and through Extra's own reads of Kinds fields, that of Kinds, before
   * the field that uses it is assigned.
   */
  interface Stubs {
    /**
     * ALTER PROCEDURE and ALTER FUNCTION take the shared procedure and function reference types
     * from SqlCompositeElementTypes rather than T-SQL specific ones, so the routine name inside
     * them has the same reference type that the common SQL layer declares.
     */
    SqlDefinitionStubElementType MSSQL_ALTER_PROCEDURE_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_ALTER_PROCEDURE_STATEMENT", SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE);
    SqlDefinitionStubElementType MSSQL_ALTER_FUNCTION_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_ALTER_FUNCTION_STATEMENT", SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);

    /**
     * From here to the statistics statement every definition names an Extra reference. For
     * example, CREATE QUEUE is paired with MSSQL_QUEUE_REFERENCE, which is built on Kinds.QUEUE,
     * so the chain runs statement type, reference type, QUEUE kind.
     */
    SqlDefinitionStubElementType MSSQL_CREATE_ASSEMBLY_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_ASSEMBLY_STATEMENT", Extra.MSSQL_ASSEMBLY_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_ENCRYPTION_KEY_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_ENCRYPTION_KEY_STATEMENT", Extra.MSSQL_ENCRYPTION_KEY_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_AVAILABILITY_GROUP_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_AVAILABILITY_GROUP_STATEMENT", Extra.MSSQL_AVAILABILITY_GROUP_REFERENCE);
    /**
     * The broker priority statement is paired with the conversation priority reference, whose kind
     * is PRIORITY; the three names differ, so follow the argument, not the name, when renaming or
     * searching.
     */
    SqlDefinitionStubElementType MSSQL_CREATE_BROKER_PRIORITY_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_BROKER_PRIORITY_STATEMENT", Extra.MSSQL_CONVERSATION_PRIORITY_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_CERTIFICATE_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_CERTIFICATE_STATEMENT", Extra.MSSQL_CERTIFICATE_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_CONTRACT_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_CONTRACT_STATEMENT", Extra.MSSQL_CONTRACT_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_CREDENTIAL_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_CREDENTIAL_STATEMENT", Extra.MSSQL_CREDENTIAL_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_CRYPTOGRAPHIC_PROVIDER_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_CRYPTOGRAPHIC_PROVIDER_STATEMENT", Extra.MSSQL_CRYPTOGRAPHIC_PROVIDER_REFERENCE);
    /**
     * The audit specification statement uses the AUDIT_SPEC kind, kept separate from the AUDIT
     * kind that the server audit statement below points at.
     */
    SqlDefinitionStubElementType MSSQL_CREATE_AUDIT_SPECIFICATION_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_AUDIT_SPECIFICATION_STATEMENT", Extra.MSSQL_AUDIT_SPEC_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_DEFAULT_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_DEFAULT_STATEMENT", Extra.MSSQL_DEFAULT_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_ENDPOINT_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_ENDPOINT_STATEMENT", Extra.MSSQL_ENDPOINT_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_EVENT_NOTIFICATION_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_EVENT_NOTIFICATION_STATEMENT", Extra.MSSQL_EVENT_NOTIFICATION_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_EVENT_SESSION_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_EVENT_SESSION_STATEMENT", Extra.MSSQL_EVENT_SESSION_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_EXTERNAL_DATA_SOURCE_STATEMENT=SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_EXTERNAL_DATA_SOURCE_STATEMENT",Extra.MSSQL_EXTERNAL_DATA_SOURCE_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_EXTERNAL_FILE_FORMAT_STATEMENT=SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_EXTERNAL_FILE_FORMAT_STATEMENT",Extra.MSSQL_EXTERNAL_FILE_FORMAT_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_FULLTEXT_CATALOG_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_FULLTEXT_CATALOG_STATEMENT", Extra.MSSQL_FULLTEXT_CATALOG_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_STOPLIST_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_STOPLIST_STATEMENT", Extra.MSSQL_STOPLIST_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_LOGIN_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_LOGIN_STATEMENT", Extra.MSSQL_LOGIN_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_MESSAGE_TYPE_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_MESSAGE_TYPE_STATEMENT", Extra.MSSQL_MESSAGE_TYPE_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_PARTITION_FUNCTION_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_PARTITION_FUNCTION_STATEMENT", Extra.MSSQL_PARTITION_FUNCTION_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_PARTITION_SCHEME_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_PARTITION_SCHEME_STATEMENT", Extra.MSSQL_PARTITION_SCHEME_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_QUEUE_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_QUEUE_STATEMENT", Extra.MSSQL_QUEUE_REFERENCE);
    /**
     * Remote service binding is paired with MSSQL_BINDING_REFERENCE, whose kind is BINDING.
     */
    SqlDefinitionStubElementType MSSQL_CREATE_REMOTE_SERVICE_BINDING_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_REMOTE_SERVICE_BINDING_STATEMENT", Extra.MSSQL_BINDING_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_RESOURCE_POOL_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_RESOURCE_POOL_STATEMENT", Extra.MSSQL_RESOURCE_POOL_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_ROUTE_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_ROUTE_STATEMENT", Extra.MSSQL_ROUTE_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_RULE_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_RULE_STATEMENT", Extra.MSSQL_RULE_REFERENCE);
    /**
     * CREATE SERVER AUDIT goes through MSSQL_AUDIT_REFERENCE to the AUDIT kind, so audits and
     * audit specifications never share a kind.
     */
    SqlDefinitionStubElementType MSSQL_CREATE_SERVER_AUDIT_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_SERVER_AUDIT_STATEMENT", Extra.MSSQL_AUDIT_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_SERVICE_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_SERVICE_STATEMENT", Extra.MSSQL_SERVICE_REFERENCE);
    /**
     * Statistics points at the shared SqlDbElementType.STATISTICS kind through its reference, not
     * at a Kinds entry.
     */
    SqlDefinitionStubElementType MSSQL_CREATE_STATISTICS_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_STATISTICS_STATEMENT", Extra.MSSQL_STATISTICS_REFERENCE);

    /**
     * Alias and table types take a different route: SqlTokenRegistry.getCompositeType with
     * SqlTypedDefinitionElementType.factory, given the shared alias-type and table-type
     * references. The field is still typed as SqlDefinitionStubElementType, so callers handle it
     * like the other definitions here.
     */
    SqlDefinitionStubElementType MSSQL_CREATE_ALIAS_TYPE_STATEMENT = SqlTokenRegistry.getCompositeType("MSSQL_CREATE_ALIAS_TYPE_STATEMENT", SqlTypedDefinitionElementType.factory(SqlCompositeElementTypes.SQL_ALIAS_TYPE_REFERENCE));
    SqlDefinitionStubElementType MSSQL_CREATE_TABLE_TYPE_STATEMENT = SqlTokenRegistry.getCompositeType("MSSQL_CREATE_TABLE_TYPE_STATEMENT", SqlTypedDefinitionElementType.factory(SqlCompositeElementTypes.SQL_TABLE_TYPE_REFERENCE));

    /**
     * Workload group, XML schema collection and security policy return to the getDefinitionType
     * path with their Extra references.
     */
    SqlDefinitionStubElementType MSSQL_CREATE_WORKLOAD_GROUP_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_WORKLOAD_GROUP_STATEMENT", Extra.MSSQL_WORKLOAD_GROUP_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_XML_SCHEMA_COLLECTION_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_XML_SCHEMA_COLLECTION_STATEMENT", Extra.MSSQL_XML_SCHEMA_COLLECTION_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_SECURITY_POLICY_STATEMENT= SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_SECURITY_POLICY_STATEMENT",Extra.MSSQL_SECURITY_POLICY_REFERENCE);

    /**
     * Transaction definitions link through MSSQL_TRANSACTION_REFERENCE to Kinds.TRANSACTION, which
     * is the shared SAVEPOINT kind, so a transaction name ends up with the savepoint kind.
     */
    SqlDefinitionStubElementType MSSQL_TRANSACTION_DEFINITION = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_TRANSACTION_DEFINITION", Extra.MSSQL_TRANSACTION_REFERENCE);
    /**
     * Filegroup definitions resolve, through their reference, to the shared
     * SqlDbElementType.FILEGROUP kind.
     */
    SqlDefinitionStubElementType MSSQL_FILE_GROUP_DEFINITION = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_FILE_GROUP_DEFINITION", Extra.MSSQL_FILEGROUP_REFERENCE);

  }

  /**
   * Object kinds defined for this dialect. Plain entries are created with new ObjectKind and a
   * name string, so each is a separate instance made when Kinds is initialized. The
   * SqlDbElementType entries also take a second kind argument.
   */
  interface Kinds {
    /**
     * ACTION, QUEUE, STOPLIST and XML_SCHEMA_COLLECTION are the entries built as SqlDbElementType
     * with SqlDbElementType.SCHEMA as the second argument.
     */
    ObjectKind ACTION = new SqlDbElementType("action", SqlDbElementType.SCHEMA);
    ObjectKind AVAILABILITY_GROUP = new ObjectKind("availability group");
    ObjectKind AUDIT = new ObjectKind("audit");
    ObjectKind AUDIT_SPEC = new ObjectKind("audit specification");
    ObjectKind BINDING = new ObjectKind("remote server binding");
    ObjectKind CERTIFICATE = new ObjectKind("certificate");
    ObjectKind CONTRACT = new ObjectKind("contract");
    ObjectKind CREDENTIAL = new ObjectKind("credential");
    ObjectKind CRYPTO_PROVIDER = new ObjectKind("cryptographic provider");
    ObjectKind ENDPOINT = new ObjectKind("endpoint");
    /**
     * EVENT is a plain kind, while the event action and event target references in Extra use
     * ACTION and TARGET, which are SqlDbElementType entries.
     */
    ObjectKind EVENT = new ObjectKind("event");
    ObjectKind FILE = new ObjectKind("logical file");
    ObjectKind ENCRYPTION_KEY = new ObjectKind("encryption key");
    ObjectKind NOTIFICATION = new ObjectKind("event notification");
    ObjectKind FT_CATALOG = new ObjectKind("fulltext catalog");
    ObjectKind MESSAGE_TYPE = new ObjectKind("message type");
    ObjectKind PRIORITY = new ObjectKind("priority");
    ObjectKind QUEUE = new SqlDbElementType("queue", SqlDbElementType.SCHEMA);
    ObjectKind ROUTE = new ObjectKind("route");
    ObjectKind SESSION = new ObjectKind("event session");
    ObjectKind EXTERNAL_DATA_SOURCE = new ObjectKind("external data source");
    ObjectKind EXTERNAL_FILE_FORMAT = new ObjectKind("external file format");
    ObjectKind STOPLIST = new SqlDbElementType("stoplist", SqlDbElementType.SCHEMA);
    /**
     * TARGET is the only kind here whose second argument is SqlDbElementType.TABLE rather than
     * SCHEMA.
     */
    ObjectKind TARGET = new SqlDbElementType("target", SqlDbElementType.TABLE);
    /**
     * Not a new kind: an alias of the shared SAVEPOINT instance, so anything comparing a kind with
     * SqlDbElementType.SAVEPOINT also matches transactions.
     */
    ObjectKind TRANSACTION = SqlDbElementType.SAVEPOINT;
    ObjectKind XML_SCHEMA_COLLECTION = new SqlDbElementType("xml schema collection", SqlDbElementType.SCHEMA);
  }

  /**
   * Reference node types, each made by SqlCompositeElementTypes.getCompositeRefType from a name
   * equal to the field, the object kind it points at, and a boolean flag. Extending Kinds lets the
   * kind constants be written unqualified; kinds that already exist in the shared model come from
   * SqlDbElementType or ObjectKind instead.
   */
  interface Extra extends Kinds {
    /**
     * The boolean is true for the security policy, certificate, default, event, event target,
     * queue, route, statistics, stoplist and XML schema collection references and false for the
     * rest; a line copied from a neighbour carries its flag, so choose it explicitly.
     */
    SqlReferenceElementType MSSQL_ASSEMBLY_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_ASSEMBLY_REFERENCE", SqlDbElementType.ASSEMBLY, false);
    SqlReferenceElementType MSSQL_AVAILABILITY_GROUP_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_AVAILABILITY_GROUP_REFERENCE", AVAILABILITY_GROUP, false);
    SqlReferenceElementType MSSQL_AUDIT_SPEC_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_AUDIT_SPEC_REFERENCE", AUDIT_SPEC, false);
    SqlReferenceElementType MSSQL_SECURITY_POLICY_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_SECURITY_POLICY_REFERENCE", SqlDbElementType.SECURITY_POLICY, true);
    SqlReferenceElementType MSSQL_AUDIT_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_AUDIT_REFERENCE", AUDIT, false);
    SqlReferenceElementType MSSQL_BINDING_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_BINDING_REFERENCE", BINDING, false);
    SqlReferenceElementType MSSQL_CERTIFICATE_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_CERTIFICATE_REFERENCE", CERTIFICATE, true);
    SqlReferenceElementType MSSQL_CONTRACT_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_CONTRACT_REFERENCE", CONTRACT, false);
    SqlReferenceElementType MSSQL_CONVERSATION_PRIORITY_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_CONVERSATION_PRIORITY_REFERENCE", PRIORITY, false);
    SqlReferenceElementType MSSQL_CREDENTIAL_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_CREDENTIAL_REFERENCE", CREDENTIAL, false);
    SqlReferenceElementType MSSQL_CRYPTOGRAPHIC_PROVIDER_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_CRYPTOGRAPHIC_PROVIDER_REFERENCE", CRYPTO_PROVIDER, false);
    /**
     * DEFAULT objects use ObjectKind.DEFAULT from the database model rather than an entry in
     * Kinds.
     */
    SqlReferenceElementType MSSQL_DEFAULT_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_DEFAULT_REFERENCE", ObjectKind.DEFAULT, true);
    SqlReferenceElementType MSSQL_EVENT_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_EVENT_REFERENCE", EVENT, true);
    /**
     * Event actions resolve to the ACTION kind, which Kinds builds with SqlDbElementType.SCHEMA as
     * its second argument.
     */
    SqlReferenceElementType MSSQL_EVENT_ACTION_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_EVENT_ACTION_REFERENCE", ACTION, false);
    SqlReferenceElementType MSSQL_EVENT_NOTIFICATION_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_EVENT_NOTIFICATION_REFERENCE", NOTIFICATION, false);
    SqlReferenceElementType MSSQL_EXTERNAL_DATA_SOURCE_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_EXTERNAL_DATA_SOURCE_REFERENCE", EXTERNAL_DATA_SOURCE, false);
    SqlReferenceElementType MSSQL_EXTERNAL_FILE_FORMAT_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_EXTERNAL_FILE_FORMAT_REFERENCE", EXTERNAL_FILE_FORMAT, false);
    SqlReferenceElementType MSSQL_EVENT_SESSION_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_EVENT_SESSION_REFERENCE", SESSION, false);
    /**
     * Event targets use the TARGET kind, the only one in Kinds built with SqlDbElementType.TABLE
     * as its second argument.
     */
    SqlReferenceElementType MSSQL_EVENT_TARGET_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_EVENT_TARGET_REFERENCE", TARGET, true);
    SqlReferenceElementType MSSQL_ENDPOINT_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_ENDPOINT_REFERENCE", ENDPOINT, false);
    SqlReferenceElementType MSSQL_FILEGROUP_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_FILEGROUP_REFERENCE", SqlDbElementType.FILEGROUP, false);
    SqlReferenceElementType MSSQL_FULLTEXT_CATALOG_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_FULLTEXT_CATALOG_REFERENCE", FT_CATALOG, false);
    SqlReferenceElementType MSSQL_ENCRYPTION_KEY_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_ENCRYPTION_KEY_REFERENCE", ENCRYPTION_KEY, false);
    SqlReferenceElementType MSSQL_LOGICAL_FILE_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_LOGICAL_FILE_REFERENCE", FILE, false);
    SqlReferenceElementType MSSQL_LOGIN_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_LOGIN_REFERENCE", SqlDbElementType.LOGIN, false);
    SqlReferenceElementType MSSQL_MESSAGE_TYPE_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_MESSAGE_TYPE_REFERENCE", MESSAGE_TYPE, false);
    SqlReferenceElementType MSSQL_PARTITION_FUNCTION_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_PARTITION_FUNCTION_REFERENCE", SqlDbElementType.PARTITION_FUNCTION, false);
    SqlReferenceElementType MSSQL_PARTITION_SCHEME_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_PARTITION_SCHEME_REFERENCE", SqlDbElementType.PARTITION_SCHEME, false);
    SqlReferenceElementType MSSQL_QUEUE_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_QUEUE_REFERENCE", QUEUE, true);
    SqlReferenceElementType MSSQL_RESOURCE_POOL_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_RESOURCE_POOL_REFERENCE", SqlDbElementType.POOL, false);
    SqlReferenceElementType MSSQL_ROLE_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_ROLE_REFERENCE", SqlDbElementType.ROLE, false);
    SqlReferenceElementType MSSQL_ROUTE_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_ROUTE_REFERENCE", ROUTE, true);
    SqlReferenceElementType MSSQL_RULE_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_RULE_REFERENCE", SqlDbElementType.RULE, false);
    SqlReferenceElementType MSSQL_SERVER_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_SERVER_REFERENCE", SqlDbElementType.SERVER, false);
    SqlReferenceElementType MSSQL_SERVICE_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_SERVICE_REFERENCE", SqlDbElementType.SERVICE, false);
    SqlReferenceElementType MSSQL_STATISTICS_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_STATISTICS_REFERENCE", SqlDbElementType.STATISTICS, true);
    SqlReferenceElementType MSSQL_STOPLIST_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_STOPLIST_REFERENCE", STOPLIST, true);
    /**
     * Target of MSSQL_TRANSACTION_DEFINITION in Stubs; since TRANSACTION aliases SAVEPOINT, this
     * reference carries the savepoint kind.
     */
    SqlReferenceElementType MSSQL_TRANSACTION_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_TRANSACTION_REFERENCE", TRANSACTION, false);
    /**
     * Paired with CREATE WORKLOAD GROUP in Stubs and built on the shared SqlDbElementType.WORKLOAD
     * kind.
     */
    SqlReferenceElementType MSSQL_WORKLOAD_GROUP_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_WORKLOAD_GROUP_REFERENCE", SqlDbElementType.WORKLOAD, false);
    /**
     * The XML schema collection reference points at the SCHEMA-paired XML_SCHEMA_COLLECTION kind,
     * and its flag is true.
     */
    SqlReferenceElementType MSSQL_XML_SCHEMA_COLLECTION_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_XML_SCHEMA_COLLECTION_REFERENCE", XML_SCHEMA_COLLECTION, true);
  }
}
