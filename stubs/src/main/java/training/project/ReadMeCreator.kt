// Stand-in for the features trainer's README writer of a learning project.
package training.project

open class ReadMeCreator
