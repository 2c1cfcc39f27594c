/*
 * Shows a help browser dialog whose pages all come from one static InformationSource through a
 * private "help" URL scheme. The static show methods build a help URL, create the dialog, load the
 * first page and then center and show it. Pages are drawn by a read-only editor pane, and
 * HelpStreamHandler with HelpUrlConnection turns each URL into bytes fetched from the provider. A
 * bounded back and forward history records the visited URLs. An optional navigation pane offers
 * Contents, Index and Search tabs, all built from the provider's topic tree, which is cached in
 * static fields with an expiry time. setInformationSource must be called before any help URL is
 * created, and a single EventHandler per dialog receives every UI event.
 */
package com.sellafen.util.misc;

import com.sellafen.util.gui.GuiUtils;
import com.sellafen.util.gui.IdiVerticalFlowLayout;
import com.sellafen.util.gui.PLS;
import com.sellafen.util.gui.WaitDialog;
import com.sellafen.util.system.ProgrammingError;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 *
 * This is a help dialog that reads a help contents object and index, and can
 * search for keywords in those objects.
 *
 */
public class Help extends WaitDialog {

	/**
	 * System calls this to get the data
	 */
	public static interface InformationSource {
		/**
		 * Data returned may be text/html, image/jpeg, or image/gif. HTML data
		 * should be UTF-8 encoded. Topics are requested with URLs of the form
		 * help://none/&lt;topic&gt;.
		 *
		 * @param url
		 *            The URL of the topic to display.
		 * @return the data of the topic, or null if there is none.
		 */
		byte[] getHelpTopic(String url, Locale locale) throws IOException;

		/**
		 * Returns the root of the contents tree; the root node itself is not shown in the Contents
		 * tab, only its visible descendants.
		 */
		Topic getHelpContents(Locale locale) throws IOException;

		/**
		 * The returned strings are matched against Topic.getHelpTopic values in the contents tree,
		 * so a hit with no matching node in the tree is not listed.
		 */
		String[] search(String string, Locale locale) throws IOException;
	}

	/**
	 * This represents a node in the table of contents of the help data.
	 */
	public static class Topic implements Serializable {
		/**
		 * Topic name used as the path of a help URL; it may be null for heading nodes, which
		 * selecting in the tree or searching then skips.
		 */
		private String _topic;
		/**
		 * Each keyword becomes one entry in the Index tab, for hidden topics too.
		 */
		private String[] _keywords;
		private String _title;
		private ArrayList _children; // a list of Topic objects
		/**
		 * Hidden topics are left out of the Contents tree but still add index entries and can
		 * still appear in search results.
		 */
		private boolean _hidden;

		/**
		 * The keywords array and the children list are copied, so later changes to the caller's
		 * list do not change this node; a null keywords array or children list throws
		 * NullPointerException here.
		 */
		public Topic(String title, String[] keywords, String topic, List children, boolean hidden) {
			_title = title;
			_keywords = keywords.clone();
			_topic = topic;
			_children = new ArrayList(children);
			_hidden = hidden;
		}

		public String getTitle() {
			return _title;
		}

		public String[] getKeywords() {
			return _keywords;
		}

		public String getHelpTopic() {
			return _topic;
		}

		public Topic getChildAt(int i) {
			if (_children != null) {
				return (Topic) _children.get(i);
			} else {
				return null;
			}
		}

		public int getChildCount() {
			return _children == null ? 0 : _children.size();
		}

		/**
		 * ArrayList.indexOf uses equals, which Topic does not override, so this finds the child by
		 * identity.
		 */
		public int getIndex(Topic node) {
			if (_children != null) {
				return _children.indexOf(node);
			} else {
				return -1;
			}
		}

		/**
		 * Counts hidden children too, so a node whose children are all hidden is not a leaf.
		 */
		public boolean isLeaf() {
			return getChildCount() == 0;
		}

		public boolean isHidden() {
			return _hidden;
		}
	}

	/**
	 * Constructors are private; dialogs are created only through the static show methods.
	 */
	private Help(Dialog parent, String title, URL homeURL, boolean modal) {
		super(parent, title, modal);
		_init(homeURL);
	}

	private Help(Frame parent, String title, URL homeURL, boolean modal) {
		super(parent, title, modal);
		_init(homeURL);
	}

	/**
	 * Icons are loaded from resources next to this class when the class is first initialized.
	 */
	private static final ImageIcon _leftArrow = new ImageIcon(Help.class.getResource("images/LeftArrow.gif"));
	private static final ImageIcon _rightArrow = new ImageIcon(Help.class.getResource("images/RightArrow.gif"));
	private static final ImageIcon _homeIcon = new ImageIcon(Help.class.getResource("images/Home.gif"));
	private static final ImageIcon _helpCollapsed = new ImageIcon(Help.class.getResource("images/HelpCollapsed.gif"));
	private static final ImageIcon _helpExpanded = new ImageIcon(Help.class.getResource("images/HelpExpanded.gif"));
	private static final ImageIcon _helpTopic = new ImageIcon(Help.class.getResource("images/HelpTopic.gif"));
	private static final ImageIcon _showIcon = new ImageIcon(Help.class.getResource("images/ShowTabs.gif"));
	private static final ImageIcon _hideIcon = new ImageIcon(Help.class.getResource("images/HideTabs.gif"));

