/*
 * Starts the host, picks the browsers collector from the general troubleshooting extension point,
 * and checks its title and the start and end of the text it collects for a project.
 */
package com.jetbrains.rider.diagnostics

import com.intellij.idea.Host
import com.intellij.troubleshooting.GeneralTroubleInfoCollector
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class BrowserTroubleInfoJobsTest {
  /** The registered general collector's section of the troubleshooting information: the browsers and the default one. */
  @Test
  fun `the troubleshooting information lists the configured browsers, Chrome's settings, and the default browser's policy`(@TempDir dir: Path) {
    Host.start()
    val collector = GeneralTroubleInfoCollector.EP_SETTINGS.extensionList.single { it is RiderBrowserTroubleInfoCollector }
    assertEquals("Web Browsers", collector.title)
    val lines = collector.collectInfo(Host.openProject(dir)).lines()
    // The collected text opens with two empty lines before the first section heading.
    assertEquals(listOf("", "", "==== Configured browsers ====", "- Chrome (Family: CHROME, IsActive: true, Path: google-chrome)",
                        "    Use custom profile folder: false"), lines.take(5))
    // The final empty string comes from the text ending in a line break.
    assertEquals(listOf("==== Default browser ====", "Policy: SYSTEM", ""), lines.takeLast(3))
  }
}
