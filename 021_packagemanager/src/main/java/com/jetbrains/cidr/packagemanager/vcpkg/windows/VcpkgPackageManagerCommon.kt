/*
 * Shared Kotlin UI DSL row builders for vcpkg package manager forms: one makes a name text field
 * and the other a folder path field with a browse button. Each is an extension on Row, so callers
 * import it from the companion and use it inside a row block. Each binds its component to an
 * AtomicProperty<String> and attaches validation that returns an error, a warning, or null when
 * the input is accepted.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.windows

import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.components.JBTextField
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.Row
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.layout.ValidationInfoBuilder
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle

import java.nio.file.Files
import java.nio.file.InvalidPathException
import java.nio.file.Path

internal class VcpkgPackageManagerCommon {

  companion object {

    /**
     * This method allows making Cell for name.
     */
    fun Row.nameWithBindText(bind: AtomicProperty<String>, packageManagersNames: Collection<String>, additionalValidation: (( ValidationInfoBuilder, JBTextField ) -> ValidationInfo?)? = null): Cell<JBTextField> {


      // Checks run in order. A blank name is an error. An exact match in packageManagersNames is
      // an error. Otherwise the result comes from additionalValidation, or null if none is given.
      return textField().bindText(bind)
        .align(AlignX.FILL)
        .validationInfo { textField -> val builder = this
          // isNullOrBlank also rejects whitespace-only input such as "   ".
          if (textField.text.isNullOrBlank()) {
            builder.error(PackageManagerBundle.message("vcpkg.add.new.package.manager.name.must.be.not.blank"))
          } else if (packageManagersNames.any { pm -> pm == textField.text}) {
            builder.error(PackageManagerBundle.message("vcpkg.add.new.package.manager.name.must.be.unique"))
          } else additionalValidation?.invoke(builder, textField)
        }
        .applyToComponent { toolTipText = PackageManagerBundle.message("vcpkg.add.new.package.manager.name.tooltip") }

    }

    fun Row.localPathWithDirectory(project: Project, bind: AtomicProperty<String>) : Cell<TextFieldWithBrowseButton> {
      // The chooser lets the user pick one folder only, though typed text is validated separately
      // below.
      val descriptor = FileChooserDescriptorFactory.createSingleFolderDescriptor()
        .withTitle(PackageManagerBundle.message("vcpkg.add.new.package.manager.field.local.path.name.window"))

      return textFieldWithBrowseButton(descriptor, project)
        .bindText(bind)
        .validationInfo { component -> val builder = this
          if (component.text.isBlank()) {
            builder.error(PackageManagerBundle.message("vcpkg.add.new.package.manager.path.must.be.not.blank"))
          } else {
            try {
              // Path.of throws InvalidPathException for text the file system cannot parse; the
              // catch below turns that into the same error as a rootless path.
              val path = Path.of(component.text)

              // fileName is null for a bare root such as "/", which has no last component to use.
              if (path.fileName == null) {
                builder.error(PackageManagerBundle.message("vcpkg.add.new.package.manager.path.must.be.correct"))
              } else {
                // An existing path only gives a warning rather than an error, and the message
                // shows its last name component.
                if (Files.exists(path)) {
                  builder.warning(PackageManagerBundle.message("vcpkg.add.new.package.manager.path.already.exists", path.fileName))
                } else {
                  // Null marks the path as valid.
                  null
                }
              }

            } catch (_: InvalidPathException) {
              builder.error(PackageManagerBundle.message("vcpkg.add.new.package.manager.path.must.be.correct"))
            }

          }
        }
        .align(AlignX.FILL)
        .applyToComponent { textField.toolTipText = PackageManagerBundle.message("vcpkg.add.new.package.manager.path.tooltip") }

    }

  }
}