	/**
	 * Upper bound on the number of URLs kept in one dialog's back and forward history.
	 */
	private static final int _HISTORY_LIMIT = 40;
	/**
	 * Created lazily by _createURL and shared by all dialogs.
	 */
	private static HelpStreamHandler _handler;
	private static InformationSource _provider;
	/**
	 * Contents tree shared by all dialogs until its expiry time passes.
	 */
	private static Topic _rootTopic;
	private static long _rootExpireTime;

	// Number of milliseconds the root topic of the help tree stays cached.
	// A value of 0 disables the cache.
	private static final int _reloadTimeout = 0;

	/**
	 * One listener object serves every hyperlink, button, tree, text, mouse and key event of this
	 * dialog.
	 */
	private Help.EventHandler _eHandler;
	private URL _homeURL;
	private LinkedList _history;
	/**
	 * Index in _history of the page now shown; pages after it are the forward history.
	 */
	private int _historyPos;
	private JButton _backBtn;
	private JButton _fwdBtn;
	private JButton _homeBtn;
	private JButton _showHideBtn;
	private JButton _displayIndexBtn;
	private JButton _displaySearchBtn;
	private JButton _listSearchBtn;
	private JTextField _searchTextField;
	private JTextField _indexTextField;
	private JList _indexList;
	private JList _searchList;
	private JEditorPane _ed;
	/**
	 * Root tree seen by this dialog; once set, it is reused even after the static cache is
	 * cleared, so all tabs of one dialog use the same tree.
	 */
	private Topic _copyOfRoot;
	/**
	 * Either the editor's scroll pane or the split pane holding the navigation tabs;
	 * _isNavPaneVisible decides by its type.
	 */
	private JComponent _mainComp;
	private JPanel _pp;
	/**
	 * Width given to the navigation pane; when the pane is hidden it is taken from the divider, so
	 * the user's width returns the next time it is shown.
	 */
	private int _navPaneWidth = 200;

	/**
	 * Builds only the toolbar and the editor; the navigation pane is added later by
	 * _setNavigationPaneVisible, and the first page is loaded by the caller.
	 */
	private void _init(URL homeURL) {

		_homeURL = homeURL;
		_history = new LinkedList();
		_historyPos = 0;
		_eHandler = new Help.EventHandler();

		_ed = new JEditorPane();
		_ed.setEditable(false);
		_ed.addHyperlinkListener(_eHandler);

		// This scroll pane is the first _mainComp and is replaced whenever the navigation pane is
		// toggled.
		JScrollPane edPane = new JScrollPane(_ed);

		_backBtn = new JButton(_leftArrow);
		_backBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
		_backBtn.setToolTipText("Back");
		_fwdBtn = new JButton(_rightArrow);
		_fwdBtn.setToolTipText("Forward");
		_homeBtn = new JButton(_homeIcon);
		_homeBtn.setToolTipText("Go to Help Index");
		_showHideBtn = new JButton(_showIcon);
		_showHideBtn.setToolTipText("Show navigation pane");

		_backBtn.addActionListener(_eHandler);
		_fwdBtn.addActionListener(_eHandler);
		_homeBtn.addActionListener(_eHandler);
		_showHideBtn.addActionListener(_eHandler);

		JToolBar tb = new JToolBar();
		tb.add(_showHideBtn);
		tb.add(_homeBtn);
		tb.add(_backBtn);
		tb.add(_fwdBtn);
		tb.setFloatable(false);

		_pp = new JPanel(new BorderLayout());
		_pp.add(tb, BorderLayout.NORTH);
		_pp.add(edPane, BorderLayout.CENTER);
		_mainComp = edPane;

		getContentPane().add(_pp, BorderLayout.CENTER);
		setSize(620, 480);
		// History is still empty here, so both Back and Forward start disabled.
		_updateEnables();
	}

	public static void show(Frame parent, String location, boolean showTabs) {
		show(parent, location, showTabs, false);
	}

	/**
	 * This displays the help dialog.
	 *
	 * @param location
	 *            which help topic to display, or null for the default, which is
	 *            "index".
	 */
	public static void show(Frame parent, String location, boolean showTabs, boolean modal) {
		// _show reports its own failures in dialogs, so only throwables escaping that reporting
		// reach this catch, where exceptions are rethrown unchecked.
		try {
			if (location == null) {
				location = "index";
			}
			_show(parent, location, showTabs, modal);
		} catch (Exception e) {
			throw new ProgrammingError(e);
		}
	}

	public static void show(Dialog parent, String location, boolean showTabs) {
		show(parent, location, showTabs, false);
	}

