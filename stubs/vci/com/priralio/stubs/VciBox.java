/*
 * Simulates the box on Robolectric's Bluetooth shadows: install marks a device bonded, opens a
 * socket and starts a daemon thread that runs serve until a later install clears running. serve
 * reads one frame at a time from the socket's output sink, skips frames with the wrong direction
 * byte or sum, and hands the payload to dispatch, which chooses a handler by frame type; every
 * answer goes through send to the socket's input feeder. The flash, map, LBVE, LBDT and CCP
 * handlers hold the instance lock, as the accessors do. When the app closes the link, serve opens
 * a fresh socket, which also resets kwpIndex and both unlock flags.
 */
package com.priralio.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the VCI box, for tests only: a plain device model, not the real hardware. It makes
 * a device appear bonded in Robolectric's BluetoothAdapter and serves the streams of the RFCOMM
 * socket that Robolectric hands the app (ShadowBluetoothDevice gives every caller the same socket).
 * It answers each frame from its content: VCI commands, CAN and K-line diagnostic frames through a
 * small generic ECU, direct CAN frames, and the VCI flash protocol. It replays no recording.
 *
 * Wire frame both ways: [dir][type][len LE2][payload][8-bit sum of the bytes before it];
 * dir 0xB5 app to VCI, 0x5B VCI to app. Reply payloads:
 *   0x90 command     [0][SID|0x40][index for 0x18]      negative: [0][0x7F][SID]
 *   0x20 CAN diag    [chan][3][index][0][len LE2][ECU bytes]
 *   0x30/0x32 K-line [0][3][len LE2][KWP frame with checksum]
 *   0x32 map frames  [0][3][len LE2][EB 90 60 00 60 03] (written; 0x15 refused)
 *   0x32 LBVE boot   [0][3][len LE2][81 F1 11 FE 81] or [FA FA FA][status][addr BE2][sum LE2]
 *   0x10 direct CAN  [ID LE4][8 data]; to CCP_ID a CCP-style ECU [FF][00 or error][counter][data]
 *   0x10 to LBDT_TX_ID: LBDT ECU, answered from LBDT_RX_ID only where FlashLBDT reads
 *   0x60 flash       [0 0 0 0][cmd][state][len LE2][addr LE4][data]
 * Switches: silent (answer nothing), negative (0x7F answers, flash state 0xFF), kLineLengthByte
 * (K-line answers always [80][tgt][src][len][data][cs]).
 */
public class VciBox
{
	public static final String DEVICE_NAME = "VCI-BOX";
	public static final String ADDRESS = "00:11:22:33:44:55";
	public static final String ECU_TEXT = "VCIBOX-ECU-0001";
	public static final String BAR_CODE = "VCIBOX000001";
	public static final int FLASH_START = 0x1A040000;
	public static final int INFO_ADDRESS = 0x1A070000;
	/** CAN IDs of the CCP-style ECU on direct CAN: requests (CRO) and its answers (DTO). */
	public static final int CCP_ID = 0x4000010E;
	public static final int CCP_DTO_ID = 0x4000010F;
	/** Direct CAN ids of the LBDT ECU (bit 30 marks an extended id) and the start of its flash. */
	public static final int LBDT_TX_ID = 0x4CE8003F;
	public static final int LBDT_RX_ID = 0x58AB3F00;
	public static final int LBDT_BASE = 0xC20000;

	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private static VciBox current;

	/** Answer no frame at all. */
	public volatile boolean silent;
	/** Answer every frame negatively. */
	public volatile boolean negative;
	/**
	 * The K-line ECU puts the length of every answer in a separate byte ([80][tgt][src][len]...),
	 * whatever format the request came in, and says so in its key bytes. Which ECU is on the
	 * line can't be told from the tester's frames (the same open-K-line command serves ECUs of
	 * both kinds), so a test sets this as it would fit a real ECU.
	 */
	public volatile boolean kLineLengthByte;
	/** Trouble codes the ECU holds; a clear service empties it. */
	public final List<Integer> dtcs = Collections.synchronizedList(new ArrayList<Integer>());
	/** The data of an identification by local id (0x1A, 0xB0): ECU_TEXT unless a test sets other bytes. */
	public volatile byte[] idData = ECU_TEXT.getBytes();
	/** A local id (the byte after the service) whose requests the ECU leaves unanswered; -1: none. */
	public volatile int silentId = -1;
	/** Identifiers the ECU refuses (0x7F): local ids of 0x21, two-byte ids of 0x22. */
	public final List<Integer> refusedIds = Collections.synchronizedList(new ArrayList<Integer>());

