/*
 * Builds the main window: a tab strip above the input panel and status bar. Public is at index 0,
 * Home at 1, one tab for each opened user goes after those, and About is always last. The sentinel
 * TAB_MAIN_ABOUT stands for whatever index About currently has, and the selection and lookup
 * methods translate it. userTabArray holds user ids in the same order as the user tabs, so a
 * user's tab index is its list position plus 2, and adding or removing a tab must update both.
 * Listeners are attached by addAllEventListener after construction, and user tabs get theirs as
 * they are added.
 */
package com.ralnovo.suittar.gui;

import com.ralnovo.suittar.Suittar;
import com.ralnovo.suittar.gui.inputpanel.SuittarInputPanel;
import com.ralnovo.suittar.gui.mainpanel.SuittarMainPane;
import com.ralnovo.suittar.gui.statusbar.SuittarStatusBar;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import twitter4j.UserWithStatus;

public class SuittarFrame extends JFrame {
  public static final int TAB_MAIN_PUBLIC = 0;
  public static final int TAB_MAIN_MYUSER = 1;
  /**
   * Sentinel for the About tab, which has no fixed index because user tabs are inserted before it.
   */
  public static final int TAB_MAIN_ABOUT = Integer.MAX_VALUE;
  private JTabbedPane tabPane = null;
  /**
   * User ids of open user tabs; position i matches tab index i + 2.
   */
  private ArrayList<Integer> userTabArray = new ArrayList<Integer>();
  private SuittarMainPane publicMainPane = null;
  private SuittarTabbedPane ownerTabbedPane = null;
  private SuittarMainPane aboutMainPane = null;
  private SuittarInputPanel inputPane = null;
  private SuittarStatusBar statusBar = null;
  private SuittarTabChangeListener suittarTabChangeListener = null;
  /**
   * Last font passed to setMainPaneFont, applied to user tabs created later; it is null until
   * then.
   */
  private Font font = null;

  public SuittarFrame(Suittar suittar) {
  	super("Suittar!");
    initializeGui();
    // Shared by the Home sub-tabs and by the sub-tabs of every user tab. The main strip gets its
    // own listener in addAllEventListener.
    suittarTabChangeListener = new SuittarTabChangeListener(suittar, false);
    // Starts on About, the last tab; subIndex plays no part for it.
    setSelectedTabIndex(TAB_MAIN_ABOUT, TAB_MAIN_ABOUT);
  }

  private void initializeGui() {
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());

	  GridBagLayout layout = new GridBagLayout();
	  JPanel p = new JPanel();
	  p.setLayout(layout);
    GridBagConstraints gbc = new GridBagConstraints();

    // メイン画面を追加
    JPanel mainPane = createMainPane();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 100;
    gbc.weighty = 100;
    // gbc is reused, so fill BOTH carries over to the input panel below. The input panel's weighty
    // of 0 leaves all extra height to the tab area.
    gbc.fill = GridBagConstraints.BOTH;
    layout.setConstraints(mainPane, gbc);
    p.add(mainPane);

    // 入力パネルを追加
    inputPane = new SuittarInputPanel();
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.weightx = 100;
    gbc.weighty = 0;
    layout.setConstraints(inputPane, gbc);
    p.add(inputPane);

    // ステータスパネルを追加
    statusBar = new SuittarStatusBar();
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.SOUTH;
    gbc.gridx = 0;
    gbc.gridy = 3;
    // 0 is GridBagConstraints.REMAINDER, which makes the status bar the last component in its
    // column.
    gbc.gridheight = 0;
    layout.setConstraints(statusBar, gbc);
    p.add(statusBar);

    getContentPane().add(p, BorderLayout.CENTER);

