/*
 * Declares the string-keyed stub index that maps names to RedisUpsertStatement elements, which the
 * Redis resolve extension queries. Its version is the base version plus VERSION, so raising
 * VERSION forces the index to be rebuilt.
 */
package com.intellij.database.dialects.redis.backend.psi.stubs;

import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.sql.dialects.redis.psi.RedisUpsertStatement;
import com.intellij.sql.dialects.redis.psi.stubs.RedisDmlNameIndexConstants;

import org.jetbrains.annotations.NotNull;

public final class RedisDmlNameIndex extends StringStubIndexExtension<RedisUpsertStatement> {
  private static final int VERSION = 1;

  @Override
  public int getVersion() {
    return super.getVersion() + VERSION;
  }

  @Override
  public @NotNull StubIndexKey<String, RedisUpsertStatement> getKey() {
    return RedisDmlNameIndexConstants.KEY;
  }
}
