package graph.io.format;

import graph.handler.GraphFormat;
import graph.handler.YgfInputHandler;

/**
 * Instances of this class represent a file input format and its corresponding
 * code for parsing of graph descriptions written in YGF format.
 * @see graph.io.format.AbstractGraphFormat
 * @see graph.io.format.GmlOutputFormat
 */
public class YgfInputFormat extends AbstractGraphFormat {

    /**
     * Input-only format; process reads from the URL with a YgfInputHandler.
     */
    public YgfInputFormat() {
        super("YGFInput");
        setMode(MODE_INPUT);
    }

    protected GraphFormat createHandler() {
        return new YgfInputHandler();
    }

}
