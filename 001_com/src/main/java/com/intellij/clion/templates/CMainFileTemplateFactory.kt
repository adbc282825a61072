/*
 * Registers one group of C file templates with the IDE, titled by the CPPBundle "c.projects"
 * message and shown with the C icon: a main source, a library header and a library source.
 * Util.createDescriptor wraps each template file name and icon in a descriptor whose visible name
 * is a localized bundle message.
 */
package com.intellij.clion.templates

import com.intellij.ide.fileTemplates.FileTemplateDescriptor
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptor
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptorFactory
import com.jetbrains.cidr.cpp.CPPBundle

import icons.CidrLangIcons

import javax.swing.Icon

class CMainFileTemplateFactory : FileTemplateGroupDescriptorFactory {
    object Util {
        fun createDescriptor(displayName: String, fileName: String, icon: Icon): FileTemplateDescriptor {
            // The constructor here takes only the file name and icon, so an anonymous subclass
            // overrides getDisplayName to return the captured localized name.
            return object: FileTemplateDescriptor(fileName, icon) {
                override fun getDisplayName() = displayName
            }
        }
    }

    companion object {
        const val MAIN_C_FILE = "main.c.txt"
        const val LIBRARY_C_FILE = "library.c.txt"
        const val C_LIBRARY_H_FILE = "c.library.h.txt"
    }

    override fun getFileTemplatesDescriptor(): FileTemplateGroupDescriptor {
        return FileTemplateGroupDescriptor(CPPBundle.message("c.projects"), CidrLangIcons.FileTypes.C,
                                           Util.createDescriptor(CPPBundle.message("main.c.template"), MAIN_C_FILE, CidrLangIcons.FileTypes.C),
                                           Util.createDescriptor(CPPBundle.message("library.c.h.template"), C_LIBRARY_H_FILE, CidrLangIcons.FileTypes.H),
                                           Util.createDescriptor(CPPBundle.message("library.c.template"), LIBRARY_C_FILE, CidrLangIcons.FileTypes.C))
    }

}
