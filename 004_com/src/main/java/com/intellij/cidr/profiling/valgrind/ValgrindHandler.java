/*
 * Turns SAX events of a valgrind XML report into MemoryProfileError objects and hands each
 * finished error to the data model on the UI thread. startElement opens an error, a problem
 * description per stack, or a frame; characters collects text; endElement stores that text in the
 * open frame or error. The fields hold the parser's position between these callbacks, so the
 * callbacks must arrive in document order from a single parse.
 */
package com.intellij.cidr.profiling.valgrind;

import com.intellij.cidr.profiling.memory.MemoryProfileEnvironment;
import com.intellij.cidr.profiling.memory.MemoryProfileTreeDataModel;
import com.intellij.cidr.profiling.memory.error.MemoryProfileError;
import com.intellij.cidr.profiling.memory.error.MemoryProfileFrame;
import com.intellij.cidr.profiling.memory.error.MemoryProfileProblemDescription;
import com.intellij.openapi.application.ApplicationManager;
import org.jetbrains.annotations.NotNull;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the errors of a valgrind XML report into the data model: the error's "what" is its caption, each stack a
 * problem description under the "auxwhat" text before it.
 */
public final class ValgrindHandler extends DefaultHandler {
  private final MemoryProfileTreeDataModel myDataModel;
  private final MemoryProfileEnvironment myEnvironment;
  /**
   * Holds the text of the current element only; startElement and endElement both clear it, so a
   * nested element's text never joins its parent's.
   */
  private final StringBuilder myText = new StringBuilder();
  private MemoryProfileError myError;
  private MemoryProfileProblemDescription myDescription;
  private MemoryProfileFrame myFrame;
  /**
   * The heading for the next stack: it starts empty for each error and is set by auxwhat or by a
   * what or text that comes after the caption.
   */
  private String myDescriptionText = "";

  public ValgrindHandler(@NotNull MemoryProfileTreeDataModel dataModel, @NotNull MemoryProfileEnvironment environment) {
    myDataModel = dataModel;
    myEnvironment = environment;
  }

  @Override
  public void startElement(String uri, String localName, String qName, Attributes attributes) {
    myText.setLength(0);
    switch (qName) {
      case "error" -> {
        myError = new MemoryProfileError();
        myDescriptionText = "";
      }
      case "stack" -> {
        // A stack outside any error is ignored; its frames are still built, but with no
        // description they are never pushed.
        if (myError == null) return;
        // Each stack takes the description text seen so far. For an error laid out as what, stack,
        // auxwhat, stack, the first stack gets an empty heading and the second gets the auxwhat
        // text.
        myDescription = new MemoryProfileProblemDescription(myDescriptionText);
        myError.getProblemDescriptions().add(myDescription);
      }
      case "frame" -> myFrame = new MemoryProfileFrame();
    }
  }

  @Override
  public void characters(char[] ch, int start, int length) {
    myText.append(ch, start, length);
  }

  @Override
  public void endElement(String uri, String localName, String qName) {
    String text = myText.toString().trim();
    myText.setLength(0);
    // While a frame is open, every closing tag is treated as a frame field, so error-level tags
    // are not handled until the frame closes.
    if (myFrame != null) {
      switch (qName) {
        case "ip" -> myFrame.setInstructionPointer(text);
        case "obj" -> myFrame.setBinary(text);
        case "fn" -> myFrame.setFunction(text);
        case "dir" -> {
          myFrame.setDirectory(text);
          myFrame.setResolvedLocalDirectory(myEnvironment.toLocalPath(text));
        }
        case "file" -> myFrame.setFile(text);
        case "line" -> myFrame.setLine(text);
        case "frame" -> {
          if (myDescription != null) myDescription.getStack().pushFrame(myFrame);
          myFrame = null;
        }
      }
      return;
    }
    if (myError == null) return;
    switch (qName) {
      // "what", or the text of "xwhat" (leak errors), is the caption; "auxwhat" names the stack after it
      case "what", "text" -> {
        // Only the first what or text becomes the caption; a later one heads the next stack
        // instead, like auxwhat.
        if (myError.getCaption() == null) myError.setCaption(text);
        else myDescriptionText = text;
      }
      case "auxwhat" -> myDescriptionText = text;
      case "error" -> {
        MemoryProfileError error = myError;
        myError = null;
        myDescription = null;
        // invokeLater defers the add to the event dispatch thread; the local copy keeps the lambda
        // pointing at this error after myError is cleared for the next one.
        ApplicationManager.getApplication().invokeLater(() -> myDataModel.addError(error));
      }
    }
  }
}
