/*
 * Lets a database connection authenticate with a named AWS profile. The username and profile are
 * stored on the connection config and edited in the auth widget. When a connection is opened, they
 * are copied into the connection properties as Profile and DbUser. Only DBMS in SUPPORTED, or
 * Athena-like driver classes, qualify. The nested completion provider lists profile names from the
 * shared credentials file. It caches the parsed result per canonical path and reparses when the
 * file's modification time changes.
 */
package com.intellij.database.dataSource

import com.intellij.database.DatabaseBundle
import com.intellij.database.HSet
import com.intellij.database.access.DatabaseCredentials
import com.intellij.database.dataSource.DatabaseAuthProvider.ApplicabilityLevel
import com.intellij.database.dataSource.ui.AuthWidgetBuilder
import com.intellij.database.dataSource.url.template.MutableParametersHolder
import com.intellij.database.dataSource.url.template.ParametersHolder
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.text.StringUtil
import com.intellij.util.EnvironmentUtil
import com.intellij.util.containers.ConcurrentFactoryMap
import com.intellij.util.containers.ContainerUtil
import java.io.File
import java.nio.charset.StandardCharsets
import java.util.function.Consumer
import kotlin.streams.asSequence
import org.jetbrains.annotations.Nls
import org.jetbrains.jps.model.serialization.PathMacroUtil

class AwsProfileAuthProvider : DatabaseAuthProvider {

  override val id: String
    get() = ID

  override val displayName: String
    get() = DatabaseBundle.message("auth.provider.aws.profile.name")

  override fun loadAuthConfig(point: DatabaseConnectionPoint, credentials: DatabaseCredentials?, external: Boolean): Any? {
    if (external) {
      return null
    }
    // The config is kept only when a profile is set or the username is non-empty, so a missing
    // profile with an empty username gives null.
    return Config(LocalDataSource.getUsername(point), point.getAdditionalProperty(AWS_PROFILE)).takeIf {
      it.profile != null || StringUtil.isNotEmpty(it.username)
    }
  }

  override fun saveAuthConfig(config: DatabaseConnectionConfig, credentials: DatabaseCredentials?, data: Any?, external: Boolean) {
    if (external) {
      return
    }
    // Data that is not a Config makes both values null, which clears the username and the profile.
    LocalDataSource.setUsername(config, (data as? Config)?.username)
    config.setAdditionalProperty(AWS_PROFILE, (data as? Config)?.profile)
  }

  override fun AuthWidgetBuilder.configureWidget(project: Project?, credentials: DatabaseCredentials, config: DatabaseConnectionConfig) {
    addUserField()
    addTextField(DatabaseBundle.messagePointer("auth.provider.aws.profile.profile"),
                 AwsProfileCompletionProvider(),
                 AuthWidgetBuilder.additionalPropertySerializer(AWS_PROFILE),
                 object : AuthWidgetBuilder.UrlHandler<String?> {
                   override fun fromUrl(holder: ParametersHolder): String? {
                     return null
                   }

                   override fun toUrl(v: String?, model: MutableParametersHolder) {
                     // The iam parameter is set to "iam:" whatever the profile is, and fromUrl
                     // never reads a profile back, so the profile lives only in the additional
                     // property.
                     model.setParameter("iam", "iam:")
                   }
                 })
  }

  private fun isApplicable(p: DatabaseConnectionPoint): Boolean {
    if (!p.dbms.`in`(SUPPORTED)) {
      val dc = p.driverClass
      // Outside SUPPORTED, only a driver class containing "simba.athena." or ".athena.jdbc."
      // (ignoring case) qualifies, and a null driver class does not.
      return if (dc != null && (dc.contains("simba.athena.", true) || dc.contains(".athena.jdbc.", true))) true else return false
    }
    return true
  }

  override fun getApplicability(point: DatabaseConnectionPoint, level: ApplicabilityLevel): ApplicabilityLevel.Result {
    return if (!isApplicable(point)) ApplicabilityLevel.Result.NOT_APPLICABLE else ApplicabilityLevel.Result.DEFAULT.clamp(level)
  }

