package com.obroren.web.common;

import com.obroren.wtcommon.util.ParserUtil;

/**
 * Value readers for the web admin pages.
 */
public class SwitchUtil extends ParserUtil
{
}
