/*
 * Picks the per-data-type Redis delegate used for DML generation or for grid hook-up. Every public
 * entry point turns its input (a DasObject, a command string or an ObjectKind) into an ObjectKind.
 * Each then funnels into one lookup that scans a fixed list in order and returns the first
 * delegate with that kind. When no delegate in the list matches, the matching Unknown delegate is
 * returned. Only the DML side accepts a command string.
 */
package com.intellij.database.dialects.redis.delegates

import com.intellij.database.datagrid.HookUpHelper
import com.intellij.database.dialects.redis.delegates.hashTable.RedisHashTableDmlHelperDelegate
import com.intellij.database.dialects.redis.delegates.hashTable.RedisHashTableHookUpHelperDelegate
import com.intellij.database.dialects.redis.delegates.jsonString.RedisJsonDocumentDmlHelperDelegate
import com.intellij.database.dialects.redis.delegates.jsonString.RedisJsonDocumentHookUpHelperDelegate
import com.intellij.database.dialects.redis.delegates.list.RedisListDmlHelperDelegate
import com.intellij.database.dialects.redis.delegates.list.RedisListHookUpHelperDelegate
import com.intellij.database.dialects.redis.delegates.set.RedisSetDmlHelperDelegate
import com.intellij.database.dialects.redis.delegates.set.RedisSetHookUpHelperDelegate
import com.intellij.database.dialects.redis.delegates.sortedSet.RedisSortedSetDmlHelperDelegate
import com.intellij.database.dialects.redis.delegates.sortedSet.RedisSortedSetHookUpHelperDelegate
import com.intellij.database.dialects.redis.delegates.stream.RedisStreamDmlHelperDelegate
import com.intellij.database.dialects.redis.delegates.stream.RedisStreamHookUpHelperDelegate
import com.intellij.database.dialects.redis.delegates.string.RedisStringDmlHelperDelegate
import com.intellij.database.dialects.redis.delegates.string.RedisStringHookUpHelperDelegate
import com.intellij.database.dialects.redis.delegates.unknown.RedisUnknownDmlHelperDelegate
import com.intellij.database.dialects.redis.delegates.unknown.RedisUnknownHookUpHelperDelegate
import com.intellij.database.model.DasObject
import com.intellij.database.model.ObjectKind
import com.intellij.database.psi.DbElement

internal object RedisDelegateFactory {

  /**
   * Order matters: the lookup returns the first delegate whose kind matches. The Unknown delegate
   * is left out of the list on purpose and is passed in as the fallback instead.
   */
  private val dmlHelperDelegates: List<RedisDmlHelperDelegate> = listOf(
    RedisStringDmlHelperDelegate,
    RedisListDmlHelperDelegate,
    RedisSetDmlHelperDelegate,
    RedisSortedSetDmlHelperDelegate,
    RedisHashTableDmlHelperDelegate,
    RedisStreamDmlHelperDelegate,
    RedisJsonDocumentDmlHelperDelegate
  )

  /**
   * Same order and fallback rule as the DML list, paired with RedisUnknownHookUpHelperDelegate.
   */
  private val hookUpHelperDelegates: List<RedisHookUpHelperDelegate> = listOf(
    RedisStringHookUpHelperDelegate,
    RedisListHookUpHelperDelegate,
    RedisSetHookUpHelperDelegate,
    RedisSortedSetHookUpHelperDelegate,
    RedisHashTableHookUpHelperDelegate,
    RedisStreamHookUpHelperDelegate,
    RedisJsonDocumentHookUpHelperDelegate
  )

  /**
   * Prefers the kind recorded in HookUpHelper.OBTAINED_TABLE_KIND for the object seen as a
   * DbElement. It falls back to the object's own kind when that lookup yields null, including when
   * the object is not a DbElement and the key is null.
   */
  private fun getExactKind(dasObject: DasObject): ObjectKind = HookUpHelper.OBTAINED_TABLE_KIND[dasObject as? DbElement] ?: dasObject.kind

  // The first letter of a Redis command tells which data type it works on
  private fun getCommandExactKind(commandExactKind: String): ObjectKind {
    // For example, "hgetall" gives 'H' and so HASH_TABLE. An empty string gives null and so
    // COLLECTION, which finds a delegate only if a listed delegate has that kind.
    return when (commandExactKind.firstOrNull()?.uppercaseChar()) {
      'G' -> ObjectKind.STRING
      'L' -> ObjectKind.LIST
      'S' -> ObjectKind.SET
      'Z' -> ObjectKind.SORTED_SET
      'H' -> ObjectKind.HASH_TABLE
      'X' -> ObjectKind.STREAM
      'J' -> ObjectKind.JSON_DOCUMENT
      else -> ObjectKind.COLLECTION
    }
  }

  /**
   * A null dasObject gives a null kind, and the lookup then resolves that kind like any other.
   */
  private fun <T: RedisDelegate> getDelegate(dasObject: DasObject?, delegates: List<T>, defaultDelegate: T): T {
    return getDelegate(dasObject?.let { getExactKind(it) }, delegates, defaultDelegate)
  }

  private fun <T: RedisDelegate> getDelegate(command: String, delegates: List<T>, defaultDelegate: T): T {
    return getDelegate(getCommandExactKind(command), delegates, defaultDelegate)
  }

  private fun <T: RedisDelegate> getDelegate(objectKind: ObjectKind?, delegates: List<T>, defaultDelegate: T): T {
    // Linear scan: the first delegate whose kind equals objectKind wins, and otherwise the
    // supplied default is returned.
    return delegates.firstOrNull { objectKind == it.kind } ?: defaultDelegate
  }

  fun getDmlHelperDelegate(dasObject: DasObject?): RedisDmlHelperDelegate {
    return getDelegate(dasObject, dmlHelperDelegates, RedisUnknownDmlHelperDelegate)
  }

  fun getDmlHelperDelegate(command: String): RedisDmlHelperDelegate {
    return getDelegate(command, dmlHelperDelegates, RedisUnknownDmlHelperDelegate)
  }

  fun getDmlHelperDelegate(kind: ObjectKind?): RedisDmlHelperDelegate {
    return getDelegate(kind, dmlHelperDelegates, RedisUnknownDmlHelperDelegate)
  }

  fun getHookUpHelperDelegate(dasObject: DasObject?): RedisHookUpHelperDelegate {
    return getDelegate(dasObject, hookUpHelperDelegates, RedisUnknownHookUpHelperDelegate)
  }

  fun getHookUpHelperDelegate(kind: ObjectKind?): RedisHookUpHelperDelegate {
    return getDelegate(kind, hookUpHelperDelegates, RedisUnknownHookUpHelperDelegate)
  }
}
