package com.obroren.common.ui.panel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A panel laid out by default as a form on a GridBagLayout: a label takes its own width, a text
 * field takes the width left in the row, a filler takes the rest of the row and ends it.
 */
public class BPanel extends JPanel
{
    /**
     * RELATIVE places each component to the right of the one added before it. Weight 0 keeps the
     * label at its own width.
     */
    public static final GridBagConstraints LABEL_CONSTRAINTS = new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0, 0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0);

    /**
     * weightx 1 gives this column the row's extra width.
     */
    public static final GridBagConstraints TEXT_FILED_CONSTRAINTS = new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1, 0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0);

    /**
     * REMAINDER ends the row, so the next component starts a new one.
     */
    public static final GridBagConstraints H_FILLER_CONSTRAINTS = new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
        GridBagConstraints.REMAINDER, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0);

    public BPanel()
    {
        this(new GridBagLayout());
    }

    public BPanel(boolean isDoubleBuffered)
    {
        super(new GridBagLayout(), isDoubleBuffered);
    }

    public BPanel(LayoutManager layout)
    {
        // The constraints above only apply when the layout given is a GridBagLayout.
        super(layout);
    }
}
