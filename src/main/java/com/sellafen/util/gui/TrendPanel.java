package com.sellafen.util.gui;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.Border;

/**
 * <p>A customizable trend panel.</p>
 *
 */
public class TrendPanel extends JPanel {
  //
  //  CONSTANTS
  //
  private static final int _DEFAULT_MAX_DATA_POINTS = 10000;
  private static final int _DEFAULT_REDRAW_INTERVAL_PIXELS = 2;
  private static final int _NOT_SET = -1;

  //
  //  GUI COMPONENTS
  //

  /** panel used to actually draw the graphics */
  private DrawPanel _drawPanel;

  private Stroke _borderStroke;
  private Stroke _axisStroke;

  private HashMap<RenderingHints.Key,Object> _renderingHints;

  /** series of time series */
  private ArrayList<TimeSeries> _timeSeries;

  /** the time scale used for display */
  private TimeScale _timeScale;

  private Range _yRange;
  private float _yMin,_yMax;
  private float _yMinRange = _NOT_SET;
  private float _yMaxRange = _NOT_SET;

  private JLabel _yUnitsLabel;
  private EventHandler _eHandler;
  private JButton _zoomInTimeBtn;
  private JButton _zoomOutTimeBtn;
  private JButton _zoomInValueBtn;
  private JButton _zoomOutValueBtn;
  private Timer _redrawTimer;

  private int _borderSize;
  private String _yLabelPrototype;
  private int _redrawIntervalPixels;
  private int _maxContinuousDtMsec;
  private boolean _useLegend;

  private NumberFormat _yNumberFormat;
  private int _yNumberFormatLenChars;

  private final String _name;
  private final boolean _buffered;

  /** constructor (buffered drawing) */
  public TrendPanel(String name, int borderSize) {
    this(name,borderSize,true);
  }

  /** constructor */
  public TrendPanel(String name, int borderSize, boolean buffered) {
    super();
    _name = name;
    _buffered = buffered;
    _yRange = new Range();
    _yNumberFormat = NumberFormat.getNumberInstance();
    _yNumberFormat.setMinimumFractionDigits(0);
    _yNumberFormat.setMaximumFractionDigits(4);
    setLayout(new BorderLayout());
    _init(borderSize);
  }

  /** gets the name */
  public String getName() {
    return(_name);
  }

  //
  //  PUBLIC API
  //

  /** sets the time scale to be displayed */
  public void setTimeScale(TimeScale scale) {
    _timeScale = scale;
    _redraw();
    _updateRedrawInterval();
    _updateEnables();
  } 

  /** zooms in on the time scale (if possible) */
  public void zoomInTime() {
    if (_canZoomInTime()) {
      // The enum index is expected to match the ordinal, so values() can be indexed by it.
      setTimeScale(TimeScale.values()[_timeScale.getIndex() - 1]);
    }
  }

  /** zooms out on the time scale (if possible) */
  public void zoomOutTime() {
    if (_canZoomOutTime()) {
      setTimeScale(TimeScale.values()[_timeScale.getIndex() + 1]);
    }
  }

  /** zooms in on the value scale (if possible) */
  public void zoomInValue() {
    // The midpoint is kept and the new half range is applied around it, so zooming never shifts
    // the centre; e.g. min 0 and max 100 with the default range give mid 50 and dy 20 after
    // zoomIn, and the axis shows 30 to 70.
    if (_canZoomInValue()) {
      float midValue = (_yMax + _yMin) / 2.0f;
      _yRange.zoomIn();
      float dy = _yRange.getDY();
      _yMax = midValue + dy;
      _yMin = midValue - dy;
      _updateEnables();
      _calculateMargins();
      _redraw();
    }
  }

  /** zooms out on the value scale (if possible) */
  public void zoomOutValue() {
    if (_canZoomOutValue()) {
      float midValue = (_yMax + _yMin) / 2.0f;
      _yRange.zoomOut();
      float dy = _yRange.getDY();
      _yMax = midValue + dy;
      _yMin = midValue - dy;
      _updateEnables();
      _calculateMargins();
      _redraw();
    }
  }

