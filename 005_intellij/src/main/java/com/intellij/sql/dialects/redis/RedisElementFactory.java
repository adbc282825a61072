/*
 * Maps Redis element types to the PSI classes built for them, on top of the default SQL
 * registrations. getStaticInfo hands out one Info table, which is filled the first time LazyData
 * is touched. The composite and token helpers look element types up by name in SqlTokenRegistry.
 */
package com.intellij.sql.dialects.redis;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.base.SqlElementFactory;
import com.intellij.sql.dialects.redis.psi.RedisDdlStatement;
import com.intellij.sql.dialects.redis.psi.RedisUpsertStatement;
import com.intellij.sql.psi.SqlTokenType;
import com.intellij.sql.psi.impl.SqlClauseImpl;
import com.intellij.sql.util.SqlTokenRegistry;

public class RedisElementFactory extends SqlElementFactory implements RedisElementTypes.All
{
	static
	{
		// Runs once, when this class is first initialized, so the registry call happens before
		// getStaticInfo can reach LazyData or the inherited interface constants.
		SqlTokenRegistry.ensureInterfacesAreInitializedInOrder( RedisElementFactory.class );
	}
	
	@Override
	protected Info getStaticInfo()
	{
		return LazyData.ourMap;
	}
	
	private static class LazyData
	{
		private static final Info ourMap;
		
		static
		{
			ourMap = new Info();
			
			// Default registrations go in first, and the Redis entries below are added to the same
			// table after them.
			getDefaultRegistrations( ourMap );
			registerImplementation( ourMap, REDIS_DDL_STATEMENT, RedisDdlStatement.class );
			
			// All nine upsert types, one per kind including COLLECTION and STRING, are bound to
			// RedisUpsertStatement, so one PSI class serves every kind.
			registerImplementation( ourMap, REDIS_UPSERT_COLLECTION_STATEMENT, RedisUpsertStatement.class );
			registerImplementation( ourMap, REDIS_UPSERT_STRING_STATEMENT, RedisUpsertStatement.class );
			
			registerImplementation( ourMap, REDIS_UPSERT_LIST_STATEMENT, RedisUpsertStatement.class );
			registerImplementation( ourMap, REDIS_UPSERT_SET_STATEMENT, RedisUpsertStatement.class );
			registerImplementation( ourMap, REDIS_UPSERT_SORTED_SET_STATEMENT, RedisUpsertStatement.class );
			
			registerImplementation( ourMap, REDIS_UPSERT_HASH_TABLE_STATEMENT, RedisUpsertStatement.class );
			registerImplementation( ourMap, REDIS_UPSERT_STREAM_STATEMENT, RedisUpsertStatement.class );
			registerImplementation( ourMap, REDIS_UPSERT_JSON_DOCUMENT_STATEMENT, RedisUpsertStatement.class );
			registerImplementation( ourMap, REDIS_UPSERT_DATA_STRUCTURE_STATEMENT, RedisUpsertStatement.class );
			
			
			// Only six kinds get a filter clause, and each one uses the generic SqlClauseImpl
			// rather than a Redis-specific class.
			registerImplementation( ourMap, RedisTypes.REDIS_LIST_FILTER_CLAUSE, SqlClauseImpl.class );
			registerImplementation( ourMap, RedisTypes.REDIS_SET_FILTER_CLAUSE, SqlClauseImpl.class );
			registerImplementation( ourMap, RedisTypes.REDIS_SORTED_SET_FILTER_CLAUSE, SqlClauseImpl.class );
			registerImplementation( ourMap, RedisTypes.REDIS_HASH_TABLE_FILTER_CLAUSE, SqlClauseImpl.class );
			registerImplementation( ourMap, RedisTypes.REDIS_STREAM_FILTER_CLAUSE, SqlClauseImpl.class );
			registerImplementation( ourMap, RedisTypes.REDIS_JSON_DOCUMENT_FILTER_CLAUSE, SqlClauseImpl.class );
		}
	}
	
	// aux factory methods
	static IElementType composite( String name )
	{
		// Hands the name, together with the REDIS_ string, to the inherited getCompositeType.
		return getCompositeType( name, "REDIS_" );
	}
	
	static SqlTokenType token( String name )
	{
		// Looks the token type up by its name in the shared registry.
		return SqlTokenRegistry.getType( name );
	}
}