  override suspend fun interceptConnection(proto: DatabaseConnectionInterceptor.ProtoConnection, silent: Boolean): Boolean {
    // The profile is copied only when present, but DbUser is always set from the data source
    // username, and the method returns true in every case.
    proto.connectionPoint.getAdditionalProperty(AWS_PROFILE)?.let { proto.connectionProperties[AWS_PROFILE] = it }
    proto.connectionProperties[AWS_USER] = proto.connectionPoint.dataSource.username
    return true
  }

  /**
   * The stamp is the file's modification time, or -1 if the file was missing; error holds a
   * message when reading failed.
   */
  class AwsCredentials(@Nls val error: String?, val stamp: Long, val profiles: List<String>)

  private data class Config(val username: String?, val profile: String?)

  internal class AwsProfileCompletionProvider : AuthWidgetBuilder.CompletionProvider {

    /**
     * A missing key is filled by calling parse with that key; the soft values may be dropped under
     * memory pressure and then recomputed.
     */
    private val cache: MutableMap<String, AwsCredentials> = ConcurrentFactoryMap.create({ parse(it) },
                                                                                       ContainerUtil::createConcurrentSoftValueMap)
    var file: String? = null
    var stamp: Long? = null

    private fun getCredentials(path: String): AwsCredentials {
      val f = File(path).absoluteFile
      val s = f.canonicalPath
      var result = cache[s]
      // Using -1 for a missing file matches the stamp parse stores for it, so a file that is still
      // missing stays cached.
      val m = if (f.exists()) f.lastModified() else -1

      if (result != null && result.stamp == m) return result
      // On a mismatch, such as cached 1000 against a current 2000, the entry is removed so the
      // next lookup reparses through the factory.
      cache.remove(s)
      result = cache[s]

      return result!!
    }

    fun parse(path: String): AwsCredentials {
      val f = File(path)
      if (!f.exists()) {
        return AwsCredentials(DatabaseBundle.message("path.does.not.exists", path), -1, listOf())
      }
      val stamp = f.lastModified()
      return try {
        f.bufferedReader(StandardCharsets.UTF_8).use { reader ->
          val regex = Regex("\\[(.*)]\\s*")
          val profiles: List<String> = reader.lines()
            .asSequence()
            .mapNotNull { line -> regex.matchEntire(line)?.groupValues?.get(1) }
            .toList()
          AwsCredentials(null, stamp, profiles)
        }
      }
      catch (th: Throwable) {
        // A failure while reading keeps the stamp and gives no profiles, with the exception
        // message as the error.
        AwsCredentials(th.message, stamp, listOf())
      }
    }

    override fun getItems(point: DatabaseConnectionPoint, error: Consumer<String>): List<String?> {
      // Resetting stamp to null here makes updateCompletion return the full profile list on each
      // getItems call.
      setCredentialsFile()
      return updateCompletion(error)
    }

    private fun setCredentialsFile() {
      file = credentialsFile
      stamp = null
    }

    private fun updateCompletion(error: Consumer<String>): List<String?> {
      val path = file ?: return listOf()
      val creds = getCredentials(path)
      creds.error?.let { error.accept(it) }
      // Profiles are returned only when the stamp differs from the last one seen; an unchanged
      // stamp gives an empty list.
      if (stamp == null || stamp != creds.stamp) {
        stamp = creds.stamp
        return creds.profiles
      }
      return listOf()
    }

    private val credentialsFile: String
      get() {
        if (SystemInfo.isWindows) {
          return EnvironmentUtil.getValue("USERPROFILE") + "\\.aws\\credentials"
        }
        else {
          return "${PathMacroUtil.getUserHomePath()}/.aws/credentials"
        }
      }
  }

  companion object {
    val SUPPORTED: HSet = HSet.create("AWS_PROFILE_AUTH_SUPPORTED")

    const val ID: String = "dg.aws.profile"
    const val AWS_PROFILE: String = "Profile"
    const val AWS_USER: String = "DbUser"
  }
}
