/*
 * Checks RiderTypedHandlersPreloader, an application activity looked up by class name. Running it
 * leaves the typed handler extension point with one C++ handler whose instance is a
 * CppTypedHandler. When idea.is.unit.test is true, its constructor throws
 * ExtensionNotApplicableException, which the test reaches through reflection.
 */
package com.jetbrains.rider.editorActions

import com.intellij.ide.ApplicationActivity
import com.intellij.idea.Host
import com.intellij.lang.LanguageExtensionPoint
import com.intellij.openapi.extensions.ExtensionNotApplicableException
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rider.cpp.fileType.CppTypedHandler
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.lang.reflect.InvocationTargetException
import java.nio.file.Path

class RiderTypedHandlersPreloaderJobsTest {
  /**
   * The class is reached only by this name, through the extension list and Class.forName.
   */
  private val preloader = "com.jetbrains.rider.editorActions.RiderTypedHandlersPreloader"

  @Test
  fun `the registered application activity creates the registered typed handlers ahead of the first keystroke`(@TempDir dir: Path) {
    Host.openProject(dir)
    val activity = ExtensionPointName<ApplicationActivity>("com.intellij.applicationActivity").extensionList.single { it.javaClass.name == preloader }
    // execute is a suspend function, so runBlocking runs it to completion on the test thread.
    runBlocking { activity.execute() }
    val handlers = ExtensionPointName<LanguageExtensionPoint<FrontendTypedHandler>>(RiderTypedHandlersSupport.EP_NAME).extensionList
    assertEquals(listOf("C++"), handlers.map { it.language })
    assertInstanceOf(CppTypedHandler::class.java, handlers.single().instance)
  }

  @Test
  fun `in unit-test mode the preloader does not apply`() {
    System.setProperty("idea.is.unit.test", "true")
    try {
      // isAccessible is set so a non-public constructor can still be called.
      val constructor = Class.forName(preloader).getDeclaredConstructor().apply { isAccessible = true }
      val thrown = runCatching { constructor.newInstance() }.exceptionOrNull()
      // Reflection wraps the constructor's exception in an InvocationTargetException. The cast
      // fails the test if anything else was thrown.
      assertInstanceOf(ExtensionNotApplicableException::class.java, (thrown as InvocationTargetException).targetException)
    }
    finally {
      System.clearProperty("idea.is.unit.test")
    }
  }
}
