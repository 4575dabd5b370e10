package com.lorvitec.SAK;

public class DisplayWebject extends Webject
{
}
