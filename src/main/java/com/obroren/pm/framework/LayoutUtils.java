package com.obroren.pm.framework;

import com.obroren.wtcommon.gui.FlexTextLabel;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Static helpers for building grid and box layouts.
 */
public class LayoutUtils {
    // Adds a component to a GridBagLayout container. Uses common default values.
    public static void addComp(Container parent, Component comp, GridBagConstraints gbc, int gridx, int gridy,
            int gridwidth, int gridheight) {
        addComp(parent, comp, gbc, gridx, gridy, gridwidth, gridheight, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                0, 0);
    }

    // Adds a component to a GridBagLayout container. Allows modification of common default values.
    public static void addComp(Container parent, Component comp, GridBagConstraints gbc, int gridx, int gridy,
            int gridwidth, int gridheight, int anchor, int fill, double weightx, double weighty) {
        // The same constraints object is reused and overwritten by each call; the container keeps
        // its own copy when the component is added.
        gbc.gridx = gridx;
        gbc.gridy = gridy;
        gbc.gridwidth = gridwidth;
        gbc.gridheight = gridheight;
        gbc.anchor = anchor;
        gbc.fill = fill;
        gbc.weightx = weightx;
        gbc.weighty = weighty;
        parent.add(comp, gbc);
    }

    // Converts an Object[rows][cols] into a grid of labels
    // First cell element used = [0,0]
    public static JPanel makeGrid(Object vals[][]) {
        JPanel pnl = new JPanel();

        int numRows = vals.length;
        // Column count comes from the first row, so the array must not be empty and all rows need
        // at least that length; null cells fail on toString.
        int numCols = vals[0].length;
        pnl.setLayout(new GridLayout(numRows, numCols));

        for (int row = 0; row < numRows; row++)
            for (int col = 0; col < numCols; col++)
                pnl.add(new FlexTextLabel(vals[row][col].toString()));

        return pnl;
    }

    // Converts an Object[rows][cols] into a grid of labels
    // First cell element used = [0,0]
    public static JPanel makeGrid2(Object vals[][]) {
        JPanel pnl = new JPanel();

        int numRows = vals.length;
        int numCols = vals[0].length;
        pnl.setLayout(new GridLayout(numRows, numCols));

        for (int row = 0; row < numRows; row++)
            for (int col = 0; col < numCols; col++)
                pnl.add(new FlexTextLabel(vals[row][col].toString()));

        return pnl;
    }

    // Converts a Component[] to a JPanel
    public static JPanel makeRow(Object components[], int spaceInPixels) {
        JPanel pnl = new JPanel();
        pnl.setLayout(new BoxLayout(pnl, BoxLayout.X_AXIS)); // use box layout to put components in a row
        for (int i = 0; i < components.length; i++) {
            pnl.add((Component) components[i]); // add component
            // A spacer follows every component, including the last, leaving trailing space on the
            // right.
            pnl.add(Box.createHorizontalStrut(spaceInPixels)); // add spacer
        }
        return pnl;
    }

    // Converts a Component[] to a JPanel
    public static JPanel makeColumn(Object components[], int spaceInPixels) {
        JPanel pnl = new JPanel();
        pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS)); // use box layout to put components in a column
        // The column starts and ends with a spacer, so space appears above the first and below the
        // last component.
        pnl.add(Box.createVerticalStrut(spaceInPixels)); // add spacer
        for (int i = 0; i < components.length; i++) {
            pnl.add((Component) components[i]); // add component
            pnl.add(Box.createVerticalStrut(spaceInPixels)); // add spacer
        }
        return pnl;
    }

    public static GridBagConstraints getCustomizeConstraints() {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets.top = 5;
        gbc.insets.bottom = 5;
        gbc.insets.left = 5;
        gbc.insets.right = 5;
        return gbc;
    }

}
