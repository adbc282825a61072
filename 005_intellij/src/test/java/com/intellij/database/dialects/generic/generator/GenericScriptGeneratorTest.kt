/*
 * Checks that the script generator looked up for Dbms.UNKNOWN turns elements of a generic model
 * into create scripts. Each test starts the host and builds the elements inside model.modify on a
 * GenericRoot. It then looks the element up again through the root's named collections, puts it in
 * a CREATE_COMPLETE task and runs makeScript against a project opened in the JUnit temp directory.
 * The script is compared only after every run of whitespace is made one space and the ends are
 * trimmed, so line breaks and indentation in the output do not affect the result.
 */
package com.intellij.database.dialects.generic.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.generic.model.GenericRoot
import com.intellij.database.model.MemoryTextStorage
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.properties.CompositeText
import com.intellij.database.script.SimpleCompositeText
import com.intellij.database.script.generator.ScriptCategory
import com.intellij.database.script.generator.ScriptGenerators
import com.intellij.database.script.generator.ScriptingSingleModelTaskBuilder
import com.intellij.database.types.DasUnresolvedTypeReference
import com.intellij.idea.Host
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** The generic DBMS's script generator, registered for UNKNOWN: a table of a generic model's create script. */
class GenericScriptGeneratorTest {
  @Test
  fun `a table of the generic DBMS's model gets its create script from the generator registered for UNKNOWN`(@TempDir dir: Path) {
    Host.start()
    // No source text is set in this test; the package test below builds its model over a
    // MemoryTextStorage instead.
    val model = ModelFactory.BLACK_HOLE.createModel(Dbms.UNKNOWN)
    model.modify(GenericRoot::class.java) { root ->
      val table = root.databases.createOrGet("d").schemas.createOrGet("s").tables.createOrGet("person")
      // The three properties set here appear in the expected text as `"id" integer not null`.
      table.columns.createOrGet("id").apply { position = 1; storedType = DasUnresolvedTypeReference.of("integer"); isNotNull = true }
    }
    // The table is fetched again from model.root after modify has returned, and that element is
    // the one given to the task.
    val table = (model.root as GenericRoot).databases.get("d")!!.schemas.get("s")!!.tables.get("person")!!
    val task = ScriptingSingleModelTaskBuilder(model, ScriptCategory.CREATE_COMPLETE).apply { addElements(listOf(table)) }.build()
    val script = ScriptGenerators.forDbms(Dbms.UNKNOWN).makeScript(Host.openProject(dir), task).scriptText
    // The database "d" does not appear in the expected script; only the schema-qualified, quoted
    // table name does.
    assertEquals("create table \"s\".\"person\" ( \"id\" integer not null );", script.split(Regex("\\s+")).joinToString(" ").trim())
  }

  @Test
  fun `a package's create script is its source alone, its routines not created again on their own`(@TempDir dir: Path) {
    Host.start()
    val model = ModelFactory(MemoryTextStorage()).createModel(Dbms.UNKNOWN)
    model.modify(GenericRoot::class.java) { root ->
      root.databases.createOrGet("d").schemas.createOrGet("s").packages.createOrGet("p").routines.createOrGet("f")
    }
    val pkg = (model.root as GenericRoot).databases.get("d")!!.schemas.get("s")!!.packages.get("p")!!
    // The package's source text is set inside writeSources and is marked as ORIGINAL_TEXT.
    model.writeSources { pkg.sourceText = SimpleCompositeText("create package p as function f return int; end", CompositeText.Kind.ORIGINAL_TEXT) }
    val task = ScriptingSingleModelTaskBuilder(model, ScriptCategory.CREATE_COMPLETE).apply { addElements(listOf(pkg)) }.build()
    val script = ScriptGenerators.forDbms(Dbms.UNKNOWN).makeScript(Host.openProject(dir), task).scriptText
    // The expected script is the stored source followed by a terminating ";", for example "...
    // end" becomes "... end;".
    assertEquals("create package p as function f return int; end;", script.split(Regex("\\s+")).joinToString(" ").trim())
  }
}
