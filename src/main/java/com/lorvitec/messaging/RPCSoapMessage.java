package com.lorvitec.messaging;

/**
 * Processor for SOAP RPC calls sent by JMS (message processor "RPCSoapMessage"); it reads and
 * writes the messages as SoapMessage does.
 */
public class RPCSoapMessage extends SoapMessage
{
}