	/**
	 * This displays the help dialog.
	 *
	 * @param location
	 *            which help topic to display, or null for the default, which is
	 *            "index".
	 * @param modal
	 *            if true then we won't return until the help dialog gets closed.
	 */
	public static void show(Dialog parent, String location, boolean showTabs, boolean modal) {
		try {
			if (location == null) {
				location = "index";
			}
			_show(parent, location, showTabs, modal);
		} catch (Exception e) {
			throw new ProgrammingError(e);
		}
	}

	public static void show(JComponent parent, String location, boolean showTabs) {
		show(parent, location, showTabs, false);
	}

	/**
	 * This displays the help dialog.
	 *
	 * @param location
	 *            which help topic to display, or null for the default, which is
	 *            "index".
	 * @param modal
	 *            if true then we won't return until the help dialog gets closed.
	 */
	public static void show(JComponent parent, String location, boolean showTabs, boolean modal) {
		// Prefers the enclosing dialog as owner so help stays above it; otherwise falls back to
		// the root frame.
		Dialog d = GuiUtils.getRootDialog(parent);
		if (d != null) {
			show(d, location, showTabs, modal);
		} else {
			show(GuiUtils.getRootFrame(parent), location, showTabs, modal);
		}
	}

	public void setNavigationPaneVisible(boolean visible) {
		_setNavigationPaneVisible(visible, true);
	}

	/**
	 * Swaps the center of _pp between a plain editor and a split pane, wrapping _ed in a new
	 * scroll pane each time so it moves to its new parent. The dialog grows leftward so the editor
	 * keeps its place on screen: at x=300 and width 620 with a 200 pixel pane it becomes x=100 and
	 * width 820. hideAndShow is false during construction, when the dialog is not yet visible.
	 */
	private void _setNavigationPaneVisible(boolean visible, boolean hideAndShow) {
		Point p = getLocation();
		Dimension size = getSize();
		if (visible) {
			JScrollPane edPane = new JScrollPane(_ed);
			edPane.setBorder(null);
			JSplitPane sp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			sp.setRightComponent(edPane);
			sp.setLeftComponent(_createTabs());
			sp.setDividerSize(7);
			_pp.remove(_mainComp);
			_pp.add(sp, BorderLayout.CENTER);
			_mainComp = sp;
			sp.setDividerLocation(_navPaneWidth);
			p.x -= _navPaneWidth;
			size.width += _navPaneWidth;
			_showHideBtn.setIcon(_hideIcon);
			_showHideBtn.setToolTipText("Hide navigation pane");
		} else {
			// Width is only given back when a split pane is showing, so hiding an already hidden
			// pane does not shrink the dialog.
			if (_mainComp instanceof JSplitPane) {
				_navPaneWidth = ((JSplitPane) _mainComp).getDividerLocation();
				p.x += _navPaneWidth;
				size.width -= _navPaneWidth;
			}
			JScrollPane edPane = new JScrollPane(_ed);
			_pp.remove(_mainComp);
			_pp.add(edPane, BorderLayout.CENTER);
			_mainComp = edPane;
			_showHideBtn.setIcon(_showIcon);
			_showHideBtn.setToolTipText("Show naviation pane");
		}
		// Forces a new layout after replacing the center component.
		_pp.revalidate();
		if (hideAndShow) {
			this.setVisible(false); // hidden while moving and resizing
		}
		setLocation(p);
		setSize(size);
		if (hideAndShow) {
			this.setVisible(true);
		}
	}

	/**
	 * Drops references to the history and widgets, then clears the shared root tree if its time
	 * has passed.
	 */
	public void dispose() {
		super.dispose();

		if (_history != null) {
			_history.clear();
		}
		_history = null;
		_backBtn = null;
		_fwdBtn = null;
		_homeBtn = null;
		_ed = null;
		_copyOfRoot = null;

		_expireRoot();
	}

	/**
	 * Sets the source of the help data; may be called only once, before any
	 * help is shown.
	 */
	public static void setInformationSource(InformationSource provider) {
		// A second call throws even when it passes the same provider.
		if (_provider == null) {
			_provider = provider;
		} else {
			throw new ProgrammingError("Information Source already set up.");
		}
	}

	//
	// //////////////////// private methods //////////////////////
	//

	private static void _show(Frame parent, String location, boolean showTabs, boolean modal) {
		// The URL is created first, and its handler throws if no provider is set. The page is
		// loaded before the dialog is shown, so a missing topic (an IOException from connect)
		// disposes the dialog and shows a message instead. With modal true, setVisible blocks
		// until the dialog is closed.
		Help dlg = null;
		try {
			URL url = _createURL(location);
			dlg = new Help(parent, "Help", url, modal);
			dlg._setHelpTopic(url);
			dlg._setNavigationPaneVisible(showTabs, false);
			GuiUtils.moveToCenter(dlg);
			dlg.setVisible(true);
		} catch (IOException ex) {
			if (dlg != null) {
				dlg.dispose();
			}
			JOptionPane.showMessageDialog(null, "No help information available on this topic.", "Error",
					JOptionPane.ERROR_MESSAGE);
		} catch (Exception e) {
			ExceptionDialog.showError(parent, e);
			if (dlg != null) {
				dlg.dispose();
			}
		}

	}

