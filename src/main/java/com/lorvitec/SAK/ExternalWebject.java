package com.lorvitec.SAK;

public class ExternalWebject extends Webject
{
}
