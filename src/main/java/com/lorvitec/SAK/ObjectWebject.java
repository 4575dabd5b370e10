package com.lorvitec.SAK;

public class ObjectWebject extends Webject
{
}
