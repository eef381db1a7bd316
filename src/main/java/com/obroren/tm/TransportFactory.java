package com.obroren.tm;

/**
 * Hands out the transport to the switch.
 */
public class TransportFactory
{
    private static final TransportFactory instance = new TransportFactory();

    private final Transport transport = new Transport();

    public static TransportFactory getInstance()
    {
        return instance;
    }

    /**
     * The transport to the switch; there is one, whatever the number.
     */
    public Transport getTransport(int number)
    {
        // The number is ignored; every caller shares one Transport and its listeners.
        return transport;
    }
}
