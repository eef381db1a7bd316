package com.obroren.wtcommon.util;

/**
 * The switch reply readers under the name the switch pages use.
 */
public class SwitchUtil extends ParserUtil
{
}
