/*
 * Builds a connected DBFacade over one database connection by wrapping the connection's remote
 * facade in an AuditFacade, adapting the result to an intermediate facade and tying it to the
 * audit service's project.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.dataSource.DatabaseConnectionCore
import com.intellij.database.layoutedQueries.BaseFacade
import com.intellij.database.layoutedQueries.DBFacade
import com.intellij.database.layoutedQueries.impl.AdaptIntermediateFacade
import com.intellij.database.layoutedQueries.impl.IntegralIntermediateFacade
import com.intellij.database.remote.jdba.RemoteFacade
import com.intellij.database.remote.jdbc.RemoteConnection
import com.intellij.openapi.project.Project

object DBFacadeProvider {
  @JvmStatic
  fun createFacadeWithSingleLeasedConnection(connection: DatabaseConnectionCore): DBFacade {
    val facade = getRemoteIntermediateFacade(connection)
    val auditFacade = AuditFacade(facade, connection)
    val facadeAdapter = AdaptIntermediateFacade(auditFacade)
    val dbFacade = ProjectDBFacade(connection.auditService.project, facadeAdapter)
    // connect() runs before returning, so callers get a facade that is already connected.
    dbFacade.connect()
    return dbFacade
  }

  private fun getRemoteIntermediateFacade(connection: DatabaseConnectionCore): RemoteFacade {
    val remoteConnection: RemoteConnection = connection.remoteConnection
    return remoteConnection.jpdaFacade()
  }

  class ProjectDBFacade(val project: Project?, facade: IntegralIntermediateFacade) : BaseFacade(facade)
}
