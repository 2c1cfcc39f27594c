package com.bravelia.bms.ui.panels;

import com.bravelia.bms.ui.Icons;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * This class is for use by other panels to display the range of some item
 * along with multiple ranges, each with its own emphasis.
 * <P>
 *
 */
public class RangeSummaryPanel extends JPanel {

	/**
	 * Use this category index to specify the display range.
	 */
	public static final int DISPLAY = 0;

	/**
	 * Use this category index to specify the extreme fault range.
	 */
	public static final int EXTREME = 1;

	/**
	 * Use this category index to specify the warning fault range.
	 */
	public static final int WARNING = 2;

	/**
	 * Create a new instance with the specified parameters.
	 * <P>
	 * @param units the units of measure passed as flyover text
	 * @param fraction_digits the number of fraction digits to show in flyover
	 *                        text.
	 * @param label_digits the number of fraction digits to show in scale labels.
	 * @param first_tick the position of the first tick on the scale.
	 * @param tick_interval the distance from one tick to the next.
	 * @param first_label the position of the first label on the scale.
	 * @param label_interval the distance from one label to the next.
	 */
	public RangeSummaryPanel ( String units,
			int fraction_digits,
			int label_digits,
			float first_tick,
			float tick_interval,
			float first_label,
			float label_interval
	) {
		// Save parameters.
		//
		_units = units;
		// Two formats are kept because scale labels and tooltip values may use different numbers
		// of fraction digits.
		_labelFormat = NumberFormat.getNumberInstance();
		_labelFormat.setMinimumFractionDigits(label_digits);
		_labelFormat.setMaximumFractionDigits(label_digits);
		_tipFormat = NumberFormat.getNumberInstance();
		_tipFormat.setMinimumFractionDigits(fraction_digits);
		_tipFormat.setMaximumFractionDigits(fraction_digits);
		_firstTick = first_tick;
		_tickInterval = tick_interval;
		_firstLabel = first_label;
		_labelInterval = label_interval;

		// Set default dimension.
		//
		Dimension sz = new Dimension(100, 50);
		// The 100 by 50 preferred size leaves room for the bar, the tick marks and one line of
		// label text.
		setPreferredSize(sz);

		// Create and register event handler.
		//
		_eHandler = new EventHandler();
		addMouseListener(_eHandler);
	} // constructor


	/**
	 * Set the upper limit of a range and update display to reflect the change.
	 * <P>
	 * @param value the new upper limit.
	 * @param type one of {@link #DISPLAY}, {@link #EXTREME}, or {@link #WARNING}.
	 */
	public void setUpperLimit(float value, int type) {
		// type indexes the limit arrays directly, so a value other than 0 to 2 throws
		// ArrayIndexOutOfBoundsException.
		_upperLim[type] = value;
		// Each limit change is checked so that the display range keeps a positive width.
		_check();
		_doRepaint();
	} // setUpperLimit


	/**
	 * Set the lower limit of a range and update display to reflect the change.
	 * <P>
	 * @param value the new lower limit.
	 * @param type one of {@link #DISPLAY}, {@link #EXTREME}, or {@link #WARNING}.
	 */
	public void setLowerLimit(float value, int type) {
		_lowerLim[type] = value;
		_check();
		_doRepaint();
	} // setLowerLimit


	/**
	 * Set the minimum of the current range and update display to reflect the change.
	 * <P>
	 * @param rangeMin the new minimum.
	 */
	public void setRangeMinimum(float rangeMin) {
		// The range marker is not checked against the limits; _toInt clamps it to the ends of the
		// bar.
		_rangeMin = rangeMin;
		_doRepaint();
	} // setRangeMinimum


	/**
	 * Set the maximum of the current range and update display to reflect the change.
	 * <P>
	 * @param rangeMax the new maximum.
	 */
	public void setRangeMaximum(float rangeMax) {
		_rangeMax = rangeMax;
		_doRepaint();
	} // setRangeMaximum



	/**
	 * Checks that the display range upper limit lies above its lower limit.
	 */
	private void _check() {
		if (_upperLim[DISPLAY] <= _lowerLim[DISPLAY]) {
			// _toInt divides by the display width, so a zero or negative width is raised to 0.1 to
			// avoid dividing by zero or flipping the scale. For example, lower 5 and upper 5 gives
			// upper 5.1.
			_upperLim[DISPLAY] = _lowerLim[DISPLAY] + 0.1f;
		}
	} // _check


	/**
	 * This method update the tool tip and then repaints panel if it is visible.
	 */
	private void _doRepaint() {
		// A hidden panel is not refreshed, so its tooltip may stay stale until the next change
		// while it is visible.
		if (isVisible()) {
			// Invoking _updateToolTip() here may at first sight seem excessive.
			// But this method is invoked to indicate a change of range. The tool tip
			// may be showing even though the mouse does not move. To get
			// the updated information into the tool tip, _updateToolTip()
			// needs to be called. Invoking this method is inexpensive because
			// it is only executed when there is a change (as opposed to the
			// paintComponent()) which involves the changed range and so is
			// invoked for many reasons.
			//
			_updateToolTip();  // update tool tip for mouse
			repaint();
		}
	} // _doRepaint


