/*
 * Supplies backend-log.xml inside the dot-files path as the backend log configuration, or null
 * when that path is unavailable.
 */
package com.jetbrains.cidr.radler.loader

import com.jetbrains.cidr.radler.util.getRadlerDotFilesPath
import com.jetbrains.rider.RiderCustomBackendLogXmlPathProvider
import java.nio.file.Path

class RadCustomBackendLogXmlPathProvider : RiderCustomBackendLogXmlPathProvider {
  override val backendLogXmlPath: Path?
    get() = getRadlerDotFilesPath()?.resolve("backend-log.xml")
}