  /** factory method for creating a new TimeSeries  */
  public TimeSeries createTimeSeries(String name, Color color) {
    TimeSeries series = new TimeSeries(name,color);
    _timeSeries.add(series);
    _updateLegend();
    return(series);
  }

  /** removes a given time series from this panel */
  public void removeTimeSeries(TimeSeries series) {
    _timeSeries.remove(series);
    _updateLegend();
  }

  /** removes all time series from this panel*/
  public void removeAllTimeSeries() {
    _timeSeries.clear();
    _updateLegend();
  }

  /** updates the legend displayeed on this panel (using HTML) */
  private void _updateLegend() {

    StringBuilder builder = new StringBuilder(); 
    builder.append("<HTML><B><FONT COLOR='WHITE'>LEGEND:</FONT></B><BR>");
    for (TimeSeries series : _timeSeries) {
      builder.append("<B><FONT COLOR='" + _toStr(series.getColor()) + "'>" +
          "==&gt; " + series.getName() + 
          "</FONT></B><BR>");
    }
    builder.append("</HTML>");
    _drawPanel._legendLabel.setText(builder.toString());
  }

  /** sets the minimum and maximum value on the y (value) axis */
  public void setYMinMax(float min, float max) {
    // Min and max are not used exactly: the half range is rounded to the 1-2-5 grid, so min 0 and
    // max 37 give mid 18.5 and a shown range of -31.5 to 68.5. This does not redraw or update
    // button enables.
    float dy = (max - min) / 2.0f;
    float mid = (max + min) / 2.0f;
    _yRange.setHalfRange(dy);
    _yMax = mid + _yRange.getDY();
    _yMin = mid - _yRange.getDY();
  }
  
  /** sets minimum range of y to permit zooming in */
  public void setYMinRange(float minRange) {
    _yMinRange = minRange;
  }
  
  /** sets maximum range of y to permit zooming out */
  public void setYMaxRange(float maxRange) {
    _yMaxRange = maxRange;
  }

  /** sets how many vertical values are between the max and min */
  public void setYTickSize(float tickSize) {
    // The half range is ten ticks, so a tick size of 2 requests a half range of 20. _yMin and
    // _yMax are not recomputed here, so the drawn range only follows on the next value zoom or
    // setYMinMax.
    _yRange.setHalfRange(tickSize * 10.0f);
    _redraw();
  }

  /** formatter used to display the Y values */
  public void setYFormat(NumberFormat format) {
    _yNumberFormat = format;
    _redraw();
    _updateEnables();
  }

  /** starts the repaint timer */
  public void start() {
    _redrawTimer.start();
  }

  /** stops the repaint timer */
  public void stop() {
    _redrawTimer.stop();
  }

  /** overrides setFont() */
  public void setFont(Font font) {
    // The draw panel is null while the superclass constructor runs, when Swing may already call
    // setFont.
    super.setFont(font);
    if (_drawPanel != null) {
      _drawPanel.setFont(font);
      _yUnitsLabel.setFont(font);
      _calculateMargins();
    }
  }

  /** sets the units displayed on the right */
  public void setYUnits(String units) {
    _yUnitsLabel.setText(units);
    _calculateMargins();
    _setButtonTips();
  }

  /** 
   *  sets a text prototype used to compute the y label width
   */
  public void setYLabelPrototypeValue(String value) {
    _yLabelPrototype = value;
    _calculateMargins();
  }

  /**
   *  sets how much the redraw timer should be based
   *  on the width of the display, the time range displayed, 
   *  and the number of pixels between sets of data points.
   */
  public void setRedrawIntervalPixels(int pixels) {
    _redrawIntervalPixels = pixels;
    _updateRedrawInterval();
  }

  /** gets the redraw interval in pixels */
  public int getRedrawIntervalPixels() {
    return(_redrawIntervalPixels);
  }

  /** gets the value used to compare different data points... */
  public int getMaxContinuousDtMsec() {
    return(_maxContinuousDtMsec);
  }

  /** sets the value used to compare different data points... */
  public void setMaxContinuousDtMsec(int msec) {
    _maxContinuousDtMsec = msec;
  }

  /** gets whether or not the legend is used & visible */
  public boolean getUseLegend() {
    return(_useLegend);
  }

