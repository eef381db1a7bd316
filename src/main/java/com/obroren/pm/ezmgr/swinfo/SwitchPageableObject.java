package com.obroren.pm.ezmgr.swinfo;

import com.obroren.pm.framework.Page;
import com.obroren.pm.framework.PageableObject;
import com.obroren.wtcommon.i18n.ResManager;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

/**
 * The console's Switch item: it shows the SwitchPage.
 */
public class SwitchPageableObject extends PageableObject
{
    public Page makePage()
    {
        // The page gets this object, so it can reach back to the navigation item that made it.
        return new SwitchPage(this);
    }

    /**
     * The switch item is a page, not a dialog.
     */
    public JDialog makeDialog()
    {
        return null;
    }

    public ImageIcon getIcon()
    {
        return null;
    }

    public String getNavBarString()
    {
        // The navigation bar and getName read the same resource key, so changing it renames both.
        return ResManager.getString("SwitchPageableObject.switchview.text");
    }

    public String getName()
    {
        return ResManager.getString("SwitchPageableObject.switchview.text");
    }
}
