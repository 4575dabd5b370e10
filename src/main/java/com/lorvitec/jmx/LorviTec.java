package com.lorvitec.jmx;

public class LorviTec 
{
}
