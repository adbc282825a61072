// Stand-in for the features trainer's record of the previous task: the sample it left and the component it found.
package training.dsl

import java.awt.Component

class PreviousTaskInfo(val sample: LessonSample, val ui: Component?)
