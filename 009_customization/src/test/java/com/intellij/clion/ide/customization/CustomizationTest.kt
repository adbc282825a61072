/*
 * Checks the product's customizations as registered with the platform, after the host is started
 * once for the whole class. These are the external resource URLs, the action text overrides for
 * two debugger actions (with none for an editor action), and a What's New content source read
 * through the provider's own class loader. A missing resource still yields a source, one that
 * reports itself unavailable.
 */
package com.intellij.clion.ide.customization

import com.intellij.idea.Host
import com.intellij.openapi.util.SystemInfo
import com.intellij.platform.ide.customization.ExternalProductResourceUrls
import com.intellij.platform.whatsNew.ResourceContentSource
import com.intellij.platform.whatsNew.WhatsNewInVisionContentProvider
import com.intellij.ui.IdeUICustomization
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test

class CustomizationTest {
  companion object {
    @JvmStatic
    @BeforeAll
    fun start() {
      Host.start()
    }
  }

  @Test
  fun productWebLinks() {
    val urls = ExternalProductResourceUrls.getInstance() as CLionExternalResourceUrls
    // The reference card name depends on the OS; macOS gets its own PDF.
    val card = if (SystemInfo.isMac) "CLion_ReferenceCard_Mac.pdf" else "CLion_ReferenceCard.pdf"
    assertEquals("https://www.jetbrains.com/clion/documentation/docs/$card", urls.keyboardShortcutsPdfUrl.toExternalForm())
    assertEquals("CPP", urls.youtrackProjectId)
    // No What's New page URL is set.
    assertNull(urls.whatIsNewPageUrl)
  }

  @Test
  fun debuggerActionTextsAndFallback() {
    val customization = IdeUICustomization.getInstance()
    assertEquals("Thaw All Threads", customization.getActionText("Debugger.ThawAllThreadsAction"))
    assertEquals("Freeze Active Thread", customization.getActionText("Debugger.FreezeActiveThreadAction"))
    // An action with no override gives null.
    assertNull(customization.getActionText("EditorCopy"))
  }

  @Test
  fun whatsNewContentFromOwnClassLoader() {
    val provider = WhatsNewInVisionContentProvider.getInstance()
    val source = provider.getResource(provider.resourceName) as ResourceContentSource
    assertSame(CLionWhatsNewInVisionContentProvider::class.java.classLoader, source.classLoader)
    assertTrue(source.isAvailable())
    assertTrue(source.getContent().contains("entities"))
    // An unknown name still gives a source object, one that is not available.
    assertFalse(provider.getResource("missing.json").isAvailable())
  }
}