  /** sets whether or not the legend is used & visible */
  public void setUseLegend(boolean visible) {
    _drawPanel._legendLabel.setVisible(visible);
    _useLegend = visible;
  }

  //
  //  PUBLIC CLASSES
  //

  /** holds a single data point from a time series */
  public static class DataPoint {
    private long _tmStamp;
    private float _value;


    /** constructor */
    public DataPoint(long timeStamp, float value) {
      _tmStamp = timeStamp;
      _value = value;
    }

    /** gets the time stamp */
    public long getTimeStamp() { return(_tmStamp); }
    
    /** gets the value */
    public float getValue() { return(_value); }
  }

  /**
   *  a series of data points, each of which
   *  has a tfime stamp and a value.
   */
  public class TimeSeries {
    private String _name;
    private Color _color;
    private Stroke _stroke = new BasicStroke(2.0f);
    private final LinkedList<DataPoint> _dataPoints;
    private int _maxNumDataPoints = _DEFAULT_MAX_DATA_POINTS;

    /** constructor (executed in the factory method) */
    private TimeSeries(String name, Color color) {
      _dataPoints = new LinkedList<DataPoint>();
      _color = color;
      _name = name;
    }

    public String getName() { return(_name); }

    /** adds a single data point (must be called from the swing event thread) */
    public void addDataPoint(DataPoint point) {
      // Adding is restricted to the event thread because painting iterates the same LinkedList
      // there, and a concurrent change would break the iteration.
      if (!SwingUtilities.isEventDispatchThread()) {
        throw new IllegalStateException("data points can only be added from within the Swing event thread");
      }
      _dataPoints.addFirst(point);
      _purgeOldDataPoints();
    }

    public Color getColor() {
      return(_color);
    }

    public List<DataPoint> getDataPoints() {
      return(_dataPoints);
    }
    
    /** set maximum length of display (also affects history size) */
    public void setMaxNumDataPoints(int max) {
      _maxNumDataPoints = max;
      _purgeOldDataPoints();
    }
    
    /** sets the JAVA 2D stroke used for drawing terms */
    public void setStroke(Stroke stroke) {
      _stroke = stroke;
    }

    private Stroke getStroke() {
      return(_stroke);
    }
    
    /** removes points when maximum length is exceeded */
    private void _purgeOldDataPoints() {
      // Oldest points live at the tail, so removeLast trims history down to the limit; a limit of
      // zero or below empties the list.
      while (_dataPoints.size() > _maxNumDataPoints) {
        _dataPoints.removeLast();
      }
    }
  }

  /**
   *  defines a drawing range,
   *  where the minimum and maximum value
   *  are defined as the cenetr value +/- N*BASE 
   *  where BASE is the largest 10**I that is smaller
   *  than the overall range and N is one of: 10,5, or 2.
   *  The drawn lines always use even multiples of N*BASE.
   */
  private static class Range {
    private double _base;
    private int _n;

    private Range() {
      setHalfRange(10);
    }

    /** sets the total range remaining after subtracting min from max */
    public final void setHalfRange(double halfRange) {
      // Base is the largest power of ten not above halfRange, computed as e^(floor(log10 h)*ln
      // 10); e.g. halfRange 37 gives base 10 and ratio 3.7, so _n becomes 5 and getDY() returns
      // 50. A halfRange of zero or below makes log10 non-finite, so base and getDY() stop being
      // finite.
      _base = Math.exp(Math.floor(Math.log10(halfRange)) * Math.log(10.0));
      double ratio = halfRange / _base;
      if (ratio > 5) {
        _n = 10;
      }
      else if (ratio > 2) {
        _n = 5;
      }
      else {
        _n = 2;
      }
    }

    /** returns the difference between the min and max values */
    public float getDY() {
      return((float) (_n * _base));
    }

    /** returns how many ticks should be drawn (as a function of label height */
    public int getNumTicks(int labelHeight, int pixelHeight) {
      // Half of the label rows that fit are used as ticks, because ticks are drawn on both sides
      // of the midpoint; e.g. 200 px with 16 px labels gives 12 rows and ticksFit 6. The tick
      // count returned always divides _n evenly, so tick values land on whole multiples of base. A
      // labelHeight of zero throws ArithmeticException.
      int ticksFit = (pixelHeight / labelHeight) / 2;
      switch(_n) {
        case 10:
          if (ticksFit >= 10) {
            return(10);
          }
          else if (ticksFit >= 5) {
            return(5);
          }
          if (ticksFit >= 2) {
            return(2);
          }
          else {
            return(1);
          }

        case 5:
          return((ticksFit >= 5) ? 5 : 1);

        default:
          return((ticksFit >= 4) ? 4 : ((ticksFit >= 2) ? 2 : 1));
      }
    }

