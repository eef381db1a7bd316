package com.obroren.pm.framework;

/**
 * What the main panel may be given to find the parent of a pageable object; the console sets none.
 */
public class ParentObjectLocater
{
}
