/*
 * Builds a two-part status bar, with a message label on the left and, on the right, a
 * refresh-interval combo box next to a countdown progress bar. Both panels share one GridBagLayout
 * row with equal weights. Choosing an interval index also sets the bar's maximum to 60 seconds per
 * index step, and later progress values are shown as the seconds left until that maximum. Combo
 * selections reach the Suittar instance only once a listener has been added with
 * addSuittarStatusBarActionListener.
 */
package com.ralnovo.suittar.gui.statusbar;

import com.ralnovo.suittar.Suittar;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Status Bar for Suittar
 * 
 */

public class SuittarStatusBar extends JPanel{

    private JPanel panelLeft = null;
    private JPanel panelRight = null;
    private JLabel lblLeftSpacer = null;
    private JLabel lblRightSpacer = null;
    private JLabel lblMessage = null; 
    private JProgressBar jProgressbar = null;
    private JComboBox jCombo = null;
    /**
     * Index i stands for an interval of i minutes, and setSelectedInterval turns the index
     * straight into seconds, so the entries must stay in this ascending order with "none." at
     * index 0.
     */
    private String[] comboValues = { "none.", "1 min." , "2 min.", "3 min.", "4 min.", "5 min." };
    
    /**
     * Constructor
     */
    public SuittarStatusBar() {
        // JComboBox for the refresh interval
        panelRight = new JPanel();
        jCombo = new JComboBox(comboValues);
        
        // JProgressBar for the countdown to the next refresh
        jProgressbar = new JProgressBar(JProgressBar.HORIZONTAL, 0, 60);
        jProgressbar.setStringPainted(true);
        // Before any countdown value arrives, the label shows the minimum as "0 sec.".
        jProgressbar.setString(String.valueOf(jProgressbar.getMinimum()) + " sec.");
        
        // Only the width is fixed at 100 pixels; the height keeps the bar's own preferred height.
        jProgressbar.setPreferredSize(new Dimension(100, jProgressbar.getPreferredSize().height));
        
        lblRightSpacer = new JLabel(" ");        
        panelRight.setLayout(new FlowLayout(FlowLayout.RIGHT));
        panelRight.add(jCombo);
        panelRight.add(jProgressbar);
        panelRight.add(lblRightSpacer);
        
        panelLeft = new JPanel();
        lblMessage = new JLabel("");
        // The message label borrows the combo box's height so the left and right panels line up.
        lblMessage.setPreferredSize(new Dimension(250, jCombo.getPreferredSize().height));
        lblLeftSpacer = new JLabel(" ");
        panelLeft.setLayout(new FlowLayout(FlowLayout.LEFT));
        panelLeft.add(lblLeftSpacer);
        panelLeft.add(lblMessage);
                
        // Layout manager for this panel is GridBagLayout
        GridBagLayout layout = new GridBagLayout();
        setLayout(layout);

        // Set-up layout constraints
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        // Both panels get these same weights, so extra width is split evenly between them.
        gbc.weightx = 100;
        gbc.weighty = 100;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridy = 0;
        
        gbc.gridx = 0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        layout.setConstraints(panelLeft, gbc);
        add(panelLeft);
        
        gbc.gridx = 1;
        gbc.anchor = GridBagConstraints.SOUTHEAST;
        layout.setConstraints(panelRight, gbc);
        add(panelRight);
        
        setPreferredSize(new Dimension(700, 30));
    }
    
    /**
     * Update Progress Bar
     * @param value
     */
    public void setProgressBarValue(int value) {
        jProgressbar.setValue(value);
        // The label shows seconds remaining, not seconds elapsed: with a maximum of 120 and a
        // value of 45 it reads "75 sec.".
        jProgressbar.setString(String.valueOf(jProgressbar.getMaximum() - value) + " sec.");
    }    
    
    /**
     * Set Progress Bar Maximum Value
     * @param maxValue
     */
    public void setProgressBarMaximum(int maxValue) {
        jProgressbar.setMaximum(maxValue);
    }
    
    /**
     * Set Combo Box selected interval
     * @param index
     */
    public void setSelectedInterval(int index) {
        // An index past the last entry is ignored, leaving both the selection and the maximum
        // unchanged.
        if(index >= jCombo.getItemCount()) return;
        jCombo.setSelectedIndex(index);
        // Index 3 ("3 min.") gives a maximum of 180 seconds, and index 0 ("none.") gives 0.
        setProgressBarMaximum(60 * index);
    }
    
    /**
     * Get Combo Box selected interval
     */
    public int getSelectedInterval() {
        return jCombo.getSelectedIndex();
    }
    
    /**
     * set Refreshing status
     * @param flag
     */
    public void setRefreshing(boolean flag) {
        // While the flag is true, the bar shows Swing's indeterminate animation in place of the
        // countdown.
        jProgressbar.setIndeterminate(flag);
    }
    
    /**
     * ComboBox ActionEvent
     * @param suittar
     */
    public void addSuittarStatusBarActionListener(Suittar suittar) {
        // Each call adds another listener, so calling this twice makes every selection reach
        // suittar twice.
        this.jCombo.addActionListener(new SuittarStatusBarActionListener(suittar));
    }
    
    /**
     * Set Status Bar Message
     * @param message
     */
    public void setMessage(String message) {
        lblMessage.setText(message);
    }
}