    /** zooms in (narrowingg the range) */
    public void zoomIn() {
      // The 10 -> 5 -> 2 -> 10 (base/10) cycle steps the half range down one 1-2-5 decade notch at
      // a time, e.g. 50 -> 20 -> 10 -> 5; zoomOut walks the same cycle backwards, so one call of
      // each restores the previous range.
      if (_n == 10) {
        _n = 5;
      }
      else if (_n == 5) {
        _n = 2;
      }
      else if (_n == 2) {
        _n = 10;
        _base /= 10;
      }
    }

    /** zooms out (widening the range) */
    public void zoomOut() {
      if (_n == 10) {
        _n = 2;
        _base *= 10;
      }
      else if (_n == 5) {
        _n = 10;
      }
      else {
        _n = 5;
      } 
    }

    /** for debugging */
    public String toString() {
      return("Range{" +
               "n=" + _n +
               ",base=" + _base +
               "}");
    }
  } // end range class


  /** 
   *  enumeration which defines the time scale
   *  displayed in the plot as well as zooming in and out.
   */
  public enum TimeScale {
    /** 
     *  one minute scale, tick every five seconds, 
     *  major minor tick every 10 seconds.
     */
    ONE_MINUTE(0,1*60*1000,5*1000,10*1000,1000," sec"),

    /** 
     *  five minute scale, tick every 30 seconds, 
     *  major minor tick every minute.
     */
    FIVE_MINUTES(1,5*60*1000,30*1000,60*1000,60*1000," min"),

    /** 
     *  fifteen minute scale, tick every minute, 
     *  major minor tick every five minutes.
     */
    FIFTEEN_MINUTES(2,15*60*1000,60*1000,5*60*1000,60*1000," min"),

    /** 
     *  one hour scale, tick every 5 minutes, 
     *  major minor tick every ten minutes.
     */
    ONE_HOUR(3,60*60*1000,5*60*1000,10*60*1000,60*1000," min");

    public static final int NUM_VALUES = values().length;

    private int _index;
    private String _units;
    private int _divideBy;
    private int _rangeMsec;
    private int _tickSizeMsec;
    private int _majorTickSizeMsec;

    TimeScale(int index, int rangeMsec, int tickSizeMsec, 
              int majorTickSizeMsec, int divideBy, String units) {
      _index = index;
      _rangeMsec = rangeMsec;
      _tickSizeMsec = tickSizeMsec;
      _majorTickSizeMsec = majorTickSizeMsec;
      _divideBy = divideBy;
      _units = units;
    } 

    public int getIndex() {
      return(_index);
    }

    /** how many milliseconds are in the range (trailing interval) */
    public int getRangeMsec() {
      return(_rangeMsec);
    }

    public int getTickSizeMsec() {
      return(_tickSizeMsec);
    }

    public int getMaxjorTickSize() {
      return(_majorTickSizeMsec);
    }

    /** gets a tick string for a given number of msec */
    public String getTickString(int msec) {
      return(Integer.toString(msec / _divideBy) + _units);
    }
  }


  //
  //  PRIVATE INNER-CLASSES
  //

  /** double-buffered JPanel drawing class */
  private class DrawPanel extends JPanel {
    private JLabel _legendLabel;

    /** constructor */
    public DrawPanel() {
      super();
      setLayout(new FlowLayout(FlowLayout.LEFT));
      _legendLabel = new JLabel("Widget");
      _legendLabel.setBackground(Color.black);
      _legendLabel.setOpaque(true);
      _legendLabel.setBorder(BorderFactory.createCompoundBorder(
          BorderFactory.createLineBorder(Color.white),
          BorderFactory.createEmptyBorder(7,7,7,17)));
      JPanel legendPanel = new JPanel();
      legendPanel.setOpaque(false);
      legendPanel.setBorder(BorderFactory.createEmptyBorder(10,10,0,0));
      legendPanel.add(_legendLabel);
      add(legendPanel);
    }

