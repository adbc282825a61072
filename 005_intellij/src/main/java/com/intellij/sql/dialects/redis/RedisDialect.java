/*
 * Describes the Redis dialect of the SQL language layer. It names the Redis DBMS and builds its
 * tokens from RedisTokens. It supports no operators, ends statements at the SQL_EOL token and adds
 * no block processing on Enter. It places each Redis key kind under ObjectKind.COLLECTION. One
 * shared INSTANCE is used, and its fixed sets live in LazyData.
 */
package com.intellij.sql.dialects.redis;

import com.google.common.collect.ImmutableSet;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.redis.RedisDbms;
import com.intellij.database.model.ObjectKind;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlDialectImplUtilCore;
import com.intellij.sql.dialects.base.SqlLanguageDialectBase;
import com.intellij.sql.dialects.base.TokensHelper;
import com.intellij.sql.editor.SqlCloseBlockProcessor;
import com.intellij.sql.psi.SqlCommonTokens;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RedisDialect extends SqlLanguageDialectBase
{
	/**
	 * The only instance, since the constructor is private; LazyData reads it when loading system
	 * variables.
	 */
	public static final RedisDialect INSTANCE = new RedisDialect();
	
	private RedisDialect()
	{
		super( "Redis" );
	}
	
	@NotNull
	@Override
	protected TokensHelper createTokensHelper()
	{
		return createTokensHelper( RedisTokens.class );
	}
	
	@NotNull
	@Override
	public Dbms getDbms()
	{
		return RedisDbms.REDIS;
	}
	
	@Override
	public boolean isOperatorSupported( @Nullable IElementType tokenType )
	{
		// The operator set is empty, so this returns false for every token, including null.
		return tokenType != null && LazyData.ourSupportedOperators.contains( tokenType );
	}
	
	@NotNull
	@Override
	public Set<String> getSystemVariables()
	{
		return LazyData.ourSystemVars;
	}
	
	@NotNull
	@Override
	public ObjectKind getSuperKind( @NotNull ObjectKind kind )
	{
		// For example, ObjectKind.HASH_TABLE is one of the eight key kinds and yields COLLECTION,
		// while any other kind goes to the base dialect.
		if( LazyData.ourKnownKeyTypes.contains( kind ) )
		{
			return ObjectKind.COLLECTION;
		}
		
		return super.getSuperKind( kind );
	}
	
	@Override
	public TokenSet getStatementSeparators()
	{
		return LazyData.ourClosingTokens;
	}
	
	@Override
	public SqlCloseBlockProcessor[] getEnterHandlerBlockProcessors()
	{
		return SqlCloseBlockProcessor.EMPTY_ARRAY;
	}
	
	/**
	 * The JVM initializes a nested holder class only on first access, which comes after
	 * RedisDialect and its INSTANCE already exist; ourSystemVars depends on this because it loads
	 * the variables for INSTANCE.
	 */
	static final class LazyData
	{
		static final Set<String> ourSystemVars = Collections.unmodifiableSet( SqlDialectImplUtilCore.loadSystemVars( RedisDialect.INSTANCE ) );
		static final Set<IElementType> ourSupportedOperators = Collections.emptySet();
		static final TokenSet ourClosingTokens = TokenSet.create( SqlCommonTokens.SQL_EOL );
		
		static final Set<ObjectKind> ourKnownKeyTypes = ImmutableSet.of( ObjectKind.STRING, ObjectKind.LIST, ObjectKind.SET, ObjectKind.SORTED_SET, ObjectKind.HASH_TABLE, ObjectKind.STREAM, ObjectKind.JSON_DOCUMENT, ObjectKind.DATA_STRUCTURE );
	}
}
