// Stand-in for the backend's markup contributor: sends a document's highlighters to a client, for one document version.
package com.jetbrains.rdserver.daemon

interface BackendMarkupModelContributor {
  val documentVersion: Long
}