    /** called when the panel needs to be drawn */
    public void paint(Graphics g) {
      if (_buffered) {
        Graphics2D g2 = (Graphics2D) g;
        Dimension size = getSize();
        int width = (int) size.getWidth();
        int height = (int) size.getHeight();
        // A new image is allocated on every paint; width or height of zero makes the BufferedImage
        // constructor throw IllegalArgumentException.
        BufferedImage image = new BufferedImage(width,height,BufferedImage.TYPE_INT_ARGB);
        Graphics ig = image.createGraphics();
        _paintImpl(ig);
        g2.drawImage(image,0,0,null);
      }
      else {
        _paintImpl(g);
      }
    }

    /** method to actually paint on the object */
    private void _paintImpl(Graphics g) {

      // paint the superclass (what ever was there before)
      super.paint(g);

      // get the graphics object
      if (!(g instanceof Graphics2D)) {
        super.paintChildren(g);
        return;
      }
      Graphics2D g2 = (Graphics2D) g;

      //  apply rendering hints
      g2.setRenderingHints(_renderingHints);

      //  get (insetted) bounds
      Dimension size = getSize();
      Insets insets = getInsets();
      FontMetrics fontMetrics = g2.getFontMetrics();
      int lineHeight = fontMetrics.getHeight();
      int x = insets.left;
      int width = size.width - insets.left - insets.right;
      int y = insets.top;
      int height = size.height - insets.top - insets.bottom;
      // A line and a half is kept below the graph for the time labels, matching the by2 baseline
      // in _drawAxes.
      height -= lineHeight + lineHeight / 2;

      //  get the bounds of the graph-area
      // rectangle used throiughout...
      Rectangle rect = new Rectangle(x,y,width,height);

      // draw background
      _drawBackground(g2,rect);

      // shift over
      rect.x += 2;
      rect.y += 2;
      rect.width -= 4;
      rect.height -= 4;

      // draw axes
      _drawAxes(g2,rect,fontMetrics);

      //  clip this area
      g2.setClip(rect);

      //  draw all series
      for (TimeSeries series : _timeSeries) {
        g2.setColor(series.getColor());
        g2.setStroke(series.getStroke());
        _drawPoints(g2,series.getDataPoints(),rect);
      }
      
      // now call child draw (labels)
      super.paintChildren(g);

    }

    /**
     *  draws the background of the graph display, which
     *  is completely black.
     */
    private void _drawBackground(Graphics2D g2, Rectangle rect) {
      g2.setColor(Color.black);
      g2.fillRect(rect.x,rect.y,rect.width,rect.height);
      g2.setColor(Color.gray);
      g2.setStroke(_borderStroke);
      g2.drawRect(rect.x,rect.y,rect.width,rect.height);
    }

    /** draws all of the tick marks */
    private void _drawAxes(Graphics2D g2, Rectangle rect, FontMetrics fontMetrics) {

      int lineHeight = fontMetrics.getHeight();
      g2.setStroke(_axisStroke);

      //  draw horiz
      float dy = _yMax - _yMin;
      int by = rect.y + rect.height;
      int rx = rect.x + rect.width;
      int numTicks = _yRange.getNumTicks(lineHeight,rect.height);
      float tickStep = dy / 2.0f / numTicks;
      float yMid = (_yMax + _yMin) / 2.0f;
      for (int i = -numTicks; i <= +numTicks; ++i) {
        float value = yMid + i * tickStep;
        // The value is mapped linearly onto the rectangle with _yMin at the bottom edge; dy of
        // zero (equal min and max) divides by zero.
        int y = by - (int) (rect.height * (value - _yMin) / dy);
        g2.setColor(Color.darkGray);
        g2.drawLine(rect.x,y,rect.x + rect.width,y);
        g2.setColor(Color.black);
        String op = _getYValueDisplayStr(value);
        while (op.length() < _yNumberFormatLenChars) {
          op = ' ' + op;
        }
        g2.drawString(op,rx + 10,y + lineHeight / 2);
      }

      //  draw vert
      int msecPerPixel = _timeScale.getRangeMsec() / rect.width;
      // The 1000 iteration bound only caps the loop; it normally ends at the left edge via the
      // break.
      for (int i = 1; i < 1000; ++i) {
        int x = rx - _timeScale.getTickSizeMsec() * i / msecPerPixel;
        if (x <= rect.x) break;
        g2.setColor(Color.darkGray);
        g2.drawLine(x,rect.y,x,rect.y + rect.height);
      }

      //  draw text vertically..
      g2.setColor(Color.black);
      int by2 = by + lineHeight + lineHeight / 2;
      for (int i = 0; i < 1000; ++i) {
        int ms = _timeScale.getMaxjorTickSize() * i; 
        int x = rx - ms / msecPerPixel;
        String op = _timeScale.getTickString(ms);
        g2.drawString(op,
                      (float) (int) (x - (float) fontMetrics.getStringBounds(op,g2).getWidth() / 2.0f),
                      (float) by2);
        // The check comes after drawing, so one label at or just past the left edge is still
        // drawn, and the left border margin sized from "60 min" leaves room for half of it.
        if (x < rect.x) break;
      }

    }

