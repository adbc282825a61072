/*
 * Holds per-parameter overrides for a connection point's JDBC URL and builds the URL with those
 * overrides applied. Parsing yields the rewritten URL, the original parameter values and parameter
 * info, all stored in one cache entry. That entry is reused until the config URL or the driver's
 * URL parsers change, or until an override is added, changed or removed.
 */
package com.intellij.database.dataSource

import com.intellij.database.dataSource.url.JdbcUrlParserUtil
import com.intellij.database.dataSource.url.template.StatelessParametersHolder
import com.intellij.util.text.nullize

class ConfigUrlOverrider(private val config: DatabaseConnectionPoint) {
  private val paramOverrides = mutableMapOf<String, String>()

  private var cache: Cache? = null

  private data class Cache(val url: String?, val orig: String, val origParams: Map<String, String>,
                           val paramInfo: StatelessParametersHolder?, val templatesHash: Int)

  fun getUrl(): String? {
    val origUrl = config.url!!
    /**
     * The URL is parsed only when it is non-empty and has overrides; otherwise the original string
     * is returned as is.
     */
    if (origUrl.isNotEmpty() && paramOverrides.isNotEmpty()) {
      return getCache()?.url
    }
    return origUrl
  }

  fun isOverriden(): Boolean {
    return paramOverrides.isNotEmpty()
  }

  fun clear() {
    paramOverrides.clear()
    cache = null
  }

  private fun getCache(): Cache? {
    // A cached entry counts only while both the URL and the parser hash match the config;
    // otherwise it is recomputed and stored.
    return (cache
              ?.takeIf { it.orig == config.url && it.templatesHash == templatesHash() }
            ?: computeUrl().also {
              cache = it
            })
  }

  fun getOrigParams(): Map<String, String> {
    return getCache()?.origParams ?: emptyMap()
  }

  fun getParamInfo(): StatelessParametersHolder? {
    return getCache()?.paramInfo
  }

  fun getParams(): Iterable<Map.Entry<String, String>> {
    return paramOverrides.entries
  }

  fun getParam(p: String): String? {
    return paramOverrides[p]
  }

  fun setParam(p: String, v: String?) {
    if (v == null) {
      if (paramOverrides.remove(p) != null) {
        cache = null
      }
    }
    else {
      // put returns the previous value, so setting "ssl" to "true" twice drops the cache only the
      // first time.
      if (paramOverrides.put(p, v) != v) {
        cache = null
      }
    }
  }

  private fun computeUrl(): Cache {
    val parsed = JdbcUrlParserUtil.parsed(config)
    val origParams = mutableMapOf<String, String>()
    if (parsed != null) {
      for (p in parsed.parameterNames) {
        // Blank original values are left out, because nullize turns them into null.
        parsed.getParameter(p)?.nullize()?.let { origParams[p] = it }
      }
      // Overrides are applied after the original values are copied, so origParams keeps the values
      // from before the overrides.
      paramOverrides.forEach { (p, v) -> parsed.setParameter(p, v) }
    }
    return Cache(parsed?.urlText, config.url!!, origParams, parsed?.parametersHolderDelegate, templatesHash())
  }

  /**
   * Yields 0 when there is no driver or no parser list, so a driver that appears later invalidates
   * the cache.
   */
  private fun templatesHash() = config.databaseDriver?.jdbcUrlParsers?.hashCode() ?: 0

  /**
   * Two overriders are equal when their override maps match, whatever their configs.
   */
  override fun equals(other: Any?) = other is ConfigUrlOverrider && paramOverrides == other.paramOverrides

  override fun hashCode() = paramOverrides.hashCode()
}
