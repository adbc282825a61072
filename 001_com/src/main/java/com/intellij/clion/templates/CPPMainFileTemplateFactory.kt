/*
 * Registers one group of C++ file templates with the IDE, titled by the CPPBundle "cpp.projects"
 * message and shown with the C++ icon. It lists a main source, a library header and a library
 * source, each built by Util.createDescriptor from a localized name, a template file name and an
 * icon.
 */
package com.intellij.clion.templates

import com.intellij.ide.fileTemplates.FileTemplateDescriptor
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptor
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptorFactory
import com.jetbrains.cidr.cpp.CPPBundle

import icons.CidrLangIcons

import javax.swing.Icon

class CPPMainFileTemplateFactory : FileTemplateGroupDescriptorFactory {
    object Util {
        fun createDescriptor(displayName: String, fileName: String, icon: Icon): FileTemplateDescriptor {
            // The anonymous subclass supplies the display name, which the constructor does not
            // take.
            return object: FileTemplateDescriptor(fileName, icon) {
                override fun getDisplayName() = displayName
            }
        }
    }

    companion object {
        const val MAIN_CPP_FILE = "main.cpp.txt"
        const val LIBRARY_CPP_FILE = "library.cpp.txt"
        const val CPP_LIBRARY_H_FILE = "cpp.library.h.txt"
    }

    override fun getFileTemplatesDescriptor(): FileTemplateGroupDescriptor {
        // The header entry uses the H file-type icon, while both source entries use the C++ icon.
        return FileTemplateGroupDescriptor(CPPBundle.message("cpp.projects"),
                                           CidrLangIcons.FileTypes.Cpp,
                                           Util.createDescriptor(CPPBundle.message("main.cpp.template"), MAIN_CPP_FILE, CidrLangIcons.FileTypes.Cpp),
                                           Util.createDescriptor(CPPBundle.message("library.cpp.h.template"), CPP_LIBRARY_H_FILE, CidrLangIcons.FileTypes.H),
                                           Util.createDescriptor(CPPBundle.message("library.cpp.template"), LIBRARY_CPP_FILE, CidrLangIcons.FileTypes.Cpp))
    }
}
