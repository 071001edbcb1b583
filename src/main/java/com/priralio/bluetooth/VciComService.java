/*
 * Keeps one connection at a time. connectToVciBlueDevice sets CONNECTING and starts a thread that
 * blocks in connect. Connected then publishes the socket and output stream under the lock on this
 * and starts the reader. A disconnect or a read failure returns the state to NONE. Callers work in
 * request and answer pairs: sendVciFrameData writes one frame, and getRspVciFrameData waits for
 * the next frame the reader queued.
 */
package com.priralio.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The Bluetooth link to the VCI: an RFCOMM (SPP) socket to a paired device, opened by a connect
 * thread, with a reader thread that queues the VCI's frames in arrival order.
 * Frame on the wire: [0] direction, [1] type, [2..3] payload length little-endian, the payload,
 * then the 8-bit sum of all bytes before it.
 */
public class VciComService
{
	// Debugging
	public static final String TAG = "BluetoothChatService";
	
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	
	// connection states (1, listening, is never used: the app only connects)
	private static final int STATE_NONE = 0;
	private static final int STATE_CONNECTING = 2;
	private static final int STATE_CONNECTED = 3;
	
	/**
	 * mState is volatile so getState can read it from any thread without the lock.
	 */
	private volatile int mState = STATE_NONE;
	private BluetoothSocket mSocket = null;
	private OutputStream mOutStream = null;
	/**
	 * The queue is unbounded. The reader thread adds to it, getRspVciFrameData takes from it, and
	 * connect, send and disconnect empty it.
	 */
	private final LinkedBlockingQueue<VciNetFrame> mRspQueue = new LinkedBlockingQueue<VciNetFrame>();
	
	public int getState()
	{
		return mState;
	}
	
