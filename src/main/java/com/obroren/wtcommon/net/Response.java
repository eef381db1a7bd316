package com.obroren.wtcommon.net;

/**
 * A switch reply: the HTTP status, negative when the switch could not be reached, and the body.
 */
public class Response
{
    /**
     * The HTTP code, or -1 from SecureRequest when the switch could not be reached.
     */
    private final int status;

    /**
     * Null when the switch could not be reached or the reply had no body stream.
     */
    private final String data;

    public Response(int status, String data)
    {
        this.status = status;
        this.data = data;
    }

    public int getStatus()
    {
        return status;
    }

    public String getData()
    {
        return data;
    }
}
