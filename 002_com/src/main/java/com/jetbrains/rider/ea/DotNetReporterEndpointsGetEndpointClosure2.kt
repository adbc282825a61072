/*
 * Resolves where reports go. An explicit setting wins without any network access. Otherwise the
 * configuration XML is fetched and read, and any failure becomes an error status instead of an
 * exception.
 */
package com.jetbrains.rider.ea

import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import javax.xml.parsers.DocumentBuilderFactory
import kotlinx.coroutines.CoroutineScope

/**
 * Where reports go: the address the setting `RIDER_REPORTER_ENDPOINT` (a system property, else the environment
 * variable) gives, else the one the service's configuration names (its `endpoint`, or its `maintenance` message).
 */
internal class DotNetReporterEndpointsGetEndpointClosure2 : suspend (CoroutineScope) -> EndpointStatus {
  override suspend fun invoke(scope: CoroutineScope): EndpointStatus {
    val key = DotNetReporterEndpoints.RIDER_REPORTER_ENDPOINT_KEY
    (System.getProperty(key) ?: System.getenv(key))?.let { return EndpointStatus.Ready(it) }
    return try {
      // This is a blocking send on a new client for each call. The body is streamed into the XML
      // parser and closed by use.
      val response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI(DotNetReporterEndpoints.CONFIG_URL)).build(),
                                                     HttpResponse.BodyHandlers.ofInputStream())
      val config = response.body().use { DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(it) }.documentElement
      val maintenance = config.getElementsByTagName("maintenance").item(0)?.textContent
      val endpoint = config.getElementsByTagName("endpoint").item(0)?.textContent
      // A maintenance element outranks an endpoint, so when both are present the maintenance text
      // is what gets reported.
      when {
        maintenance != null -> EndpointStatus.MaintenanceOrError(IllegalStateException(maintenance))
        endpoint.isNullOrBlank() -> EndpointStatus.MaintenanceOrError(IllegalStateException("No endpoint in ${DotNetReporterEndpoints.CONFIG_URL}"))
        else -> EndpointStatus.Ready(endpoint.trim())
      }
    }
    catch (e: Exception) {
      // Network, URI and XML parsing failures all end up here.
      EndpointStatus.MaintenanceOrError(e)
    }
  }
}
