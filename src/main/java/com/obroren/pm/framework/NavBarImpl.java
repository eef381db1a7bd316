package com.obroren.pm.framework;

import com.obroren.common.gui.util.ColorAndFont;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class NavBarImpl extends JTable implements NavBar {

    private PageableObject m_currObj = null;
    private long m_activationTime = 0;


    private static Color m_fgColor = ColorAndFont.NAV_BAR_FG;
    private static Color m_selectionFgColor = ColorAndFont.NAV_BAR_SEL_FG;
    private static Color m_bgColor = ColorAndFont.NAV_BAR_BG;
    private static Color m_selectionBgColor = ColorAndFont.NAV_BAR_SEL_BG;
    private static Color m_gridColor = ColorAndFont.NAV_BAR_GRID;

    /**
     * Constructor for NavBarImpl.
     */
    public NavBarImpl(NavBarModel model) {

        // Requires a NavBarModel that is also a TableModel; other methods further cast it to
        // NavBarModelImpl.
        setNavBarModel(model);

        DefaultTableColumnModel tcm = new DefaultTableColumnModel();
        TableColumn tc = new TableColumn(0);
        tc.setCellRenderer(new NavBarCellRenderer());

        // This just needs to add the column to the columns collection. The
        // model will return data for all the columns whethe had them or not
        tcm.addColumn(tc);
        super.setColumnModel(tcm);

        setPreferredScrollableViewportSize(new Dimension(100, 170));

        setRowHeight(20);
        // Fits the column's width into the table's width.
        sizeColumnsToFit(0);

        // Single selection keeps getCurrent to at most one object.
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        setGridColor(m_gridColor);
        setBackground(m_bgColor);

        setSelectionBackground(m_selectionBgColor);
        setForeground(m_fgColor);
        setSelectionForeground(m_selectionFgColor);

        ListSelectionModel lsm = getSelectionModel();
        lsm.addListSelectionListener(new ListListener() );

        super.addMouseListener(new NavBarMouseAdapter());
        super.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    /**
     * @see NavBar#setNavBarModel(NavBarModel)
     */
    public void setNavBarModel(NavBarModel model) {
        setModel( (TableModel) model );
    }

    /**
     * @see NavBar#getNavBarModel()
     */
    public NavBarModel getNavBarModel() {
        return (NavBarModel) getModel();
    }

    /**
     * @see NavBar#activated(PageableObject)
     */
    public void activated(PageableObject object) {
        int row = -1;
        try {
            row = ((NavBarModelImpl) getNavBarModel()).getRowForObject(object);
            // Fails with IllegalArgumentException when getRowForObject returns -1, which leaves
            // the selection as it was.
            super.setRowSelectionInterval(row, row);

        } catch(IllegalArgumentException e) {
            // return and don't do anything with selection
            return;
        }

    }

    /**
     * <p>Returns the current active PageableObject</p>
     * @return the current
     */
     public PageableObject getCurrent() {
        PageableObject retval = null;

        int row = getSelectedRow();
        if (row >= 0) {
            NavBarModelImpl model = (NavBarModelImpl) getModel();
            retval = model.getObjectForRow(row);
        }

        return retval;
    }

    /**
     * @see NavBar#setEnabledLAndF(boolean)
     */
    public void setEnabledLAndF(boolean enabled)
    {
        if (enabled)
        {
            setForeground(m_fgColor);
            setBackground( m_bgColor );
            setSelectionForeground(m_selectionFgColor);
            setSelectionBackground(m_selectionBgColor);
            // Background is restored only here; the disabled branch leaves it unchanged.
            setEnabled(true);
        }
        else
        {
            setForeground(ColorAndFont.TABLE_DISABLED_FG);
            // While disabled, the selection background matches the normal background, which hides
            // the highlight.
            setSelectionBackground( m_bgColor );
            setSelectionForeground( ColorAndFont.TABLE_DISABLED_SEL_FG );
            setEnabled(false);
        }
        revalidate();
        repaint();
    }

    class ListListener implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent e)
        {
            NavBarModelImpl model = (NavBarModelImpl) NavBarImpl.this.getModel();
            PageableObject obj = getCurrent();
            // m_currObj stops selection events for the object already current, including repeated
            // events from one change, from activating it again.
            if ( obj != null && obj != m_currObj ) {
                m_currObj = obj;
                m_activationTime = EventQueue.getMostRecentEventTime();
                model.activate(obj);
            }
        }
    }

     class NavBarMouseAdapter extends MouseAdapter
     {

        private long m_pressTime = 0;

        public NavBarMouseAdapter()
        {
            // nothing
        }

         /**
          * If the click is on the row of the current object, activate that object
          * again in the side navigation bar.
          *
          * @param event the mouse event that ocurred.
          */
         public void mouseClicked(MouseEvent event)
         {
                // Get the row that was clicked on
                int row = NavBarImpl.this.rowAtPoint(event.getPoint());
                if ( row >= 0 ) {
                    NavBarModelImpl model = (NavBarModelImpl) NavBarImpl.this.getModel();

                    PageableObject obj = model.getObjectForRow(row);
                    // Clicking the row already selected raises no selection event, so the object
                    // is activated again here unless this click's press already activated it.
                    if ( obj != null && obj == m_currObj && m_activationTime < m_pressTime ) {
                        // activate the object if it is the current object
                        model.activate(obj);
                    }
                }

        }

         public void mousePressed( MouseEvent event )
         {
            m_pressTime = event.getWhen();
        }

         public void mouseEntered( MouseEvent event )
         {
        }
    }
}