	// each entry is "name\nMAC"
	public ArrayList<String> getPairedBlueDeviceList()
	{
		ArrayList<String> list = new ArrayList<String>();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null)
		{
			return list;
		}
		Set<BluetoothDevice> devices = adapter.getBondedDevices();
		if (devices != null)
		{
			for (BluetoothDevice device : devices)
			{
				list.add(device.getName() + "\n" + device.getAddress());
			}
		}
		return list;
	}
	
	public synchronized void connectToVciBlueDevice(String title)
	{
		final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null || title == null)
		{
			return;
		}
		// A title without a newline gives lastIndexOf -1, so substring(0) takes the whole title as
		// the address.
		final String address = title.substring(title.lastIndexOf('\n') + 1);
		if (!BluetoothAdapter.checkBluetoothAddress(address))
		{
			Log.e(TAG, "not a device address: " + address);
			return;
		}
		final BluetoothDevice device = adapter.getRemoteDevice(address);
		// The state is set before the thread starts, so a disconnect during connecting turns it to
		// NONE, and Connected then drops the socket.
		mState = STATE_CONNECTING;
		new Thread("VciConnect")
		{
			@Override
			public void run()
			{
				BluetoothSocket socket = null;
				try
				{
					socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
					// Discovery slows a Bluetooth connection, so it is cancelled before connect.
					// connect blocks until the link is up or fails.
					adapter.cancelDiscovery();
					socket.connect();
				}
				catch (IOException e)
				{
					Log.e(TAG, "connect failed", e);
					CloseSocket(socket);
					socket = null;
				}
				Connected(socket);
			}
		}.start();
	}
	
	private synchronized void Connected(final BluetoothSocket socket)
	{
		// a disconnect while connecting cancels this attempt
		if (socket == null || mState != STATE_CONNECTING)
		{
			CloseSocket(socket);
			if (mState == STATE_CONNECTING)
			{
				mState = STATE_NONE;
			}
			return;
		}
		final InputStream in;
		try
		{
			in = socket.getInputStream();
			mOutStream = socket.getOutputStream();
		}
		catch (IOException e)
		{
			Log.e(TAG, "no socket streams", e);
			CloseSocket(socket);
			mState = STATE_NONE;
			return;
		}
		mSocket = socket;
		mRspQueue.clear();
		mState = STATE_CONNECTED;
		new Thread("VciRead")
		{
			@Override
			public void run()
			{
				// The reader gets this socket as a local, so when it ends it can tell whether the
				// socket is still the current one.
				ReadFrames(socket, in);
			}
		}.start();
	}
	
	public synchronized void disConnectToVciBlueDevice()
	{
		// Closing the socket makes the reader's blocked read throw, which ends that thread.
		// Because mSocket is already null by then, the reader's own cleanup is skipped.
		CloseSocket(mSocket);
		mSocket = null;
		mOutStream = null;
		mState = STATE_NONE;
		mRspQueue.clear();
	}
	
	public boolean sendVciFrameData(VciNetFrame frame)
	{
		OutputStream out;
		// The lock is held only to read the stream, so a slow write never blocks connect or
		// disconnect. synchronized(out) below keeps writes from different threads apart.
		synchronized (this)
		{
			out = mOutStream;
		}
		if (out == null)
		{
			return false;
		}
		int nLen = frame.wParDataLen;
		byte[] buf = new byte[nLen + VciMacroData.RX_HEAD_ADD_CHECKSUM_BYTE];
		buf[0] = frame.ucDirection;
		buf[1] = frame.ucFrameType;
		buf[2] = (byte)(nLen & 0xFF);
		// The length goes out in two bytes, low byte first: 300 (0x012C) gives 0x2C, then 0x01.
		buf[3] = (byte)((nLen & 0xFF00) >> 8);
		System.arraycopy(frame.ucParData, 0, buf, VciMacroData.RX_HEAD_BYTE, nLen);
		buf[buf.length - 1] = CheckSum(buf, buf.length - 1);
		// an answer still queued belongs to a request that was given up: a new request starts afresh
		mRspQueue.clear();
		try
		{
			synchronized (out)
			{
				out.write(buf);
				out.flush();
			}
		}
		catch (IOException e)
		{
			Log.e(TAG, "send failed", e);
			return false;
		}
		return true;
	}
	
	// takes the oldest frame from the VCI, waiting up to timeout ms
	public boolean getRspVciFrameData(VciNetFrame frame, int timeout)
	{
		VciNetFrame rsp;
		try
		{
			rsp = mRspQueue.poll(timeout, TimeUnit.MILLISECONDS);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
			return false;
		}
		if (rsp == null)
		{
			return false;
		}
		frame.ucDirection = rsp.ucDirection;
		frame.ucFrameType = rsp.ucFrameType;
		frame.wParDataLen = rsp.wParDataLen;
		// The caller's frame takes the queued array itself, which is exactly wParDataLen bytes
		// long.
		frame.ucParData = rsp.ucParData;
		return true;
	}
	
	private void ReadFrames(BluetoothSocket socket, InputStream in)
	{
		byte[] head = new byte[VciMacroData.RX_HEAD_BYTE];
		try
		{
			while (true)
			{
				// find the direction byte, then the rest of the head
				do
				{
					// Bytes before a direction byte are dropped, so after noise or a bad frame,
					// reading picks up again at the next frame head.
					ReadFully(in, head, 0, 1);
				} while (head[0] != (byte)VciMacroData.VCI_2_PC_COMMAND_MSG);
				ReadFully(in, head, 1, VciMacroData.RX_HEAD_BYTE - 1);
				int nLen = VciMacroData.GetWord(head, 2);
				byte[] buf = new byte[nLen + VciMacroData.RX_HEAD_ADD_CHECKSUM_BYTE];
				System.arraycopy(head, 0, buf, 0, VciMacroData.RX_HEAD_BYTE);
				ReadFully(in, buf, VciMacroData.RX_HEAD_BYTE, nLen + 1);
				if (buf[buf.length - 1] != CheckSum(buf, buf.length - 1))
				{
					Log.e(TAG, "frame checksum error");
					// A frame with a bad sum never reaches the queue, so a request waiting for
					// that frame gets no answer from it.
					continue;
				}
				VciNetFrame frame = new VciNetFrame();
				frame.ucDirection = head[0];
				frame.ucFrameType = head[1];
				frame.wParDataLen = nLen;
				frame.ucParData = new byte[nLen];
				System.arraycopy(buf, VciMacroData.RX_HEAD_BYTE, frame.ucParData, 0, nLen);
				mRspQueue.add(frame);
			}
		}
		catch (IOException e)
		{
			Log.i(TAG, "link closed: " + e.getMessage());
		}
		synchronized (this)
		{
			// Cleanup runs only if no disconnect or newer connection has replaced this socket in
			// the meantime.
			if (mSocket == socket)
			{
				CloseSocket(mSocket);
				mSocket = null;
				mOutStream = null;
				mState = STATE_NONE;
			}
		}
	}
	
	private static void ReadFully(InputStream in, byte[] buf, int offset, int len) throws IOException
	{
		// read may return fewer bytes than asked, so this loops. For 5 bytes, a read of 3 may be
		// followed by a read of 2.
		while (len > 0)
		{
			int n = in.read(buf, offset, len);
			if (n < 0)
			{
				throw new IOException("end of stream");
			}
			offset += n;
			len -= n;
		}
	}
	
	private static byte CheckSum(byte[] buf, int len)
	{
		byte sum = 0;
		for (int i = 0; i < len; i++)
		{
			// The sum wraps at 8 bits: 0xF0 + 0x20 gives 0x10. For the bytes B5 01 02 00 10 20 the
			// sum is 0xE8.
			sum += buf[i];
		}
		return sum;
	}
	
	private static void CloseSocket(BluetoothSocket socket)
	{
		if (socket != null)
		{
			try
			{
				socket.close();
			}
			catch (IOException e)
			{
				Log.e(TAG, "close failed", e);
			}
		}
	}
}