	/**
	 * This updates the limits' tool tip with suitably formated values.
	 */
	private void _updateToolTip() {
		StringBuffer sb = new StringBuffer("<HTML><TABLE BORDER=0>");
		sb.append(_getTableRow("Display Range:", _lowerLim[DISPLAY], _upperLim[DISPLAY]));
		sb.append(_getTableRow("Shutdown Faults:", _lowerLim[EXTREME], _upperLim[EXTREME]));
		sb.append(_getTableRow("Warning Faults:", _lowerLim[WARNING], _upperLim[WARNING]));
		sb.append(_getTableRow("Current Range:", _rangeMin, _rangeMax));
		sb.append("</TABLE></HTML>");
		setToolTipText(sb.toString());
	} // _updateToolTip


	/**
	 * @inheritDoc
	 */
	@Override
    public void paintComponent(Graphics g) {
		super.paintComponent(g);

		// Initialize state like font and font metrics.
		//
		g.setFont(getFont());
		_fontMetrics = g.getFontMetrics();

		// The five bands are drawn from left to right and assume the ordering lower DISPLAY <=
		// lower EXTREME <= lower WARNING <= upper WARNING <= upper EXTREME <= upper DISPLAY; an
		// out-of-order pair gives a negative width, and fillRect draws nothing for it.
		_fillRect(_lowerLim[DISPLAY],  _lowerLim[EXTREME], g, _EXTREME_COLOR);
		_fillRect(_lowerLim[EXTREME],  _lowerLim[WARNING], g, _WARNING_COLOR);
		_fillRect(_lowerLim[WARNING],  _upperLim[WARNING], g, _NORMAL_COLOR);
		_fillRect(_upperLim[WARNING],  _upperLim[EXTREME], g, _WARNING_COLOR);
		_fillRect(_upperLim[EXTREME],  _upperLim[DISPLAY], g, _EXTREME_COLOR);

		// Display the range markers.
		//
		g.drawImage(_icon.getImage(), _toInt(_rangeMin) - (_icon.getIconWidth()/2), 0, null);
		// The marker icon is centred on the value by moving it left by half its width.
		g.drawImage(_icon.getImage(), _toInt(_rangeMax) - (_icon.getIconWidth()/2), 0, null);

		// The ticks and border are drawn after the fills so that the coloured bands do not cover
		// them.
		_drawTicks(g);
		_drawRect(_lowerLim[DISPLAY], _upperLim[DISPLAY], g, _BORDER_COLOR);
	} // paintComponent



	/**
	 * Create a row in a HMTL table for the specified labels and values.
	 * <P>
	 * @param txt text for table label.
	 * @param min the minimum value of the range.
	 * @param max the maximum value of the range.
	 * <P>
	 * @return the resulting row
	 */
	private String _getTableRow (String txt, float min, float max) {
		String minTxt = _tipFormat.format(min);
		String maxTxt = _tipFormat.format(max);
		return (
				"<TR>"
				+ "<TD>" + txt + "</TD>"
				+ "<TD ALIGN='center'>" + minTxt + " " + _units + "</TD>"
				+ "<TD ALIGN='center'>&nbsp;&nbsp;&nbsp;" + maxTxt + " " + _units + "</TD>"
				+ "</TR>"
		);
	} // _getTableRow



	/**
	 * Draw a rectangle between two given horizontal positions.
	 * <P>
	 * @param min the position for the min of the range.
	 * @param max the position for the max of the range.
	 * @param g the graphics object.
	 * @param c the color to use for the rectangle.
	 */
	private void _drawRect(float min, float max, Graphics g, Color c) {
		int x_min = _toInt(min);
		int x_max = _toInt(max);
		g.setColor(c);
		Dimension sz = getSize();
		// The bar height leaves an _EDGE margin at the top and bottom plus one font line for the
		// labels, so _fontMetrics must already be set by paintComponent.
		int h = sz.height - (_EDGE*2) - _fontMetrics.getHeight();
		g.drawRect(x_min, _EDGE, x_max - x_min, h);
	} // _drawRect



	/**
	 * Fill a rectangle between two given horizontal positions.
	 * <P>
	 * @param min the position for the min of the range.
	 * @param max the position for the max of the range.
	 * @param g the graphics object.
	 * @param c the color to use for the rectangle.
	 */
	private void _fillRect(float min, float max, Graphics g, Color c) {
		int x_min = _toInt(min);
		int x_max = _toInt(max);
		g.setColor(c);
		Dimension sz = getSize();
		int h = sz.height - (_EDGE*2) - _fontMetrics.getHeight();
		g.fillRect(x_min, _EDGE, x_max - x_min, h);
	} // _fillRect



