package com.jetbrains.cidr.copyright

import com.intellij.idea.Host
import com.intellij.openapi.module.Module
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.extensions.ExtensionPointName
import com.maddyhome.idea.copyright.CopyrightProfile
import com.maddyhome.idea.copyright.psi.UpdateCopyrightsProvider
import com.maddyhome.idea.copyright.psi.UpdatePsiFileCopyright
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** The registered copyright update of a C/C++ file looks at the comments before the first code. */
class OCUpdateCopyrightTest {
  /**
   * JUnit gives each test a fresh directory and deletes it afterwards.
   */
  @TempDir
  lateinit var dir: Path

  @Test
  fun `the leading comments of a C++ file are the candidates`() {
    Host.start()
    val project = Host.openProject(dir)
    // A minimal Module built in place because createInstance needs one. dispose does nothing and
    // it never reports being disposed.
    val module = object : UserDataHolderBase(), Module {
      override fun getName() = "main"
      override fun getProject() = project
      override fun <T> getService(serviceClass: Class<T>): T = project.getService(serviceClass)
      override fun <T> getServiceIfCreated(serviceClass: Class<T>): T? = project.getServiceIfCreated(serviceClass)
      override fun getMessageBus() = project.messageBus
      override fun isDisposed() = false
      override fun dispose() {}
    }
    val profile = CopyrightProfile("p", "(c) new")
    // The file has a line comment, a block comment, then a declaration with a trailing comment.
    // Only the first two come before code.
    val source = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("main.cpp"), "// old\n/* older */\nint x; // not this\n"))!!
    val provider = ExtensionPointName<UpdateCopyrightsProvider>("com.intellij.copyright.updater").extensionList.single()
    // The cast requires the C/C++ updater to be PSI-based. prepare must run before comments is
    // read.
    val update = provider.createInstance(project, module, source, source.fileType, profile) as UpdatePsiFileCopyright
    update.prepare()
    assertEquals(listOf("// old", "/* older */"), update.comments.map { it.text })

  }
}