	private final BluetoothDevice device;
	private volatile boolean running = true;
	private BluetoothSocket socket;
	private PipedInputStream in;
	private PipedOutputStream out;
	private final Random random = new Random();

	// VCI state
	private int kwpIndex;
	private byte[] seed;
	private boolean unlocked;
	private int nextAddress;
	private ByteArrayOutputStream image = new ByteArrayOutputStream();
	private byte[] info = new byte[84];
	private boolean programStarted;

	// ECU map memory written over the K-line map protocol (0xEB 0x90 frames)
	private byte[] ecuMap = new byte[0x10000];

	// LBDT ECU: flash segments C2 and C3, the line being received and its frame count
	private byte[] lbdtFlash = new byte[0x20000];
	private byte[] lbdtLine = new byte[132];
	private int lbdtAddress;
	private int lbdtFrames;

	// CCP-style ECU on direct CAN: 16-bit memory, memory transfer address, seed, unlocked
	private byte[] ccpMem = new byte[0x10000];
	private int mta;
	private byte[] ccpSeed;
	private boolean ccpUnlocked;

	// LBVE boot loader (0xFA frames): its answer to the boot entry (null: not entered), whether
	// the handshake was done and the end record taken, and the memory the records wrote
	private byte[] lbveConfirm;
	private boolean lbveLinked;
	private boolean lbveEnd;
	private byte[] lbveMemory = new byte[0x10000];

	private VciBox(BluetoothDevice device)
	{
		this.device = device;
		dtcs.add(0x1601);
		dtcs.add(0x0117);
		byte[] flag = {0x5A, (byte) 0xA5, (byte) 0xA5, 0x5A, (byte) 0xA5, 0x5A, 0x5A, (byte) 0xA5};
		System.arraycopy(flag, 0, info, 0, 8);
		System.arraycopy("V1.0".getBytes(), 0, info, 16, 4);
		System.arraycopy(BAR_CODE.getBytes(), 0, info, 24, BAR_CODE.length());
		System.arraycopy("0123456789abcdef0123456789abcdef".getBytes(), 0, info, 48, 32);
		int sum = 0;
		for (int i = 0; i < 80; i++)
		{
			sum += info[i] & 0xFF;
		}
		setInt(info, 80, sum);
	}

	/** Makes the box a bonded device of the (enabled) default adapter and starts serving. */
	public static synchronized VciBox install()
	{
		if (current != null)
		{
			current.running = false;
		}
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
		shadowOf(device).setName(DEVICE_NAME);
		shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
		HashSet<BluetoothDevice> bonded = new HashSet<BluetoothDevice>();
		bonded.add(device);
		shadowOf(adapter).setBondedDevices(bonded);
		current = new VciBox(device);
		current.openSocket();
		Thread thread = new Thread(current::serve, "VciBox");
		thread.setDaemon(true);
		thread.start();
		return current;
	}

	/** The bytes written by the last VCI flash, in order. */
	public synchronized byte[] image()
	{
		return image.toByteArray();
	}

	/** The 84-byte identity block the box holds. */
	public synchronized byte[] info()
	{
		return info.clone();
	}

	/** The ECU map memory, as written over the K-line map protocol. */
	public synchronized byte[] ecuMap()
	{
		return ecuMap.clone();
	}

	/** The LBDT ECU's flash from LBDT_BASE (segments C2 and C3), 0xFF where erased. */
	public synchronized byte[] lbdtFlash()
	{
		return lbdtFlash.clone();
	}

