package com.belnonex.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.io.UnsupportedEncodingException;

public class TPS2210 extends Printer {

	private static final String TAG = "";
	private static final int ER_COMMRANGE = -3;
	private static final int ER_INTERRUPT = -4;
	static byte re;
	
	/**
	 * Create an 'Printer' object
	 * 
	 * @param context
	 *            Application context
	 * @param handler
	 *            Handler receiving the connection messages
	 */
	public TPS2210(Context context, Handler handler){
		super(context,handler);

	}
	/**
	 * Draw bar code
	 * 
	 * @param datastring
	 *            Bar-code content
	 * @param type
	 *            Bar-code type <br>
	 *            0:EAN-13 <br>
	 *            2:UPC-A <br>
	 *            3:TF<br>
	 *            4:D25 <br>
	 *            5:CODABAR<br>
	 *            6:ENA128 <br>
	 *            7:CODE93 <br> 
	 *            8:CODE_39 <br>
	 *            9:CODE128
	 * @param height
	 *            Bar-code height,range from 1-255
	 * @param hriposition
	 *            Human readable interpretation position <br>
	 *            0:Not print <br>
	 *            1:On the top of bar-code <br>
	 *            2:On the bottom of bar-code <br>
	 *            3:On both the top and bottom of bar-code
	 * @throws UnsupportedEncodingException 
	 */
	public void NFCP_drawBarCode(String datastring, int type, int height, int hriposition) throws UnsupportedEncodingException {
		if (hriposition > 3 || hriposition < 0) {
			hriposition = 2;
		}

		int nType;
		switch (type) {
		case 0:
			nType = 'E';
			break;
		case 2:
			nType = 'H';
			break;
		case 3:
			nType = 'G';
			break;
		case 4:
			nType = 'D';
			break;
		case 5:
			nType = 'C';
			break;
		case 6:
			nType = 'A';
			break;
		case 7:
			nType = 'B';
			break;
		case 8:
			nType = 'F';
			break;
		case 9:
			nType = 'I';
			break;
		default:
			nType = 'I';
			break;
		}

		byte[] bufHeight = { Constants.GS, (byte) 0x68, (byte) height };
		byte[] bufHRI = { Constants.GS, (byte) 0x48, (byte) hriposition };
		byte[] bufType = { Constants.GS, (byte) 0x6b, (byte) nType };

		sendCommand(bufHeight);
		sendCommand(bufHRI);
		sendCommand(bufType);

		byte[] send = new byte[513];

		byte[] by_bar = datastring.getBytes("GBK");
		byte[] by_bar_new = new byte[256];
		int pos = 0;
		int index = 0;
		int i = 0;

		int newLength = 0;
		int length = by_bar.length;
		if (type == 1){
			if (by_bar.length <= 4) {
				by_bar_new[pos++] = '{';
				by_bar_new[pos++] = 'A';
				for (i = 0; i < by_bar.length; i++) {
					by_bar_new[pos++] = by_bar[i];
				}
			}
			else {
				// isNumeric: true while in code set C, false while in code set A
				boolean isNumeric;
				int handlesPos = 0;
				isNumeric = true;
	
				if (isNumeric) {
					isNumeric = isNumeric
							&& ((by_bar[handlesPos] >= '0' && (by_bar[handlesPos] <= '9')));
					isNumeric = isNumeric
							&& ((by_bar[handlesPos + 1] >= '0' && (by_bar[handlesPos + 1] <= '9')));
					isNumeric = isNumeric
							&& ((by_bar[handlesPos + 2] >= '0' && (by_bar[handlesPos + 2] <= '9')));
					isNumeric = isNumeric
							&& ((by_bar[handlesPos + 3] >= '0' && (by_bar[handlesPos + 3] <= '9')));
				}
	
				if (isNumeric) {
					by_bar_new[pos++] = '{';
					by_bar_new[pos++] = 'C';
					by_bar_new[pos++] = packDigits(by_bar[handlesPos], by_bar[handlesPos + 1]);
					by_bar_new[pos++] = packDigits(by_bar[handlesPos + 2], by_bar[handlesPos + 3]);
					handlesPos += 4;
				} else {
					by_bar_new[pos++] = '{';
					by_bar_new[pos++] = 'A';
					by_bar_new[pos++] = by_bar[0];
					handlesPos++;
					isNumeric = false;
				}
				while (handlesPos < by_bar.length) {
					if (handlesPos == by_bar.length - 1) {
						if (!isNumeric) {
							by_bar_new[pos++] = by_bar[handlesPos++];
						} else {
							by_bar_new[pos++] = '{';
							by_bar_new[pos++] = 'A';
							by_bar_new[pos++] = by_bar[handlesPos++];
							isNumeric = false;
						}
					} else if (handlesPos == by_bar.length - 2) {
						if (!isNumeric) {
							by_bar_new[pos++] = by_bar[handlesPos++];
							by_bar_new[pos++] = by_bar[handlesPos++];
						} else {
							if (isDigit(by_bar[handlesPos])
									&& isDigit(by_bar[handlesPos + 1])) {
								by_bar_new[pos++] = packDigits(
										by_bar[handlesPos], by_bar[handlesPos + 1]);
								handlesPos += 2;
							} else {
								by_bar_new[pos++] = '{';
								by_bar_new[pos++] = 'A';
								by_bar_new[pos++] = by_bar[handlesPos++];
								by_bar_new[pos++] = by_bar[handlesPos++];
								isNumeric = false;
							}
						}
					} else if (handlesPos == by_bar.length - 3) {
						if (!isNumeric) {
							by_bar_new[pos++] = by_bar[handlesPos++];
							by_bar_new[pos++] = by_bar[handlesPos++];
						} else {
							if (isDigit(by_bar[handlesPos])
									&& isDigit(by_bar[handlesPos + 1])) {
								by_bar_new[pos++] = packDigits(
										by_bar[handlesPos], by_bar[handlesPos + 1]);
								handlesPos += 2;
							} else {
								by_bar_new[pos++] = '{';
								by_bar_new[pos++] = 'A';
								by_bar_new[pos++] = by_bar[handlesPos++];
								isNumeric = false;
							}
						}
					} else {
						if (!isNumeric) {
							if (isDigit(by_bar[handlesPos])
									&& isDigit(by_bar[handlesPos + 1])
									&& isDigit(by_bar[handlesPos + 2])
									&& isDigit(by_bar[handlesPos + 3])) {
								by_bar_new[pos++] = '{';
								by_bar_new[pos++] = 'C';
								by_bar_new[pos++] = packDigits(
										by_bar[handlesPos], by_bar[handlesPos + 1]);
								by_bar_new[pos++] = packDigits(
										by_bar[handlesPos + 2], by_bar[handlesPos + 3]);
								handlesPos += 4;
								isNumeric = true;
							} else {
								by_bar_new[pos++] = by_bar[handlesPos++];
							}
						} else {
							if (isDigit(by_bar[handlesPos])
									&& isDigit(by_bar[handlesPos + 1])) {
								by_bar_new[pos++] = packDigits(
										by_bar[handlesPos], by_bar[handlesPos + 1]);
								handlesPos += 2;
							} else {
								by_bar_new[pos++] = '{';
								by_bar_new[pos++] = 'A';
								by_bar_new[pos++] = by_bar[handlesPos++];
								isNumeric = false;
							}
						}
					}
				} // end of while
			}
			newLength = pos;
			send[0] = (byte) newLength;
			for (index = 0; index < newLength; index++) {
				send[index + 1] = by_bar_new[index];
			}
		}
		else								{
			send[0] = (byte) length;
			for (index = 0; index < length; index++) {
				send[index + 1] = by_bar[index];
			}
		}
		sendCommand(send);
	}

