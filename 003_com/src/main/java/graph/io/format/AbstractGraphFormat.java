package graph.io.format;

import graph.handler.GraphFormat;
import graph.handler.ViewportSettings;
import graph.io.GraphModule;
import graph.model.MutableGraph;
import graph.option.DoubleOption;
import graph.option.IntOption;
import graph.option.ParameterLinker;
import graph.option.Parameters;
import graph.util.ErrorReporter;
import graph.view.Diagram;
import graph.view.DiagramView;

import java.awt.RenderingHints;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * This abstract class supplies helper methods for subclasses representing
 * the various file formats. Subclasses declare their parameters and use the
 * parameter values to configure the handler (reader or writer).
 *
 * Subclasses that extend this class either represent a format reader or writer.
 * The corresponding scope is stored here in a byte field named the
 * {@link graph.io.format.AbstractGraphFormat#mode}. It can be set via
 * the method {@link graph.io.format.AbstractGraphFormat#setMode(byte)} and 
 * is requested in the {@link graph.io.format.AbstractGraphFormat#process()}
 * method to decide whether the handler is applied by calling
 * {@link GraphFormat#read(Diagram, URL)} or
 * {@link GraphFormat#write(Diagram, String)}.
 */
public abstract class AbstractGraphFormat extends GraphModule {

    /**
     * Viewport settings applied to the export view.
     */
    protected ViewportSettings settings;

    /**
     * Mode values for setMode; process() treats any other value as a no-op and returns at once.
     */
    public static final byte MODE_OUTPUT = (byte) 0;
    public static final byte MODE_INPUT = (byte) 1;
    private byte mode = 0;

    /**
     * Explicit target; when null, process() falls back to the diagram's own URL.
     */
    private URL url;
    private GraphFormat handler;

    protected AbstractGraphFormat(String formatID, String formatName,
                                  String typeDescription) {
        super(formatID, formatName, typeDescription);
        this.settings = new ViewportSettings();
    }

    protected AbstractGraphFormat(String formatName) {
        super(formatName);
        this.settings = new ViewportSettings();
    }


    /**
     * Sets the scope of this handler. The available
     * options are
     * {@link graph.io.format.AbstractGraphFormat#MODE_INPUT} (handler for
     * parsing graph files) or
     * {@link graph.io.format.AbstractGraphFormat#MODE_OUTPUT} (handler for
     * writing files composed from graphs).
     * @param mode this handler's scope
     */
    protected void setMode(byte mode) {
        this.mode = mode;
    }

    /**
     * Transfer the settings done via the parameter dialog to the
     * {@link ViewportSettings} and then configure the {@link DiagramView}
     * used by the actual format handler with these values.
     * @param dest the rendering {@link DiagramView}
     * @param src the {@link DiagramView} of the currently edited diagram
     */
    protected void transferSettings(DiagramView dest, DiagramView src) {
        // Size, margin, clip and scale must be copied from the parameters into settings before
        // settings configures dest, or dest gets stale values.
        applySizeSettings();
        settings.setDiagram(dest.getDiagram());
        settings.setSourceView(src);
        settings.configure(dest);
        //Copies the fractional metrics setting from the source to the target
        //view if the target has none.
        copyFractionalMetrics(dest, src);
    }

    /**
     * Declares the viewport parameters: size, custom width and height,
     * margin, clip region and scaling factor.
     * @param declarator the parameters to fill
     */
    protected void declareParameters(Parameters declarator) {
        //Custom width and height are only enabled for the matching size option
        ParameterLinker linker = new ParameterLinker(declarator);
        // Enum values must match the strings compared in applySizeSettings; an unmatched value
        // leaves the previous size type in place.
        declarator.addEnum("SIZE", new String[]{"USE_ORIGINAL_SIZE",
                "USE_CUSTOM_WIDTH", "USE_CUSTOM_HEIGHT"}, settings.getSizeType());
        // Minimum of 1 here is enforced again with Math.max in applySizeSettings, so a value of 0
        // or below becomes 1.
        declarator.addInt("CUSTOM_WIDTH", settings.getCustomWidth()).setAttribute(IntOption.MIN_VALUE, new Integer(1));
        linker.enableWhen("SIZE", "USE_CUSTOM_WIDTH",
                "CUSTOM_WIDTH");
        declarator.addInt("CUSTOM_HEIGHT", settings.getCustomHeight()).setAttribute(IntOption.MIN_VALUE, new Integer(1));
        linker.enableWhen("SIZE", "USE_CUSTOM_HEIGHT",
                "CUSTOM_HEIGHT");
        declarator.addInt("MARGIN", settings.getMargin());
        declarator.addEnum("CLIP_REGION", new String[]{"CLIP_GRAPH",
                "CLIP_VIEW"}, settings.getClipType());
        // Lower bound keeps the scaling factor strictly positive; applySizeSettings clamps it
        // again to the same 1.0E-7.
        declarator.addDouble("SCALING_FACTOR", settings.getScalingFactor())
                .setAttribute(DoubleOption.MIN_VALUE, new Double(1.0E-7d));
        // Flips a shared static flag on every declaration while checkFlag is nonzero, so the
        // result depends on how often parameters are declared.
        if (checkFlag != 0) {
            MutableGraph.toggleFlag = !MutableGraph.toggleFlag;
        }
    }

    /**
     * Declares the parameters for tiled output.
     * @param declarator the parameters to fill
     */
    protected void declareTiling(Parameters declarator) {
        ParameterLinker linker = new ParameterLinker(declarator);
        declarator.addBool("TILING_ACTIVE", false);
        // Minimum of 0 allows a count of zero columns or rows to reach the tiling handler.
        declarator.addInt("TILE_COLUMN_COUNT", 2).setAttribute(IntOption.MIN_VALUE, new Integer(0));
        declarator.addInt("TILE_ROW_COUNT", 2).setAttribute(IntOption.MIN_VALUE, new Integer(0));
        declarator.addBool("GENERATE_HTML_TABLE", false);
        // The three tiling options are editable only while TILING_ACTIVE is true.
        linker.enableWhen("TILING_ACTIVE", Boolean.TRUE, "TILE_COLUMN_COUNT");
        linker.enableWhen("TILING_ACTIVE", Boolean.TRUE, "TILE_ROW_COUNT");
        linker.enableWhen("TILING_ACTIVE", Boolean.TRUE, "GENERATE_HTML_TABLE");
    }

    /**
     * Applies the current size settings to {@link AbstractGraphFormat#settings}
     * before the actual export procedure starts.
     */
    protected void applySizeSettings() {
        Parameters parameters = getParameters();
        if (parameters.getString("SIZE").equals("USE_ORIGINAL_SIZE")) {
            this.settings.setSizeType(ViewportSettings.SIZE_USE_ORIGINAL);
        } else if (parameters.getString("SIZE").equals("USE_CUSTOM_WIDTH")) {
            this.settings.setSizeType(ViewportSettings.SIZE_USE_CUSTOM_WIDTH);
        } else if (parameters.getString("SIZE").equals("USE_CUSTOM_HEIGHT")) {
            this.settings.setSizeType(ViewportSettings.SIZE_USE_CUSTOM_HEIGHT);
        }
        // Clamped to at least 1, e.g. an entered 0 or -5 is stored as 1.
        this.settings.setCustomWidth(Math.max(parameters.getInt("CUSTOM_WIDTH"), 1));
        this.settings.setCustomHeight(Math.max(parameters.getInt("CUSTOM_HEIGHT"), 1));
        this.settings.setMargin(parameters.getInt("MARGIN"));
        this.settings.setScalingFactor(Math.max(parameters.getDouble("SCALING_FACTOR"), 1.0E-7d));
        // An unknown clip value keeps whatever clip type settings already had.
        if (parameters.getString("CLIP_REGION").equals("CLIP_GRAPH")) {
            this.settings.setClipType(ViewportSettings.CLIP_GRAPH);
        } else if (parameters.getString("CLIP_REGION").equals("CLIP_VIEW")) {
            this.settings.setClipType(ViewportSettings.CLIP_VIEW);
        }
    }

    /**
     * Copies the fractional metrics rendering hint of src to dest unless
     * dest already has one.
     * @param dest the target view
     * @param src the source view, may be null
     */
    protected void copyFractionalMetrics(DiagramView dest, DiagramView src) {
        RenderingHints.Key hintkey;
        // A null src or a src without the hint leaves dest unchanged; an existing dest hint is
        // never overwritten.
        if (src != null){
            hintkey = RenderingHints.KEY_FRACTIONALMETRICS;

            Object value = src.getRenderingHints().get(hintkey);
            if (value != null) {

                RenderingHints destHints = dest.getRenderingHints();
                if (destHints.get(hintkey) == null) {
                    destHints.put(hintkey, value);
                }
            }
        }
    }

    protected static final String viewportKey = "VIEWPORT";
    //size
    protected static final String sizeKey = "SIZE";
    protected static final String useOriginalSizeKey = "USE_ORIGINAL_SIZE";
    protected static final String useCustomWidthKey = "USE_CUSTOM_WIDTH";
    protected static final String useCustomHeightKey = "USE_CUSTOM_HEIGHT";
    protected static final String customWidthKey = "CUSTOM_WIDTH";
    protected static final String customHeightKey = "CUSTOM_HEIGHT";
    protected static final String marginKey = "MARGIN";
    protected static final String scalingFactorKey = "SCALING_FACTOR";
    //clipping
    protected static final String clipRegionKey = "CLIP_REGION";
    protected static final String clipViewKey = "CLIP_VIEW";
    protected static final String clipGraphKey = "CLIP_GRAPH";
    //tiling
    protected static final String tilingKey = "TILING";
    protected static final String tilingActiveKey = "TILING_ACTIVE";
    protected static final String tileColumnCountKey = "TILE_COLUMN_COUNT";
    protected static final String tileRowCountKey = "TILE_ROW_COUNT";
    protected static final String generateHtmlTableKey = "GENERATE_HTML_TABLE";    
    /**
     * Shared across all formats; a nonzero value changes control flow in declareParameters and
     * process() of several formats.
     */
    public static int checkFlag = 0;

    /**
     * @return the scope of this handler (mode)
     * @see AbstractGraphFormat#setMode(byte)
     */
    public byte getMode() {
        return mode;
    }

     public void setUrl(URL url) {
        this.url = url;
    }

    public URL getUrl() {
        return url;
    }
     
    protected abstract GraphFormat createHandler();

    /**
     * Created lazily once and cached; setHandler replaces the cached instance, e.g. with a tiling
     * wrapper.
     */
    public GraphFormat getHandler() {
        if (this.handler == null) {
            this.handler = createHandler();

        }
        return this.handler;
    }

    protected void setHandler(GraphFormat format) {
        this.handler = format;
    }

     protected void process() {
        try {
            GraphFormat handler;
            Diagram manager = getGraph();
            URL url = getUrl();
            // The explicit URL wins over the diagram's URL; with neither, an IllegalStateException
            // is thrown and is not caught below.
            if (url == null) {
                url = manager.getUrl();
            }
            if (url == null) {
                throw new IllegalStateException("No URL given");
            }
            switch (getMode()) {
                case MODE_OUTPUT:
                    break;

                case MODE_INPUT:
                    handler = getHandler();
                    handler.read(getGraph(), url);
                    // With checkFlag nonzero, an input format falls through and also writes the
                    // graph back to the same URL.
                    if (checkFlag != 0) {
                        break;
                    }
                    return;

                default:
                    return;
            }
            File file;
            try{
                // Converting through URI decodes escapes such as %20; URLs that are not valid URIs
                // fall back to url.getFile() raw.
                file = new File(new URI(url.toString()));
                handler = getHandler();
                handler.write(getGraph(), file.getCanonicalPath());
                getGraph().updateViews();
            }
            catch(URISyntaxException e){
                String path = url.getFile();
                GraphFormat handler_ = getHandler();
                handler_.write(getGraph(), path);
                getGraph().updateViews();
            }
        } catch (IllegalArgumentException e) {
            if (shouldReport(e)) {
                ErrorReporter.report(e);
            }
        } catch (IOException e) {
            if (shouldReport(e)) {
                ErrorReporter.report(e);
            }
        } catch (OutOfMemoryError e) {
            if (shouldReport(e)) {
                ErrorReporter.report(e);
            }
        }
    }
}
