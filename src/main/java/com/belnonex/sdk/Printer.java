package com.belnonex.sdk;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class Printer {
	private static final int ER_COMMRANGE = -3;
	private static final int ER_INTERRUPT = -4;
	private static final int ER_NOCHATSERVICE = -1;
	protected BluetoothChatService chatService;
	private Context mContext;
	// Message types sent from the BluetoothChatService Handler
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;
	// Key names received from the BluetoothChatService Handler
	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";
	// State
	public static final int STATE_NONE = 0; // we're doing nothing
	public static final int STATE_LISTEN = 1; // now listening for incoming connections
	public static final int STATE_CONNECTING = 2; // now initiating an outgoing connection
	public static final int STATE_CONNECTED = 3; // now connected to a remote device

	private Handler mContextHandler;
	// The Handler that gets information back from the BluetoothChatService
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Message msgTrans;
			switch (msg.what) {
			case MESSAGE_STATE_CHANGE:
				Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
				msgTrans = mContextHandler.obtainMessage(MESSAGE_STATE_CHANGE, msg.arg1, -1);
				msgTrans.sendToTarget();
				break;
			case MESSAGE_WRITE:
				msgTrans = mContextHandler.obtainMessage(MESSAGE_WRITE, -1, -1, msg.obj);
				msgTrans.sendToTarget();
				break;
			case MESSAGE_READ:
				msgTrans = mContextHandler.obtainMessage(MESSAGE_READ, msg.arg1, -1, msg.obj);
				msgTrans.sendToTarget();
				break;
			case MESSAGE_DEVICE_NAME:
				msgTrans = mContextHandler.obtainMessage(MESSAGE_DEVICE_NAME);
				Bundle dataTrans = new Bundle();
				dataTrans.putString(DEVICE_NAME, msg.getData().getString(DEVICE_NAME));
				msgTrans.setData(dataTrans);
				mContextHandler.sendMessage(msgTrans);
				break;
			case MESSAGE_TOAST:
				msgTrans = mContextHandler.obtainMessage(MESSAGE_TOAST);
				Bundle data = new Bundle();
				data.putString(TOAST, msg.getData().getString(TOAST));
				msgTrans.setData(data);
				mContextHandler.sendMessage(msgTrans);
				break;
			}
		}
	};
	
	public Printer(Context context, Handler handler){
		mContextHandler = handler; 
	}
	/**
	 * Send command or input data to the printer
	 * 
	 * @param cmd
	 *            Command or content to be sent to printer
	 * @return 0: Successfully returned <br>
	 *         -1: Printer not connected <br>
	 *         -2: Communication interrupted
	 */
	public int sendCommand(byte[] cmd) {
		try {
			if (chatService != null) {
				chatService.write(cmd);
				return 0;
			} else {
				return ER_NOCHATSERVICE;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -2;
		}
	}

	/**
	 * Feed paper to cut position
	 * 
	 * @return 0: Successfully returned. <br>
	 *         -1: Printer not connected <br>
	 *         -2: Communication interrupted
	 */
	public int NFCP_feedToBlack() {

		byte[] cmd = {};
		return sendCommand(cmd);
	}

	/**
	 * Feed paper specified lines.
	 * 
	 * @param lines
	 *            Feed lines ranges from 1 to 255
	 * @return 0: Successfully returned. <br>
	 *         -1: Printer not connected <br>
	 *         -2: Communication interrupted
	 */
	public int NFCP_feed(int lines) {
		byte[] cmd = { Constants.ESC, Constants.J, (byte) lines };
		return sendCommand(cmd);
	}

	/**
	 * Set absolute print position.
	 * 
	 * @param startrow
	 *            Start position
	 * @return 0: Successfully receiving the command. <br>
	 *         -1: Printer not connected <br>
	 *         -2: Communication interrupted
	 */
	public int NFCP_setAbsPosition(int startrow) {
		byte[] cmd = { Constants.ESC, (byte) 0x24, (byte) (startrow % 256), (byte) (startrow / 256) };
		return sendCommand(cmd);
	}

	/**
	 * Set character spacing
	 * 
	 * @param charspace
	 *            number of dot line between two characters
	 * @return 0: Successfully returned. <br>
	 *         -1: Printer not connected <br>
	 *         -2: Communication interrupted
	 */
	public int NFCP_setCharSpace(int charspace) {
		byte[] cmd = { Constants.ESC, (byte) 0x20, (byte) charspace };
		return sendCommand(cmd);
	}

	/**
	 * Set font become bold or attenuate
	 * 
	 * @param mode
	 *            0: Character output at original size. <br>
	 *            1: Character output in bold font.
	 * @return 0: Successfully returned. <br>
	 *         -1: Printer not connected <br>
	 *         -2: Communication interrupted
	 */
	public int NFCP_setFontBold(int mode) {
		byte[] cmd = { Constants.ESC, Constants.E, (byte) mode };

		if (mode != 0x01 && mode != 0) {
			cmd[2] = 0;
		}

		return sendCommand(cmd);
	}

	/**
	 * Set font become double size or normal
	 * 
	 * @param mode
	 *            0: Character output at original size. <br>
	 *            1: Character output in double size
	 * @return 0: Successfully returned. <br>
	 *         -1: Printer not connected <br>
	 *         -2: Communication interrupted
	 */
	public int NFCP_setFontDouble(int mode) {
		byte[] cmd = { Constants.ESC, Constants.G, (byte) mode };

		if (mode != 0x01 && mode != 0) {
			cmd[2] = 0;
		}

		return sendCommand(cmd);
	}

	/**
	 * Set left margin value in distance(point) from left edge e.g. lmargin=3
	 * means the gap between left edge and margin is 3 points.
	 * 
	 * @param lmargin
	 *            the gap between left edge and margin is lmargin points.
	 * @return 0: Successfully returned. <br>
	 *         -1: Printer not connected <br>
	 *         -2: Communication interrupted
	 */
	public int NFCP_setLeftMargin(int lmargin) {
		byte[] cmd = { Constants.GS, Constants.L, (byte) (lmargin % 256), (byte) (lmargin / 256) };
		return sendCommand(cmd);
	}

	/**
	 * Set line feeding value in dot row number unit
	 * 
	 * @param yspace
	 *            Number of dot row to be feed when CR is pressed
	 * @return 0: Successfully returned. <br>
	 *         -1: Printer not connected <br>
	 *         -2: Communication interrupted
	 */
	public int NFCP_setLineSpace(int yspace) {
		byte[] cmd = { Constants.ESC, Constants.NUM_3, (byte) yspace };
		return sendCommand(cmd);
	}

	/**
	 * Set relative print position
	 * 
	 * @param relative
	 *            Distance from current position in point unit.
	 * @return 0: Successfully returned. <br>
	 *         -1: Printer not connected <br>
	 *         -2: Communication interrupted
	 */
	public int NFCP_setRelPosition(int relative) {

		byte[] cmd = { Constants.ESC, Constants.BACK_SLASH, (byte) (relative % 256), (byte) (relative / 256) };
		return sendCommand(cmd);
	}

	/**
	 * Set Rotation
	 * 
	 * @param flag
	 *            rotation flag
	 * @return 0: Successfully returned.<br>
	 *         -1: Printer not connected<br>
	 *         -2: Communication interrupted
	 */
	public int NFCP_setRotation(int flag) {
		byte[] cmd = {};
		return sendCommand(cmd);
	}

	/**
	 * Set alignment mode
	 * 
	 * @param mode
	 *            alignment mode, ranges from 0 to 2
	 * @return 0: Successfully returned. <br>
	 *         -1: Printer not connected <br>
	 *         -2: Communication interrupted <br>
	 *         -3: mode out of range
	 */
	public int NFCP_setSnapMode(int mode) {
		if (mode > 2 || mode < 0) {
			return ER_COMMRANGE;
		}

		byte[] cmd = { Constants.ESC, (byte) 0x61, (byte) mode };
		return sendCommand(cmd);
	}

	/**
	 * Set underline mode <br>
	 * 0: No underline. <br>
	 * 2: 2 line-width underline <br>
	 * 
	 * @param underlineline
	 *            underline line-width
	 * @return 0: Successfully returned. <br>
	 *         -1: Printer not connected <br>
	 *         -2: Communication interrupted <br>
	 *         -3: width out of range
	 */
	public int NFCP_setUnderLine(int underlineline) {
		if (underlineline > 2 || underlineline < 0) {
			return ER_COMMRANGE;
		}

		byte[] cmd = { Constants.ESC, Constants.HYPHEN, (byte) underlineline };
		return sendCommand(cmd);
	}

	/**
	 * Printing the Content to the Printer
	 * 
	 * @param prtContent
	 *            Content to be printed
	 * @return 0: Successfully returned. <br>
	 *         -1: Printer not connected <br>
	 *         -2: Communication interrupted
	 */
	public int NFCP_printStr(String prtContent) {

		return printContent(prtContent);
	}

	/**
	 * Print string, with CR, LF appended, to printer
	 * 
	 * @param prtContent
	 *            Content to be printed
	 * @return 0: successfully sent data to printer<br>
	 *         -1: printer doesn't connected<br>
	 *         -2: Printer communication interrupted.
	 */
	public int NFCP_printStrLine(String prtContent) {

		return printContent(prtContent + "\r\n");
	}

	/**
	 * Printer system reset.
	 * 
	 * @return 0: Successfully returned. <br>
	 *         -1: Printer not connected <br>
	 *         -2: Communication interrupted
	 */
	public int NFCP_printerReset() {
		byte[] cmd = {};
		return sendCommand(cmd);
	}

	/**
	 * Wake printer from sleep
	 * 
	 * @return 0: Successfully returned. <br>
	 *         -4: Interrupted while waiting
	 */
	public int NFCP_printerWake() {

		byte[] cmd = new byte[6];
		sendCommand(cmd);
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			return ER_INTERRUPT;
		}
		return 0; /* Wake-up procedure complete */
	}

	/**
	 * Print CR.
	 * 
	 * @return 0: Successfully returned. <br>
	 *         -1: Printer not connected <br>
	 *         -2: Communication interrupted
	 */
	public int NFCP_printCR() {
		byte[] cmd = {};
		return sendCommand(cmd);
	}

	/**
	 * Print LF.
	 * 
	 * @return 0: Successfully returned. <br>
	 *         -1: Printer not connected <br>
	 *         -2: Communication interrupted
	 */
	public int NFCP_printLF() {

		byte[] cmd = {};
		return sendCommand(cmd);
	}

	/**
	 * Print alarm sound (beep sound) via speaker.
	 * 
	 * @return 0: Successfully returned. <br>
	 *         -1: Printer not connected <br>
	 *         -2: Communication interrupted
	 */
	public int NFCP_printerBeep() {

		byte[] cmd = {};
		return sendCommand(cmd);
	}

	/**
	 * Close connection with printer
	 */
	public void closeDevice() {

		// Stop the Bluetooth chat service
		if (chatService != null)
			chatService.stop();
	}

	public boolean isDeviceConnected() {
		return (chatService != null) && (chatService.getState() == STATE_CONNECTED);
	}

	/**
	 * Create connection with printer using Bluetooth
	 * 
	 * @param device
	 *            Printer(Bluetooth device)
	 */
	public void openDevice(BluetoothDevice device) {

		if (!isDeviceConnected()) {
			closeDevice();
			// Initialize the BluetoothChatService to print service
			chatService = new BluetoothChatService(mContext, mHandler);

			UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
			try {
				device.createRfcommSocketToServiceRecord(uuid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Attempt to connect to the device
			chatService.connect(device);

		}

	}

	private static final String TAG = "Printer";

	/**
	 * Resume activity, for usage under Android
	 */
	public void resumeService() {
		if (chatService != null)
			if (chatService.getState() == STATE_NONE) {
				chatService.start();
			}
	}

	/**
	 * Send the encoded content to the printer.
	 * 
	 * @param prtContent
	 *            string to be printed
	 * @return 0: successfully sent data to printer <br>
	 *         -1: printer doesn't connected <br>
	 *         -2: encoding not supported
	 */
	public int printContent(String prtContent) {
		try {

			if (chatService != null) {
				chatService.write(prtContent.getBytes("GBK"));
			} else
				return ER_NOCHATSERVICE;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return -2;
		}

		return 0;
	}
}
