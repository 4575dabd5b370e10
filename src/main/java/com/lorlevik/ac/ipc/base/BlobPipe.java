/*
 * Lets one thread obtain an InputStream while another blocks until the matching OutputStream
 * exists. get() creates the piped pair and wakes a waiter. waitForConnection waits, 10 seconds by
 * default, then returns the output or throws. Any stored exception is rethrown by later calls to
 * either method.
 */
package com.lorlevik.ac.ipc.base;

import com.lorlevik.granitex.connector.service.IExSupplier;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.concurrent.TimeoutException;

public class BlobPipe implements IExSupplier<InputStream, IOException> {
	private PipedInputStream in = null;
	private OutputStream out = null;
	private IOException exception = null;

	@Override
	public synchronized InputStream get() throws IOException {
		if (exception != null) {
			throw exception;
		}

		in = new PipedInputStream();
		try {
			out = new PipedOutputStream(in);
		}
		catch (IOException e) {
			// The failure is kept so the waiting writer and any later get() see the same exception
			// instead of waiting for a connection.
			exception = e;
			try {
				in.close();
			}
			catch (IOException ignore) { }
			in = null;
			throw e;
		}
		finally {
			// Runs on success and on failure, so a writer blocked in waitForConnection wakes in
			// both cases.
			notify();
		}
		return in;
	}

	/**
	 * Counts a stored exception as connected, so waiting stops and the exception is thrown.
	 */
	private boolean isConnected() {
		if (out == null && exception == null) {
			return false;
		}
		else {
			return true;
		}
	}

	public OutputStream waitForConnection() throws IOException {
		return waitForConnection(10 * 1000);
	}

	/**
	 * Waits at most once. After an interrupt the stored exception makes isConnected true, so the
	 * interrupt is thrown rather than a timeout. If neither out nor an exception is set after the
	 * wait, a TimeoutException wrapped in IOException is stored and thrown.
	 */
	public synchronized OutputStream waitForConnection(long msecs) throws IOException {
		if (!isConnected()) {
			try {
				wait(msecs);
			}
			catch (
					InterruptedException e) {
				exception = new IOException(e);
			}
			if (!isConnected()) {
				exception = new IOException(new TimeoutException());
			}
		}

		if (exception != null) {
			throw exception;
		}
		else {
			return out;
		}
	}

	
}
