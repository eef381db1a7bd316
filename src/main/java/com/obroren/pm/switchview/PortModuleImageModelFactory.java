package com.obroren.pm.switchview;

/**
 * The image model of a port module shape; one kind of module (Ulysses) is drawn for every shape.
 */
public class PortModuleImageModelFactory
{
    /**
     * moduleShape is not read, so every shape gets the same result.
     */
    public static PortModuleImageModel getInstance(int moduleShape)
    {
        return UlyssesPortModuleImageModel.getInstance();
    }
}