	/**
	 * Same steps as the Frame version; here the error dialog is owned by dlg, which is still null
	 * if the URL or constructor failed.
	 */
	private static void _show(Dialog parent, String location, boolean showTabs, boolean modal) {
		Help dlg = null;
		try {
			URL url = _createURL(location);
			dlg = new Help(parent, "Help", url, modal);
			dlg._setHelpTopic(url);
			dlg._setNavigationPaneVisible(showTabs, false);
			GuiUtils.moveToCenter(dlg);
			dlg.setVisible(true);
		} catch (IOException ex) {
			if (dlg != null) {
				dlg.dispose();
			}
			JOptionPane.showMessageDialog(null, "No help information available on this topic.", "Error",
					JOptionPane.ERROR_MESSAGE);
		} catch (Exception e) {
			ExceptionDialog.showError(dlg, e);
			if (dlg != null) {
				dlg.dispose();
			}
		}

	}

	private static URL _createURL(String location) throws IOException {
		if (_handler == null) {
			_handler = new HelpStreamHandler();
		}
		return new URL("help", "none", -1, "/" + location, _handler);
	}

	/**
	 * Heading entries have a null topic and no page, so they give an audio notice instead of
	 * loading anything.
	 */
	private void _goToSelectedIndexEntry() {
		try {
			KeywordTopic t = (KeywordTopic) _indexList.getSelectedValue();
			if (t != null && t.topic != null) {
				_setHelpTopic(_createURL(t.topic.getHelpTopic()));
			} else {
				PLS.audioNotify(4);
			}
		} catch (Exception e) {
			ExceptionDialog.showError(this, e);
		}
	}

	/**
	 * Entries of the search list are Topic objects themselves, not KeywordTopic.
	 */
	private void _goToSelectedSearchEntry() {
		try {
			Topic t = (Topic) _searchList.getSelectedValue();
			if (t != null) {
				_setHelpTopic(_createURL(t.getHelpTopic()));
			}
		} catch (Exception e) {
			ExceptionDialog.showError(this, e);
		}
	}

	/**
	 * Selects the first entry whose keyword starts with the typed text, ignoring case; because the
	 * list is sorted that way, typing "pr" selects the first "pr" keyword in alphabetical order.
	 * Empty text matches the first entry, and no match leaves the selection unchanged.
	 */
	private void _setIndexSelection() {
		String s = _indexTextField.getText().toLowerCase();
		ListModel model = _indexList.getModel();
		for (int i = 0; i < model.getSize(); i++) {
			if (((KeywordTopic) model.getElementAt(i)).keyword.toLowerCase().startsWith(s)) {
				_indexList.setSelectedIndex(i);
				_indexList.ensureIndexIsVisible(i);
				break;
			}
		}
	}

	private boolean _isNavPaneVisible() {
		return _mainComp instanceof JSplitPane;
	}

	/**
	 * Drops the forward history, trims the oldest entry at the limit, then appends. For example,
	 * history [A,B,C] at position 0 becomes [A,D] at position 1 after visiting D. The URL is
	 * recorded before setPage, so it stays in the history even if loading throws.
	 */
	private void _setHelpTopic(URL url) throws IOException {
		while (_history.size() > _historyPos + 1) {
			_history.removeLast();
		}

		if (_history.size() >= _HISTORY_LIMIT) {
			_history.removeFirst();
			_historyPos--;
		}
		_history.add(url);
		_historyPos = _history.size() - 1;
		_updateEnables();
		_ed.setPage(url);
	}

	private void _updateEnables() {
		if (_historyPos + 1 < _history.size()) {
			_fwdBtn.setEnabled(true);
		} else {
			_fwdBtn.setEnabled(false);
		}
		if (_historyPos > 0) {
			_backBtn.setEnabled(true);
		} else {
			_backBtn.setEnabled(false);
		}
	}

	/**
	 * Rebuilt each time the pane is shown: the search list and its buttons are new, while the
	 * index list is created once and reused.
	 */
	private JTabbedPane _createTabs() {
		JTabbedPane tabs = new JTabbedPane();
		tabs.add("Contents", _doBorder(_createContentsPane()));
		tabs.add("Index", _doBorder(_createIndexPane()));
		tabs.add("Search", _doBorder(_createSearchPane()));
		return tabs;
	}

	/**
	 * With _reloadTimeout 0 the expiry equals the load time, so a root loaded at time 1000 is
	 * cleared by any check at 1000 or later.
	 */
	private static void _expireRoot() {
		if (System.currentTimeMillis() >= _rootExpireTime) {
			_rootTopic = null;
		}
	}