    /**
     *  draws all of the data points for a given time series */
    private void _drawPoints(Graphics2D g2, List<DataPoint> points, Rectangle rect) {

      // return early if no points
      if (points.isEmpty()) {
        return;
      }

      //  time stamp is the trailing edge...(minus value
      //  is to the left (earlier)
      long now = System.currentTimeMillis();
      int msecPerPixel = _timeScale.getRangeMsec() / rect.width;
      int rx = rect.x + rect.width;
      int by = rect.y + rect.height;
      float dy = _yMax - _yMin;

      //  draw points
      Iterator<DataPoint> iterator = points.iterator();
      DataPoint prevPoint = iterator.next();
      // Points are newest first, because addDataPoint uses addFirst, so this is the rightmost
      // point; x moves left by the age of the point in pixels, and points newer than now fall to
      // the right of the edge.
      int x = rx - (int) (now - prevPoint.getTimeStamp()) / msecPerPixel;
      int y = by - (int) ((float) rect.height * (prevPoint.getValue() - _yMin) / dy);
      DataPoint thisPoint = prevPoint;
      while (iterator.hasNext()) {
        thisPoint = iterator.next();
        int ox = x;
        int oy = y;
        x = rx - (int) (now - thisPoint.getTimeStamp()) / msecPerPixel;
        y = by - (int) ((float) rect.height * (thisPoint.getValue() - _yMin) / dy);
        // Consecutive points are newest first, so prev minus this is the positive gap between
        // them. Only gaps under _maxContinuousDtMsec are joined, and the default Integer.MAX_VALUE
        // joins every pair.
        if (prevPoint.getTimeStamp() - thisPoint.getTimeStamp() < _maxContinuousDtMsec) {
          g2.drawLine(x,y,ox,oy);
        }
        else {
          // gap too large: only mark the previous point
          g2.drawLine(ox,oy,ox,oy);
        }
        prevPoint = thisPoint;
        // Once a point is left of the graph area, all older points are too, so iteration stops;
        // the segment crossing the edge has already been drawn and is cut off by the clip.
        if (x < rect.x) break;
      }
    }


  } // end draw panel class 


  /** listens to various gui events */
  private class EventHandler implements ActionListener {

    /** called when a user interacts with various gui controls */
    public void actionPerformed(ActionEvent e) {
      Object source = e.getSource();
      if (source == _redrawTimer) {
        _redraw();
      }
      else if (source == _zoomInTimeBtn) {
        zoomInTime();
      }
      else if (source == _zoomOutTimeBtn) {
        zoomOutTime();
      }
      else if (source == _zoomInValueBtn) {
        zoomInValue();
      }
      else if (source == _zoomOutValueBtn) {
        zoomOutValue();
      }
    }
  }  // end class EventHandler

  //
  //  HELPER METHODS
  //