    pack();
    // The fixed size replaces the packed size, and a null argument centers the window on screen.
    setSize(550, 600);
    setLocationRelativeTo(null);
  }

  private JPanel createMainPane() {
    // メインパネル用JPaneを追加
    JPanel p = new JPanel();
    GridBagLayout layout = new GridBagLayout();
    p.setLayout(layout);
    GridBagConstraints gbc = new GridBagConstraints();

    // メインタブパネルを追加
    tabPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
    // Keeps the tab font's name and style but sets the size to 11 pt.
    Font font = new Font(tabPane.getFont().getFontName(), tabPane.getFont().getStyle(), 11);
    tabPane.setFont(font);

    // パブリック用ペインを追加
    publicMainPane = new SuittarMainPane();
    tabPane.addTab("Public", publicMainPane);

    // オーナーパネルを追加
    ownerTabbedPane = new SuittarTabbedPane();
    tabPane.addTab("Home", ownerTabbedPane);

    // バージョン情報用ペインを追加
    aboutMainPane = new SuittarMainPane();
    tabPane.addTab("About", aboutMainPane);
  	aboutMainPane.showAbout();

    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 100;
    gbc.weighty = 100;
    gbc.fill = GridBagConstraints.BOTH;
    layout.setConstraints(tabPane, gbc);
    p.add(tabPane);
    return p;
  }

  public SuittarInputPanel getInputPane() { return inputPane; }
  public SuittarStatusBar getStatusBar() { return statusBar; }

  public void setMainPaneFont(Font font) {
    this.font = font;
    publicMainPane.setMainPaneFont(font);
    aboutMainPane.setMainPaneFont(font);
    // Redraws the About content so it picks up the new font.
    aboutMainPane.showAbout();
    for (SuittarMainPane pane: ownerTabbedPane.getPaneAll()) {
      pane.setMainPaneFont(font);
    }
  }
  
  /**
   * TABを選択する
   * @param index　メインのTABインデックス
   * @param subIndex　サブのTABインデックス
   */
  public void setSelectedTabIndex(int index, int subIndex) {
  	if (index == TAB_MAIN_PUBLIC) {
  		tabPane.setSelectedIndex(TAB_MAIN_PUBLIC);
  	} else if (index == TAB_MAIN_ABOUT) { 
    	// About is always the last tab, so the sentinel maps to tabCount - 1.
    	tabPane.setSelectedIndex(tabPane.getTabCount() - 1);
  	} else if (index == TAB_MAIN_MYUSER) {
    	tabPane.setSelectedIndex(TAB_MAIN_MYUSER);
    	ownerTabbedPane.setSelectedIndex(subIndex);
    } else {
    	// Any other index is taken to be a user tab, so the cast holds only for indexes from 2 up
    	// to just before About.
    	tabPane.setSelectedIndex(index);
    	SuittarTabbedPane userTabbedPane = (SuittarTabbedPane)tabPane.getComponentAt(index);
    	userTabbedPane.setSelectedIndex(subIndex);
    }
  }

  public int getSelectedMainTabIndex() {
  	int index = tabPane.getSelectedIndex();
  	// Reports About as the sentinel so the value can be passed back to setSelectedTabIndex or
  	// getMainPane.
  	if (index == tabPane.getTabCount() - 1) {
  		index = TAB_MAIN_ABOUT;
  	} 
  	return index;
  }
  
  public int getSelectedOwnerTabIndex() {
    return ownerTabbedPane.getSelectedIndex();
  }
  
  public int getSelectedUserTabIndex(int index) {
    SuittarTabbedPane userTabbedPane = (SuittarTabbedPane)tabPane.getComponentAt(index);
    return userTabbedPane.getSelectedIndex();
  }

  public int addNewUserTab(UserWithStatus user, Suittar suittar) {
    SuittarTabbedPane userPane = new SuittarTabbedPane(user);
    for (SuittarMainPane pane: userPane.getPaneAll()) {
      pane.setMainPaneFont(font);
    }
    // A new user tab opens on its profile sub-tab.
    userPane.setSelectedIndex(SuittarTabbedPane.TAB_OTHER_PROFILE);
    userPane.addChangeListener(suittarTabChangeListener);
    for (SuittarMainPane pane: userPane.getPaneAll()) {
      pane.addSuittarHyperLinkListener(suittar);
    }
    tabPane.insertTab(
        user.getScreenName(),
        null,
        userPane,
        "",
        tabPane.getTabCount() - 1);
    // Ids are appended in insertion order, which matches the tabs because each new tab goes in
    // just before About.
    userTabArray.add(user.getId());
    // Index of the new tab. For example, with no user tabs, 3 tabs become 4, the new tab sits at
    // 2, and 4 - 2 = 2.
    return tabPane.getTabCount() - 2;
  }

  public int findUserTab(int id) {
    if (!userTabArray.contains(id)) return -1;
    // For example, the second user tab opened has list position 1 and tab index 3.
    return userTabArray.indexOf(id) + 2;
  }

  public SuittarMainPane getMainPane(int index, int subIndex) {
    if (index == TAB_MAIN_PUBLIC) {
      return publicMainPane;
    } else if (index == TAB_MAIN_MYUSER) {
      return ownerTabbedPane.getPane(subIndex);
    } else if (index == TAB_MAIN_ABOUT) {
    	return aboutMainPane;
    } else {
    	SuittarTabbedPane userTabbedPane = (SuittarTabbedPane)tabPane.getComponentAt(index);
    	return userTabbedPane.getPane(subIndex);
    }
  }

  public void removeUserTab(int id) {
  	int index = findUserTab(id);
  	tabPane.remove(index);
    // An int argument removes by position, which keeps the id list aligned with the tabs after the
    // tab is removed.
    userTabArray.remove(index - 2);
    // Selects the Home tab after closing a user tab.
    tabPane.setSelectedIndex(TAB_MAIN_MYUSER);
  }
  
  public UserWithStatus getUserByTabIndex (int index) {
    SuittarTabbedPane userTabbedPane = (SuittarTabbedPane)tabPane.getComponentAt(index);
  	return userTabbedPane.getUser();
  }
 
  public void addAllEventListener(final Suittar suittar) {
    inputPane.addButtonActionListener(suittar);
    statusBar.addSuittarStatusBarActionListener(suittar);
    publicMainPane.addSuittarHyperLinkListener(suittar);
    for (SuittarMainPane pane: ownerTabbedPane.getPaneAll()) {
      pane.addSuittarHyperLinkListener(suittar);
    }
    // The main strip gets a separate listener created with true, while the Home sub-tabs share the
    // one built in the constructor.
    tabPane.addChangeListener(new SuittarTabChangeListener(suittar, true));
    ownerTabbedPane.addChangeListener(suittarTabChangeListener);
  }
}
