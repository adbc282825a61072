/*
 * Wraps a function name, an offset and a file path as a C++ PSI element that the IDE can navigate
 * to and list. Navigation looks up the file by path on each call and opens it at the stored
 * offset. The presentation shows the function name, with the file's base name as its location.
 */
package com.jetbrains.cidr.radler.psi

import com.intellij.ide.util.PsiNavigationSupport
import com.intellij.navigation.ItemPresentation
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.psi.NavigatablePsiElement
import com.jetbrains.rider.cpp.fileType.lexer.CppElementType
import com.jetbrains.rider.cpp.fileType.psi.CppElement
import com.jetbrains.rider.cpp.fileType.psi.CppElementsTypes
import com.jetbrains.rider.cpp.fileType.psi.impl.CppPsiElementBase
import java.io.File
import java.nio.file.Path
import javax.swing.Icon

/**
 * Built on the dummy node type, so the element has no real syntax tree behind it; only the three
 * constructor values matter.
 */
class RadNavigatablePsiElement(
    val functionName: String,
    val myOffset: Int,
    val myFilePath: String,
) : CppPsiElementBase(CppElementsTypes.DUMMY_NODE as CppElementType), CppElement, NavigatablePsiElement {

    override fun navigate(requestFocus: Boolean) {
        // If no virtual file exists at the path, navigation silently does nothing; passing false
        // skips a file-system refresh.
        val vf = VfsUtil.findFile(Path.of(myFilePath), false) ?: return
        PsiNavigationSupport.getInstance().createNavigatable(project, vf, myOffset).navigate(requestFocus)
    }

    override fun getPresentation(): ItemPresentation {
        // Only the base name is used, e.g. /src/a/foo.cpp shows foo.cpp; getIcon returns null, so
        // no icon appears.
        return RadItemPresentation(functionName, File(myFilePath).name )
    }

    companion object {
        class RadItemPresentation(
            private val functionName: String,
            private val location: String,
        ) : ItemPresentation {
            override fun getPresentableText() = functionName

            override fun getLocationString() = location

            override fun getIcon(unused: Boolean): Icon? = null
        }
    }

}
