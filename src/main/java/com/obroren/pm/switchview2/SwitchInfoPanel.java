package com.obroren.pm.switchview2;

import com.obroren.wtcommon.i18n.ResManager;

import java.net.URL;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A line beside the switch graphic naming the switch and its health, read from the view's switch
 * model; a switch marked disabled is said to be so.
 */
public class SwitchInfoPanel extends JPanel implements SwitchListener
{
    private final JLabel info = new JLabel();

    private boolean disabled;

    /**
     * The label stays empty until the first SwitchEvent arrives.
     */
    public SwitchInfoPanel(URL codeBase, int position)
    {
        add(info);
    }

    /**
     * Takes effect on the next SwitchEvent; the label is not redrawn here.
     */
    public void setDisabledView(boolean disabled)
    {
        this.disabled = disabled;
    }

    /**
     * The panel reads the switch model, which the parser fills, not the parser itself.
     */
    public void setSwitchParser(ParseListener parser)
    {
    }

    /**
     * The model must be a SwitchModel; any other ParseModel throws ClassCastException here.
     */
    public void setViewModel(ParseModel model)
    {
        ((SwitchModel) model).addSwitchListener(this);
    }

    public void modelChanged(SwitchEvent e)
    {
        SwitchModel m = (SwitchModel) e.getSource();
        // A null switch name shows as "null" in the label.
        info.setText(m.getSwitchName() + ": " + SwitchModel.getSwitchStateDesc(m.getSwitchState())
            + (disabled ? " (" + ResManager.getString("SwitchInfoPanel.disabled.text") + ")" : ""));
    }
}
