/*
 * Stub element type for Redis upsert statements that carries the target reference type
 * RedisUpsertStatement.getKey uses to find its key. createStub stores the key's name, deserialize
 * reads that name back with readName, and indexStub records it under the Redis DML name key. The
 * name stored in the stub is what RedisUpsertStatement.getName returns when a green stub exists.
 */
package com.intellij.sql.dialects.redis.psi.stubs;

import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.sql.dialects.redis.psi.RedisUpsertStatement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;
import com.intellij.sql.psi.stubs.SqlNamedStubElementType;
import com.intellij.util.NotNullFunction;
import com.intellij.util.io.StringRef;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RedisUpsertStatementElementType
  extends SqlNamedStubElementType<SqlNamedElementStub<RedisUpsertStatement>, RedisUpsertStatement> {

  /**
   * Binds the target reference type in advance, so code that creates element types from a debug
   * name alone gets one that still knows its key type.
   */
  public static NotNullFunction<String, RedisUpsertStatementElementType> factory(final SqlReferenceElementType<?> targetType) {
    return name -> new RedisUpsertStatementElementType(name, targetType);
  }

  public RedisUpsertStatementElementType(@NotNull String debugName, @Nullable SqlReferenceElementType<?> targetReferenceType) {
    super(debugName, targetReferenceType);
  }

  @NotNull
  @Override
  public SqlNamedElementStub<RedisUpsertStatement> createStub(@NotNull RedisUpsertStatement psi, StubElement<? extends PsiElement> parentStub) {
    SqlReferenceExpression key = psi.getKey();
    // A missing key yields a null name; getName later turns it into "" and indexStub skips it.
    String name = key != null ? key.getName() : null;
    return new SqlNamedElementStub<>(parentStub, this, StringRef.fromString(name));
  }

  @NotNull
  @Override
  public SqlNamedElementStub<RedisUpsertStatement> deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    return new SqlNamedElementStub<>(parentStub, this, dataStream.readName());
  }

  @Override
  public void indexStub(@NotNull SqlNamedElementStub<RedisUpsertStatement> stub, @NotNull IndexSink sink) {
    String name = stub.getName();
    // Null names are skipped so a statement without a key adds no index entry.
    if (name != null) {
      sink.occurrence(RedisDmlNameIndexConstants.KEY, name);
    }
  }
}