	/**
	 * Draw the QR Code into printer
	 * 
	 * @param size
	 *            symbol size ranged from 0 to 20.<br>
	 * @param mode
	 *            0:auto recognize. <br>
	 *            1: use mode 2<br>
	 *            2: use mode 2<br>
	 *            3: use user defined mode<br>
	 * @param barcodeString
	 *            QR Code String
	 */
	public void NFCP_printQRcode(int size, int mode, String barcodeString) {
		if (size > 20) {
			return;
		}
		if (mode > 3) {
			return;
		}
		byte[] barcodeStringBytes = null;
		try {
			barcodeStringBytes = barcodeString.getBytes("GBK");
			int barcodeStringLength = barcodeStringBytes.length;
			byte[] cmd = { Constants.GS, (byte) 0x6c, (byte) size, (byte) mode,
					(byte) (barcodeStringLength % 256), (byte) (barcodeStringLength / 256) };

			sendCommand(cmd);
			sendCommand(barcodeStringBytes);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Feed paper specified rows.<br>
	 * 
	 * @param lines
	 *            feed rows,range 0-255
	 * @return 0:successfully sent data to printer<br>
	 *         -1:printer doesn't connected<br>
	 *         -2:Printer communication interrupted.
	 */
	public int NFCP_feedRow(int lines) {
		byte[] cmd = { Constants.ESC, 0x64, (byte) lines };
		return sendCommand(cmd);
	}

	/**
	 * Print Bitmap.
	 * 
	 * @param img
	 *            Bitmap data
	 * @param mode
	 *            Print mode <br>
	 *            bit0: 0 is normal mode, 1 is lightly mode. <br>
	 *            bit1: 0 is 8dots/mm, 1 is 1 dots/mm <br>
	 */
	public void NFCP_printBitmap(Bitmap img, int mode) {
		byte byDensityFormat = (byte) mode;
		if (byDensityFormat < 0 || byDensityFormat > 3) {
			byDensityFormat = 0;
		}

		int bitmapWidth = img.getWidth();
		int bitmapHeight = img.getHeight();

		int xL;
		int yL;

		if (bitmapWidth % 8 != 0) {
			xL = bitmapWidth / 8 + 1;
		} else {
			xL = bitmapWidth / 8;
		}
		yL = bitmapHeight;

		byte[] commandHead = {Constants.GS, (byte) 0x76, 0x30, byDensityFormat, (byte) (xL % 256),
				(byte) (xL / 256), (byte) (yL % 256), (byte) (yL / 256) };
		
		sendCommand(commandHead);

		byte[] bitmap = new byte[(xL * yL)];

		int dotValue;
		int i = 0;// Position in bitmap

		for (int yPixel = 0; yPixel < yL; yPixel++) {
			for (int xByte = 0; xByte < xL; xByte++) {
				bitmap[i] = 0;
				dotValue = 0;
				// Transfer eight pixels to one byte based on binary operation
				for (int xPixel = 0; xPixel < 8; xPixel++) {
					if ((xByte * 8 + xPixel) < bitmapWidth
							&& img.getPixel(xByte * 8 + xPixel, yPixel) != 0xFFFFFFFF){
						dotValue = 1;
					}else
						dotValue = 0;
					
					dotValue = dotValue << (7 - xPixel);
					bitmap[i] |=  dotValue;
				}
				i++;
			}
		}
		sendCommand(bitmap);
	}
	/**
	 * Print the user defined image into printer.
	 * 
	 * @param nTarget
	 *            target effects range 1 to 5<br>
	 * @param nEffectFlag
	 *            effects flags:<br>
	 *            0:no effect.<br>
	 *            1:magnify height<br>
	 *            2:magnify width<br>
	 *            3:magnify width and height<br>
	 *            4:reverse print<br>
	 * @return 0:successfully sent data to printer <br>
	 *         -1:printer doesn't connected <br>
	 *         -3:target out of range
	 */
	public int NFCP_printPicInflash(int nTarget, int nEffectFlag) {

		if (nTarget > 5 || nTarget < 1) {
			return ER_COMMRANGE;
		}

		byte[] cmd = new byte[4];
		cmd[0] = Constants.FS;
		cmd[1] = (byte) 0x70;
		cmd[2] = (byte) nTarget;
		cmd[3] = (byte) nEffectFlag;
		if (nEffectFlag < 0 || nEffectFlag > 4) {
			cmd[3] = 0;
		}

		return sendCommand(cmd);

	}

	

	/**
	 * Set font mode.
	 * 
	 * @param mode
	 *            0:normal mode <br>
	 *            1:compressed mode
	 * @return 0:successfully sent data to printer <br>
	 *         -1:printer doesn't connected <br>
	 *         -2:Printer communication interrupted. <br>
	 *         -3:mode out of range
	 */
	public int NFCP_chooseFont(int mode) {
		byte[] cmd = new byte[3];
		if (mode == 1 || mode == 0 || mode == 48 || mode == 49) {
			cmd[0] = Constants.ESC;
			cmd[1] = (byte) 0x4d;
			cmd[2] = (byte) mode;
			return sendCommand(cmd);
		} else
			return ER_COMMRANGE;
	}

	/**
	 * Set font size.
	 * 
	 * @param celwidth
	 *            :1
	 * @param celheight
	 *            :1
	 * @return 0:successfully sent data to printer <br>
	 *         -1:printer doesn't connected <br>
	 *         -2:Printer communication interrupted. <br>
	 *         -3:size out of range
	 */
	public int NFCP_fontSize(int celwidth, int celheight) {

		if ((celwidth > 2) || (celheight > 2))
			return ER_COMMRANGE;
		byte[] cmd = {};

		return sendCommand(cmd);
	}

	/**
	 * Packs two digits into a byte.
	 */
	static byte packDigits(byte c0, byte c1) {
		return (byte) (10 * (c0 - '0') + (c1 - '0'));
	}

	/**
	 * tells if given char is a digit.
	 */
	static boolean isDigit(byte c) {
		return (c >= '0') && (c <= '9');
	}
}