	/**
	 * The first call per dialog loads or reuses the shared root and keeps it in _copyOfRoot; later
	 * calls return that copy without asking the provider. The second _expireRoot drops the shared
	 * root once it is stale, while this dialog keeps its copy. An IOException from the provider
	 * propagates to the caller.
	 */
	private Topic _getRootTopic() throws IOException {
		if (_copyOfRoot == null) {
			_expireRoot();
			if (_rootTopic == null) {
				_rootTopic = _provider.getHelpContents(Locale.getDefault());
				_rootExpireTime = System.currentTimeMillis() + _reloadTimeout;
			}
			_copyOfRoot = _rootTopic;
			_expireRoot();
		}
		return _copyOfRoot;
	}

	private JComponent _doBorder(JComponent target) {
		return _doBorder(target, 5, 5, 5, 5);
	}

	/**
	 * Adds empty padding outside the component's existing border instead of replacing that border.
	 */
	private JComponent _doBorder(JComponent target, int top, int left, int bottom, int right) {
		Border currentBorder = target.getBorder();
		target.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(top, left, bottom, right),
				currentBorder));
		return target;
	}

	/**
	 * Any failure while loading the tree leaves an empty-handed fallback built by JTree's
	 * no-argument constructor, so the tab is still created.
	 */
	private JComponent _createContentsPane() {
		JTree tree;
		try {
			tree = new JTree(_createTreeModel(_getRootTopic()));
			tree.setRootVisible(false);
			// Shows each node's title instead of its toString, with an icon chosen by leaf and
			// expanded state.
			tree.setCellRenderer(new DefaultTreeCellRenderer() {
				public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
						boolean leaf, int row, boolean hasFocus) {
					Topic tn = (Topic) value;
					JLabel lbl = (JLabel) super.getTreeCellRendererComponent(tree, tn.getTitle(), sel, expanded, leaf,
							row, hasFocus);
					if (tn.isLeaf()) {
						lbl.setIcon(_helpTopic);
					} else if (expanded) {
						lbl.setIcon(_helpExpanded);
					} else {
						lbl.setIcon(_helpCollapsed);
					}
					return (lbl);
				}
			});
			// Selecting a node loads its topic through the history.
			tree.addTreeSelectionListener(_eHandler);
		} catch (Exception e) {
			tree = new JTree();
		}

		return new JScrollPane(tree);
	}

	/**
	 * Each edit of the text field moves the list selection; pressing Enter in it displays the
	 * selected entry.
	 */
	private JComponent _createIndexPane() {
		JPanel topPanel = new JPanel(new IdiVerticalFlowLayout());
		topPanel.add(new JLabel("Type in the keyword to find:"));
		_indexTextField = new JTextField();
		_indexTextField.getDocument().addDocumentListener(_eHandler);
		_indexTextField.addActionListener(_eHandler);
		topPanel.add(_indexTextField);
		topPanel.add(Box.createVerticalStrut(5));

		JPanel leftPane = new JPanel(new BorderLayout());
		leftPane.add(topPanel, BorderLayout.NORTH);
		leftPane.add(new JScrollPane(_getIndexList()), BorderLayout.CENTER);
		_displayIndexBtn = new JButton("Display");
		leftPane.add(_createButtonPanel(_displayIndexBtn), BorderLayout.SOUTH);
		return leftPane;
	}

	/**
	 * Pressing Enter in the text field or clicking List Topics runs a search and replaces the list
	 * contents.
	 */
	private JComponent _createSearchPane() {
		JPanel topPanel = new JPanel(new IdiVerticalFlowLayout());
		topPanel.add(new JLabel("Type in the keyword to find:"));
		_searchTextField = new JTextField();
		_searchTextField.addActionListener(_eHandler);
		topPanel.add(_searchTextField);
		_listSearchBtn = new JButton("List Topics");
		topPanel.add(_createButtonPanel(_listSearchBtn));
		topPanel.add(new JLabel("Select Topic to display:"));

		JPanel leftPane = new JPanel(new BorderLayout());
		leftPane.add(topPanel, BorderLayout.NORTH);
		_searchList = new JList();
		_searchList.setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				return super.getListCellRendererComponent(list, ((Topic) value).getTitle(), index, isSelected,
						cellHasFocus);
			}
		});
		_searchList.addMouseListener(_eHandler);
		_searchList.addKeyListener(_eHandler);
		JScrollPane scrollPane = new JScrollPane(_searchList);
		scrollPane.setPreferredSize(new Dimension(190, 150));
		leftPane.add(scrollPane, BorderLayout.CENTER);
		_displaySearchBtn = new JButton("Display");
		leftPane.add(_createButtonPanel(_displaySearchBtn), BorderLayout.SOUTH);

		return leftPane;
	}

	/**
	 * Registers the shared handler, which tells buttons apart by event source.
	 */
	private JPanel _createButtonPanel(JButton btn) {
		btn.addActionListener(_eHandler);
		JPanel btnp = new JPanel(new BorderLayout());
		btnp.add(btn, BorderLayout.EAST);
		return btnp;
	}

	/**
	 * Exposes only non-hidden children, with indexes counted over visible children. For children
	 * [A, hidden B, C], getChildCount is 2, getChild(1) returns C and getIndexOfChild(C) is 1. The
	 * tree never changes, so listeners are ignored and edits do nothing.
	 */
	private TreeModel _createTreeModel(final Topic root) {
		return new TreeModel() {
			public Object getRoot() {
				return root;
			}

			public Object getChild(Object parent, int index) {
				int k = 0;
				Topic p = (Topic) parent;
				for (int i = 0; i < p.getChildCount(); i++) {
					Topic t = p.getChildAt(i);
					if (!t.isHidden()) {
						if (k == index) {
							return t;
						}
						k++;
					}
				}
				// Reached when index is not less than the number of visible children.
				throw new ProgrammingError("bad index");
			}

			public int getChildCount(Object parent) {
				Topic p = (Topic) parent;
				int k = 0;
				for (int i = 0; i < p.getChildCount(); i++) {
					if (!p.getChildAt(i).isHidden()) {
						k++;
					}
				}
				return k;
			}

			// Uses Topic.isLeaf, which counts hidden children, so a node with only hidden children
			// shows as expandable but has none.
			public boolean isLeaf(Object node) {
				Topic t = (Topic) node;
				return t.isLeaf();
			}

			public void valueForPathChanged(TreePath path, Object newValue) {
			}

			public int getIndexOfChild(Object parent, Object child) {
				Topic p = (Topic) parent;
				int k = 0;
				for (int i = 0; i < p.getChildCount(); i++) {
					Topic t = p.getChildAt(i);
					if (!t.isHidden()) {
						if (t.equals(child)) {
							return k;
						}
						k++;
					}
				}
				return -1;
			}

			public void addTreeModelListener(TreeModelListener l) {
			}

			public void removeTreeModelListener(TreeModelListener l) {
			}

		};
	}

	/**
	 * Built once per dialog. There is one entry per keyword per topic, and a heading entry with a
	 * null topic is added for each keyword used more than once. For example, keyword "print" on
	 * topics Printing and Setup gives a "print" heading, then the indented titles Printing and
	 * Setup. Counting is case-sensitive, while sorting ignores case.
	 */
	private JList _getIndexList() {
		if (_indexList == null) {
			Vector indexVec = new Vector();
			HashMap m2c = new HashMap(); // keyword String to count
			try {
				_appendTopic(indexVec, _getRootTopic());
				for (int i = 0; i < indexVec.size(); i++) {
					KeywordTopic t = (KeywordTopic) indexVec.get(i);
					Integer n = (Integer) m2c.get(t.keyword);
					if (n == null) {
						n = new Integer(1);
					} else {
						n = new Integer(n.intValue() + 1);
					}
					m2c.put(t.keyword, n);
				}
				// keywords used by several topics get a heading entry
				for (Iterator iter = m2c.keySet().iterator(); iter.hasNext();) {
					String keyword = (String) iter.next();
					if (((Integer) m2c.get(keyword)).intValue() > 1) {
						indexVec.add(new KeywordTopic(keyword, null));
					}
				}
				// Sorts by keyword ignoring case, then by title; headings use an empty title, so
				// each one sorts before its own topics.
				Collections.sort(indexVec, new Comparator() {
					public int compare(final Object obj1, final Object obj2) {
						final KeywordTopic t1 = (KeywordTopic) obj1;
						final KeywordTopic t2 = (KeywordTopic) obj2;
						int val = t1.keyword.compareToIgnoreCase(t2.keyword);
						if (val != 0) {
							return val;
						}

						String s1 = t1.topic != null ? t1.topic.getTitle() : "";
						String s2 = t2.topic != null ? t2.topic.getTitle() : "";
						return s1.compareToIgnoreCase(s2);
					}
				});
			} catch (Exception e) {
				// on errors the index stays incomplete
			}
			_indexList = new JList(indexVec);
			// A fixed cell height spares the list from measuring every cell.
			_indexList.setFixedCellHeight(14);
			_indexList.setCellRenderer(new DefaultListCellRenderer() {
				public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
						boolean cellHasFocus) {
					String s = null;
					KeywordTopic t = (KeywordTopic) value;
					if (t.topic == null) {
						s = t.keyword;
					} else {
						// Keywords used once show the keyword itself; shared keywords show the
						// topic title indented under their heading.
						if (((Integer) m2c.get(t.keyword)).intValue() == 1) {
							s = t.keyword;
						} else {
							s = "     " + t.topic.getTitle();
						}
					}
					return super.getListCellRendererComponent(list, s, index, isSelected, cellHasFocus);
				}
			});
			_indexList.addMouseListener(_eHandler);
			_indexList.addKeyListener(_eHandler);
		}
		return _indexList;
	}

	/**
	 * Depth-first, parent before children, including the root and hidden nodes.
	 */
	private void _appendTopic(Vector returnList, Topic node) {
		String[] keywords = node.getKeywords();
		for (int i = 0; i < keywords.length; i++) {
			returnList.add(new KeywordTopic(keywords[i], node));
		}
		for (int i = 0; i < node.getChildCount(); i++) {
			_appendTopic(returnList, node.getChildAt(i));
		}
	}

	/**
	 * Asks the provider for hits, then lists the matching tree nodes in tree order. The progress
	 * is set to 100 in finally, so it is reset even when the search fails.
	 */
	private void _search(String keyword) {
		setWaitProgress(0);
		try {
			String[] hitList = _provider.search(keyword, Locale.getDefault());
			ArrayList list = new ArrayList();
			_search(list, hitList, _getRootTopic());
			DefaultListModel model = new DefaultListModel();
			for (int i = 0; i < list.size(); i++) {
				model.addElement(list.get(i));
			}
			_searchList.setModel(model);
		} catch (Exception e) {
			ExceptionDialog.showError(this, e);
		} finally {
			setWaitProgress(100);
		}
	}

	/**
	 * Walks the whole tree, adding each node whose topic equals any hit; contains keeps a node
	 * from being added twice when the hit list repeats its topic. Nodes with a null topic never
	 * match.
	 */
	private static void _search(ArrayList resultList, String[] hitList, Topic node) {
		if (node.getHelpTopic() != null) {
			for (int j = 0; j < hitList.length; j++) {
				if (node.getHelpTopic().equals(hitList[j]) && (!resultList.contains(node))) {
					resultList.add(node);
				}
			}
		}
		for (int i = 0; i < node.getChildCount(); i++) {
			_search(resultList, hitList, node.getChildAt(i));
		}
	}

	/**
	 * Pairs one keyword with the topic that carries it; a null topic marks a heading entry.
	 */
	private static class KeywordTopic {

		public KeywordTopic(String keyword, Topic node) {
			this.keyword = keyword;
			topic = node;
		}

		public String keyword;
		public Topic topic;
	}

	private class EventHandler implements HyperlinkListener, ActionListener, TreeSelectionListener, DocumentListener,
			MouseListener, KeyListener {

		//
		// //////////// HyperlinkListener implementation ////////////
		//
		public void hyperlinkUpdate(HyperlinkEvent e) {

			// Only clicks matter; hover enter and exit events are ignored.
			if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
				JEditorPane pane = (JEditorPane) e.getSource();
				// Links targeting HTML frames are handed to the document, which loads them into
				// the frame.
				if (e instanceof HTMLFrameHyperlinkEvent) {
					HTMLFrameHyperlinkEvent evt = (HTMLFrameHyperlinkEvent) e;
					HTMLDocument doc = (HTMLDocument) pane.getDocument();
					doc.processHTMLFrameHyperlinkEvent(evt);
				} else
					try {
						URL u = e.getURL();
						// Help links go through the history; other links open in the desktop
						// browser when that is supported and otherwise do nothing. A link that
						// cannot be resolved gives a null URL, and the resulting exception is
						// shown as a warning.
						if (u.getProtocol().equals("help")) {
							_setHelpTopic(u);
						} else {
							// other links open in the system browser
							if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
								Desktop.getDesktop().browse(u.toURI());
							}
						}
					} catch (Exception ex) {
						ExceptionDialog.showWarning(_mainComp, ex);
					}
			}
		}

		//
		// //////////// TreeSelectionListener implementation ////////////
		//
		public void valueChanged(TreeSelectionEvent evt) {
			// The lead path is null when the selection is cleared.
			TreePath selectedNode = evt.getNewLeadSelectionPath();
			if (selectedNode != null) {
				try {
					// Heading nodes have a null topic and leave the current page unchanged.
					String topic = ((Topic) selectedNode.getLastPathComponent()).getHelpTopic();
					if (topic != null) {
						_setHelpTopic(_createURL(topic));
					}
				} catch (Exception e) {
					ExceptionDialog.showError(Help.this, e);
				}
			}
		}

		//
		// //////////// ActionListener implementation ////////////
		//
		public void actionPerformed(ActionEvent evt) {
			try {
				// Back and Forward move the position within the history without changing it,
				// unlike _setHelpTopic.
				if (evt.getSource() == _fwdBtn) {
					if (_historyPos + 1 < _history.size()) {
						_historyPos++;
						URL url = (URL) _history.get(_historyPos);
						_ed.setPage(url);
					}
					_updateEnables();
				} else if (evt.getSource() == _backBtn) {
					if (_historyPos > 0 && _history.size() > 0) {
						_historyPos--;
						URL url = (URL) _history.get(_historyPos);
						_ed.setPage(url);
					}
					_updateEnables();
				} else if (evt.getSource() == _homeBtn) {
					// Home is added as a new history entry, which drops any forward history.
					_setHelpTopic(_homeURL);
				} else if (evt.getSource() == _displayIndexBtn || evt.getSource() == _indexTextField) {
					_goToSelectedIndexEntry();
				} else if (evt.getSource() == _displaySearchBtn) {
					_goToSelectedSearchEntry();
				} else if (evt.getSource() == _listSearchBtn || evt.getSource() == _searchTextField) {
					_search(_searchTextField.getText());
				} else if (evt.getSource() == _showHideBtn) {
					// Toggles the pane, resizing and briefly hiding the dialog.
					setNavigationPaneVisible(!_isNavPaneVisible());
				}
			} catch (IOException e) {
				ExceptionDialog.showError(Help.this, e);
			}
		}

		//
		// //////////// DocumentListener implementation ////////////
		//
		public void insertUpdate(DocumentEvent e) {
			// Every insert, removal or attribute change of the index text moves the selection.
			_setIndexSelection();
		}

		public void removeUpdate(DocumentEvent e) {
			_setIndexSelection();
		}

		public void changedUpdate(DocumentEvent e) {
			_setIndexSelection();
		}

		//
		// //////////// MouseListener implementation ////////////
		//
		public void mouseClicked(MouseEvent evt) {
			// Double-clicking an entry opens it the same way the Display button does.
			if (evt.getClickCount() == 2) {
				if (evt.getSource() == _indexList) {
					_goToSelectedIndexEntry();
				} else if (evt.getSource() == _searchList) {
					_goToSelectedSearchEntry();
				}
			}
		}

		public void mousePressed(MouseEvent e) {
		}

		public void mouseReleased(MouseEvent e) {
		}

		public void mouseEntered(MouseEvent e) {
		}

		public void mouseExited(MouseEvent e) {
		}

		//
		// //////////// KeyListener implementation ////////////
		//
		public void keyTyped(KeyEvent evt) {
			// Enter typed on a focused list opens the selected entry.
			if (evt.getKeyChar() == '\n') {
				if (evt.getSource() == _indexList) {
					_goToSelectedIndexEntry();
				} else if (evt.getSource() == _searchList) {
					_goToSelectedSearchEntry();
				}
			}
		}

		public void keyPressed(KeyEvent e) {
		}

		public void keyReleased(KeyEvent e) {
		}

	}

	/**
	 * Resolves help URLs for this dialog; the constructor refuses to run without a provider, so
	 * _createURL fails until setInformationSource has been called.
	 */
	private static class HelpStreamHandler extends URLStreamHandler {
		public HelpStreamHandler() {
			if (_provider == null) {
				throw new ProgrammingError("Call Help.setInformationSource() first.");
			}
		}

		protected URLConnection openConnection(URL u) throws IOException {
			if (!u.getProtocol().equals("help")) {
				throw new IOException("Requires 'help' protocol.");
			}
			return new HelpUrlConnection(u);
		}

		@Override
		protected boolean sameFile(URL a, URL b) {
			String pA = a.getProtocol();
			String pB = b.getProtocol();
			if (pA.equals("help") && pB.equals("help")) {
				return a.getFile().equals(b.getFile());
			} else {
				return super.sameFile(a, b);
			}
		}
	}

	private static class HelpUrlConnection extends URLConnection {
		private byte[] _data;

		// pairs of file suffix and content type
		private static final String[] _mime = { ".html", "text/html; charset=UTF-8", ".gif", "image/gif", ".jpg", "image/jpeg",
				".jpeg", "image/jpeg", };

		private HelpUrlConnection(URL url) {
			super(url);
		}

		/**
		 * Repeated calls reuse _data. A null result becomes an IOException, which _show reports as
		 * no help on this topic.
		 */
		public void connect() throws IOException {
			if (_data == null) {
				_data = _provider.getHelpTopic(getURL().toExternalForm(), Locale.getDefault());
				if (_data == null) {
					throw new IOException("No help available on this topic.");
				}
			}
		}

		/**
		 * Returns -1, meaning an unknown length, when the data cannot be fetched.
		 */
		public int getContentLength() {
			try {
				connect();
				return _data.length;
			} catch (Exception e) {
				return -1;
			}

		}

		public String getHeaderField(String name) {
			return super.getHeaderField(name);
		}

		public InputStream getInputStream() throws IOException {
			connect();
			return new ByteArrayInputStream(_data);
		}

		/**
		 * Matches the file against suffixes case-sensitively: /pics/a.gif gives image/gif, while
		 * /index matches none and falls back to HTML.
		 */
		public String getContentType() {
			String s = getURL().getFile();
			for (int i = 0; i + 1 < _mime.length; i += 2) {
				if (s.endsWith(_mime[i])) {
					return _mime[i + 1];
				}
			}
			return "text/html; charset=UTF-8";
		}

		@Override
		public String getContentEncoding() {
			// Reports UTF-8 for every topic, images included.
			return "UTF-8";
		}
	}

}
