/*
 * Wraps several kinds of binary source behind one get() that yields an InputStream: a plain or
 * exception-throwing stream supplier, a byte array, a file, or a remote blob reference reached
 * through a GxRemoteConnector. The static create overloads choose the private subclass, and the
 * base class supplies defaults that subclasses override, such as size() returning -1 and
 * hasExpired() returning false. For the remote case, get() sends a blob request and blocks until
 * another thread hands the response to reportResponseMessage, then opens a socket to the host and
 * port the response names.
 */
package com.lorlevik.granitex.base;

import com.lorlevik.granitex.connector.GxBlobRequestMessage;
import com.lorlevik.granitex.connector.GxBlobResponseMessage;
import com.lorlevik.granitex.connector.GxRemoteConnector;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;
import com.lorlevik.granitex.connector.service.IExSupplier;
import com.lorlevik.granitex.logger.Loggable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.Date;
import java.util.function.Supplier;

/**
 * BlobDataSource class represents a source of binary data coming from
 * <ol>
 * <li>an array of bytes
 * <li>an instance of java.util.function.Supplier<InputStream> interface
 * <li>remote agent
 * </ol>
 */
public abstract class BlobDataSource extends Loggable implements IExSupplier<InputStream, IOException> {
	
	/**
	 * Adapts a Supplier whose get() cannot throw checked exceptions; size() stays at the base
	 * default of -1.
	 */
	private static class BaseDataSource extends BlobDataSource {
		private Supplier<InputStream> mStreamSupplier;

		public BaseDataSource(Supplier<InputStream> streamSupplier) {
			mStreamSupplier = streamSupplier;
		}

		public InputStream get() {
			return mStreamSupplier.get();
		}
	}

	/**
	 * Like BaseDataSource, but the supplier may throw IOException, which get() passes straight to
	 * the caller.
	 */
	private static class ExBaseDataSource extends BlobDataSource {
		private IExSupplier<InputStream, IOException> mStreamSupplier;

		public ExBaseDataSource(IExSupplier<InputStream, IOException> streamSupplier) {
			mStreamSupplier = streamSupplier;
		}

		public InputStream get() throws IOException {
			return mStreamSupplier.get();
		}
	}
	/**
	 * Each get() returns a new ByteArrayInputStream over the same held array, so every read starts
	 * again from the first byte.
	 */
	private static class ArrayDataSource extends BlobDataSource {
		private byte[] mDataArray;

		public ArrayDataSource(byte[] data) {
			mDataArray = data;
		}

		/**
		 * The length is known exactly, e.g. a 10-byte array reports 10 instead of the base -1.
		 */
		public long size() {
			return mDataArray.length;
		}

		public InputStream get() {
			return new ByteArrayInputStream(mDataArray);
		}
	}

	private static class FileDataSource extends BlobDataSource {
		private File mFile;

		public FileDataSource(File file) {
			mFile = file;
		}

		/**
		 * File.length() returns 0 for a missing file, so a size of 0 does not by itself show that
		 * the file exists.
		 */
		public long size() {
			return mFile.length();
		}

		/**
		 * A missing or unreadable file is logged and yields null instead of an exception, so
		 * callers must check the result for null.
		 */
		public InputStream get() {
			InputStream inStream = null;

			try {
				inStream = new FileInputStream(mFile);
			} catch (FileNotFoundException e) {
				logError("Failed to open file '" + mFile + "'", e);
			}
			return inStream;
		}
	}

	private static class RemoteDataSource extends BlobDataSource {
		private GxRemoteConnector mConnector;
		private long mRemBlobRef;
		private GxBlobResponseMessage mRespMsg;
		/**
		 * Set only in getInputStream, once a successful response supplies a time to live.
		 */
		private Date mExpTime;

		public RemoteDataSource(GxRemoteConnector connector, long blobRef) {
			mConnector = connector;
			mRemBlobRef = blobRef;
		}

