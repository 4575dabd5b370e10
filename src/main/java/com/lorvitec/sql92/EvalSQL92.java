package com.lorvitec.sql92;

public class EvalSQL92 
{
}
