package graph.io.format;

import graph.handler.GraphFormat;
import graph.handler.ZipGraphMlInputHandler;

/**
 * Instances of this class represent a file input format and its corresponding
 * code for parsing of graph descriptions written in ZIPped GraphML format.
 * @see graph.io.format.AbstractGraphFormat
 * @see graph.io.format.GmlOutputFormat
 */
public class ZipGraphMlInputFormat extends AbstractGraphFormat {

    /**
     * Input-only format; reading delegates to a ZipGraphMlInputHandler created lazily in
     * getHandler.
     */
    public ZipGraphMlInputFormat() {
        super("ZipGraphMLInput");
        setMode(MODE_INPUT);
    }

    protected GraphFormat createHandler() {
        return new ZipGraphMlInputHandler();
    }
}
