/*
 * Supplies the roots for a component search as a one-element list holding the fixture's target.
 */
package com.intellij.clion.featuresTrainer.lesson.debugger

import java.awt.Container
import training.ui.IftTestContainerFixture

class CLionAssemblyViewLessonLessonContentLambdaLambdaLambdaLambdaInlinedJMenuItemDefaultClosure36x9x8x7x2(private val fixture: IftTestContainerFixture) : () -> Collection<Container> {
  override fun invoke(): Collection<Container> {
    // target() is cast to Container, so a target that is not a container throws here.
    return listOf(fixture.target() as Container)
  }
}
