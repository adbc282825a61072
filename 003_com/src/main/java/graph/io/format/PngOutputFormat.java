/*
 * Provides PNG export on top of ImageWriterOutputFormat, using the first ImageIO writer registered
 * for the png suffix, and reports that transparency is supported.
 */
package graph.io.format;

import javax.imageio.ImageIO;

public class PngOutputFormat extends ImageWriterOutputFormat {

    public PngOutputFormat() {
        super(ImageIO.getImageWritersBySuffix("png").next());
    }

    /**
     * Returns <code>true</code> because this format supports transparency.
     */
    protected boolean supportsTransparency() {
        return true;
    }


}