	/** len bytes of the CCP ECU's memory from address, as programmed over direct CAN. */
	public synchronized byte[] ccpMemory(int address, int len)
	{
		byte[] b = new byte[len];
		for (int i = 0; i < len; i++)
		{
			b[i] = ccpMem[(address + i) & 0xFFFF];
		}
		return b;
	}

	/** The memory written by the LBVE boot loader's records (16-bit record addresses). */
	public synchronized byte[] lbveMemory()
	{
		return lbveMemory.clone();
	}

	/** Whether the flashed program was started (flash command 7). */
	public synchronized boolean programStarted()
	{
		return programStarted;
	}

	// the socket the app gets next from createRfcommSocketToServiceRecord
	private void openSocket()
	{
		ReflectionHelpers.setStaticField(ShadowBluetoothDevice.class, "bluetoothSocket", null);
		try
		{
			socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
		ShadowBluetoothSocket shadow = shadowOf(socket);
		in = shadow.getOutputStreamSink();
		out = shadow.getInputStreamFeeder();
		kwpIndex = 0;
		unlocked = false;
		ccpUnlocked = false;
	}

	private void serve()
	{
		boolean connected = false;
		while (running)
		{
			try
			{
				if (in.available() < 4)
				{
					if (socket.isConnected())
					{
						connected = true;
					}
					else if (connected)
					{
						// the app closed the link: end its stream, offer a fresh socket
						connected = false;
						out.close();
						openSocket();
					}
					Thread.sleep(2);
					continue;
				}
				byte[] head = new byte[4];
				readFully(head, 0, 4);
				int len = (head[2] & 0xFF) + (head[3] & 0xFF) * 256;
				byte[] frame = new byte[len + 5];
				System.arraycopy(head, 0, frame, 0, 4);
				readFully(frame, 4, len + 1);
				if (frame[0] != (byte) 0xB5 || frame[len + 4] != sum(frame, len + 4))
				{
					continue;
				}
				byte[] p = new byte[len];
				System.arraycopy(frame, 4, p, 0, len);
				if (!silent)
				{
					try
					{
						dispatch(frame[1] & 0xFF, p);
					}
					catch (RuntimeException e)
					{
						// a frame the box cannot read goes unanswered; the box serves on
						System.err.println("VciBox: no answer to a 0x" + Integer.toHexString(frame[1] & 0xFF) + " frame: " + e);
					}
				}
			}
			catch (IOException | InterruptedException e)
			{
				return;
			}
		}
	}

	private void dispatch(int type, byte[] p) throws IOException
	{
		switch (type)
		{
		case 0x90:
			command(p);
			break;
		case 0x20:
			canDiag(p);
			break;
		case 0x30:
			kLine(0x30, p, 0);
			break;
		case 0x32:
			if (p.length > 3 && (p[2] & 0xFF) == 0xEB && (p[3] & 0xFF) == 0x90)
			{
				kLineMap(p);
			}
			else if (p.length == 2 || (p[2] & 0xFF) == 0xFA
					|| (p.length == 7 && (p[2] & 0xFF) == 0x81 && (p[5] & 0xFF) == 0xFE))
			{
				lbve(p);
			}
			else
			{
				kLine(0x32, p, 2);
			}
			break;
		case 0x10:
			directCan(p);
			break;
		case 0x60:
			flash(p);
			break;
		default:
			break;
		}
	}

	// ---- VCI commands
	private void command(byte[] p) throws IOException
	{
		int sid = p[0] & 0xFF;
		if (negative)
		{
			send(0x90, new byte[] {0, 0x7F, (byte) sid});
			return;
		}
		if (sid == 0x18)
		{
			send(0x90, new byte[] {0, 0x58, (byte) kwpIndex++});
			return;
		}
		send(0x90, new byte[] {0, (byte) (sid | 0x40)});
		if (sid == 0x15 && p[1 + 14] != 0)
		{
			// open K-line: the ECU answers the init frame (KLineConfig layout: init_frame at 14)
			byte[] init = new byte[5];
			System.arraycopy(p, 1 + 14, init, 0, 5);
			kLine(0x30, init, 0);
		}
	}

	// ---- CAN diagnostic: [chan][index][request]
	private void canDiag(byte[] p) throws IOException
	{
		byte[] req = new byte[p.length - 2];
		System.arraycopy(p, 2, req, 0, req.length);
		byte[] rsp = ecu(req);
		if (rsp == null)
		{
			return;
		}
		byte[] r = new byte[6 + rsp.length];
		r[0] = p[0];
		r[1] = 3;
		r[2] = p[1];
		r[4] = (byte) rsp.length;
		r[5] = (byte) (rsp.length >> 8);
		System.arraycopy(rsp, 0, r, 6, rsp.length);
		send(0x20, r);
	}

	// ---- K-line: a KWP frame [fmt][tgt][src][len?][data][cs] from offset skip
	private void kLine(int type, byte[] p, int skip) throws IOException
	{
		int fmt = p[skip] & 0xFF;
		boolean addr = (fmt & 0xC0) != 0;
		int pos = skip + (addr ? 3 : 1);
		int len = fmt & 0x3F;
		if (len == 0)
		{
			len = p[pos++] & 0xFF;
		}
		byte[] req = new byte[len];
		System.arraycopy(p, pos, req, 0, len);
		byte[] rsp = ecu(req);
		if (rsp == null)
		{
			return;
		}
		ByteArrayOutputStream f = new ByteArrayOutputStream();
		boolean lenByte = kLineLengthByte || (fmt & 0x3F) == 0 || rsp.length > 0x3F;
		f.write((fmt & 0xC0) | (lenByte ? 0 : rsp.length));
		if (addr)
		{
			f.write(p[skip + 2]);
			f.write(p[skip + 1]);
		}
		if (lenByte)
		{
			f.write(rsp.length);
		}
		f.write(rsp, 0, rsp.length);
		byte[] k = f.toByteArray();
		byte[] r = new byte[4 + k.length + 1];
		r[1] = 3;
		r[2] = (byte) (k.length + 1);
		r[3] = (byte) ((k.length + 1) >> 8);
		System.arraycopy(k, 0, r, 4, k.length);
		r[r.length - 1] = sum(k, k.length);
		send(type, r);
	}

	// ---- K-line map protocol: [expLen BE2][EB][90][cmd][len][addr BE2][data][cs][03];
	// a write (0x60) of 32 bytes is stored and answered with its command [EB][90][60][0][cs][03]
	private synchronized void kLineMap(byte[] p) throws IOException
	{
		int cmd = p[4] & 0xFF;
		int len = (p[5] & 0xFF) - 2;
		int address = (p[6] & 0xFF) * 256 + (p[7] & 0xFF);
		byte cs = 0;
		for (int i = 4; i < 8 + len; i++)
		{
			cs += p[i];
		}
		int ack = 0x15;
		if (!negative && cmd == 0x60 && len == 32 && cs == p[8 + len])
		{
			System.arraycopy(p, 8, ecuMap, address, len);
			ack = 0x60;
		}
		byte[] r = {0, 3, 6, 0, (byte) 0xEB, (byte) 0x90, (byte) ack, 0, (byte) ack, 3};
		send(0x32, r);
	}

	// ---- LBVE boot loader over direct K-line: [expLen BE2][bytes]. Boot entry: the KWP frame
	// [81][tgt][src][FE][cs], answered from tgt to src. 44-byte frames [FA FA FA][cmd][38 bytes]
	// [sum of bytes 0..41 LE2]: handshake FE (38 zeros), answered as the boot entry was; record 33
	// [':'][len][addr BE2][type][data][cs]. No bytes: the tester only reads the status. Records and
	// reads are answered [FA FA FA][status][addr BE2][sum LE2]: 34 next, 35 send again (bad sum),
	// 36 end record taken, 38 go on, 39 flashing done, 3A error
	private synchronized void lbve(byte[] p) throws IOException
	{
		if (p.length == 7)
		{
			if (negative)
			{
				lbveConfirm = null;
				kLine(0x32, p, 2);
				return;
			}
			lbveConfirm = new byte[] {p[2], p[4], p[3], p[5], 0};
			lbveConfirm[4] = sum(lbveConfirm, 4);
			lbveLinked = false;
			lbveEnd = false;
			lbveMemory = new byte[0x10000];
			kLineDirect(lbveConfirm);
			return;
		}
		int status = 0x3A;
		int address = 0;
		boolean frameOk = p.length == 46 && ((p[44] & 0xFF) | (p[45] & 0xFF) << 8) == sum16(p, 2, 42);
		if (p.length == 2)
		{
			status = lbveEnd ? 0x39 : lbveLinked ? 0x38 : 0x3A;
		}
		else if (!frameOk)
		{
			status = 0x35;
		}
		else if ((p[5] & 0xFF) == 0xFE && lbveConfirm != null)
		{
			lbveLinked = true;
			kLineDirect(lbveConfirm);
			return;
		}
		else if ((p[5] & 0xFF) == 0x33 && lbveLinked && !lbveEnd)
		{
			int len = p[7] & 0xFF;
			address = (p[8] & 0xFF) * 256 + (p[9] & 0xFF);
			int type = p[10] & 0xFF;
			if (p[6] == ':' && len <= 32 && sum16(p, 7, len + 5) % 256 == 0 && address + len <= 0x10000)
			{
				if (type == 0)
				{
					System.arraycopy(p, 11, lbveMemory, address, len);
				}
				lbveEnd = type == 1;
				status = lbveEnd ? 0x36 : 0x34;
			}
		}
		if (negative)
		{
			status = 0x3A;
		}
		byte[] r = {(byte) 0xFA, (byte) 0xFA, (byte) 0xFA, (byte) status, (byte) (address >> 8), (byte) address, 0, 0};
		int s = sum16(r, 0, 6);
		r[6] = (byte) s;
		r[7] = (byte) (s >> 8);
		kLineDirect(r);
	}

	// a direct K-line answer: the ECU's bytes as they came, [0][3][len LE2][bytes]
	private void kLineDirect(byte[] k) throws IOException
	{
		byte[] r = new byte[4 + k.length];
		r[1] = 3;
		r[2] = (byte) k.length;
		r[3] = (byte) (k.length >> 8);
		System.arraycopy(k, 0, r, 4, k.length);
		send(0x32, r);
	}

	// ---- direct CAN: [ID LE4][8 data][len][chan]; answered CCP-style [FF][00][counter]
	private void directCan(byte[] p) throws IOException
	{
		p = Arrays.copyOf(p, Math.max(p.length, 12));
		if (getInt(p, 0) == LBDT_TX_ID)
		{
			lbdt(p);
			return;
		}
		if (!negative && getInt(p, 0) == CCP_ID)
		{
			ccp(p);
			return;
		}
		byte[] r = new byte[12];
		System.arraycopy(p, 0, r, 0, 4);
		r[4] = (byte) (negative ? 0xFE : 0xFF);
		r[5] = (byte) (negative ? 0x30 : 0);
		r[6] = p[5];
		send(0x10, r);
	}

	// ---- LBDT ECU: data [cmd][args]. Only enter (1) and write (5) are answered, as FlashLBDT
	// reads only those; a reply to the others would wait in the app's queue for a later read.
	private synchronized void lbdt(byte[] p) throws IOException
	{
		byte[] d = new byte[8];
		System.arraycopy(p, 4, d, 0, 8);
		int cmd = d[0] & 0xFF;
		byte[] r = null;
		switch (cmd)
		{
		case 1: // enter programming: echo
			lbdtFrames = 0;
			r = new byte[] {1};
			break;
		case 2: // erase
			Arrays.fill(lbdtFlash, (byte) 0xFF);
			break;
		case 3: // line address BE3, the line's first frame
			lbdtAddress = (d[1] & 0xFF) << 16 | (d[2] & 0xFF) << 8 | (d[3] & 0xFF);
			lbdtLine = new byte[132];
			lbdtFrames = 1;
			break;
		case 4: // data frame [index][6 bytes], taken in order
			int index = d[1] & 0xFF;
			if (lbdtFrames > 0 && index == lbdtFrames - 1 && index < 22)
			{
				System.arraycopy(d, 2, lbdtLine, index * 6, 6);
				lbdtFrames++;
			}
			break;
		case 5: // write the line when all 23 frames came; answer [5][frames received]
			int at = lbdtAddress - LBDT_BASE;
			if (lbdtFrames == 23 && at >= 0 && at < lbdtFlash.length)
			{
				System.arraycopy(lbdtLine, 0, lbdtFlash, at, Math.min(132, lbdtFlash.length - at));
			}
			r = new byte[] {5, (byte) lbdtFrames};
			lbdtFrames = 0;
			break;
		default: // 6, download done
			break;
		}
		if (r == null)
		{
			return;
		}
		if (negative)
		{
			r = new byte[] {0x7F, (byte) cmd};
		}
		byte[] f = new byte[12];
		setInt(f, 0, LBDT_RX_ID);
		System.arraycopy(r, 0, f, 4, r.length);
		send(0x10, f);
	}

	// ---- CCP-style ECU: request [cmd][counter][params] at p[4..11], answer [FF][code][counter][data];
	// code 0 ok, 0x30 unknown command, 0x32 out of range, 0x35 programming locked
	private synchronized void ccp(byte[] p) throws IOException
	{
		int cmd = p[4] & 0xFF;
		int n = p[6] & 0xFF;
		int size = Math.max(0, Math.min(getInt(p, 6), ccpMem.length));
		byte[] r = new byte[12];
		setInt(r, 0, CCP_DTO_ID);
		r[4] = (byte) 0xFF;
		r[6] = p[5];
		int code = 0;
		switch (cmd)
		{
		case 0x01: // connect
		case 0x11: // select calibration page
			break;
		case 0x07: // disconnect; 1 = end of session
			if (n == 1)
			{
				ccpUnlocked = false;
			}
			break;
		case 0x12: // get seed for resource n: protection status, seed at 4..7
			ccpSeed = new byte[4];
			random.nextBytes(ccpSeed);
			r[7] = 1;
			System.arraycopy(ccpSeed, 0, r, 8, 4);
			break;
		case 0x13: // unlock after a seed (the key is not checked): protection status at 3
			ccpUnlocked = ccpSeed != null;
			r[7] = (byte) (ccpUnlocked ? 0x40 : 0);
			break;
		case 0x02: // set MTA: address LE at 4..7
			mta = getInt(p, 8);
			break;
		case 0x04: // upload n <= 5 bytes from MTA to 3..7
			if (n > 5)
			{
				code = 0x32;
				break;
			}
			for (int i = 0; i < n; i++)
			{
				r[7 + i] = ccpMem[mta++ & 0xFFFF];
			}
			break;
		case 0x10: // clear memory: size LE at 2..5 from MTA, erased to FF
		case 0x18: // program n <= 5 bytes from 3..7 at MTA
		case 0x22: // program 6 bytes from 2..7 at MTA
			if (!ccpUnlocked)
			{
				code = 0x35;
				break;
			}
			if (cmd == 0x10)
			{
				for (int i = 0; i < size; i++)
				{
					ccpMem[(mta + i) & 0xFFFF] = (byte) 0xFF;
				}
				break;
			}
			if (cmd == 0x18 && n > 5)
			{
				code = 0x32;
				break;
			}
			int from = cmd == 0x22 ? 6 : 7;
			for (int i = 0; i < (cmd == 0x22 ? 6 : n); i++)
			{
				ccpMem[mta++ & 0xFFFF] = p[from + i];
			}
			setInt(r, 8, mta);
			break;
		case 0x0E: // build checksum: size LE at 2..5 from MTA; checksum size 2, byte sum LE at 4..5
			int sum = 0;
			for (int i = 0; i < size; i++)
			{
				sum += ccpMem[(mta + i) & 0xFFFF] & 0xFF;
			}
			r[7] = 2;
			r[8] = (byte) sum;
			r[9] = (byte) (sum >> 8);
			break;
		default:
			code = 0x30;
			break;
		}
		r[5] = (byte) code;
		send(0x10, r);
	}

	// ---- the generic ECU: request bytes in, response bytes out (null: no answer)
	private byte[] ecu(byte[] req)
	{
		int sid = req[0] & 0xFF;
		if (req.length > 1 && (req[1] & 0xFF) == silentId)
		{
			return null;
		}
		if (negative)
		{
			return new byte[] {0x7F, (byte) sid, 0x22};
		}
		ByteArrayOutputStream r = new ByteArrayOutputStream();
		r.write(sid + 0x40);
		byte[] text = ECU_TEXT.getBytes();
		switch (sid)
		{
		case 0x81: // start communication: key bytes; KB1 bit 0 clear = no length in the format byte
			r.write(kLineLengthByte ? 0x6E : 0xEF);
			r.write(0x8F);
			break;
		case 0x01: // OBD current data: PID, 2 bytes
			r.write(req[1]);
			r.write(0x1F);
			r.write(0x40);
			break;
		case 0x09: // OBD vehicle information: id, item count, text
			r.write(req[1]);
			r.write(1);
			r.write(text, 0, text.length);
			break;
		case 0x1A: // identification by local id
		case 0xB0: // the same, in a supplier's own service
			r.write(req[1]);
			r.write(idData, 0, idData.length);
			break;
		case 0x21: // data by local id: 21 bytes (the 20-byte 0xFE block of the VE pump ECU fits)
			if (refusedIds.contains(req[1] & 0xFF))
			{
				return new byte[] {0x7F, (byte) sid, 0x31};
			}
			r.write(req[1]);
			for (int i = 0; i < 21; i++)
			{
				r.write(0x10 + i);
			}
			break;
		case 0x22: // data by identifier
			if (refusedIds.contains((req[1] & 0xFF) << 8 | req[2] & 0xFF))
			{
				return new byte[] {0x7F, (byte) sid, 0x31};
			}
			r.write(req[1]);
			r.write(req[2]);
			r.write(text, 0, text.length);
			break;
		case 0x03: // OBD stored codes: count, 2 bytes each
		case 0x18: // codes by status: count, 2 bytes + status each
		case 0x19: // UDS codes: subfunction, mask, then code high, code low, failure type 0, status
			synchronized (dtcs)
			{
				if (sid == 0x19)
				{
					r.write(req[1]);
					r.write(0xFF);
				}
				else
				{
					r.write(dtcs.size());
				}
				for (int code : dtcs)
				{
					r.write(code >> 8);
					r.write(code);
					if (sid == 0x19)
					{
						r.write(0);
					}
					if (sid != 0x03)
					{
						r.write(0x08);
					}
				}
			}
			break;
		case 0x04: // OBD clear
		case 0x14: // clear diagnostic information
			dtcs.clear();
			break;
		case 0x27: // security access: odd = seed, even = key
			r.write(req[1]);
			if ((req[1] & 1) == 1)
			{
				for (int i = 0; i < 4; i++)
				{
					r.write(0x11 * (i + 1));
				}
			}
			break;
		default: // echo up to two parameter bytes
			r.write(req, 1, Math.min(req.length - 1, 2));
			break;
		}
		return r.toByteArray();
	}

	// ---- VCI flash: [cmd][state][len LE2][addr LE4][data]
	private synchronized void flash(byte[] p) throws IOException
	{
		int cmd = p[0] & 0xFF;
		int len = (p[2] & 0xFF) + (p[3] & 0xFF) * 256;
		int address = getInt(p, 4);
		byte[] data = new byte[len];
		System.arraycopy(p, 8, data, 0, len);
		int state = 0xFF;
		byte[] rData = new byte[0];
		if (negative)
		{
			// state stays 0xFF
		}
		else if (cmd == 0 && len >= 1 && data[0] == 1)
		{
			seed = new byte[4];
			random.nextBytes(seed);
			rData = new byte[] {2, seed[0], seed[1], seed[2], seed[3]};
			state = 0;
		}
		else if (cmd == 0 && len == 5 && data[0] == 3 && seed != null)
		{
			byte[] xor = {0x5A, (byte) 0xA5, (byte) 0xAA, 0x55};
			unlocked = true;
			for (int i = 0; i < 4; i++)
			{
				unlocked &= data[i + 1] == (byte) (seed[i] ^ xor[i]);
			}
			rData = new byte[] {(byte) (unlocked ? 4 : 5), 0, 0, 0, 0};
			state = 0;
		}
		else if (unlocked)
		{
			switch (cmd)
			{
			case 1: // request write: start address
				address = FLASH_START;
				nextAddress = FLASH_START;
				state = 0x10;
				break;
			case 2: // clear
				image = new ByteArrayOutputStream();
				nextAddress = FLASH_START;
				programStarted = false;
				state = 0x20;
				break;
			case 3: // write at the next address
				if (address == nextAddress)
				{
					image.write(data, 0, len);
					nextAddress += len;
					state = 0x30;
				}
				address = nextAddress;
				break;
			case 4: // checksum: total LE4 + 8-bit sum
				byte[] img = image.toByteArray();
				if (getInt(data, 0) == img.length && data[4] == sum(img, img.length))
				{
					state = 0x40;
				}
				break;
			case 5: // write identity
				if (len == 84)
				{
					info = data;
					state = 0x50;
				}
				break;
			case 6: // read identity
				rData = info.clone();
				address = INFO_ADDRESS;
				state = 0x60;
				break;
			case 7: // start the program
				programStarted = true;
				state = 0x70;
				break;
			case 8: // reset
				state = 0x20;
				break;
			default:
				break;
			}
		}
		byte[] r = new byte[4 + 8 + rData.length];
		r[4] = (byte) cmd;
		r[5] = (byte) state;
		r[6] = (byte) rData.length;
		r[7] = (byte) (rData.length >> 8);
		setInt(r, 8, address);
		System.arraycopy(rData, 0, r, 12, rData.length);
		send(0x60, r);
	}

	// ---- framing
	private void send(int type, byte[] payload) throws IOException
	{
		byte[] f = new byte[payload.length + 5];
		f[0] = 0x5B;
		f[1] = (byte) type;
		f[2] = (byte) payload.length;
		f[3] = (byte) (payload.length >> 8);
		System.arraycopy(payload, 0, f, 4, payload.length);
		f[f.length - 1] = sum(f, f.length - 1);
		out.write(f);
		out.flush();
	}

	private void readFully(byte[] b, int off, int len) throws IOException, InterruptedException
	{
		while (len > 0)
		{
			if (in.available() == 0)
			{
				Thread.sleep(1);
				continue;
			}
			int n = in.read(b, off, Math.min(len, in.available()));
			off += n;
			len -= n;
		}
	}

	private static byte sum(byte[] b, int len)
	{
		int s = 0;
		for (int i = 0; i < len; i++)
		{
			s += b[i];
		}
		return (byte) s;
	}

	private static int sum16(byte[] b, int off, int len)
	{
		int s = 0;
		for (int i = off; i < off + len; i++)
		{
			s += b[i] & 0xFF;
		}
		return s & 0xFFFF;
	}

	private static int getInt(byte[] b, int off)
	{
		return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8 | (b[off + 2] & 0xFF) << 16 | (b[off + 3] & 0xFF) << 24;
	}

	private static void setInt(byte[] b, int off, int v)
	{
		b[off] = (byte) v;
		b[off + 1] = (byte) (v >> 8);
		b[off + 2] = (byte) (v >> 16);
		b[off + 3] = (byte) (v >> 24);
	}
}
