package com.sellafen.util.gui;

/*****************************************************************************
 * ToolTips are implemented simply by using HTML formatted text as the tool
 * tip text.
 */
public class ToolTip {
    private ToolTip() {}    // can't instantiate directly

    /*************************************************************************
     * Build the HTML text necessary to make a nice tool tip.
     *
     * @param   header          title style text at top of ToolTip
     * @param   body            regular text below header
     * @return                  HTML formatted text
     */
    public static String getTip(String header, String body) {
        return getTip(header, body, _DEFAULT_WIDTH);
    }

    /*************************************************************************
     * Build the HTML text necessary to make a nice tool tip.
     *
     * @param   header          title style text at top of ToolTip
     * @param   body            regular text below header
     * @param   width           desired width of tool tip (in pixels)
     * @return                  HTML formatted text
     */
    public static String getTip(String header, String body, int width) {
        StringBuffer tip = new StringBuffer();

        // Starting the text with <HTML> tells Swing to render the tool tip as HTML.
        tip.append("<HTML>");
        // The table width keeps the tip at a fixed pixel width so long body text wraps instead of
        // making one wide line.
        tip.append("<TABLE WIDTH='").append(width).append("'>");
        tip.append("<TR><TD>");

        // The header and body are inserted as given, without escaping, so any HTML markup in them
        // is rendered.
        tip.append(header);
        tip.append("<HR>");
        tip.append(body);

        tip.append("</TD></TR></TABLE>");
        tip.append("</HTML>");

        return tip.toString();
    } 

    private static final int _DEFAULT_WIDTH = 300;
}