  /** initializes this instance */
  private void _init(int borderSize) {

    _borderSize = borderSize;
    _useLegend = true;

    // how to display the trends (redraw interval, stroke, color,etc)
    _redrawIntervalPixels = _DEFAULT_REDRAW_INTERVAL_PIXELS;

    _maxContinuousDtMsec = Integer.MAX_VALUE;

    _eHandler = new EventHandler();

    // antialias text
    _renderingHints = new HashMap<RenderingHints.Key,Object>();
    _renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    _renderingHints.put(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
    
    // use thick border stroke 
    _borderStroke = new BasicStroke(3.0f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);
    _axisStroke = new BasicStroke(1.0f);

    // right hand side value units label
    _yUnitsLabel = new JLabel(); // don't set text here...
    _yUnitsLabel.setBorder(BorderFactory.createEmptyBorder(0,0,0,borderSize));

    // add-other components
    _drawPanel = new DrawPanel();
    // The draw panel must exist before setFont below, which would otherwise skip the panel and
    // margin work.
    _drawPanel.setFont(getFont());
    add(_drawPanel,BorderLayout.CENTER);
    add(_createBtnPanel(),BorderLayout.WEST);
    add(_yUnitsLabel,BorderLayout.EAST);

    // create the empty list of time series (stuff is drawn from here..)
    _timeSeries = new ArrayList<TimeSeries>();

    // set initial time scale
    _timeScale = TimeScale.ONE_MINUTE;

    // create redraw timer (used to update graphics)
    _redrawTimer = new Timer(100,_eHandler);
    _redrawTimer.setRepeats(true);

    //specify a font (will propagate to children)
    setFont(new Font("Arial",Font.BOLD,14));

    // The buttons are created in _createBtnPanel above, so enables can only be set from here on.
    _updateEnables();
    
  }


  /** returns the string to draw the value of the Y */
  private String _getYValueDisplayStr(float value) {
    if (_yNumberFormat == null) {
      return(Float.toString(value));
    }
    String op = _yNumberFormat.format(value);
    // prepend an extra space
    // if the value to be displayed is positive
    // and the lower bound is negative...
    // this ensures that we only have to look at
    // the largets value to determine the longeat string
    // length (important for rendering)
    if (value >= 0.0f && _yMin < 0.0f) {
      op = " " + op;
    }
    return(op);
  }

  /** returns the maximum label length */
  private int _getMaxYLabelLengthPixels(FontMetrics fontMetrics) {

    // Samples 21 values evenly over the shown range, the same spread the axis ticks can reach.
    // This also sets _yNumberFormatLenChars, which _drawAxes uses to left-pad labels.
    float range = (_yMax - _yMin) / 20.0f;
    float avg = (_yMax + _yMin) / 2.0f;
    int op = 0;
    int maxChars = 0;
    for (int i = -10; i <= 10; ++i) {
      float value = avg + i * range;
      String disp = _getYValueDisplayStr(value);
      if (disp.length() > maxChars) {
        maxChars = disp.length();
      }
      int len = fontMetrics.stringWidth(disp);
      if (len > op) {
        op = len;
      }
    }
    _yNumberFormatLenChars = maxChars;
    return(op);
  }

  /** updates the margins preceding and following the graph area */
  private void _calculateMargins() {
    FontMetrics fontMetrics = getFontMetrics(getFont());
    // The left margin leaves room for half of the widest time label, since those labels are
    // centred on their tick.
    int leftSize = fontMetrics.stringWidth("60 min") / 2 + 3;
    int rightSize;
    if (_yLabelPrototype != null) {
      rightSize = fontMetrics.stringWidth(_yLabelPrototype) + 13;
    }
    else {
      rightSize = _getMaxYLabelLengthPixels(fontMetrics) + 13;
    }
    leftSize = Math.max(_borderSize,leftSize);
    rightSize = Math.max(_borderSize, rightSize);
    Border border = BorderFactory.createEmptyBorder(_borderSize,leftSize,_borderSize,rightSize);
    _drawPanel.setBorder(border);
  }

  /** updates the text used for the button tool tips */
  private void _setButtonTips() {
    String valueUnits = _yUnitsLabel.getText();
    _zoomInTimeBtn.setToolTipText("Zoom-in time axis");
    _zoomOutTimeBtn.setToolTipText("Zoom-out time axis");
    _zoomInValueBtn.setToolTipText("Zoom-in " + valueUnits + " axis");
    _zoomOutValueBtn.setToolTipText("Zoom-out " + valueUnits + " axis");
  }

  /** creates the button panel */
  private JPanel _createBtnPanel() {
    JPanel panel = new JPanel(new IdiVerticalFlowLayout());
    _zoomInTimeBtn = _createBtn(panel,"+");
    _zoomOutTimeBtn = _createBtn(panel,"-");
    _zoomInValueBtn = _createBtn(panel,"+");
    _zoomOutValueBtn = _createBtn(panel,"-");
    panel.setOpaque(false);

    JPanel op = new JPanel(new PreferredSizeLayout());
    op.setBorder(BorderFactory.createEmptyBorder(0,20,0,0));
    op.add(panel);
    op.setOpaque(false);
    _setButtonTips();
    return(op);
  }

  /** creates a specific button */
  private JButton _createBtn(JPanel panel, String text) {
    JButton btn = new JButton(text);
    btn.addActionListener(_eHandler);
    panel.add(btn);
    return(btn);
  }

  /** repaint the panel */
  private void _redraw() {
    if (isVisible()) {
      repaint();
    }
  }

  /** update the redraw timers interval */
  private void _updateRedrawInterval() {
    int width = getSize().width;
    // Widths of 100 or less, including before the first layout, fall back to a slow 2 s redraw.
    if (width > 100) {
      int rangeMsec = _timeScale.getRangeMsec();
      // The delay is the time needed for the trace to move _redrawIntervalPixels pixels, floored
      // at 100 ms; e.g. 2 px with one minute over 600 px gives 200 ms.
      int interval = Math.max(100,(_redrawIntervalPixels * rangeMsec / width));
      int delay = _redrawTimer.getDelay();
      if (delay != interval) {

        // set new redraw delay
        _redrawTimer.setDelay(interval);

        // restart if the new delay is less than the old one...
        if (delay > interval) {
          _redrawTimer.restart();
        }

      }
    }
    else {
      // redraw with a long time interval..
      _redrawTimer.setDelay(2000);
    }
  }

  /** gets a six digit combined RGB color as a hex string (no # sign) */
  private static String _toStr(Color color) {
    return(_toHex(color.getRed()) +
             _toHex(color.getGreen()) +
             _toHex(color.getBlue()));
  }

  /** converts an integer from 0-255 to a two-digit hex string */
  private static String _toHex(int value) {
    // Masking keeps only the low byte, so the result is always one or two hex digits and gets
    // padded to two.
    String op = Integer.toHexString(value & 0xFF);
    if (op.length() < 2) {
      op = '0' + op;
    }
    return(op);
  }
  
  /** returns true if we can permit a zoomInValue() */
  private boolean _canZoomInValue() {
    if (_yMinRange != _NOT_SET) {
      // The limit is checked against the current half range before zooming, so one more step is
      // still allowed while the half range is at or above the limit, and the result may end up
      // below it.
      return(((_yMax - _yMin) / 2.0f) >= _yMinRange);
    }
    else {
      return(true);
    }
  }
  
  /** returns true if we can permit a zoomOutValue() */
  private boolean _canZoomOutValue() {
    if (_yMaxRange != _NOT_SET) {
      // Twice the full range is compared to the limit, because one zoom-out step can at most widen
      // the half range by about this factor (for example 5 to 10, or 10 to 20 with base times
      // ten).
      return(((_yMax - _yMin) * 2.0f) <= _yMaxRange);
    }
    else {
      return(true);
    }
  }

  /** returns true if we can permit a zoomInTime() */
  private boolean _canZoomInTime() {
    return(_timeScale.getIndex() > 0);
  }

  /** returns true if we can permit a zoomOutTime() */
  private boolean _canZoomOutTime() {
    return(_timeScale.getIndex() + 1 < TimeScale.NUM_VALUES);
  }
  
  /** causes the enable state of the buttons (like zooming) to be recalculated */
  private void _updateEnables() {
    _zoomInValueBtn.setEnabled(_canZoomInValue());
    _zoomOutValueBtn.setEnabled(_canZoomOutValue());
    _zoomInTimeBtn.setEnabled(_canZoomInTime());
    _zoomOutTimeBtn.setEnabled(_canZoomOutTime());
  }


} // end trend panel class
