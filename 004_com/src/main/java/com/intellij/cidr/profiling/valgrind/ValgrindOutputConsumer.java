/*
 * Buffers valgrind XML output line by line and parses each block from an opening error tag to its
 * closing tag as a separate document with the shared ValgrindHandler. Lines outside such a block
 * also go into the buffer, but an opening tag clears it, so only the error element is parsed.
 */
package com.intellij.cidr.profiling.valgrind;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.Consumer;
import kotlinx.coroutines.CoroutineScope;
import org.jetbrains.annotations.NotNull;
import org.xml.sax.InputSource;

import javax.xml.parsers.SAXParserFactory;
import java.io.StringReader;

/**
 * Takes a valgrind XML report line by line and hands each complete {@code <error>} element to the handler.
 */
public final class ValgrindOutputConsumer implements Consumer<String> {
  private static final Logger LOG = Logger.getInstance(ValgrindOutputConsumer.class);

  private final ValgrindHandler myHandler;
  private final StringBuilder myError = new StringBuilder();

  public ValgrindOutputConsumer(@NotNull ValgrindHandler handler, @NotNull CoroutineScope scope, @NotNull Disposable parentDisposable) {
    myHandler = handler;
  }

  @Override
  public void consume(String line) {
    if (line.trim().equals("<error>")) myError.setLength(0);
    myError.append(line).append('\n');
    if (!line.trim().equals("</error>")) return;
    try {
      // A failed parse only logs the block; the buffer is still cleared below, so the next error
      // starts fresh.
      SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(myError.toString())), myHandler);
    }
    catch (Exception e) {
      LOG.warn("Cannot parse a Valgrind error: " + myError, e);
    }
    myError.setLength(0);
  }
}
