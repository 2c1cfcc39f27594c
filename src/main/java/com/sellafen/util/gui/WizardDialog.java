package com.sellafen.util.gui;

import com.sellafen.util.misc.Help;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.prefs.Preferences;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * A framework for presenting step-by-step wizard-style dialog boxes.
 */
public abstract class WizardDialog extends WaitDialog {
	
    /**
     * Constructs a modal WizardDialog; the title is set in initialize.
     *
     * @param owner the frame that owns the dialog
     */
    public WizardDialog(Frame owner) {
	super(owner, "", true); // set titles explicitly below
    }

    public WizardDialog(Dialog owner) {
	super(owner, "", true); // set titles explicitly below
    }


    protected void initialize() {
	initialize(null);
    }

    /**
     * Initializes the wizard dialog. This method constructs the surrounding wizard buttons and
     * layout, and calls createStepComponent for each step once.
     * If set, loads and stores the dialog size in the java.util.prefs.Preferences under the 
     * name <i>sizePrefName</i>.
     */
    protected void initialize(String sizePrefName) {
	setTitle(getWizardTitle());
	// Closing the window goes through _cancel so cancel() runs and the size is stored, exactly as
	// with the Cancel button.
	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent event) {
		    _cancel();
		}
	    });

	_sizePrefName = sizePrefName;

	JPanel wizardTitlePanel = new JPanel(new BorderLayout());
	wizardTitlePanel.setBackground(Color.white);
	wizardTitlePanel.setOpaque(true);
	wizardTitlePanel.setBorder(new HorizontalLineBorder(30));

	_stepLabel = new JLabel("", SwingConstants.LEFT);
	Font f = _stepLabel.getFont();
	_stepLabel.setFont(new Font(f.getFamily(), Font.BOLD, f.getSize() + 1));
	_northIconLabel = new JLabel(getWizardIcon());

	Dimension strut = new Dimension(20, 20);
	wizardTitlePanel.add(_stepLabel, BorderLayout.CENTER);
	wizardTitlePanel.add(_northIconLabel, BorderLayout.EAST);
	getContentPane().add(wizardTitlePanel, BorderLayout.NORTH);

	_cards = new CardLayout();
	_holder = new JPanel(_cards);

	JPanel cardHolder = new JPanel(new BorderLayout());
	cardHolder.add(_holder, BorderLayout.CENTER);
	cardHolder.setBorder(new HorizontalLineBorder(70));

	getContentPane().add(cardHolder, BorderLayout.CENTER);

	FlowLayout fl = new FlowLayout(FlowLayout.RIGHT);
	JPanel buttonHolder = new BorderPanel(fl, 8);
	
	EventHandler handler = new EventHandler();
	_backBtn   = _createButton("< Back", handler);
	_nextBtn   = _createButton("Next >", handler);
	_cancelBtn = _createButton("Cancel", handler);
	buttonHolder.add(_backBtn);
	buttonHolder.add(_nextBtn);
	buttonHolder.add(new Box.Filler(strut, strut, strut));
	buttonHolder.add(_cancelBtn);
	if (isHelpSupported()) {
	    _helpBtn = _createButton("Help", handler);
	    buttonHolder.add(_helpBtn);
	}
	
	// _helpBtn is still null when help is unsupported; _setPreferredWidths skips nulls, so all
	// present buttons share the widest and tallest preferred size.
	_setPreferredWidths(new JButton[] {_backBtn, _nextBtn, _cancelBtn, _helpBtn});

	getContentPane().add(buttonHolder, BorderLayout.SOUTH);
	
	// Each step card is registered under "step" + index, the same key setStep shows; renaming
	// either side leaves the card layout showing nothing.
	for (int i=0; i < getStepCount(); ++i) {
	    String key = "step" + i;
	    Component step = createStepComponent(i);
	    _holder.add(step, key);
	}

	// With getStepCount() of zero no card named "step0" exists, so the holder stays blank and the
	// Next button reads as Finish only if isFinalStep(0) is true, which it is not.
	setStep(0); // presume there is at least one step

	// Runs after the components are added so the stored or default size replaces any packing; with
	// no preference name the size is fixed at 505 x 415 and not resizable.
	_loadPrefs();

	Window owner = getOwner();
	if (owner != null) {
	    setLocationRelativeTo(owner);
	}
    }

    /** The dialog window title */
    protected abstract String getWizardTitle();

    /** Returns an icon to be display in the upper-right corner, default for com.sellafen classes */
    protected Icon getWizardIcon() {
	// Only classes in a com.sellafen package get the default icon; other subclasses show no icon
	// unless they override this.
	return getClass().getName().startsWith("com.sellafen") ? PLS.getImageIcon(48) : null;
    }

    /**
     * Returns <tt>true</tt> if the "Back" button should be enabled when displaying
     * the given step.  Subclasses can override this method to manage the back button state
     * on a step-by-step basis (invoked each time a new step is displayed).
     * @param step identifies which step is being displayed, zero-based
     */
    protected boolean isBackEnabled(int step) {
	return !isInitialStep(step);
    }

    protected boolean isInitialStep(int step) {
	return step == 0;
    }

    /**
     * Invoked to move back when the back button is clicked (before getCurrentStep() has been
     * decremented).
     */
    protected void moveBack() {
	setStep(getCurrentStep() - 1);
    }

    /**
     * Invoked to move to the next step when the next button is clicked (before getCurrentStep() has been
     * incremented).
     */
    protected void moveNext() {
	setStep(getCurrentStep() + 1);
    }

    protected boolean isFinalStep(int step) {
	return (step+1) == getStepCount();
    }

    /**
     * Returns <tt>true</tt> if the "Next" button should be enabled when displaying
     * the given step.  Subclasses can override this method to manage the next button state
     * on a step-by-step basis.
     * @param step identifies which step is being displayed, zero-based <tt>step</tt> for some reason is not where this
     * dialog is advancing to.
     */
    protected boolean isNextEnabled(int step) {
	return !isFinalStep(step);
    }

    /**
     * Consulted instead of isNextEnabled on the final step, where the Next button is relabelled as
     * Finish.
     */
    protected boolean isFinishEnabled(int step) {
	return isFinalStep(step);
    }
    
    /** Subclasses return a caption for the given step, presented in the title panel */
    protected abstract String getStepTitle(int step);

    /** Returns the number of steps in the wizard */
    protected abstract int getStepCount();

    /** 
     * Subclasses construct and return a Component for each distinct step of the wizard.
     * Called once per step.
     */
    protected abstract Component createStepComponent(int step);

    /**
     * Invoked to validate (and process?) the steps upon pressing the "Finish" button.  If false,
     * the dialog will not be dismissed.
     */
    protected abstract boolean finish();

    protected abstract void cancel();

    protected String getFinishBtnName() {
	return "Finish";
    }

    protected String getNextBtnName(int step) {
	return "Next >";
    }

    public boolean isHelpSupported() {
	return false;
    }
    
    protected String getHelpTopic(int step) {
	return null;
    }


    /** Sets the current step to the specified index, managing card selection and button state etc. */
    protected void setStep(int step) {
	// Store the index first so overrides called below, and the button handler, see the new step
	// through getCurrentStep().
	_step = step;
	_cards.show(_holder, "step" + step);
	_stepLabel.setText(getStepTitle(step));
	// On the final step the Next button becomes the Finish button; the click handler checks
	// isFinalStep too, so both must agree.
	if (isFinalStep(step)) {
	    _nextBtn.setText(getFinishBtnName());
	    _nextBtn.setEnabled(isFinishEnabled(step));
	} else {
	    _nextBtn.setText(getNextBtnName(step));
	    _nextBtn.setEnabled(isNextEnabled(step));
	}
	_backBtn.setEnabled(isBackEnabled(step));
	if (_helpBtn != null) {
	    // Help stays disabled for any step whose topic is null.
	    _helpBtn.setEnabled(getHelpTopic(step) != null);
	}
    }

    /** Returns the current step */
    protected int getCurrentStep() {
	return _step;
    }

    private JButton _createButton(String text, ActionListener handler) {
	JButton btn = new JButton(text);
	btn.addActionListener(handler);
	return btn;
    }

    private void _setPreferredWidths(JButton[] btns) {
	int width = 0, height = 0;
	for (int i=0; i < btns.length; ++i) {
	    if (btns[i] != null) {
		width = Math.max(width, btns[i].getPreferredSize().width);
		height = Math.max(height, btns[i].getPreferredSize().height);
	    }
	}

	Dimension size = new Dimension(width, height);
	for (int i=0; i < btns.length; ++i) {
	    if (btns[i] != null) {
		btns[i].setPreferredSize(size);
	    }
	}
    }

    /**
     * cancel() runs before the size is stored and the dialog is disposed, so subclasses still see
     * the dialog in its open state.
     */
    private void _cancel() {
	cancel();
	_storePrefs();
	setVisible(false);
	dispose();
    }

    private void _loadPrefs() {
	Dimension size = new Dimension(505, 415); // set a fixed size for now
	if (_sizePrefName != null) {

	    try {
		Preferences node = Preferences.userNodeForPackage(getClass());
		String prefs = node.get(_sizePrefName, null);
		if (prefs != null) {
		    // The stored value has the form "width,height", e.g. "640,480" gives a 640 x 480
		    // dialog; a missing comma or a non-number throws and the default size is kept.
		    String[] tokens = prefs.split(",");
		    int w = Integer.parseInt(tokens[0]);
		    int h = Integer.parseInt(tokens[1]);
		    size.width = w;
		    size.height = h;
		}
	    } catch (Exception ex) { } // assume format exception

	    // A stored size is only applied when a preference name is given, and only then is the user
	    // allowed to resize.
	    setSize(size);
	    setResizable(true);
	} else {
	    setSize(size);
	    setResizable(false);
	}
    }

    private void _storePrefs() {
	if (_sizePrefName != null) {
	    Preferences node = Preferences.userNodeForPackage(getClass());
	    Dimension size = getSize();

	    // Written as "width,height" to match the parser in _loadPrefs, under the same key and the
	    // package node of the concrete subclass.
	    node.put(_sizePrefName, size.width + "," + size.height);
	}

    }

    private JLabel _stepLabel, _northIconLabel;
    private CardLayout _cards;
    private JPanel _holder;
    private JButton _cancelBtn, _nextBtn, _backBtn, _helpBtn;
    private int _step;
    private String _sizePrefName;

    private class EventHandler implements ActionListener {
	public void actionPerformed(ActionEvent event) {
	    if (event.getSource() == _cancelBtn) {
		_cancel();
	    } else if (event.getSource() == _backBtn) {
		moveBack();
	    } else if (event.getSource() == _nextBtn) {
		// On the final step the button finishes instead of advancing; the dialog closes only if
		// finish() returns true, otherwise it stays on this step.
		if (isFinalStep(getCurrentStep())) {
		    if (finish()) {
			_storePrefs();
			setVisible(false);
			dispose();
		    }
		} else {
		    moveNext();
		}
	    } else if (event.getSource() == _helpBtn) {
		Help.show(WizardDialog.this, getHelpTopic(getCurrentStep()), false);
	    }
	} 
    }

    private class HorizontalLineBorder implements Border {
	private final Insets _insets;

	public HorizontalLineBorder(int left) {
	    // Fixed 10 top, 15 bottom and 40 right insets; only the left inset varies, 30 for the
	    // title panel and 70 for the step cards.
	    _insets = new Insets(10, left, 15, 40);
	}

	public void paintBorder(Component c, Graphics gr, int x, int y, int width, int height) {
	    gr.setColor(Color.darkGray);
	    // Two adjacent one-pixel lines, dark grey above white, form an etched separator along the
	    // bottom edge, inside the 15 pixel bottom inset.
	    gr.drawLine(x, y + height - 2, x + width - 2, y + height - 2);
	    gr.setColor(Color.white);
	    gr.drawLine(x, y + height - 1, x + width - 2, y + height - 1);
	}

	public Insets getBorderInsets(Component c) { return _insets; }
	public boolean isBorderOpaque() { return false; }
    }
}
