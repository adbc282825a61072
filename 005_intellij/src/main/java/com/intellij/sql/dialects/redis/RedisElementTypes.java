/*
 * Declares the Redis element types as interface constants, each one obtained by name through
 * SqlTokenRegistry or SqlCompositeElementTypes. Extra holds one reference type per object kind,
 * Misc holds the DDL statement type, and Stubs holds one upsert statement type per kind. Each
 * Stubs type is built by a factory that takes the matching Extra reference. All merges the three
 * groups, so an implementer such as RedisElementFactory can use every name unqualified. Because
 * Stubs reads fields of Extra, the first use of Stubs makes the JVM initialize Extra first, so the
 * references exist before any upsert type is built.
 */
package com.intellij.sql.dialects.redis;

import com.intellij.database.model.ObjectKind;
import com.intellij.sql.dialects.redis.psi.stubs.RedisUpsertStatementElementType;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.util.SqlTokenRegistry;

public class RedisElementTypes
{
	interface Extra
	{
		/**
		 * Each constant's registry name equals its field name and is tied to one ObjectKind; for
		 * example, REDIS_LIST_REFERENCE pairs with ObjectKind.LIST. The eight kinds after
		 * COLLECTION are the same key kinds that RedisDialect.getSuperKind maps to COLLECTION.
		 */
		SqlReferenceElementType REDIS_COLLECTION_REFERENCE = SqlCompositeElementTypes.getCompositeRefType( "REDIS_COLLECTION_REFERENCE", ObjectKind.COLLECTION, false );
		SqlReferenceElementType REDIS_STRING_REFERENCE = SqlCompositeElementTypes.getCompositeRefType( "REDIS_STRING_REFERENCE", ObjectKind.STRING, false );
		SqlReferenceElementType REDIS_LIST_REFERENCE = SqlCompositeElementTypes.getCompositeRefType( "REDIS_LIST_REFERENCE", ObjectKind.LIST, false );
		SqlReferenceElementType REDIS_SET_REFERENCE = SqlCompositeElementTypes.getCompositeRefType( "REDIS_SET_REFERENCE", ObjectKind.SET, false );
		SqlReferenceElementType REDIS_SORTED_SET_REFERENCE = SqlCompositeElementTypes.getCompositeRefType( "REDIS_SORTED_SET_REFERENCE", ObjectKind.SORTED_SET, false );
		SqlReferenceElementType REDIS_HASH_TABLE_REFERENCE = SqlCompositeElementTypes.getCompositeRefType( "REDIS_HASH_TABLE_REFERENCE", ObjectKind.HASH_TABLE, false );
		SqlReferenceElementType REDIS_STREAM_REFERENCE = SqlCompositeElementTypes.getCompositeRefType( "REDIS_STREAM_REFERENCE", ObjectKind.STREAM, false );
		SqlReferenceElementType REDIS_JSON_DOCUMENT_REFERENCE = SqlCompositeElementTypes.getCompositeRefType( "REDIS_JSON_DOCUMENT_REFERENCE", ObjectKind.JSON_DOCUMENT, false );
		SqlReferenceElementType REDIS_DATA_STRUCTURE_REFERENCE = SqlCompositeElementTypes.getCompositeRefType( "REDIS_DATA_STRUCTURE_REFERENCE", ObjectKind.DATA_STRUCTURE, false );
	}
	
	interface Misc
	{
		/**
		 * A plain composite type with no stub factory; RedisElementFactory binds it to
		 * RedisDdlStatement.
		 */
		SqlCompositeElementType REDIS_DDL_STATEMENT = SqlTokenRegistry.getCompositeType( "REDIS_DDL_STATEMENT" );
	}
	
	interface Stubs
	{
		/**
		 * Each upsert type gets the reference of its own kind; for example,
		 * REDIS_UPSERT_HASH_TABLE_STATEMENT uses REDIS_HASH_TABLE_REFERENCE. When adding a kind,
		 * keep the name string, the field name and the reference in step.
		 */
		RedisUpsertStatementElementType REDIS_UPSERT_COLLECTION_STATEMENT = SqlTokenRegistry.getCompositeType( "REDIS_UPSERT_COLLECTION_STATEMENT", RedisUpsertStatementElementType.factory( Extra.REDIS_COLLECTION_REFERENCE ) );
		RedisUpsertStatementElementType REDIS_UPSERT_STRING_STATEMENT = SqlTokenRegistry.getCompositeType( "REDIS_UPSERT_STRING_STATEMENT", RedisUpsertStatementElementType.factory( Extra.REDIS_STRING_REFERENCE ) );
		RedisUpsertStatementElementType REDIS_UPSERT_LIST_STATEMENT = SqlTokenRegistry.getCompositeType( "REDIS_UPSERT_LIST_STATEMENT", RedisUpsertStatementElementType.factory( Extra.REDIS_LIST_REFERENCE ) );
		RedisUpsertStatementElementType REDIS_UPSERT_SET_STATEMENT = SqlTokenRegistry.getCompositeType( "REDIS_UPSERT_SET_STATEMENT", RedisUpsertStatementElementType.factory( Extra.REDIS_SET_REFERENCE ) );
		RedisUpsertStatementElementType REDIS_UPSERT_SORTED_SET_STATEMENT = SqlTokenRegistry.getCompositeType( "REDIS_UPSERT_SORTED_SET_STATEMENT", RedisUpsertStatementElementType.factory( Extra.REDIS_SORTED_SET_REFERENCE ) );
		RedisUpsertStatementElementType REDIS_UPSERT_HASH_TABLE_STATEMENT = SqlTokenRegistry.getCompositeType( "REDIS_UPSERT_HASH_TABLE_STATEMENT", RedisUpsertStatementElementType.factory( Extra.REDIS_HASH_TABLE_REFERENCE ) );
		RedisUpsertStatementElementType REDIS_UPSERT_STREAM_STATEMENT = SqlTokenRegistry.getCompositeType( "REDIS_UPSERT_STREAM_STATEMENT", RedisUpsertStatementElementType.factory( Extra.REDIS_STREAM_REFERENCE ) );
		RedisUpsertStatementElementType REDIS_UPSERT_JSON_DOCUMENT_STATEMENT = SqlTokenRegistry.getCompositeType( "REDIS_UPSERT_JSON_DOCUMENT_STATEMENT", RedisUpsertStatementElementType.factory( Extra.REDIS_JSON_DOCUMENT_REFERENCE ) );
		RedisUpsertStatementElementType REDIS_UPSERT_DATA_STRUCTURE_STATEMENT = SqlTokenRegistry.getCompositeType( "REDIS_UPSERT_DATA_STRUCTURE_STATEMENT", RedisUpsertStatementElementType.factory( Extra.REDIS_DATA_STRUCTURE_REFERENCE ) );
	}
	
	/**
	 * Adds no members of its own and only combines the three groups into one supertype.
	 */
	interface All extends Misc, Stubs, Extra
	{
	}
}
