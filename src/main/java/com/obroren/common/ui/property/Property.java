package com.obroren.common.ui.property;

/**
 * A named value shown in a BPropertyPanel, under its category.
 */
public class Property
{
    final String name;

    final String description;

    final String category;

    /**
     * The only field that can change. The table shows a new value only after
     * DefaultPropertyModel.fireModelChanged().
     */
    String value;

    public Property(String name, String value, String description, String category)
    {
        this.name = name;
        this.value = value;
        this.description = description;
        this.category = category;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
}
