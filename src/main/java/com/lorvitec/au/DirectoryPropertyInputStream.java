package com.lorvitec.au;

public class DirectoryPropertyInputStream extends java.io.InputStream
{
}