	/**
	 * Compute a position for a given value and return the pixel position.
	 * <P>
	 * @param x the value to convert.
	 * <P>
	 * @return the position corresponding to that value.
	 */
	private int _toInt(float x) {
		float range = _upperLim[DISPLAY] - _lowerLim[DISPLAY];
		// A value outside the display range is clamped to the nearest end. With a range of 0 to 1
		// and a width of 150, a value of 0.5 maps to 25 + 75 = 100, and a value of 2 maps to 175.
		float fraction = (x - _lowerLim[DISPLAY]) / range;
		if (fraction < 0) {
			fraction = 0;
		} else if (fraction > 1) {
			fraction = 1;
		}
		Dimension sz = getSize();
		int w = sz.width - (_X_EDGE*2);
		// Adding 0.5 before truncating rounds to the nearest pixel for non-negative fractions.
		return _X_EDGE + (int)(0.5 + (fraction * w));
	} // _toInt



	/**
	 * Draw scale markings for the display range.
	 * The tick and label positions and intervals given at construction
	 * determine where the markings go.
	 * <P>
	 * @param g the graphics object.
	 */
	private void _drawTicks(Graphics g) {
		g.setColor(_TICK_COLOR);

		  // This y position is used to anchor the top of the ticks and labels.
		//
		Dimension sz = getSize();
		int y = sz.height - _EDGE - _fontMetrics.getHeight();

		// Construct the ticks first.
		//
		int h = _EDGE/2;
		// Ticks stop before the upper limit and labels stop at it inclusively. A non-positive
		// interval would never end either loop.
		for (float x = _firstTick; x < _upperLim[DISPLAY]; x += _tickInterval) {
			int x_int = _toInt(x);
			g.drawLine(x_int, y, x_int, y + h);
		}

		// Draw the scale labels below the ticks.
		//
		h = _EDGE;
		g.setFont(getFont());
		g.setColor(_BORDER_COLOR);

		int txt_y = y + h + _fontMetrics.getHeight();
		// Because floats are accumulated, the loop can stop one label short when rounding pushes x
		// just above the upper limit.
		for (float x = _firstLabel; x <= _upperLim[DISPLAY]; x += _labelInterval) {
			int x_int = _toInt(x);
			g.drawLine(x_int, y, x_int, y + h);
			String s = _labelFormat.format(x);
			int s_width = _fontMetrics.stringWidth(s);
			g.drawString(s, x_int - (s_width/2), txt_y);
		}
	} // _drawTicks


	// Various instance variable initialized by user of this instance.
	//
	private float _rangeMin = 0.47f;
	private float _rangeMax = 0.53f;
	private float[] _lowerLim = { 0.0f, 0.1f, 0.2f };
	private float[] _upperLim = { 1.0f, 0.9f, 0.8f };

	private float _firstTick;
	private float _tickInterval;
	private float _firstLabel;
	private float _labelInterval;

	private EventHandler _eHandler;
	private NumberFormat _tipFormat;
	private NumberFormat _labelFormat;
	private String _units;

	private FontMetrics _fontMetrics;



	/**
	 * This class handles mouse events on this instance. It shows the help
	 * cursor while the mouse is over the panel and restores the previous
	 * cursor when the mouse leaves.
	 *
	 */
	private class EventHandler extends MouseAdapter {

		/**
		 * @inheritDoc
		 */
		@Override
        public void mouseEntered(MouseEvent e) {
			// The cursor is saved at every entry, so the restored cursor is whatever was set when
			// the mouse came in.
			_cursor = getCursor();
			setCursor(Icons.HELP_CURSOR);
		} // mouseEntered


		/**
		 * @inheritDoc
		 */
		@Override
        public void mouseExited(MouseEvent e) {
			// If the mouse exits with no recorded entry, the default cursor is used.
			setCursor((_cursor != null) ? _cursor : Cursor.getDefaultCursor());
		}

		// We save the original cursor for restoration when the mouse exits.
		//
		private Cursor _cursor;
	} // EventHandler



	private static final Color _EXTREME_COLOR = Color.red;
	private static final Color _WARNING_COLOR = Color.orange;
	private static final Color _NORMAL_COLOR = Color.white;
	private static final Color _TICK_COLOR = Color.gray;
	private static final Color _BORDER_COLOR = Color.darkGray;

	// The following are all in pixels.
	//
	private static final int _EDGE = 10;    // top and bottom vertical edge width
	/**
	 * The horizontal margin keeps end labels and half of each marker icon inside the panel.
	 */
	private static final int _X_EDGE = 25;  // use this left and right horizontal edge width

	/**
	 * Load the icon to as early as possible.
	 */
	private static final ImageIcon _icon =
		new ImageIcon(RangeSummaryPanel.class.getResource("images/down.png"));

} // RangeSummaryPanel