		public boolean hasExpired() {
			Date cur = new Date();
			return cur.after(mExpTime);
		}
		
		/**
		 * Returns null when the connector is already terminated, when the wait is interrupted
		 * before a response, or after a CommunicationException; an IOException from sending or
		 * opening the stream terminates the connector and is rethrown.
		 */
		public InputStream get() throws IOException {
			if (!mConnector.isTerminated()) {
				GxBlobRequestMessage msg = new GxBlobRequestMessage(mRemBlobRef);
				
				try {
					mConnector.sendMessage(msg);
					// wait until reportResponseMessage delivers the response
					synchronized (this) {
						// Loops to guard against spurious wakeups; an interrupt keeps the thread's
						// interrupt status and ends the wait, so null is returned if no response
						// has been delivered by reportResponseMessage.
						while (mRespMsg == null) {
							try {
								wait();
							}
							catch (InterruptedException e) {
								Thread.currentThread().interrupt();
								break;
							}
						}
					}
					if (mRespMsg == null) {
						return null;
					}
					else {
						return getInputStream(mRespMsg);
					}
				}
				catch (CommunicationException | IOException ex) {
					logError("failed to send BLOB request message", ex);
					// Any failure while sending or opening shuts the connector down before
					// returning null or rethrowing.
					mConnector.terminate();
					if (ex instanceof IOException) {
						throw (IOException) ex;
					}
				}
				
			}
			return null;
		}

		/**
		 * A failed response becomes an IOException carrying its error text; otherwise the time to
		 * live is added to the current milliseconds, so a value of 5000 sets the expiry 5000 ms
		 * after now.
		 */
		private InputStream getInputStream(GxBlobResponseMessage respMsg) throws IOException {
			if (respMsg.failed()) {
				String errMsg = respMsg.getErrorMessage();
				throw new IOException(errMsg);
			}
			else {
				String host = respMsg.getHost();
				int port = respMsg.getPort();
				Date curTime = new Date();
				mExpTime = new Date(curTime.getTime() + respMsg.getTimeToLive());
				
				try {
					return (new Socket(host, port)).getInputStream();
				}
				catch (IOException e) {
					logError("failed to open socket to " + host + ":"+ port, e);
					throw e;
				}
			}
		}
		
		/**
		 * Synchronized on the same monitor get() waits on, so notify() wakes the thread blocked
		 * there.
		 */
		public synchronized void reportResponseMessage(GxBlobResponseMessage respMsg) {
			mRespMsg = respMsg;
			notify();
		}

		@Override
		public void finalize() throws Throwable {
			mConnector.addDeletedObjectId(mRemBlobRef);
			mConnector.removeRemoteBlob(mRemBlobRef);
			super.finalize();
		}
	}
	
	public static BlobDataSource create(Supplier<InputStream> streamSupplier) {
		return new BaseDataSource(streamSupplier);
	}
	
	public static BlobDataSource create(IExSupplier<InputStream, IOException> streamSupplier) {
		return new ExBaseDataSource(streamSupplier);
	}

	public static BlobDataSource create(byte[] data) {
		return new ArrayDataSource(data);
	}

	public static BlobDataSource create(File file) {
		return new FileDataSource(file);
	}

	public static BlobDataSource create(GxRemoteConnector connector, long blobRef) {
		return new RemoteDataSource(connector, blobRef);
		
	}

	/**
	 * -1 means the length is unknown; the array and file sources override it.
	 */
	public long size() {
		return -1;
	}

	/**
	 * Delegates to get(), so each subclass's behaviour, including a null result, applies
	 * unchanged.
	 */
	public  InputStream getInputStream() throws IOException {
		return get();
	}
	
	public boolean hasExpired() {
		return false;
	}
	
	/**
	 * A no-op here; only the remote source overrides it, so callers can report a response to any
	 * source.
	 */
	public void reportResponseMessage(GxBlobResponseMessage respMsg) {
	}
	
	public void reportObjectDestruction() {
	}
}
