/*
 * Runs a byte link to an external meter over the headset jack, entirely through static state.
 * initialize builds a one-second stereo tone that startPower plays in a loop, and starts two
 * Looper threads; outgoing commands reach mSendPacket, which turns each byte into waveform samples
 * in samplesData and plays them on dataAudioTrack. checkRecording starts a thread that reads the
 * microphone with one of six decoders, chosen by deviceModelStatus. Each decoded byte goes through
 * tPacketAnalyzing to mPacketAnalyzer, which rebuilds framed packets, stores readings and posts
 * numbered messages to receiveDataHandler. initialize must run first, because it allocates the
 * buffers and threads the other methods use.
 */
package com.lorvevan.libsmartcom;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.media.audiofx.EnvironmentalReverb;
import android.media.audiofx.Virtualizer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Map;

/**
 * Holds no instance state: every field is static, so the constructor only swaps
 * receiveDataHandler, and all callers share one link, one set of buffers and one parser.
 */
class LibComMSP
{
	/**
	 * Values stored in uart_received_status by mPacketAnalyzer once the two command bytes of an
	 * incoming packet match. The RX_END step switches on them to decide which fields to store and
	 * which code to post.
	 */
	public static final char UART_NORMAL_STATUS		= 0x01;
	public static final char UART_DEVICE_CHECK		= 0x02;
	public static final char UART_QCMODE_CHECK		= 0x03;
	public static final char UART_STATUS_CHECK		= 0x04;
	public static final char UART_MEASURE_START		= 0x05;
	public static final char UART_MEASURE_END		= 0x06;
	public static final char UART_STRIP_OUT			= 0x07;
	public static final char UART_CHECK_VERSION		= 0x0C;
	public static final char UART_WAIT_BLOOD		= 0x0B;
	public static final char UART_RECEIVED_ACK		= 0x08;
	public static final char UART_RECEIVED_NAK		= 0x09;
	public static final char UART_QCMODE_ERROR		= 0x0D;
	
	/**
	 * Model byte expected right after the header. RX_MODEL accepts only CMD_MODEL_IG, and the same
	 * value is folded into the received checksum.
	 */
	public static final char CMD_MODEL_INIT			= 0x00;
	public static final char CMD_MODEL_IG			= 0x01;
	
	/**
	 * Frame delimiters. Every fixed packet built in mSendPacket starts with CMD_HEADER and ends
	 * with CMD_END, and an incoming packet is acted on only if its last byte is CMD_END.
	 */
	public static final char CMD_HEADER				= 0x28;
	public static final char CMD_END				= 0x29;
	public static final char CMD_ACK				= 0x01;
	public static final char CMD_NAK				= 0x02;
	/**
	 * In RX_HEADER, this byte clears the communication error counters while uart_received_status
	 * is UART_WAIT_BLOOD, and the parser keeps waiting for a header.
	 */
	public static final char CMD_CHECK				= 0xAA;
	public static final char CMD_DEVICE_CHECK		= 0x01;
	public static final char CMD_MODE_CHECK			= 0x02;
	public static final char CMD_STATUS_CHECK		= 0x03;
	public static final char CMD_BLOOD_IN			= 0x04;
	public static final char CMD_SEND_RESULT		= 0x05;
	public static final char CMD_STRIPOUT			= 0x06;
	public static final char CMD_CHECKVERSION		= 0x07;
	
	/**
	 * States of the incoming packet parser, visited in this order: header, model, length, two
	 * command bytes, data bytes, checksum, end. Commands without payload jump from RX_COMMAND
	 * straight to RX_CHECKSUM, and any mismatch drops back to RX_HEADER.
	 */
	public static final char RX_IDLE				= 0x00;
	public static final char RX_HEADER				= 0x01;
	public static final char RX_MODEL				= 0x02;
	public static final char RX_LENGTH				= 0x03;
	public static final char RX_COMMAND				= 0x04;
	public static final char RX_DATA				= 0x05;
	public static final char RX_CHECKSUM			= 0x06;
	public static final char RX_END					= 0x07;
	
	/**
	 * Completion flags set by mPacketAnalyzer when the matching packet ends with CMD_END. The OK
	 * and measure flags are only ever set to true in this class, and the ACK flags only to false,
	 * so code that polls them must reset them itself.
	 */
	static boolean deviceInitCommOK;
	static boolean deviceCheckOK;
	static boolean modeCheckOK;
	static boolean checkStatusOK;
	static boolean measureStart;
	static boolean measureEnd;
	static boolean outStrip;
	static boolean fwVersionCheckOk;
	static boolean fwVersionAckOk;
	static boolean deviceCheckACKOK;
	static boolean modeCheckACKOK;
	/**
	 * Per-model options set by InitDeviceModelCheck or setDeviceData. DBuffer doubles the
	 * AudioTrack buffer sizes in startPower, and DPower adds a second tone track with its own loop
	 * thread.
	 */
	static boolean DBuffer;
	static boolean DPower;

	/**
	 * Raw status byte from the last status-check packet, mapped below into meterStatusCheck and
	 * codeNumber and returned as is by getMeterStatus; qc_mode_status is the first payload byte of
	 * the last QC-mode packet.
	 */
	static char check_status;
	static char qc_mode_status;
	/**
	 * Readings from the last measure-end packet, each a big-endian 16-bit value. mfGlucoseResult
	 * is derived from glucoseResultAD and tempResult there, or by getmfGlucoseResultPet.
	 */
	static int  tempResult;
	static int  glucoseResult;
	static int  glucoseResultAD;
	static int  mfGlucoseResult;
	/**
	 * Column selector for the AD_ and DOSE_ tables. Status bytes 0x11 to 0x81 set it to 8 through
	 * 15, and the table formulas use codeNumber - 8 as a column from 0 to 7.
	 */
	static int  codeNumber;
	/**
	 * Last byte assembled by a decoder. It travels onward as msg.what, so only its low 8 bits are
	 * ever set.
	 */
	static char inputData; 
	static Context ch_ctx;
	
	/**
	 * Loop conditions for sendSignal and sendSignal1. startPower's threads clear them before
	 * looping, and stopPower sets them to end the loops.
	 */
	static boolean mQuit;
	static boolean mQuit1;
	
	public static final boolean gmate = true;
	/**
	 * Power tone frequency in Hz. initialize fills sample[] from it after InitDeviceModelCheck and
	 * the per-phone settings; setDeviceData rebuilds the tone when a frequency comes later.
	 */
	public static double freqOfTone = 18000;
	public static final int sampleRate = 44100; 
	public static final int duration = 1;
	/**
	 * 44100 samples, one second at sampleRate.
	 */
	public static final int numSamples = duration * sampleRate;
	/**
	 * sample holds one second of unit-amplitude sine at freqOfTone. generatedPwr interleaves it as
	 * 44100 stereo frames (88200 shorts), and samplesData receives the outgoing command waveform.
	 */
	public static double sample[];
	public static short[] generatedPwr;
	public static short[] samplesData;
	
	/**
	 * Both threads are created and started by initialize. The decoders post to
	 * tpacketAnalyzing.mBackhandler and the sender posts to fskOutThread's handler, so neither may
	 * run before initialize.
	 */
	public static tPacketAnalyzing tpacketAnalyzing;
	public static FSKoutPacket fskOutThread;
	/**
	 * Volume passed to the tone loops and to dataAudioTrack. InitDeviceModelCheck sets it per
	 * model, and setDeviceData can override it with a non-zero value.
	 */
	static float MaximumPowerLevel = 1.0f;
	
	/**
	 * Selects the glucose formula in the measure-end step: 0x01 after status byte 0x00, 0x02 after
	 * the 0x10 group, 0x03 after the 0x40 group. Other status bytes leave it unchanged, so it
	 * keeps the value from an earlier status packet.
	 */
	public static char meterStatusCheck = 0x00;
	/**
	 * Records the polarity of the detected start edge. checkRecordingSignal inverts every sample
	 * of a frame when it is true; the other decoders only set it.
	 */
	public static boolean negPosFlag = false;
	/**
	 * Arming flag for checkSignalUSAG5_1 and checkSignalKORG5_1. It is set after a positive sample
	 * pair and cleared when a frame starts, so a frame start needs a positive swing followed by a
	 * negative one.
	 */
	public static boolean checkComSet = false;
	
	/**
	 * Choose the AudioRecord source in checkRecording. old_model wins over vr, and when neither is
	 * set the voice-communication source is used.
	 */
	static boolean old_model = false;
	static boolean vr = false;
	
	/**
	 * Bit slots of the byte being decoded, shared by all decoders. data[0] is the first data bit
	 * received and becomes the most significant bit; only indices 0 to 7 are read.
	 */
	static char[] data = new char[16];
	/**
	 * Raw byte logs. arrRecv collects every byte handed to mPacketAnalyzer until a packet reaches
	 * RX_END, and arrSend every byte of one mSendPacket run. Both hold 1,048,576 chars and exist
	 * only after initialize.
	 */
	private static int nRecvIdx = 0;
	private static char[] arrRecv;
	private static int nSendIdx = 0;
	private static char[] arrSend;
	
	/**
	 * The inline formulas in the measure-end step use the same slope figure: multiplying by 1000 /
	 * 6100 is dividing by 6.1.
	 */
	static final int INTERCEPT = 0;
	static final int INTERCEPT_HIGH = 0;
	static final int INTERCEPT_LOW = 0;
	static final float SLOPE = 6.1f;
	static final float SLOPE_HIGH = 6.1f;
	static final float SLOPE_LOW = 6.1f;
	static final float TEMPCOEFF = 1.5f;
	
	/**
	 * Decoder symbols. They are boxed Integers, but comparing them with int locals unboxes them,
	 * so == compares values. START_BIT and END_BIT bracket a byte in the end_cnt counters, with
	 * data bits stored at data[end_cnt - 1]. NO_DECISION marks the idle state in checkSignalNew.
	 */
	public static final Integer HIGH = 2;
	public static final Integer LOW = 1;
	public static final Integer START_BIT = 0;
	public static final Integer DATA1_BIT = 1;
	public static final Integer END_BIT = 9;
	public static final Integer NO_DECISION = 10;
	/**
	 * Application handler for results. It receives numbered what codes after each completed
	 * packet, and raw byte copies with arg2 100 (received) or 200 (sent). The delayed posts in
	 * mPacketAnalyzer call it without a null check, so it must be set before packets arrive.
	 */
	private static Handler receiveDataHandler;

	/** Per-phone settings given through setDeviceData. */
	private static Map<String, Object> deviceData = null;
	
	/**
	 * recorder is created by checkRecording and released by stopRecording. The format constants
	 * also size the playback buffers in initialize.
	 */
	public static AudioRecord recorder = null;
	public static final int RECORDER_SAMPLERATE = 44100;
	public static final int RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_MONO;
	public static final int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
	
	/**
	 * Minimum AudioRecord buffer in bytes. The decoders use it as a count of shorts, so each read
	 * asks for twice the minimum duration.
	 */
	public static int bufferSize = 0;
	public static Thread recordingThread = null;
	/**
	 * Loop condition of every decoder thread. checkRecording sets it, and so does startPower's
	 * power thread; stopPower and stopRecording clear it.
	 */
	public static boolean isRecording = false;
	static char uart_received_status = 0x00;
	
	/**
	 * Detection thresholds on filtered samples, overridden per model. THValue gates the start of a
	 * frame in the decoders, and HighTHValue and LowTHValue bound the middle band that
	 * checkRecordingSignal treats as keeping the current level.
	 */
	public static int THValue = -6000;
	public static int HighTHValue = 4000;
	public static int LowTHValue = -4000;
	
	/**
	 * Cleared when CMD_CHECK arrives in RX_HEADER while the status is UART_WAIT_BLOOD.
	 */
	static int err_ComCheckCount = 0;
	static int err_ComCheck;
	
	/**
	 * Parser scratch space. rx_command_buff holds the two command bytes, RX_DATA_BUFF up to 64
	 * payload bytes, and serialNumBuff the 11-char serial copy.
	 */
	public static char rx_command_count;
	public static char[] rx_command_buff = new char[2];
	public static char[] serialNumBuff = new char[11];
	public static char[] RX_DATA_BUFF = new char[64];
	/**
	 * Payload length taken from the length byte (0 to 64), and the index of the next payload byte.
	 */
	static char rx_data_length;
	static char rx_data_length_count;
	/**
	 * Checksum computed at RX_CHECKSUM and compared with the received byte.
	 */
	public static char rx_checksum = 0;
	
	/**
	 * Current parser state, moved only by mPacketAnalyzer, so a payload or checksum byte equal to
	 * CMD_HEADER stays part of its packet.
	 */
	static char rx_status;
	
	/**
	 * Last packet type handled, recorded at RX_END for normal status, status check, measure start,
	 * measure end and strip out.
	 */
	static char tx_Send_Command = 0x00;
	
	/**
	 * Firmware version text from the last version packet; null until one arrives.
	 */
	public static String sFwverResult;

	/**
	 * Serial number from the last device-check packet; null until one arrives.
	 */
	public static String sSerialNumber;
	
	/**
	 * Chooses the decoder run by checkRecording (0x00 to 0x05; other values also run
	 * checkSignalKORG5). 0x05 also makes startPower create its tracks on the power thread.
	 */
	static char deviceModelStatus = 0x00;
	/**
	 * Version as a number built from three ASCII digits.
	 */
	static int fwverResult;
	/**
	 * Minimum stereo AudioTrack buffer in bytes, measured in initialize.
	 */
	public static int minBufferSize = 0;
	
	/**
	 * Tone playback. powThread loops sendSignal on powerAudioTrack, and powThread1 loops
	 * sendSignal1 on powerAudioTrack1 when DPower is set; dataAudioTrack plays the command
	 * waveforms from mSendPacket.
	 */
	public static Thread powThread = null;
	public static AudioTrack powerAudioTrack = null;
	public static Thread powThread1 = null;
	public static AudioTrack powerAudioTrack1 = null;
	public static AudioTrack dataAudioTrack = null;
	
	/**
	 * Write position in samplesData while mSendPacket encodes a packet, reset to 0 before the
	 * first byte. Each byte adds 560 shorts, so 44100 shorts hold at most 78 bytes.
	 */
	private static int samplecount;
	
	/**
	 * 22-sample waveform written for a 0 bit, for the start and stop slots of every byte.
	 */
	static double lowSinData[] = 
	{ -17679, -29770, -32452, -24876, -9438, 8983, 24565, 32383, 29965, 18076, 474, -17278,
			-29569, -32514, -25182, -9890, 8527, 24249, 32307, 30153, 18469, 947 };
	
	/**
	 * 22-sample waveform written for a 1 bit.
	 */
	static double highSinData[] = 
	{ -29770, -24876, 8983, 32383, 18076, -17278, -32514, -9890, 24249, 30153, 947,
			-29362, -25482, 8069, 32225, 18858, -16467, -32618, -10789, 23602, 30511, 1893 };
	
	/**
	 * Five rows of eight AD limits, indexed i * 8 + (codeNumber - 8). The 0x02 formula uses the
	 * first row whose limit exceeds glucoseResultAD.
	 */
	static int[] AD_100SEC = { 1511, 1511, 1511, 1511, 1511, 1511, 1511, 1511, 4095, 4095, 4095, 4095, 4095, 4095, 4095,
			4095, 4095, 4095, 4095, 4095, 4095, 4095, 4095, 4095, 4095, 4095, 4095, 4095, 4095, 4095, 4095, 4095, 4095,
			4095, 4095, 4095, 4095, 4095, 4095, 4095 };
	
	/**
	 * Same layout as AD_100SEC, used by the 0x03 formula. Every entry is 4095, so row 0 is chosen
	 * whenever glucoseResultAD is below 4095.
	 */
	static int[] AD_50SEC = { 4095, 4095, 4095, 4095, 4095, 4095, 4095, 4095, 4095, 4095, 4095, 4095, 4095, 4095, 4095,
			4095, 4095, 4095, 4095, 4095, 4095, 4095, 4095, 4095, 4095, 4095, 4095, 4095, 4095, 4095, 4095, 4095, 4095,
			4095, 4095, 4095, 4095, 4095, 4095, 4095 };
	
	/**
	 * Three 40-entry blocks with the row layout of AD_100SEC. Entries 0-39 are the divisor dumP0,
	 * 40-79 the offset dumP1 (divided by 10 before it is subtracted), and 80-119 the temperature
	 * factor dumP2.
	 */
	static int[] DOSE_100 = { 6140, 6140, 6140, 6140, 6140, 6140, 6140, 4800, 6140, 6140, 6140, 6140, 6140, 6140, 6140,
			4000, 6140, 6140, 6140, 6140, 6140, 6140, 6140, 4000, 6140, 6140, 6140, 6140, 6140, 6140, 6140, 4000, 6140,
			6140, 6140, 6140, 6140, 6140, 6140, 4000, 2800, 3420, 4640, 4030, 2800, 3420, 4640, 5500, 2800, 3420, 4640,
			4030, 2800, 3420, 4640, 7100, 2800, 3420, 4640, 4030, 2800, 3420, 4640, 7100, 2800, 3420, 4640, 4030, 2800,
			3420, 4640, 7100, 2800, 3420, 4640, 4030, 2800, 3420, 4640, 7100, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18,
			18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18,
			18, 18, 18 };
	
	/**
	 * Coefficient blocks for the 0x03 formula, laid out like DOSE_100.
	 */
	static int[] DOSE_50 = { 3700, 3260, 3260, 3260, 3260, 3260, 3260, 3260, 3700, 3260, 3260, 3260, 3260, 3260, 3260,
			3260, 3700, 3260, 3260, 3260, 3260, 3260, 3260, 3260, 3700, 3260, 3260, 3260, 3260, 3260, 3260, 3260, 3700,
			3260, 3260, 3260, 3260, 3260, 3260, 3260, 1300, 1310, 1470, 1640, 1800, 1960, 2130, 2290, 1300, 1310, 1470,
			1640, 1800, 1960, 2130, 2290, 1300, 1310, 1470, 1640, 1800, 1960, 2130, 2290, 1300, 1310, 1470, 1640, 1800,
			1960, 2130, 2290, 1300, 1310, 1470, 1640, 1800, 1960, 2130, 2290, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18,
			18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18,
			18, 18, 18 };
	
	/**
	 * Receives decoded bytes as msg.what alongside the packet analyzer, and the power thread posts
	 * its final Runnable here. Like the other static Handlers, it uses the no-argument
	 * constructor, which binds to the Looper of the thread that initializes this class, so that
	 * thread must have a Looper.
	 */
	static Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			String str = data + Integer.toHexString(msg.what);
			int what = msg.what;
		}
	};
	
	/**
	 * Packet parser, fed one byte per message by tPacketAnalyzing and run on the
	 * class-initializing thread's Looper. It moves rx_status through the RX_ states and, when a
	 * packet is complete, stores its fields and posts a code to receiveDataHandler.
	 */
	static Handler mPacketAnalyzer = new Handler() 
	{
		@Override
		public void handleMessage(Message msg)
		{
			char data = (char) msg.what;
			// Every byte is logged, including bytes later rejected. The log is emptied only when a
			// packet reaches RX_END.
			putRecvBuf(data);
			
			switch (rx_status) 
			{
	   			case RX_HEADER:
	   					if (data == CMD_HEADER) 
	   					{
	   						rx_status = RX_MODEL;
	   					} 
	   					else if (data == CMD_CHECK && uart_received_status == UART_WAIT_BLOOD) 
	   					{
	   						rx_status = RX_HEADER;
	   						err_ComCheckCount = 0;
	   						err_ComCheck = 0;
	   					} 
	   					else 
	   					{
	   						// Any other byte also moves on to RX_MODEL, so the model check acts as
	   						// a second sync test: after a stray 0x55, the next byte must be 0x01
	   						// or the parser returns to RX_HEADER.
	   						rx_status = RX_MODEL;
	   					}	
	   					break;
	   			case RX_MODEL:
	   					if (data == CMD_MODEL_IG) 
	   					{
	   						rx_status = RX_LENGTH;
	   					} 
	   					else 
	   					{
	   						rx_status = RX_HEADER;
	   					}
	   					break;
	   			case RX_LENGTH:
	   					// Lengths above 64 cannot fit RX_DATA_BUFF and abandon the packet; a
	   					// length of exactly 64 is accepted.
	   					if (data > RX_DATA_BUFF.length) 
	   					{
	   						rx_status = RX_HEADER;
	   						break;
	   					}
	   					rx_data_length = data;
	   					rx_status = RX_COMMAND;
	   					rx_command_count = 0;
	   					break;
	   			case RX_COMMAND:
	   					// Collects the two command bytes, then matches the pair against the known
	   					// commands.
	   					rx_command_buff[rx_command_count++] = data;
	   					if (rx_command_count >= 2) 
	   					{
	   						rx_command_count = 0;
	
	   						// Incoming command pairs: 00 00 normal status, 00 01 device check, 00
	   						// 02 QC mode, 00 03 status, 00 04 measure start, 00 05 measure end, 00
	   						// 06 strip out, 00 07 version, 01 00 ACK, 02 00 NAK. Commands with a
	   						// payload go to RX_DATA, the rest skip to the checksum, and an unknown
	   						// pair restarts at RX_HEADER.
	   						if (rx_command_buff[0] == 0x00 && rx_command_buff[1] == 0x00)
	   						{
	   							uart_received_status = UART_NORMAL_STATUS;
	   							rx_data_length_count = 0;
	   							rx_status = RX_CHECKSUM;
	   						}
	   						else if (rx_command_buff[0] == 0x00 && rx_command_buff[1] == 0x01)
	   						{
	   							uart_received_status = UART_DEVICE_CHECK;
	   							rx_data_length_count = 0;
	   							rx_status = RX_DATA;
	   						}
	   						else if (rx_command_buff[0] == 0x00 && rx_command_buff[1] == 0x02)
	   						{
	   							uart_received_status = UART_QCMODE_CHECK;
	   							rx_data_length_count = 0;
	   							rx_status = RX_DATA;
	   						}
	   						else if (rx_command_buff[0] == 0x00 && rx_command_buff[1] == 0x03)
	   						{
	   							uart_received_status = UART_STATUS_CHECK;
	   							rx_data_length_count = 0;
	   							rx_status = RX_DATA;
	   						}
	   						else if (rx_command_buff[0] == 0x00 && rx_command_buff[1] == 0x04)
	   						{
	   							uart_received_status = UART_MEASURE_START;
	   							rx_status = RX_CHECKSUM;
	   						}
	   						else if (rx_command_buff[0] == 0x00 && rx_command_buff[1] == 0x05)
	   						{
	   							uart_received_status = UART_MEASURE_END;
	   							rx_data_length_count = 0;
	   							rx_status = RX_DATA;
	   						}
	   						else if (rx_command_buff[0] == 0x00 && rx_command_buff[1] == 0x06)
	   						{
	   							uart_received_status = UART_STRIP_OUT;
	   							rx_status = RX_CHECKSUM;
	   						}
	   						else if (rx_command_buff[0] == 0x00 && rx_command_buff[1] == 0x07)
	   						{
	   							uart_received_status = UART_CHECK_VERSION;
	   							rx_data_length_count = 0;
	   							rx_status = RX_DATA;
	   						}
	   						else if (rx_command_buff[0] == 0x01 && rx_command_buff[1] == 0x00)
	   						{
	   							uart_received_status = UART_RECEIVED_ACK;
	   							rx_status = RX_CHECKSUM;
	   						}
	   						else if (rx_command_buff[0] == 0x02 && rx_command_buff[1] == 0x00)
	   						{
	   							uart_received_status = UART_RECEIVED_NAK;
	   							rx_status = RX_CHECKSUM;
	   						}
	   						else
	   						{
	   							rx_status = RX_HEADER;
	   						}
	   					}
	   					break;
	   			case RX_DATA:
	   					// Guards RX_DATA_BUFF. With a length byte of 0 on a payload command, the
	   					// count never equals the length after incrementing, so bytes are taken
	   					// until 64 are stored and this check then abandons the packet.
	   					if (rx_data_length_count >= RX_DATA_BUFF.length) 
	   					{
	   						rx_data_length_count = 0;
	   						rx_status = RX_HEADER;
	   						break;
	   					}
	   					RX_DATA_BUFF[rx_data_length_count++] = data;
	   					
	   					// The payload is complete after exactly rx_data_length bytes; the next
	   					// byte is the checksum.
	   					if (rx_data_length_count == rx_data_length) 
	   					{
	   						rx_data_length_count = 0;
	   						rx_status = RX_CHECKSUM;
	   					}
	   					break;
	   			case RX_CHECKSUM:
	   					rx_checksum = 0;
	   					rx_data_length_count = 0;
	   					
	   					// The checksum is the XOR of the length byte, the model byte, both command
	   					// bytes and every payload byte. Example: a normal status packet with
	   					// length 0 and command 00 00 gives 0x00 ^ 0x01 ^ 0x00 ^ 0x00 = 0x01.
	   					rx_checksum = (char) (rx_data_length ^ CMD_MODEL_IG ^ rx_command_buff[0] ^ rx_command_buff[1]);
	   
	   					if (rx_data_length != 0)
	   					{
	   						// Packets without a payload must carry a length byte of 0 to pass.
	   						// Otherwise this loop XORs into the sum whatever RX_DATA_BUFF still
	   						// holds from earlier packets.
	   						for (int i = 0; i < rx_data_length; i++) 
	   						{
	   							rx_checksum ^= RX_DATA_BUFF[i];
	   						}
	   					}
	   					
	   					if (rx_checksum == data) 
	   					{
	   						rx_status = RX_END;
	   					} 
	   					else 
	   					{
	   						rx_status = RX_HEADER;
	   					}
	   					break;
	   			case RX_END:
	   					// Runs before the end byte is checked. The raw bytes of any packet that
	   					// passed its checksum therefore reach receiveDataHandler, and the log is
	   					// cleared, even when the end byte is wrong.
	   					notifyRecvBuf();
	   					
	   					if (data == CMD_END) 
	   					{
	   						switch (uart_received_status) 
	   						{
	   							case UART_NORMAL_STATUS:
	   											// Each completed packet posts a code to
	   											// receiveDataHandler after 2 ms: 1 normal status, 2
	   											// device check, 3 QC mode, 4 status, 5 measure
	   											// start, 6 measure end, 7 strip out, 12 version. ACK
	   											// and NAK packets match no case and post nothing.
	   											deviceInitCommOK = true;
	   											rx_status = RX_HEADER;
	   											tx_Send_Command = UART_NORMAL_STATUS;
	   											receiveDataHandler.sendEmptyMessageDelayed(1, 2);
	   											break;
	   							case UART_DEVICE_CHECK:	
	   											// Copies at most 11 bytes. Positions beyond a
	   											// shorter payload keep what earlier packets left
	   											// there, which starts as zero chars, and all 11
	   											// chars go into the string.
	   											for (int i = 0; i < rx_data_length && i < serialNumBuff.length; i++)
	   											{
	   												serialNumBuff[i] = RX_DATA_BUFF[i];
	   											}
	   								
	   											sSerialNumber = String.copyValueOf(serialNumBuff);
	   											
	   											deviceCheckOK = true;
	   											deviceCheckACKOK = false;
	   											
	   											rx_status = RX_HEADER;
	   											receiveDataHandler.sendEmptyMessageDelayed(2, 2);
	   											break;
	   							case UART_QCMODE_CHECK:	
	   											// The QC status is the first payload byte. Every
	   											// value, including 0xAF and 0xFF, posts code 3, and
	   											// the receiver reads the byte through getQCStatus.
	   											qc_mode_status = RX_DATA_BUFF[0];
	   											
	   											modeCheckOK = true;
	   											modeCheckACKOK = false;
	   											
	   											rx_status = RX_HEADER;
	   	
	   											Log.d("My Tag", "UART_QCMODE_CHECK");
	   	
	   											if (qc_mode_status == 0xAF) 
	   											{
	   												receiveDataHandler.sendEmptyMessageDelayed(3, 2);
	   											} 
	   											else if (qc_mode_status == 0xFF) 
	   											{
	   												receiveDataHandler.sendEmptyMessageDelayed(3, 2);
	   											} 
	   											else 
	   											{
	   												receiveDataHandler.sendEmptyMessageDelayed(3, 2);
	   											}
	   											
	   											break;
	   							case UART_STATUS_CHECK:	
	   											// The status is the first payload byte. 0x00 selects
	   											// the default formula, 0x01 clears codeNumber, the
	   											// 0x10 and 0x40 groups select the two table
	   											// formulas, and 0x11 to 0x81 set codeNumber; for
	   											// example, 0x31 gives codeNumber 10, which the
	   											// formulas use as column 2.
	   											check_status = RX_DATA_BUFF[0];
	   											checkStatusOK = true;
	   											
	   											tx_Send_Command = UART_STATUS_CHECK;
	   											
	   											rx_status = RX_HEADER;
	   	
	   											receiveDataHandler.sendEmptyMessageDelayed(4, 2);
	   	
	   											Log.d("My Tag", "UART_STATUS_CHECK");
	   											
	   						 					if (check_status == 0x00) 
	   						 					{
	   							 					meterStatusCheck = 0x01;
	   							 					
	   							 					Log.d("My Tag", "UART_STATUS_CHECK");	
	   						 					} 
	   						 					else if (check_status == 0x01) 
	   						 					{
	   						 						codeNumber = 0;
	   						 						
	   						 						Log.d("My Tag", "정상 스트립 삽입!");						 	
	   						 					} 
	   						 					else if (check_status == 0x02) 
	   						 					{
	   						 						Log.d("My Tag", "사용한 스트립 삽입.");
	   						 					} 
	   						 					else if (check_status == 0x10 || check_status == 0x20 
	   						 							|| check_status == 0x30 || check_status == 0x80 
	   						 							|| check_status == 0x90 || check_status == 0xA0) 
	   						 					{
	   							 					meterStatusCheck = 0x02;
	   						 					}                                                             
	   						 					else if (check_status == 0x40 || check_status == 0x50 || check_status == 0x60 
	   						 							|| check_status == 0xB0 || check_status == 0xC0 || check_status == 0xD0) 
	   						 					{
	   							 					meterStatusCheck = 0x03;
	   						 					}
	   				 							else if (check_status == 0x11) 
	   				 							{
	   				 								codeNumber = 8;
	   				 							}
	   				 							else if (check_status == 0x21) 
	   				 							{
	   				 								codeNumber = 9;	
	   				 							}
	   				 							else if (check_status == 0x31) 
	   				 							{
	   				 								codeNumber = 10;	
	   				 							}
	   				 							else if (check_status == 0x41) 
	   				 							{
	   				 								codeNumber = 11;	
	   				 							}
	   				 							else if (check_status == 0x51) 
	   				 							{
	   				 								codeNumber = 12;	
	   				 							}
	   				 							else if (check_status == 0x61) 
	   				 							{
	   				 								codeNumber = 13;	
	   				 							}
	   				 							else if (check_status == 0x71) 
	   				 							{
	   				 								codeNumber = 14;	
	   				 							}
	   				 							else if (check_status == 0x81) 
	   				 							{
	   				 								codeNumber = 15;	
	   				 							}            
	   						                    
	   						 					break;
	   							case UART_MEASURE_START:						 				
	   											tx_Send_Command = UART_MEASURE_START;
	   											
	   											rx_status = RX_HEADER;
	   											
	   											measureStart = true;
	   						 					
	   						 					receiveDataHandler.sendEmptyMessageDelayed(5, 2);					 					
	   						 					break;
	   							case UART_MEASURE_END:						 				
	   											measureEnd = true;
	   											tx_Send_Command = UART_MEASURE_END;
	   											
	   											// Each pair of payload bytes is read high byte
	   											// first: 0x00, 0xF0 gives 240 and 0x04, 0xC4 gives
	   											// 1220.
	   											tempResult = RX_DATA_BUFF[0] * 256 + RX_DATA_BUFF[1];
	   											glucoseResult = RX_DATA_BUFF[2] * 256 + RX_DATA_BUFF[3];
	   											
	   											glucoseResultAD = RX_DATA_BUFF[4] * 256 + RX_DATA_BUFF[5];
	   										
	   											rx_status = RX_HEADER;
	   	
	   											// Default formula. Subtracting and adding 10 cancel
	   											// out, so aValue = AD * 1000 / 6100. A temperature
	   											// term (240 - tempResult) * value * 15 / 10000 is
	   											// then added, and the result is clamped at 0.
	   											// Example: AD 1220 gives 200, and with tempResult
	   											// 200 the result is 200 + 40 * 200 * 15 / 10000 =
	   											// 212.
	   											if (meterStatusCheck == 0x01) 
	   											{ 
	   												if (glucoseResultAD <= 1750) 
	   												{
	   													int aValue = (int) ((glucoseResultAD - 10.0f + 10.0f) * 1000.0f / 6100.0f);
	   													float fValue = aValue > 0 ? aValue : 0;
	   													float fResult = fValue + (240.0f - tempResult) * fValue * 15.0f / 10000.0f;
	   													
	   													mfGlucoseResult = (int) (fResult > 0.0f ? fResult : 0.0f);
	   												} 
	   												else 
	   												{
	   													int aValue = (int) ((glucoseResultAD - 10.0f + 10.0f) * 1000.0f / 6100.0f);
	   													float fValue = aValue > 0 ? aValue : 0;
	   													float fResult = fValue + (240.0f - tempResult) * fValue * 15.0f / 10000.0f;
	   													
	   													mfGlucoseResult = (int) (fResult > 0.0f ? fResult : 0.0f);
	   												}														
	   											} 
	   											else if (meterStatusCheck == 0x02 && codeNumber >= 8) 
	   											{
	   												// Table formula. codeNumber 8-15 picks the column,
	   												// and rows 0 to 4 are tried in turn; the first row
	   												// whose AD_100SEC limit exceeds the reading supplies
	   												// the three coefficients. Example: codeNumber 8 with
	   												// AD 2000 fails row 0 (limit 1511) and takes row 1,
	   												// index 8: dumP0 6140, dumP1 2800, dumP2 18. So
	   												// aValue = (2000 - 280 + 10) * 1000 / 6140 = 281,
	   												// unchanged at tempResult 240.
	   												int seq = codeNumber - 8;
	   												
	   												// If no row matches, meaning every limit is at or
	   												// below the reading, mfGlucoseResult keeps its
	   												// previous value. The largest index used is 4 * 8 +
	   												// 7 + 80 = 119, the last DOSE entry.
	   												for (int i = 0; i < 5; ++i)
	   												{
	   													int seqData = i * 8 + seq;
	   													
	   													if (glucoseResultAD < AD_100SEC[seqData]) 
	   													{
	   														int dumP0 = DOSE_100[seqData];
	   														int dumP1 = DOSE_100[seqData + 40];
	   														int dumP2 = DOSE_100[seqData + 80];
	   														
	   														int aValue = (int) ((glucoseResultAD - ((float) dumP1) / 10.0 + 10.0) * 1000.0 / ((float) dumP0));
	   														float fValue = aValue <= 0 ? 0 : aValue;
	   														int aResult = (int) (fValue + (240.0f - tempResult) * fValue * dumP2 / 10000.0f);
	   														
	   														mfGlucoseResult = aResult <= 0 ? 0 : aResult;
	   														break;
	   													}
	   												}
	   											} 
	   											else if (meterStatusCheck == 0x03 && codeNumber >= 8) 
	   											{
	   												// Same lookup on the 50 tables. Example: codeNumber
	   												// 8 with AD 2000 takes row 0: dumP0 3700, dumP1
	   												// 1300, dumP2 18, so aValue = (2000 - 130 + 10) *
	   												// 1000 / 3700 = 508.
	   												int seq = codeNumber - 8;
	   												
	   												for (int i = 0; i < 5; ++i) 
	   												{
	   													int seqData = i * 8 + seq;
	   													
	   													if (glucoseResultAD < AD_50SEC[seqData]) 
	   													{
	   														int dumP0 = DOSE_50[seqData];
	   														int dumP1 = DOSE_50[seqData + 40];
	   														int dumP2 = DOSE_50[seqData + 80];
	   														
	   														int aValue = (int) ((glucoseResultAD - ((float) dumP1) / 10.0 + 10.0) * 1000.0 / ((float) dumP0));
	   														float fValue = aValue <= 0 ? 0 : aValue;
	   														int aResult = (int) (fValue + (240.0f - tempResult) * fValue * dumP2 / 10000.0f);
	   														
	   														mfGlucoseResult = aResult <= 0 ? 0 : aResult;
	   														break;
	   													}
	   												}
	   											} 							 				
	   											else if (glucoseResultAD <= 1510)
	   											{
	   												// With meterStatusCheck still at its initial 0x00,
	   												// that is before any status packet has set it, or
	   												// with a table formula but no strip code (status
	   												// 0x01 clears codeNumber to 0), the default formula
	   												// applies on either side of the 1510 split.
	   												int aValue = (int) ((glucoseResultAD - 10.0f + 10.0f) * 1000.0f / 6100.0f);
	   												float fValue = aValue <= 0 ? 0 : aValue;
	   												float fResult = fValue + (240.0f - tempResult) * fValue * 15.0f / 10000.0f;
	   												
	   												mfGlucoseResult = (int) (fResult > 0.0f ? fResult : 0.0f);
	   											} 
	   											else 
	   											{
	   												int aValue = (int) ((glucoseResultAD - 10.0f + 10.0f) * 1000.0f / 6100.0f);
	   												float fValue = aValue <= 0 ? 0 : aValue;
	   												float fResult = fValue + (240.0f - tempResult) * fValue * 15.0f / 10000.0f;
	   												
	   												mfGlucoseResult = (int) (fResult > 0.0f ? fResult : 0.0f);
	   											}
	   					
	   											Log.d("My Tag", "tempResult :" + tempResult);
	   											Log.d("My Tag", "glucoseResult :" + glucoseResult);
	   											Log.d("My Tag", "glucoseResultAD :" + glucoseResultAD);
	   											Log.d("My Tag", "mfGlucoseResult :" + mfGlucoseResult);
	   					
	   											// Code 6 is posted after all four values are stored,
	   											// so the receiver can read them through the getters.
	   											receiveDataHandler.sendEmptyMessageDelayed(6, 2);
	   											break;
	   							case UART_STRIP_OUT:						 					
	   											outStrip = true;	
	   											
	   											tx_Send_Command = UART_STRIP_OUT;
	   											rx_status = RX_HEADER;
	   	
	   											receiveDataHandler.sendEmptyMessageDelayed(7, 2);
	   											break;
	   							case UART_CHECK_VERSION:						 					
	   											// Three ASCII digits become a number: '1', '2', '3'
	   											// give 1 * 100 + 2 * 10 + 3 = 123. Non-digit bytes
	   											// produce values outside 0 to 999.
	   											fwverResult = ((RX_DATA_BUFF[0] - 0x30) * 100) + ((RX_DATA_BUFF[1] - 0x30) * 10) + (RX_DATA_BUFF[2] - 0x30);							 				
	   											
	   											sFwverResult = PHLib.buildString(RX_DATA_BUFF, 3);						 				
	   											
	   											fwVersionCheckOk = true;
	   											fwVersionAckOk = false;
	   											
	   											rx_status = RX_HEADER;
	   											
	   											receiveDataHandler.sendEmptyMessageDelayed(12, 2);
	   											
	   											Log.d("My Tag", "UART_CHECK_VERSION");
	   								 			break;
	   							default:
	   											break;
	   						}
	   					} 
	   					else 
	   					{
	   						rx_status = RX_HEADER;
	   					}
	   					break;
	   			default:
	   					break;
			}
		}
	};
	
	/**
	 * Builds and plays one outgoing packet per message, on the Looper of the class-initializing
	 * thread; fskOutThread forwards messages here. arg1 100 sends hex text from msg.obj, arg1 200
	 * sends msg.arg2 characters of a String, and anything else sends the fixed packet numbered by
	 * msg.what.
	 */
	static Handler mSendPacket = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			short[] sBuffer = new short[minBufferSize];
			char[] cCommand = new char[64];
			
			for (int i = 0; i < cCommand.length; i++) 
			{
				cCommand[i] = 0;
			}
			
			// Length of the fixed packets. It is replaced for hex or text input and set to 0 for
			// unknown what codes.
			char nCmdLen = 7;
			
			int nDumpCommand = msg.arg1;
			
			if (nDumpCommand == 100) 
			{
				// The text is split on single spaces, and only tokens of exactly two characters
				// after trimming are converted. So "28 02 00 00 01 03 29" yields seven bytes, and
				// other tokens are skipped. 64 or more tokens reject the whole message.
				String[] arSplit = ((String) msg.obj).split(" ");				
				if (arSplit.length >= cCommand.length) 
				{
					Log.e("Library", "Sending Data is too BIG over " + cCommand.length);
					return;
				}
				int idx = 0;
				for (int x = 0; x < arSplit.length; x++)
				{
					String sToken = arSplit[x];
					if (sToken.trim().length() == 2)
					{
						// High nibble shifted left by 4 plus the low nibble: "3F" gives 3 * 16 +
						// 15 = 63.
						cCommand[idx] = (char) ((Character.digit(sToken.charAt(0), 16) << 4) + Character.digit(sToken.charAt(1), 16));
						idx++;
					}
				}
				
				nCmdLen = (char) idx;
			} 
			else if (msg.arg1 == 200) 
			{
				String sCommand = (String) msg.obj;
				Log.w("Library", "send ascii:" + sCommand);
				
				// arg2 gives the character count. It must be below 64 and no longer than the
				// String.
				int iLen = msg.arg2;
				
				if (iLen >= cCommand.length) 
				{
					Log.e("Library", "Sending Data is too BIG over " + cCommand.length);
					return;
				}
				
				for (int i = 0; i < iLen; i++) 
				{
					cCommand[i] = sCommand.charAt(i);
				}
				
				nCmdLen = (char) iLen;		
			} 
			else 
			{
				// fixed 7-byte packets: header, length, command (2 bytes), checksum, end
				switch (msg.what) 
				{
					// The checksum is the XOR of bytes 1 to 4: 0x02 ^ 0x00 ^ 0x00 ^ 0x01 = 0x03.
					case 0:
					{
						cCommand[0] = CMD_HEADER;
						cCommand[1] = 0x02;
						cCommand[2] = 0x00;
						cCommand[3] = 0x00;
						cCommand[4] = 0x01;
						char nCheckSum = 0;
						for (int idx = 1; idx < 5; idx++) 
						{
							nCheckSum ^= cCommand[idx];
						}
						cCommand[5] = nCheckSum;
						cCommand[6] = CMD_END;
						break;
					}
					// Bytes 28 02 00 01 00; checksum 0x02 ^ 0x01 = 0x03.
					case 1:
					{
						cCommand[0] = CMD_HEADER;
						cCommand[1] = 0x02;
						cCommand[2] = 0x00;
						cCommand[3] = 0x01;
						cCommand[4] = 0x00;
						char nCheckSum = 0;
						for (int idx = 1; idx < 5; idx++) 
						{
							nCheckSum ^= cCommand[idx];
						}
						cCommand[5] = nCheckSum;
						cCommand[6] = CMD_END;
						break;
					}
					// Checksum 0x02 ^ 0x02 = 0x00.
					case 2:
					{
						cCommand[0] = CMD_HEADER;
						cCommand[1] = 0x02;
						cCommand[2] = 0x00;
						cCommand[3] = 0x02;
						cCommand[4] = 0x00;
						char nCheckSum = 0;
						for (int idx = 1; idx < 5; idx++) 
						{
							nCheckSum ^= cCommand[idx];
						}
						cCommand[5] = nCheckSum;
						cCommand[6] = CMD_END;
						break;
					}
					// Checksum 0x02 ^ 0x07 = 0x05.
					case 3:
					{
						cCommand[0] = CMD_HEADER;
						cCommand[1] = 0x02;
						cCommand[2] = 0x00;
						cCommand[3] = 0x00;
						cCommand[4] = 0x07;
						char nCheckSum = 0;
						for (int idx = 1; idx < 5; idx++) 
						{
							nCheckSum ^= cCommand[idx];
						}
						cCommand[5] = nCheckSum;
						cCommand[6] = CMD_END;
						break;
					}
					// Checksum 0x02 ^ 0x02 = 0x00, the same as for what 2, although the command
					// bytes sit in the other order.
					case 4:
					{
						cCommand[0] = CMD_HEADER;
						cCommand[1] = 0x02;
						cCommand[2] = 0x00;
						cCommand[3] = 0x00;
						cCommand[4] = 0x02;
						char nCheckSum = 0;
						for (int idx = 1; idx < 5; idx++) 
						{
							nCheckSum ^= cCommand[idx];
						}
						cCommand[5] = nCheckSum;
						cCommand[6] = CMD_END;
						break;
					}
					// Checksum 0x02 ^ 0x03 = 0x01.
					case 5:
					{
						cCommand[0] = CMD_HEADER;
						cCommand[1] = 0x02;
						cCommand[2] = 0x00;
						cCommand[3] = 0x03;
						cCommand[4] = 0x00;
						char nCheckSum = 0;
						for (int idx = 1; idx < 5; idx++) 
						{
							nCheckSum ^= cCommand[idx];
						}
						cCommand[5] = nCheckSum;
						cCommand[6] = CMD_END;
						break;
					}
					// Checksum 0x02 ^ 0x04 = 0x06.
					case 6:
					{
						cCommand[0] = CMD_HEADER;
						cCommand[1] = 0x02;
						cCommand[2] = 0x00;
						cCommand[3] = 0x04;
						cCommand[4] = 0x00;
						char nCheckSum = 0;
						for (int idx = 1; idx < 5; idx++) 
						{
							nCheckSum ^= cCommand[idx];
						}
						cCommand[5] = nCheckSum;
						cCommand[6] = CMD_END;
						break;
					}
					// Checksum 0x02 ^ 0x03 = 0x01, the same as for what 5, with the command bytes
					// in the other order.
					case 7:
					{
						cCommand[0] = CMD_HEADER;
						cCommand[1] = 0x02;
						cCommand[2] = 0x00;
						cCommand[3] = 0x00;
						cCommand[4] = 0x03;
						char nCheckSum = 0;
						for (int idx = 1; idx < 5; idx++) 
						{
							nCheckSum ^= cCommand[idx];
						}
						cCommand[5] = nCheckSum;
						cCommand[6] = CMD_END;
						break;
					}
					default:
						// Unknown codes send no bytes, but the cleared buffer is still written to
						// dataAudioTrack below, so silence plays.
						nCmdLen = 0;
						break;
				}
			}
			
			// Clearing the whole buffer makes everything after the last byte silent. The full
			// buffer of 44100 shorts is written every time; on the stereo track that is 22050
			// frames, half a second at 44100 Hz.
			for (int i = 0; i < samplesData.length; i++) 
			{
				samplesData[i] = 0;
			}    		
			
			// sendCmdByte writes from this index onward, so it must restart at 0 for each packet.
			samplecount = 0;
			
			for (int i = 0; i < nCmdLen; i++) 
			{
				sendCmdByte(cCommand[i]);
			}
			
			if (dataAudioTrack != null) 
			{
				// Reports the sent bytes to receiveDataHandler and resets the send log before the
				// audio starts.
				notifySendBuf();    			
				
				if (LibCommon.bDebugMode) 
				{
					LibCommon.nLogCnt = 1;
					Log.w("Library", "LOG START >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>: " + System.currentTimeMillis());
				}
				
				try 
				{
					// setVolume exists from API 21; older systems only offer setStereoVolume.
					if (Build.VERSION.SDK_INT >= 21) 
					{
						dataAudioTrack.setVolume(MaximumPowerLevel);
					} 
					else 
					{
						dataAudioTrack.setStereoVolume(MaximumPowerLevel, MaximumPowerLevel);
					}
					
					// The track streams: the packet is queued first, and play then starts output.
					// Any failure is printed and the packet is dropped.
					dataAudioTrack.write(samplesData, 0, samplesData.length);
					dataAudioTrack.play();
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}    		
		}
	};
	
	/**
	 * Stores the handler in the static field, so constructing another instance replaces it for
	 * every user.
	 */
	public LibComMSP(Handler aHandler)
	{
		receiveDataHandler = aHandler;
	}
	
	/**
	 * Replaces the shared handler; later packet codes and byte logs go to the new one.
	 */
	public static void setReceiveDataHandler(Handler aHandler) 
	{
		receiveDataHandler = aHandler;
	}

	/**
	 * Null until a device-check packet has arrived.
	 */
	public static String getSerialNumber() 
	{
		return sSerialNumber;
	}
	
	/**
	 * Null until a version packet has arrived.
	 */
	public static String getFWversion() 
	{
		return sFwverResult;
	}
	
	/**
	 * Raw status byte; meterStatusCheck and codeNumber hold its decoded form.
	 */
	public static char getMeterStatus() 
	{
		return check_status;
	}
	
	public static char getQCStatus() 
	{
		return qc_mode_status;
	}
	
	/**
	 * Returns the meter's own glucose field (payload bytes 2 and 3), not the value computed in
	 * this class; getmfGlucoseResult returns that one.
	 */
	public static int getGlucoseResult() 
	{
		return glucoseResult;
	}
	
	public static int getTempResult() 
	{
		return tempResult;
	}
	
	public static int getADValueResult() 
	{
		return glucoseResultAD;
	}
	
	/**
	 * Returns the value computed at the last measure-end packet or by the last
	 * getmfGlucoseResultPet call, since both write the same field.
	 */
	public static int getmfGlucoseResult() 
	{
		return mfGlucoseResult;
	}
	
	/**
	 * Alternative linear formula: (AD - intercept) / slope, scaled by 1 + (24 - T) * 0.015, where
	 * T is tempResult / 10 (integer division) minus 1.5. Example: type 100, AD 580, tempResult 255
	 * gives (580 - 30) / 5.5 = 100 and T = 25 - 1.5 = 23.5. The factor is then 1.0075, and the
	 * result truncates to 100. It overwrites mfGlucoseResult.
	 */
	public static int getmfGlucoseResultPet(int aParamType) 
	{
		mfGlucoseResult = 0;
		
		// The integer division happens before the float conversion, so 255 becomes 25, not 25.5.
		float aTemperature = tempResult / 10; 
		
		aTemperature = aTemperature - 1.5f;
		
		float aSlopeVal;
		float aInterceptVal = 0.0f;
		
		if (aParamType == 100)
		{
			aSlopeVal = 5.5f;
			aInterceptVal = 30.0f;
		}	
		else if (aParamType == 200)
		{
			aSlopeVal = 5.6f;
			aInterceptVal = 95.0f;
		}
		else
		{
			// Any other type keeps a slope of 0. The division then gives an infinite or NaN
			// double, which the int cast turns into Integer.MAX_VALUE, Integer.MIN_VALUE or 0.
			aSlopeVal = 0.0f;
		}
		
		double aCalcGlucose = (glucoseResultAD - aInterceptVal) / aSlopeVal;
		
		double aTempCoef = (24.0f - aTemperature) * 1.5 / 100.0 + 1.0;
		
		double aCalcGlucoseTemp = aCalcGlucose * aTempCoef;
		
		mfGlucoseResult = (int) aCalcGlucoseTemp;
		
		PHLib.LOG("MY TAG", "aCalcGlucose:" + aCalcGlucose + " aSlopeVal:" + aSlopeVal +  
															" aInterceptVal:" + aInterceptVal + 
															" aTempCoef:" + aTempCoef +
															" aCalcGlucoseTemp:" + aCalcGlucoseTemp + 
															" glucoseResult:" + mfGlucoseResult +
															" a_Temperature:" + tempResult);
		
		return mfGlucoseResult;
	}
	
	/**
	 * Must run before startPower, checkRecording or any send. It allocates the sample and log
	 * buffers, applies the model settings, builds the tone and starts the two forwarding threads;
	 * calling it again starts a new pair of threads.
	 */
	public static void initialize() 
	{
		sample = new double[numSamples];
		
		generatedPwr = new short[2 * numSamples]; 
	
		samplesData = new short[numSamples]; 
		
		arrRecv = new char[1024 * 1024];
		arrSend = new char[1024 * 1024];
		
		// Runs before the sine is built, because it can change freqOfTone.
		InitDeviceModelCheck();
		if (deviceData != null)
			setDeviceData(deviceData);
	    
	    for (int i = 0; i < numSamples; ++i) 
	    {
	    	// One cycle spans sampleRate / freqOfTone samples: 44100 / 18000 = 2.45 samples at the
	    	// default frequency.
	    	sample[i] = Math.sin(2 * Math.PI * i / (sampleRate / freqOfTone));
	    }
			
	    int idx = 0;
	    
	    // left channel silent, right channel carries the power tone
	    for (final double dVal : sample) 
	    {
	    	// Scaling by 0 makes every left sample 0 whatever dVal is. The right sample is the
	    	// sine over the full short range, up to 32767.
	    	final short mRecVal = (short) ((dVal * 0) * Short.MAX_VALUE);
	    	
	    	generatedPwr[idx++] = (short) (mRecVal);
	    	generatedPwr[idx++] = (short) (dVal * Short.MAX_VALUE);
	    }
	    
	    // The parser starts out waiting for a header.
	    rx_status = RX_HEADER;
	    
		// Each thread creates its handler inside run, so mBackhandler and mBackhander stay null
		// until that thread has prepared its Looper.
		tpacketAnalyzing = new tPacketAnalyzing(mPacketAnalyzer);
		
		tpacketAnalyzing.setDaemon(true);
		tpacketAnalyzing.start();
		
	    fskOutThread = new FSKoutPacket(mSendPacket);
	    
	    fskOutThread.setDaemon(true);
	    fskOutThread.start();
	    
	    // Measured after the threads start. checkRecording needs bufferSize, and mSendPacket sizes
	    // a scratch array with minBufferSize.
	    bufferSize = AudioRecord.getMinBufferSize(RECORDER_SAMPLERATE, RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING);
	    Log.d("My Tag", "bufferSize  : " + bufferSize);
	    
	    minBufferSize = AudioTrack.getMinBufferSize(RECORDER_SAMPLERATE,
				AudioFormat.CHANNEL_OUT_STEREO, RECORDER_AUDIO_ENCODING);
	    Log.d("My Tag", "minBufferSize:" + minBufferSize);
	}
	
	/**
	 * Sets the tone, volume, thresholds, recording-source flags and decoder choice from
	 * Build.MODEL. The chain stops at the first match, so an exact model that shares a prefix must
	 * stay above its startsWith branch. Fields a branch leaves alone keep their current values,
	 * which start as THValue -6000, HighTHValue 4000, LowTHValue -4000, 18000 Hz and all flags
	 * false.
	 */
	public static void InitDeviceModelCheck()
	{	
		if (Build.MODEL.equals("SHV-E210S"))
		{
			Log.d("My Tag", "MODEL:한국 갤럭시 3 ");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0x00;
			old_model = true;			
		} 
		else if (Build.MODEL.equals("SHV-E210K"))
		{
			Log.d("My Tag", "MODEL:한국 갤럭시 3 ");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0x00;
			old_model = true;			
		} 
		else if (Build.MODEL.equals("SHV-E210L")) 
		{
			Log.d("My Tag", "MODEL:한국 갤럭시 3 ");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0x00;
			old_model = true;			
		} 
		else if (Build.MODEL.equals("GT-I9300"))
		{
			Log.d("My Tag", "MODEL:International 3G 갤럭시 3 ");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0x00;
			old_model = true;				
		} 
		else if (Build.MODEL.equals("GT-I9300T"))
		{
			Log.d("My Tag", "MODEL:International 3G 갤럭시 3 ");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0x00;
			old_model = true;				
		} 
		else if (Build.MODEL.equals("SGH-M919V")) 
		{
			Log.d("My Tag", "MODEL:SGH-M919V ");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0x00;
		}
		else if (Build.MODEL.equals("LG-K500")) 
		{
			Log.d("My Tag", "LG-K500 X SCREEN");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0x00;
			// Overrides the tone frequency. initialize builds the tone after this call, so the new
			// value takes effect.
			freqOfTone = 18500;	
			vr = true;
			DPower = true;
		}
		else if (Build.MODEL.equals("LG-H840")) 
		{
			Log.d("My Tag", "LG-H840 G5 SE");
			MaximumPowerLevel = 0.48f;
			deviceModelStatus = 0x00;
			vr = true;
		}
		else if (Build.MODEL.equals("SM-E500M")) 
		{
			Log.d("My Tag", "SM-E500M");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0x00;
			// Narrower thresholds than the defaults; several models below use the same triple.
			THValue = -2000;
			HighTHValue = 1300;
			LowTHValue = -1300;
			vr = true;
			DPower = true;
		}
		else if (Build.MODEL.equals("GT-I9305") || Build.MODEL.equals("GT-I9305T"))
		{
			Log.d("My Tag", "MODEL:International LTE 갤럭시 3 ");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0x00;
			old_model = true;		
		}
		else if (Build.MODEL.equals("SGH-T999") || Build.MODEL.equals("SAMSUNG-SGH-T999"))
		{
			Log.d("My Tag", "MODEL:United Status& CANADA 갤럭시 3 ");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0x00;
			old_model = true;				
		}
		else if (Build.MODEL.equals("SGH-I747") || Build.MODEL.equals("SAMSUNG-SGH-I747"))
		{
			Log.d("My Tag", "MODEL:United Status& CANADA LTE 갤럭시 3 ");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0x00;
			old_model = true;				
		}
		else if (Build.MODEL.equals("SCH-R530") || Build.MODEL.equals("SCH-I535") || Build.MODEL.equals("SPH-L710"))
		{
			Log.d("My Tag", "MODEL:United Status LTE 갤럭시 3 ");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0x00;
			old_model = true;				
		}
		else if (Build.MODEL.equals("SHW-M380W"))
		{
			Log.d("My Tag", "MODEL:한국 갤럭시 Tab 10.1 ");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0x00;
			old_model = true;			
		} 
		else if (Build.MODEL.equals("SGH-I777") || Build.PRODUCT.equals("SGH-I777"))
		{
			Log.d("My Tag", "MODEL:미국 갤럭시 2 ");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0x00;
			old_model = true;				
		} 
		else if (Build.MODEL.equals("GT-N7100")) 
		{
			Log.d("My Tag", "MODEL: 인도 노트2 ");
			MaximumPowerLevel = 0.9f;
			deviceModelStatus = 0x00;
			old_model = true;			
		}
		else if (Build.MODEL.equals("SM-N900S")) 		
		{
			Log.d("My Tag", "MODEL: 한국 삼성 갤럭시노트3 ");
			THValue = -6000;
			HighTHValue = 1000;
			LowTHValue = -1000;
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0x00;
			old_model = true;		
		}
		else if (Build.MODEL.equals("SM-N900K")) 		
		{
			Log.d("My Tag", "MODEL: 한국 삼성 갤럭시노트3 ");
			THValue = -6000;
			HighTHValue = 1000;
			LowTHValue = -1000;
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0x00;
			old_model = true;		
		}
		else if (Build.MODEL.equals("SM-N900L")) 		
		{
			Log.d("My Tag", "MODEL: 한국 삼성 갤럭시노트3 ");
			THValue = -6000;
			HighTHValue = 1000;
			LowTHValue = -1000;
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0x00;
			old_model = true;		
		}
		else if (Build.MODEL.equals("SM-N900A")) 		
		{
			Log.d("My Tag", "MODEL: 미국 삼성 갤럭시노트3 ");
			THValue = -6000;
			HighTHValue = 1000;
			LowTHValue = -1000;
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0x00;
			old_model = true;		
		}
		else if (Build.MODEL.equals("SM-N900T")) 		
		{
			Log.d("My Tag", "MODEL: 미국 삼성 갤럭시노트3 ");
			THValue = -6000;
			HighTHValue = 1000;
			LowTHValue = -1000;
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0x00;
			old_model = true;		
		}
		else if (Build.MODEL.equals("SM-N900P")) 		
		{
			Log.d("My Tag", "MODEL: 미국 삼성 갤럭시노트3 ");
			THValue = -6000;
			HighTHValue = 1000;
			LowTHValue = -1000;
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0x00;
			old_model = true;		
		}
		else if (Build.MODEL.equals("SM-N900V")) 		
		{
			Log.d("My Tag", "MODEL: 미국 삼성 갤럭시노트3 ");
			THValue = -6000;
			HighTHValue = 1000;
			LowTHValue = -1000;
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0x00;
			old_model = true;		
		}
		else if (Build.MODEL.equals("SM-N9002")) 		
		{
			Log.d("My Tag", "MODEL: 중국 삼성 갤럭시노트3 ");
			THValue = -6000;
			HighTHValue = 1000;
			LowTHValue = -1000;
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0x00;
			old_model = true;		
		}
		else if (Build.MODEL.equals("SM-N9006")) 		
		{
			Log.d("My Tag", "MODEL: 중국 삼성 갤럭시노트3 ");
			THValue = -6000;
			HighTHValue = 1000;
			LowTHValue = -1000;
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0x00;
			old_model = true;		
		}
		else if (Build.MODEL.equals("SM-N9008V")) 		
		{
			Log.d("My Tag", "MODEL: 중국 삼성 갤럭시노트3 ");
			THValue = -6000;
			HighTHValue = 1000;
			LowTHValue = -1000;
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0x00;
			old_model = true;		
		}
		else if (Build.MODEL.equals("SM-N9008")) 		
		{
			Log.d("My Tag", "MODEL: 중국 삼성 갤럭시노트3 ");
			THValue = -6000;
			HighTHValue = 1000;
			LowTHValue = -1000;
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0x00;
			old_model = true;		
		}
		else if (Build.MODEL.equals("SM-N9009")) 		
		{
			Log.d("My Tag", "MODEL: 중국 삼성 갤럭시노트3 ");
			THValue = -6000;
			HighTHValue = 1000;
			LowTHValue = -1000;
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0x00;
			old_model = true;		
		}
		else if (Build.MODEL.equals("SC-01F")) 		
		{
			Log.d("My Tag", "MODEL: 일본 삼성 갤럭시노트3 ");
			THValue = -6000;
			HighTHValue = 1000;
			LowTHValue = -1000;
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0x00;
			old_model = true;		
		}
		else if (Build.MODEL.equals("SCL22")) 		
		{
			Log.d("My Tag", "MODEL: 일본 삼성 갤럭시노트3 ");
			THValue = -6000;
			HighTHValue = 1000;
			LowTHValue = -1000;
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0x00;
			old_model = true;		
		}
		else if (Build.MODEL.startsWith("SM-N900")) 
		{
			Log.d("My Tag", "MODEL: 갤럭시 NOTE3 ");
			THValue = -6000;
			HighTHValue = 1000;
			LowTHValue = -1000;
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0x00;
			old_model = true;		
		}
		else if (Build.MODEL.equals("SM-N7505")) 		
		{
			Log.d("My Tag", "MODEL: 갤럭시 NOTE3 네오 LTE ");
			THValue = -6000;
			HighTHValue = 1000;
			LowTHValue = -1000;
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0x00;
			old_model = true;		
		}
		else if (Build.MODEL.equals("SM-G900V")) 		
		{
			// The decoder choice also depends on the OS release string: one release uses
			// checkSignalUSAG5_1 with THValue 500, and every other release uses checkSignalUSAG5
			// with -600.
			if (Build.VERSION.RELEASE.equals("4.4.4")) 
			{
				Log.d("My Tag", "MODEL: 미국 갤럭시 S5 ");
				THValue = 500;
				MaximumPowerLevel = 1.0f;
				deviceModelStatus = 0x03;
			}
			else 
			{
				Log.d("My Tag", "MODEL: 미국 갤럭시 S5 ");
				THValue = -600;
				MaximumPowerLevel = 1.0f;
				deviceModelStatus = 0x01;
			}
			old_model = true;
		}
		else if (Build.MODEL.startsWith("SM-G900")) 
		{
			old_model = true;
			// SDK levels are tested highest first. 23 and up use the default decoder with the
			// voice-recognition source, 21 and 22 use checkSignalKORG5_1, and older levels use
			// checkSignalKORG5.
			if (Build.VERSION.SDK_INT >= 23) 
			{
				Log.d("My Tag", "MODEL: 한국 갤럭시 S5 6.0 Marshmallow ");
				THValue = -2000;
				MaximumPowerLevel = 1.0f;
				deviceModelStatus = 0x00;
				// Clears the flag set just above, so the voice-recognition source applies.
				old_model = false;
				vr = true; 
			} 
			else if (Build.VERSION.SDK_INT >= 21) 
			{
				Log.d("My Tag", "MODEL: 한국 갤럭시 S5 5.0 Lollipop  ");
				THValue = 400;
				MaximumPowerLevel = 1.0f; 
				deviceModelStatus = 0x04;
			} 
			else 
			{
				Log.d("My Tag", "MODEL: 갤럭시 S5 ");
				THValue = 800;
				MaximumPowerLevel = 1.0f; 
				deviceModelStatus = 0x02;
			}
		}
		else if (Build.MODEL.startsWith("SM-G906"))
		{
			vr = true; 
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0x00;
		}
		else if (Build.MODEL.equals("SM-G530H"))
		{
			vr = true;
			DPower = true;
			freqOfTone = 19000;
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0x00;
		}
		else if (Build.MODEL.equals("LG-D722"))
		{
			vr = true;
			DPower = true;
			freqOfTone = 19000;
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0x00;
			THValue = -2000;
			HighTHValue = 1300;
			LowTHValue = -1300;
		}
		else if (Build.MODEL.equals("5017A"))
		{
			vr = true;
			DPower = true;
			freqOfTone = 19000;
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0x00;
			THValue = -2000;
			HighTHValue = 1300;
			LowTHValue = -1300;
		}
		else if (Build.MODEL.equals("Nexus 5X"))
		{
		    vr = true;	
		    MaximumPowerLevel = 1.0f;
		    deviceModelStatus = 0x00;
		    DPower = true;
		}    
		else if (Build.MODEL.equals("XT1064")) 		
		{
		   vr = true;
		   freqOfTone = 18000;
		   MaximumPowerLevel = 0.7f;
		   deviceModelStatus = 0x00;
		} 
		else if (Build.MODEL.equals("SM-G935F")) 		
		{
		   Log.d("My Tag", "MODEL : Mexico- S7Edge");
		   MaximumPowerLevel = 1.0f;  
		   deviceModelStatus = 0x00;
		   DBuffer = true;
		   vr = true;
		} 
		else if (Build.MODEL.startsWith("SM-G920") || (Build.MODEL.startsWith("SM-G925") && !Build.MODEL.equals("SM-G925I")) 
				|| Build.MODEL.startsWith("SM-G930") || Build.MODEL.startsWith("SM-G935") 
				|| Build.MODEL.startsWith("SM-N920")) 
		{			
			Log.d("My Tag", "MODEL : S6 S6 Edge S7 S7Edge");
			THValue = -6000;
			HighTHValue = 4000;
			LowTHValue = -4000;
			MaximumPowerLevel = 1.0f; 
			deviceModelStatus = 0x00;
			DBuffer = true;
			vr = true;
		} 
		else if (Build.MODEL.startsWith("SM-A800"))
		{
			Log.d("My Tag", "MODEL : A8");
			THValue = -2000;
			HighTHValue = 1300;
			LowTHValue = -1300;
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0x00;
			DPower = true;
			DBuffer = true;
		} 
		else if (Build.MODEL.startsWith("SM-A500"))
		{
			Log.d("My Tag", "MODEL : SM-A500S");
			THValue = -2000;
			HighTHValue = 1300;
			LowTHValue = -1300;
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0x00;
			vr = true;
			DPower = true;
		} 
		else if (Build.MODEL.startsWith("SM-J500"))
		{
			Log.d("My Tag", "MODEL :  SM-J500");
			THValue = -2000;
			HighTHValue = 1300;
			LowTHValue = -1300;
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0x00;
			vr = true;
			DPower = true;
		} 
		else if (Build.MODEL.startsWith("SM-N915") || Build.MODEL.startsWith("LG-V410") || Build.MODEL.startsWith("SM-N910"))
		{
			Log.d("My Tag", "MODEL : Galaxy Win Galaxy LG-V410");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0x00;
			DPower = true;
			vr = true;
		} 
		else if (Build.MODEL.startsWith("SM-A700"))
		{
			Log.d("My Tag", "MODEL : Galaxy A7");
			THValue = -2000;
			HighTHValue = 1300;
			LowTHValue = -1300;
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0x00;
			vr = true;
		} 
		else if (Build.MODEL.startsWith("LG-F700")) 
		{
			Log.d("My Tag", "MODEL : LG G5");
			THValue = -2000; 
			HighTHValue = 22000; 
			LowTHValue = -1300; 
			MaximumPowerLevel = 1.0f; 
			// 0x05 selects checkSignalNew. It also makes startPower skip its immediate track setup
			// and build the tracks on the power thread instead.
			deviceModelStatus = 0x05;
		} 
		else if (Build.MODEL.startsWith("LG-F510") || Build.MODEL.startsWith("LG-F320")) 
		{
			Log.d("My Tag", "MODEL : GFlex2 G2");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0x00;
			vr = true;
		} 
		else if (Build.MODEL.startsWith("LG-F400") || Build.MODEL.startsWith("LG-F460") || Build.MODEL.startsWith("LG-F350")) 
		{
			Log.d("My Tag", "MODEL : G3");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0x00;
			vr = true;
		} 
		else if (Build.MODEL.startsWith("LG-F500"))
		{
			Log.d("My Tag", "MODEL : G4");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0x00;
			old_model = true;
		}
		else if (Build.MODEL.equals("SM-A710M")) 		
		{
		   Log.d("My Tag", "SM-A710M A7(2016) Mexico");
		   MaximumPowerLevel = 1.0f;
		   deviceModelStatus = 0x00;
		   freqOfTone = 18000;	
		   DBuffer = true;
		   DPower = true;
		   vr = true;
		} 
		else if (Build.MODEL.equals("SM-A510M")) 		
		{
			Log.d("My Tag", "SM-A510M Galaxy A5 Mexico");
		    MaximumPowerLevel = 1.0f;
		    deviceModelStatus = 0x00;
		    freqOfTone = 18000;	
			DBuffer = true;
			DPower = true;
			vr = true;
		}	
		else if (Build.MODEL.equals("SM-G925I")) 		
		{
		    Log.d("My Tag", "SM-G925I Galaxy S6Edge Mexico");
		    MaximumPowerLevel = 1.0f;
		    deviceModelStatus = 0x00;
		    freqOfTone = 18000;	
			DBuffer = true;
			DPower = true;
			vr = true;
		}
		else if (Build.MODEL.equals("SM-J700M")) 		
		{
		   Log.d("My Tag", "SM-J700M Galaxy J7 Mexico");
		   MaximumPowerLevel = 1.0f;
		   deviceModelStatus = 0x00;
		   THValue = -3000;
		   HighTHValue = 2000;
		   LowTHValue = -2000;
		   DBuffer = true;
		   DPower = true;
		   vr = true;
		}	
		else if (Build.MODEL.equals("XT1563"))
		{
		    Log.w("My Tag", "XT1563 MotoX Play Mexico");
		    MaximumPowerLevel = 1.0f;
		    deviceModelStatus = 0x00;
		    freqOfTone = 18000;	
		    old_model = true;		
			DBuffer = true;
			DPower = true;
		}
		else if (Build.MODEL.equals("MotoG3")) 		
		{
		   Log.d("My Tag", "MotoG3 MotoG Mexico");
		   MaximumPowerLevel = 1.0f;
		   deviceModelStatus = 0x00;
		   freqOfTone = 18000;	
		   vr = true;	
		   DPower = true;
		}    
		else if (Build.MODEL.equals("HUAWEI RIO-L03"))
		{
		   Log.d("My Tag", "HUAWEI RIO-L03");
		   MaximumPowerLevel = 1.0f;
		   deviceModelStatus = 0x00;
		   vr = true;	
		}
		else if (Build.MODEL.equals("HUAWEI NXT-L09"))
		{
		   Log.d("My Tag", "HUAWEI NXT-L09");
		   MaximumPowerLevel = 1.0f;
		   deviceModelStatus = 0x00;
		   old_model = true;		
		   DPower = true;
		   freqOfTone = 21500;
		}
		else 
		{
			// Unlisted models keep the default thresholds and record with the voice-recognition
			// source.
			Log.d("My Tag", "OTHERS");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0x00;
			vr = true;
		}  
	}
	
    /**
     * Opens the microphone with the source chosen by the model flags and starts recording. After a
     * one-second pause it starts a thread that runs the decoder chosen by deviceModelStatus until
     * isRecording is cleared; the caller is blocked for that second.
     */
    public static void checkRecording() throws InterruptedException
    {
	   try 
	   {
    	    if (old_model)
    	    {	    	  	    
    	    	recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RECORDER_SAMPLERATE, RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING, bufferSize);	
    	    } 
    	    else if (vr) 
    	    {
    	    	// The voice-recognition source gets twice the minimum buffer.
    	    	recorder = new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION, RECORDER_SAMPLERATE, RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING, bufferSize * 2);	 
    	    } 
    	    else 
    	    {
    	    	recorder = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, RECORDER_SAMPLERATE, RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING, bufferSize);	 
    	    }   
    	    
    	    recorder.startRecording();  
    	    
	        // Set only if the recorder started; an exception leaves isRecording as it was and is
	        // printed.
	        isRecording = true;
	    } 
	    catch (Exception e) 
	    {
	        e.printStackTrace();
	        return;
	    }
    	    
	    try 
	    {
	    	recordingThread = new Thread(new Runnable() 
	        {
	         	  @Override
	          	  public void run() 
	          	  {	           		        		
	          		  // deviceModelStatus is read when the thread runs, not when it is created, so
	          		  // a value changed through setDeviceData during the one-second pause still
	          		  // counts.
	          		  if (deviceModelStatus == 0x00) 
	          		  {
	          			  checkRecordingSignal();	          			  
	          		  }
	          		  else if (deviceModelStatus == 0x01) 
	          		  {
	          			  checkSignalUSAG5();
	          		  }
	          		  else if (deviceModelStatus == 0x02) 
	          		  {
	          			  checkSignalKORG5();
	          		  }
	          		  else if (deviceModelStatus == 0x03) 
	          		  {
	          			  checkSignalUSAG5_1();
	          		  }
	          		  else if (deviceModelStatus == 0x04) 
	          		  {
	          			  checkSignalKORG5_1();
	          		  }
	          		  else if (deviceModelStatus == 0x05)
	          		  {
	          			  checkSignalNew();
	          		  }
	          		  else 
	          		  {
	          			  checkSignalKORG5();
	          		  }
	         	  }
	        }, "AudioRecorder Thread");
	    
			// Decoding starts a second later, while the recorder is already capturing.
			Thread.sleep(1000);
			recordingThread.start();
	    } 
	    catch (Exception e)
	    {
		   e.printStackTrace();
	    }
    }
	
	/**
	 * Starts the tone. It releases earlier tracks through stopPower, creates stereo tracks
	 * (88200-byte buffers with DBuffer, 44100 otherwise), forces normal routing and maximum music
	 * volume, then starts the loop threads. It sleeps 1 s before starting powThread, and another
	 * 0.5 s before powThread1 when DPower is set.
	 */
	public static void startPower(Context context) 
	{   
		stopPower();
		  
		// Kept for the 0x05 path, which needs a Context on the power thread.
		ch_ctx = context;
		  
		if (deviceModelStatus != 0x05) 
		{
			if (DBuffer) 
			{
				dataAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 
				            RECORDER_SAMPLERATE, AudioFormat.CHANNEL_OUT_STEREO, 
				            AudioFormat.ENCODING_PCM_16BIT, 88200, AudioTrack.MODE_STREAM);                
				 
				powerAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 
				            RECORDER_SAMPLERATE, AudioFormat.CHANNEL_OUT_STEREO, 
				            AudioFormat.ENCODING_PCM_16BIT, 88200, AudioTrack.MODE_STREAM);
				
				if (DPower) 
				{
					powerAudioTrack1 = new AudioTrack(AudioManager.STREAM_MUSIC, 
					        RECORDER_SAMPLERATE, AudioFormat.CHANNEL_OUT_STEREO, 
					        AudioFormat.ENCODING_PCM_16BIT, 88200, AudioTrack.MODE_STREAM);
				}
			} 
			else
			{
				dataAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 
				            RECORDER_SAMPLERATE, AudioFormat.CHANNEL_OUT_STEREO, 
				            AudioFormat.ENCODING_PCM_16BIT, 44100, AudioTrack.MODE_STREAM);                
				 
				powerAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 
				            RECORDER_SAMPLERATE, AudioFormat.CHANNEL_OUT_STEREO, 
				            AudioFormat.ENCODING_PCM_16BIT, 44100, AudioTrack.MODE_STREAM);
				
				if (DPower) 
				{
					powerAudioTrack1 = new AudioTrack(AudioManager.STREAM_MUSIC, 
					        RECORDER_SAMPLERATE, AudioFormat.CHANNEL_OUT_STEREO, 
					        AudioFormat.ENCODING_PCM_16BIT, 44100, AudioTrack.MODE_STREAM);
				}
			}
			
			// Creates an effect on the tone track's session and releases it at once.
			new Virtualizer(Short.MAX_VALUE, powerAudioTrack.getAudioSessionId()).release();
			
			new EnvironmentalReverb(Short.MAX_VALUE, powerAudioTrack.getAudioSessionId()).release();
			
			// Unmutes the microphone, turns off speakerphone and Bluetooth SCO, and selects normal
			// mode before the volume is raised.
			AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			
			am.setMicrophoneMute(false);
			am.setSpeakerphoneOn(false);
			am.setBluetoothScoOn(false);
			am.setMode(AudioManager.MODE_NORMAL);

			int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Music stream set to its maximum; FLAG_SHOW_UI shows the system volume panel.
			am.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_SHOW_UI);
			
			Log.d("My Tag", "max volume" + maxVolume);
		}
		
		if (powThread != null) 
		{
			powThread.interrupt();
			powThread = null;
		}
		
		powThread = new Thread(new Runnable() 
		{	
			@Override
			public void run() 
			{
				Thread tmpPowThread = powThread;

				// An interrupt that arrives before the thread runs makes it exit without playing.
				// Later interrupts do not stop the loop; only mQuit does.
				if (Thread.interrupted()) 
				{
					return;
				}
		
				if (deviceModelStatus == 0x05) 
				{
					// For 0x05, the tracks are built on this thread with 44100-byte buffers, and
					// the audio settings are applied here instead.
					dataAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 
								RECORDER_SAMPLERATE, AudioFormat.CHANNEL_OUT_STEREO, 
								AudioFormat.ENCODING_PCM_16BIT, 44100, AudioTrack.MODE_STREAM);                
									
					powerAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 
								RECORDER_SAMPLERATE, AudioFormat.CHANNEL_OUT_STEREO, 
								AudioFormat.ENCODING_PCM_16BIT, 44100, AudioTrack.MODE_STREAM);
			
					AudioManager am = (AudioManager) ch_ctx.getSystemService(Context.AUDIO_SERVICE);
					
					am.setMicrophoneMute(false);
					am.setSpeakerphoneOn(false);
					am.setBluetoothScoOn(false);
					am.setMode(AudioManager.MODE_NORMAL);
			
					int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
					am.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_SHOW_UI);
					
					Log.d("My Tag", "max volume" + maxVolume);
					
					Log.d("TH_IN_UART", "POW THD IN");
				}
				
				mQuit = false;
				// Also sets the decoder loop flag; stopPower clears it again.
				isRecording = true;  	
				try 
				{
					// Blocks until mQuit is set or a track call throws; the exception is dropped.
					sendSignal();
				} 
				catch (Exception e) 
				{
				}
				
				mHandler.post(new Runnable() 
				{
					@Override
					public void run() 
					{
					}
				});
			 }
		}, 
		"Power Thread");
			  
		// Daemon threads do not keep the process alive.
		powThread.setDaemon(true);
		
		try 
		{
			Thread.sleep(1000);
		} 
		catch (InterruptedException e1)
		{
			e1.printStackTrace();
		}

		powThread.start();
		
		if (DPower) 
		{
			if (powThread1 != null) 
			{
				powThread1.interrupt();
				powThread1 = null;
			}
			
			powThread1 = new Thread(new Runnable() 
			{	
				@Override
				public void run() 
				{
					Thread tmpPowThread = powThread;

					if (Thread.interrupted()) 
					{
						return;
					}
					
					mQuit1 = false;

					try 
					{
						// The second track replays the same tone buffer and stops on mQuit1.
						sendSignal1();
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
			}, "Power Thread");
			
			powThread1.setDaemon(true);
			
			try 
			{
				Thread.sleep(500);
			} 
			catch (InterruptedException e1)
			{
				e1.printStackTrace();
			}

			powThread1.start();
		}
	}
	
    /**
     * Stops the tone and command tracks and drops the power threads. isRecording is cleared as
     * well, which also ends any running decoder loop at its next check.
     */
    public static void stopPower() 
    {
    	Log.d("TH_IN_UART", "STOP POWER IN");   
    	if (powerAudioTrack != null) 
    	{
    		// Set before the track is stopped and released, so sendSignal's loop ends at its next
    		// check instead of queuing more tone.
    		mQuit = true;
    		isRecording = false;    	    
    	 		                
    		powerAudioTrack.stop();
    		powerAudioTrack.release();    			  
    		powerAudioTrack = null;
    	}
    	
    	if (DPower) 
    	{
    		if (powerAudioTrack1 != null) 
        	{
        		mQuit1 = true;
        		isRecording = false;    	    	 		                
        		
        		powerAudioTrack1.stop();
        		powerAudioTrack1.release();    			  
        		powerAudioTrack1 = null;
        	}
    	}
    	
    	try 
    	{
	    	if (dataAudioTrack != null) 
	    	{
	    		// Stops only a track that is playing or paused; release follows either way, and
	    		// any error is printed.
	    		if (dataAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED)
	    		{
	    			dataAudioTrack.stop();
	    		}
									    		
	    		dataAudioTrack.release();
	    		dataAudioTrack = null;
	    	}
    	} 
    	catch (Exception e) 
    	{
    		e.printStackTrace();
    	}

    	// An interrupt only has an effect before the thread's run starts; the loops themselves
    	// watch mQuit and mQuit1.
    	if (powThread != null) 
        {
    	    if (powThread != null) 
    	    {
    	    	powThread.interrupt();	    	
    	    } 
    	    powThread = null;
        }
        if (DPower) 
        {
	    	if (powThread1 != null) 
	    	{
	    	   	powThread1.interrupt();	    	
	    	}	    	
	    	powThread1 = null;	    	
        }
    }
    
	/**
	 * Keeps the one-second stereo tone queued. play is repeated every pass, and a streaming write
	 * blocks until its data is queued, so the loop runs at playback speed. Any exception reaches
	 * the power thread, which drops it.
	 */
	public static void sendSignal() throws Exception	    
	{
		while (!mQuit) 
		{
		    powerAudioTrack.play();	
			powerAudioTrack.setStereoVolume(MaximumPowerLevel, MaximumPowerLevel);	
			powerAudioTrack.write(generatedPwr, 0, generatedPwr.length);
		}
	} 
	   
	/**
	 * Same loop for the second track, controlled by mQuit1.
	 */
	public static void sendSignal1() throws Exception	    
	{
    	while (!mQuit1) 
    	{
		    powerAudioTrack1.play();	
		    powerAudioTrack1.setStereoVolume(MaximumPowerLevel, MaximumPowerLevel);	
		    powerAudioTrack1.write(generatedPwr, 0, generatedPwr.length);
    	}
	}
	
	/**
	 * Pulse-timing decoder. It smooths each buffer, finds pulses where the average rises above
	 * 1000 and falls back to 0, and records each accepted pulse's centre (an absolute sample
	 * count) in tempth and its peak in maxVal. The gaps between consecutive centres decide the
	 * symbols: 15 to 24 samples for start, low and end bits, and shorter gaps count toward a high
	 * bit.
	 */
	public static void checkSignalNew() 
	{
		int bufferSize = LibComMSP.bufferSize;
		short rBuf[] = new short[bufferSize];
		short recBuf[] = new short[bufferSize];		
	    // Ring of pulse centre times, indexed modulo 10000. receivedBitPosition counts pulses
	    // written, readyIndex is the next pulse not yet consumed, and pendingWaves is how many lie
	    // between them.
	    int tempth[] = new int[10000];
	    int receivedUartBiStatus = NO_DECISION;
	    int maxVal[] = new int[10000];
	    int samplingCount = 0;
	    int minGotten = 0;
	    int started = 0;
	    int wrapFlag = 0;
	    int startTime = 0;
	    int receivedBitPosition = 0;
	    int wrapRead = 0;
	    short maxTh = 0;
	    float readThValue = 1.0f;
	    int pendingWaves = 0;
	    int readyIndex = 0;
	    short readyHigh = 0;
	    int firstWaveCut = 0;
	    int endBitInterval = 0;
	    int lastBitTime = 0;
	    int lowBitInterval = 0;
	    int endDetect = 0;
	 	
	 	while (isRecording)
	 	{
	 		int numRead = recorder.read(rBuf, 0, LibComMSP.bufferSize);  
	 		
	 		if (numRead != AudioRecord.ERROR_INVALID_OPERATION) 
	 		{	 					
	 			// Starts at 4 so that a full five-sample window exists. Window pos = head - 4
	 			// covers rBuf[pos..head], so head 4 averages samples 0 to 4. The last four samples
	 			// of a buffer are not averaged with the next buffer.
	 			for (short head = 4; head < numRead; head++) 
	 			{
	 				if (head > 3)
	 				{
	 					int pos = head - 4;
	 					
	 					// five-sample moving average, negative sums clipped to zero
	 					int nSums = rBuf[pos];
	 					for (short k = (short) (head - 3); k < head + 1; k++) 
	 					{
	 						nSums += rBuf[k];
	 					}
	 					
	 					if (nSums > 0) 
	 					{	 					
	 						recBuf[pos] = (short) (nSums / 5);
	 					}
	 					else 
	 					{	 					
	 						recBuf[pos] = 0;
	 					}
	 					
	 					// A pulse opens at the first average above 1000 and closes at the next
	 					// average of exactly 0.
	 					if (recBuf[pos] > 1000 && minGotten == 0) 
	 					{	 			 	 				  	 			 
	 						startTime = pos;
	 						minGotten = 1; 
	 					}
	 					
	 					if (recBuf[pos] == 0 && minGotten != 0) 
	 					{
	 						if (started == 0)
	 						{
	 							Log.d("TH_IN", "START");
	 							started = 1;
	 						}
	 						
	 						short buffer;
	 						
	 						// recBuf positions from startTime to wrapRead still hold the previous
	 						// buffer's values, because this buffer has only been written up to
	 						// pos. The centre averages samplingCount - wrapRead + startTime and
	 						// samplingCount + pos. Example: wrapRead 1000, startTime 990 and pos 6
	 						// give samplingCount - 2.
	 						if (wrapFlag != 0) 
	 						{
	 							// the wave began in the previous buffer
	 							buffer = recBuf[startTime];
	 							for (short k = (short) (startTime + 1); k < wrapRead; k++) 
	 							{
	 								if (recBuf[k] > buffer) 
	 								{
	 									buffer = recBuf[k];
	 								}
	 							}
	 							
	 							for (short k = 0; k < pos; k++) 
	 							{
	 								if (recBuf[k] > buffer) 
	 								{
	 									buffer = recBuf[k];
	 								}
	 							}
	 							
	 							tempth[receivedBitPosition % 10000] = (startTime + pos - wrapRead) / 2 + samplingCount;
	 							wrapFlag = 0;
	 						}
	 						else 
	 						{
	 							buffer = recBuf[startTime];
	 							for (short k = (short) (startTime + 1); k < pos; k++) 
	 							{
	 								if (recBuf[k] > buffer) 
	 								{
	 									buffer = recBuf[k];
	 								}
	 							}
	 							
	 							tempth[receivedBitPosition % 10000] = (startTime + pos) / 2 + samplingCount;
	 						}
	 						
	 						// Keeps pulses whose peak exceeds both 8000 and 0.36 * readThValue
	 						// times the last kept peak. After a 20000 peak, a pulse needs more
	 						// than 7200, so 8000 governs. A rejected pulse has already written its
	 						// centre into tempth, and the next kept pulse overwrites that slot.
	 						if (buffer > maxTh * 0.36 * readThValue && buffer > 8000) 
	 						{
	 							maxVal[receivedBitPosition % 10000] = buffer;
	 							pendingWaves++;
	 							receivedBitPosition++;
	 							maxTh = buffer;
	 						}
	 						else
	 						{
	 							Log.d("TH_IN", "WAVE is discarded because max is smaller than 0.35 max = " + buffer);
	 							Log.d("TH_IN", "th_in = " + tempth[receivedBitPosition % 10000] + "MAX[] = " + buffer + "M_TH =" + readThValue);
	 						}
	 						
	 						minGotten = 0;
	 					}
	 				}
	 				
	 				// After an end bit, pulses less than 100 samples after it are discarded one at
	 				// a time, until one arrives later than that.
	 				if (endBitInterval != 0) 
	 				{
	 					if (pendingWaves > 0) 
	 					{
	 						int readyIdx = readyIndex % 10000;
	 						if (tempth[readyIdx] - lastBitTime >= 100) 
	 						{
	 							endBitInterval = 0;
	 						}
	 						else 
	 						{
	 							Log.d("TH_IN", "WAVE after END BIT is discarded " + (tempth[readyIdx] - lastBitTime));
	 							readyIndex++;
	 							pendingWaves--;
	 						}
	 					}
	 				} 
	 				else if (firstWaveCut == 0 && pendingWaves > 0) 
	 				{
	 					// After a byte, the first pending pulse is always consumed. A peak above
	 					// 10000 marks the cut as done; otherwise the next pulse is consumed in the
	 					// same way.
	 					if (maxVal[readyIndex % 10000] > 10000)
	 					{ 
	 						Log.d("TH_IN", "FIRST_WAVE is discarded");
	 						firstWaveCut = 1;
	 					}	
	 					
	 					readyIndex++;
	 					pendingWaves--;
	 				}
	 				
	 				// After a start or low bit, one pulse closer than 10 samples to it is dropped.
	 				if (lowBitInterval != 0 && pendingWaves > 0) 
	 				{
	 					if (tempth[readyIndex % 10000] - lastBitTime < 10) 
	 					{
	 						readyIndex++;
	 						pendingWaves--;
	 						Log.d("TH_IN", "WAVE is discarded after LOW");
	 					}
	 					lowBitInterval = 0;
	 				}
	 				
	 				if (pendingWaves > 1) 
	 				{
	 					int positionIdx = receivedBitPosition % 10000;
	 					int readyIdx = readyIndex % 10000;
	 					
	 					// A decision needs the pulse after readyIndex to be recorded already,
	 					// because it uses the gap to it.
	 					if (positionIdx - readyIdx > 1) 
	 					{
	 						if (receivedUartBiStatus == NO_DECISION) 
	 						{
	 							int next = readyIndex + 1;
	 							int nextIdx = next % 10000;
	 							
	 							// A 15 to 24 sample gap to the next pulse marks the start bit.
	 							// readyIndex moves to that pulse, and the increment below moves
	 							// past it, consuming both.
	 							if (tempth[nextIdx] - tempth[readyIdx] > 14 && tempth[nextIdx] - tempth[readyIdx] < 25)
	 							{
	 								Log.d("TH_IN", "START_BIT detected");
	 								receivedUartBiStatus = START_BIT;
	 								pendingWaves--;
	 								lastBitTime = tempth[(next - 1) % 10000];
	 								lowBitInterval = 1;
	 								readyHigh = 0;
	 								readyIndex = next;
	 							}
	 							readyIndex++;
	 							pendingWaves--;
	 						} 
	 						else if (receivedUartBiStatus < END_BIT - 1) 
	 						{
	 							int next = readyIndex + 1;
	 							int nextIdx = next % 10000;
	 							int interval = tempth[nextIdx] - tempth[readyIdx];
	 							
	 							// A gap of 15 to 24 samples is a low bit (the else branch). Gaps
	 							// of 6 to 13 build up a high bit through readyHigh 0, 1 and 2,
	 							// each step consuming one pulse. Gaps of 14 or less than 6, and of
	 							// 25 or more, are simply consumed.
	 							if (interval <= 14 || tempth[nextIdx] - tempth[readyIdx] >= 25) 
	 							{
	 								if (tempth[nextIdx] - tempth[readyIdx] > 5 && tempth[nextIdx] - tempth[readyIdx] < 14) 
	 								{
	 									Log.d("TH_IN", "ready_high = " + readyHigh);
	 									
	 									if (readyHigh != 2) 
	 									{
	 										if (readyHigh == 1) 
	 										{
	 											int prev = readyIndex - 1;
	 											int prevIdx = prev % 10000;
	 											
	 											// At readyHigh 1, a weak middle pulse counts as a
	 											// low bit instead: less than half the peak of both
	 											// neighbours, with the neighbours less than 22
	 											// samples apart.
	 											if (tempth[nextIdx] - tempth[prevIdx] < 22 && tempth[readyIdx] - tempth[prevIdx] > 12) 
	 											{
	 												if (maxVal[readyIdx] * 2 < maxVal[prevIdx] && maxVal[readyIdx] * 2 < maxVal[nextIdx]) 
	 												{
	 													pendingWaves--;
	 													Log.d("TH_IN", "LOW_DATA_BIT detected");
	 													data[receivedUartBiStatus] = 0x00;
	 													receivedUartBiStatus++;
	 													Log.d("TH_IN", "receivcedUartBiStatus = " + receivedUartBiStatus);
	 													readyHigh = 0;
	 													readyIndex = next;
	 												}
	 											}
	 											else 
	 											{
	 												readyHigh++;
	 												// Each failed weak-pulse test lowers the acceptance
	 												// factor by 10%. A high bit resets it to 0.9, and an
	 												// end bit found through endDetect resets it to 1.0.
	 												readThValue = (float) (readThValue * 0.9);
	 											}
	 										}
	 										else 
	 										{
	 											readyHigh++;
	 										}
	 									}
	 									else 
	 									{
	 										Log.d("TH_IN", "HIGH_DATA_BIT detected");
	 										data[receivedUartBiStatus] = 0x01;
	 										receivedUartBiStatus++;
	 										pendingWaves--;
	 										Log.d("TH_IN", "receivcedUartBiStatus = " + receivedUartBiStatus);
	 										readThValue = 0.9f;
	 										readyHigh = 0;
	 										readyIndex = next;
	 									}
	 								}
	 							}
	 							else 
	 							{
	 								Log.d("TH_IN", "LOW_DATA_BIT detected");
	 								data[receivedUartBiStatus] = 0x00;
	 								receivedUartBiStatus++;
	 								pendingWaves--;
	 								lastBitTime = tempth[(next - 1) % 10000];
	 								Log.d("TH_IN", "receivcedUartBiStatus = " + receivedUartBiStatus);
	 								readyHigh = 0;
	 								lowBitInterval = 1;
	 								readyIndex = next;
	 							}
	 							
	 							readyIndex++;
	 							pendingWaves--;
	 						}
	 						else if (receivedUartBiStatus == END_BIT - 1) 
	 						{
	 							Log.d("TH_IN", "end_detect = " + endDetect);
	 							
	 							int next = readyIndex + 1;
	 							int nextIdx = next % 10000;
	 							
	 							if (tempth[nextIdx] - tempth[readyIdx] > 14 && tempth[nextIdx] - tempth[readyIdx] < 25) 
	 							{
	 								Log.d("TH_IN", "END_BIT detected");
	 								
	 								char eightBits = 0;
	 								for (char dummy = 0; dummy < 8; dummy++)
	 								{
	 									eightBits = (char) ((eightBits << 1) + data[dummy]); 
	 								}
	 								
	 								inputData = eightBits;
	 								
	 								Integer.toHexString(eightBits);
	 								
	 								Log.d("TH_IN_UART", "uartByte(ed)  : 0x" + String.format("%2x", (short) eightBits));
	 								
	 								receivedUartBiStatus = NO_DECISION;
	 								
	 								mHandler.sendEmptyMessage(inputData);
	 								tpacketAnalyzing.mBackhandler.sendEmptyMessage(inputData);
	 								
	 								pendingWaves--;
	 								lastBitTime = tempth[(next - 1) % 10000];
	 								readyIndex = next;
	 								started = 1;
	 								readyHigh = 0;
	 								firstWaveCut = 0;
	 								endBitInterval = 1;
	 								lowBitInterval = 1;
	 								endDetect = 0;
	 							}
	 							else if (endDetect == 2) 
	 							{
	 								// Reached from the third end attempt on, since endDetect goes
	 								// 0, 1, 2 and then holds at 2. A weak middle pulse in a span
	 								// of under 22 samples is then taken as the end bit.
	 								int prev = readyIndex - 1;
	 								int prevIdx = prev % 10000;
	 								int span = tempth[nextIdx] - tempth[prevIdx];
	 								endDetect--;
	 								
	 								if (span < 22 && tempth[readyIdx] - tempth[prevIdx] > 11 && maxVal[readyIdx] * 2 < maxVal[prevIdx]
	 										&& maxVal[readyIdx] * 2 < maxVal[nextIdx]) 
	 								{
	 									Log.d("TH_IN", "END_BIT detected");
	 									
	 									char eightBits = 0;
	 									for (char dummy = 0; dummy < 8; dummy++)
	 									{
	 										eightBits = (char) ((eightBits << 1) + data[dummy]); 
	 									}
	 									
	 									inputData = eightBits;
	 									
	 									Integer.toHexString(eightBits);
	 									
	 									Log.d("TH_IN_UART", "uartByte  : 0x" + String.format("%2x", (short) eightBits));
	 									
	 									receivedUartBiStatus = NO_DECISION;
	 									
	 									mHandler.sendEmptyMessage(inputData);
	 									tpacketAnalyzing.mBackhandler.sendEmptyMessage(inputData);
	 									
	 									pendingWaves--;
	 									lastBitTime = tempth[(next - 1) % 10000];
	 									started = 1;
	 									readyHigh = 0;
	 									firstWaveCut = 0;
	 									endBitInterval = 1;
	 									lowBitInterval = 1;
	 									endDetect = 0;
	 									readThValue = 1.0f;
	 									readyIndex = next;
	 								}
	 							}
	 							
	 							readyIndex++;
	 							pendingWaves--;
	 							endDetect++;
	 						}
	 					}
	 				}
	 			}
	 			
	 			// Running total of samples read; it gives tempth its absolute time base.
	 			samplingCount += numRead;
	 			
	 			// A pulse still open at the end of the buffer is finished in the next buffer using
	 			// wrapRead.
	 			if (minGotten != 0)
	 			{
	 				Log.d("TH_IN", "WRAP");
	 				wrapRead = numRead;
	 				wrapFlag = 1;
	 			}
	 		}
	 	}
	}
	
	/**
	 * Level-timing decoder. It filters each buffer and waits for a sample beyond THValue on either
	 * side to start a frame. For the next 190 samples it sorts each sample against HighTHValue and
	 * LowTHValue, and at each rising edge it decides a bit from the measured high and low
	 * durations. The frame closes after 220 samples.
	 */
	public static void checkRecordingSignal() 
	{
		int bufferSize = LibComMSP.bufferSize;
		short rBuf[] = new short[bufferSize];
		short recBuf[] = new short[bufferSize];
		short prevSamples[] = {0, 0};
		short prevFiltered[] = {0, 0};
		recBuf[0] = 0;
		recBuf[1] = 0;
		
		int processing = 0;
		int endFlag = 0;
		int cnt = 0;
		int level = 1;
		int hightime = 0;
		int levelcount = 0;
		int lowtime = 0;
		int end_cnt = 1;
		int byteReady = 0;
		
		while (isRecording)
		{
			int numRead = recorder.read(rBuf, 0, LibComMSP.bufferSize);	
					
			if (numRead != AudioRecord.ERROR_INVALID_OPERATION) 
			{
				// second-order filter, continued from the end of the previous buffer
				if (prevFiltered[0] == 0) 
				{
					recBuf[0] = 0;
					recBuf[1] = 0;
				} 
				else 
				{
					// Seeds the first two outputs from the previous buffer's last two inputs and
					// outputs. When the saved output is 0 (first buffer, or after a read of 2 or
					// fewer samples), both start at 0 instead.
					int nSum0 = (int) (prevSamples[0] + 2 * prevSamples[1] + rBuf[0]
							+ prevFiltered[0] * -0.1909748596 + prevFiltered[1] * -0.3307230873);
					recBuf[0] = (short) (nSum0 * 0.2);
					int nSum1 = (int) (prevSamples[1] + 2 * rBuf[0] + rBuf[1]
							+ prevFiltered[1] * -0.1909748596 + recBuf[0] * -0.3307230873);
					recBuf[1] = (short) (nSum1 * 0.2);
				}
			
				int lastIdx = numRead - 2;
				// Each output combines three inputs weighted 1, 2, 1 and the two previous outputs,
				// all scaled by 0.2; positions 0 and 1 are the seeded values.
				for (int head = 0; head < lastIdx; head++) 
				{
					int nSum = (int) (rBuf[head] + 2 * rBuf[head + 1] + rBuf[head + 2]
							+ recBuf[head] * -0.1909748596 + recBuf[head + 1] * -0.3307230873);
					recBuf[head + 2] = (short) (nSum * 0.2);
				}
			
				for (int i = 0; i < numRead; i++) 
				{
					int arData = recBuf[i];
			    	
					// Outside a frame, a sample at or below THValue starts a frame with normal
					// polarity, and one at or above -THValue starts it inverted; anything between
					// stays idle. With THValue -6000: -7000 starts, 6500 starts inverted, 100
					// waits.
					if (processing == 1) 
					{
						// Frames that started on a positive edge are inverted, so the timing rules
						// below see the same shape.
						if (negPosFlag)
						{
							arData *= -1;
						}
						
						cnt++;
						
						// Bits are decided only within the first 190 samples of a frame.
						if (cnt < 190) 
						{
							// Samples between LowTHValue and HighTHValue keep the current level
							// and add to its duration. A drop below LowTHValue from HIGH starts a
							// low phase and counts a level change, and a rise above HighTHValue
							// from LOW triggers a decision.
							if (arData <= HighTHValue) 
							{
								if (arData >= LowTHValue && arData <= HighTHValue) 
								{
									if (level != LOW) 
									{
										level = HIGH;
										hightime++;
									} 
									else 
									{
										lowtime++;
										level = LOW;
									}
								}
								else if (level == LOW) 
								{
									lowtime++;
									level = LOW;
								}
								else 
								{
									level = LOW;
									if (levelcount == 0) 
									{
										hightime = 0;
										lowtime = 0;
									}
									lowtime++;
									levelcount++;
								}
							}
							else if (level == LOW) 
							{
								hightime++;
								level = HIGH;
								
								// Two level changes, with a period of 14 to 17 samples and a low
								// phase of 4 to 14, count as a 0 bit or fill the start or end
								// slot. Example: 10 high plus 6 low is 16 and passes.
								if (levelcount == 2) 
								{
									int period = hightime + lowtime;
									if (period >= 14 && period < 18) 
									{
										if (lowtime < 4 || lowtime > 14) 
										{
											Log.d("My Tag", "1. LOW 비트 인식 실패!! Low : " + lowtime);
										} 
										else 
										{
											if (end_cnt == START_BIT) 
											{
												end_cnt = DATA1_BIT;
											} 
											else if (end_cnt == END_BIT) 
											{
												end_cnt = START_BIT;
												byteReady = 1;
												endFlag = 1;
											} 
											else 
											{
												data[end_cnt - 1] = 0x00;
												end_cnt++;
											}
											hightime = 0;
											levelcount = 0;
											lowtime = 0;
										}
									}
								} 
								else if (levelcount == 4) 
								{
									// Four level changes with a low total of 5 to 20 samples count
									// as a 1 bit. In the start or end slot they only leave the
									// counter at START_BIT.
									if (lowtime < 5 || lowtime > 20) 
									{
										Log.d("My Tag", "LOW 비트 인식 실패!! Low : " + lowtime);
										Log.d("My Tag", "HIGH 비트 인식 실패!! HIGH : " + hightime);
									} 
									else 
									{
										if (end_cnt == START_BIT) 
										{
											end_cnt = START_BIT;
										} 
										else if (end_cnt == END_BIT) 
										{
											end_cnt = START_BIT;
										} 
										else 
										{
											data[end_cnt - 1] = 0x01;
											end_cnt++;
										}
										hightime = 0;
										levelcount = 0;
										lowtime = 0;
									}
								}
							} 
							else 
							{
								hightime++;
							}
						}
						else 
						{
							if (endFlag == 1) 
							{
								if (cnt >= 220) 
								{
									endFlag = 0;
									cnt = 0;
									processing = 0;
								}
							} 
							else if (cnt >= 220) 
							{
								endFlag = 0;
								cnt = 0;
								processing = 0;
							}
						}
					} 
					else if (arData <= THValue) 
					{
						end_cnt = START_BIT;
						level = LOW;
						negPosFlag = false;
						
						byteReady = 0;
						endFlag = 0;
						cnt = 0;
						hightime = 0;
						levelcount = 1;
						lowtime = 1;
						processing = 1;
					} 
					else if (arData < THValue * -1) 
					{
						negPosFlag = false;
						cnt = 0;
						hightime = 0;
						lowtime = 0;
					} 
					else 
					{
						end_cnt = START_BIT;
						level = LOW;
						negPosFlag = true;
						
						byteReady = 0;
						endFlag = 0;
						cnt = 0;
						hightime = 0;
						levelcount = 1;
						lowtime = 1;
						processing = 1;
					}
					
					// Assembles data[0..7] most significant bit first and hands the byte on.
					if (byteReady == 1) 
					{
						char eightBits = 0;
						for (char dummy = 0; dummy < 8; dummy++)
						{						
						    eightBits = (char) ((eightBits << 1) + data[dummy]);	
						}
						
						inputData = eightBits;						
						Integer.toHexString(eightBits);
						
					    mHandler.sendEmptyMessage(inputData);
					    tpacketAnalyzing.mBackhandler.sendEmptyMessage(inputData);
						
					    byteReady = 0;
					}
				}
				
				// Saves the last two inputs and outputs to seed the next buffer. A short read
				// clears them, so the next buffer starts from zero.
				if (numRead > 2) 
				{				
					prevSamples[0] = rBuf[lastIdx];
					prevSamples[1] = rBuf[numRead - 1];
					prevFiltered[0] = recBuf[lastIdx];
					prevFiltered[1] = recBuf[numRead - 1];
				} 
				else 
				{
					prevSamples[0] = 0;
					prevSamples[1] = 0;
					prevFiltered[0] = 0;
					prevFiltered[1] = 0;
				}
			}
		}
	}
	
	/**
	 * Window decoder with spike smoothing. A positive sample pair arms checkComSet, and a negative
	 * pair after that starts a frame. From then on, samples above 150 count as high, and level
	 * changes are counted over windows of 19 and 18 samples in turn; at most 6 changes gives a 0,
	 * more gives a 1. The start offset of 6 makes the tenth window close at cnt 185, inside the
	 * 195 limit.
	 */
	private static void checkSignalUSAG5_1() 
	{
		int bufferSize = LibComMSP.bufferSize;
		short rBuf[] = new short[bufferSize];
		// Twice the read size, so the look-ahead up to i + 5 stays inside the array near the end
		// of a read.
		short recBuf[] = new short[bufferSize * 2];
		short prevSamples[] = {0, 0};
	    short prevFiltered[] = {0, 0};
	    recBuf[0] = 0;
	    recBuf[1] = 0;
	    
	    int processing = 0;
	    int endFlag = 0;
	    int cnt = 0;
	    int samplecount = 0;
	    int phase = 0;
	    int level = 1;
	    int levelcount = 0;
	    int end_cnt = 1;
	    int byteReady = 0;
	    
	    while (isRecording)
	    {
	 		int numRead = recorder.read(rBuf, 0, LibComMSP.bufferSize);   
	 		
	 		if (numRead != AudioRecord.ERROR_INVALID_OPERATION) 
	 		{
	 			// second-order filter, continued from the end of the previous buffer
	 			if (prevFiltered[0] == 0) 
				{				
					recBuf[0] = 0;
	                recBuf[1] = 0;				
				} 
				else 
				{
					int nSum0 = (int) (prevSamples[0] + 2 * prevSamples[1] + rBuf[0]
							+ prevFiltered[0] * -0.1909748596 + prevFiltered[1] * -0.3307230873);
					recBuf[0] = (short) (nSum0 * 0.2);
					int nSum1 = (int) (prevSamples[1] + 2 * rBuf[0] + rBuf[1]
							+ prevFiltered[1] * -0.1909748596 + recBuf[0] * -0.3307230873);
					recBuf[1] = (short) (nSum1 * 0.2);
				}
				
	 			int lastIdx = numRead - 2;
				for (int head = 0; head < lastIdx; head++) 
				{
					int nSum = (int) (rBuf[head] + 2 * rBuf[head + 1] + rBuf[head + 2]
							+ recBuf[head] * -0.1909748596 + recBuf[head + 1] * -0.3307230873);
					recBuf[head + 2] = (short) (nSum * 0.2);
				}
				
				for (int i = 0; i < numRead; i++) 
				{       
					short arData = recBuf[i];
				    
					if (processing == 1) 
					{
						// smooth single-sample spikes ahead of the current position
						if (recBuf[i + 2] < recBuf[i + 1]) 
						{
							if (recBuf[i + 2] < recBuf[i + 3]) 
							{
								if (recBuf[i + 2] > recBuf[i + 4])							 
								{
									// A dip at i + 2 below both neighbours is replaced by their
									// mean when the samples after it also fall; for example, 100,
									// 20, 90 becomes 100, 95, 90. The test below does the same for
									// peaks.
									recBuf[i + 2] = (short) ((recBuf[i + 1] + recBuf[i + 3]) / 2);
								} 
								else if (recBuf[i + 3] > recBuf[i + 4] && recBuf[i + 4] > recBuf[i + 5])
								{
									recBuf[i + 2] = (short) ((recBuf[i + 1] + recBuf[i + 3]) / 2);
								}	
							}
						}
						else if (recBuf[i + 3] < recBuf[i + 2]) 
						{
							if (recBuf[i + 2] < recBuf[i + 4])
							{
								recBuf[i + 2] = (short) ((recBuf[i + 1] + recBuf[i + 3]) / 2);
							}
							else if (recBuf[i + 3] < recBuf[i + 4] && recBuf[i + 4] < recBuf[i + 5])
							{
								recBuf[i + 2] = (short) ((recBuf[i + 1] + recBuf[i + 3]) / 2);
							}	
						}
						
						cnt++;
						samplecount++;
						
						int isHigh = arData > 150 ? 1 : 0;
						
						// After the end slot, samples are ignored until cnt reaches 225; the
						// decoder then waits for a new start.
						if (endFlag == 1) 
						{
							if (cnt >= 225) 
							{
								processing = 0;
								endFlag = 0;
								samplecount = 0;
								cnt = 0;
							}
						}
						else if (cnt < 195) 
					    {	
							if (phase == 0) 
							{
								// Level changes are counted on every sample, and at the window
								// boundary the window's count is turned into a bit.
								if (samplecount % 19 != 0) 
								{
									if (isHigh == 1) 
									{
										if (level == LOW) levelcount++;
										level = HIGH;
									} 
									else 
									{
										if (level == HIGH) levelcount++;
										level = LOW;
									}
								}
								else 
								{
									if (isHigh == 1) 
									{
										if (level == LOW) levelcount++;
										level = HIGH;
									} 
									else 
									{
										if (level == HIGH) levelcount++;
										level = LOW;
									}
									
									if (end_cnt != END_BIT) 
									{
										// At most 6 level changes gives a 0 bit. In the start
										// slot, either count just moves on to the first data bit.
										if (levelcount <= 6) 
										{
											if (end_cnt == START_BIT) 
											{
												Log.d("My Tag", "START!!");
												end_cnt = DATA1_BIT;
											}
											else if (end_cnt == END_BIT) 
											{
												end_cnt = START_BIT;
												Log.d("My Tag", "END!!");
												endFlag = 1;
												byteReady = 1;
											} 
											else 
											{
												data[end_cnt - 1] = 0x00;
												end_cnt++;
												Log.d("My Tag", "data: LOW : " + levelcount);
											}
										}
										else 
										{
											if (end_cnt == START_BIT) 
											{
												end_cnt = DATA1_BIT;
											} 
											else if (end_cnt != END_BIT) 
											{
												data[end_cnt - 1] = 0x01;
												end_cnt++;
												Log.d("My Tag", "data:HIGH : " + levelcount);
											} 
											else 
											{
												Log.d("My Tag", "2.END 비트 인식 실패!! :  " + levelcount);
												end_cnt = START_BIT;
											}
										}
									}
									else 
									{
										end_cnt = START_BIT;
										Log.d("My Tag", "END!!");
										endFlag = 1;
										byteReady = 1;
									}
									
									// Every boundary resets the change count and switches between
									// the 19- and 18-sample windows.
									negPosFlag = true;
									samplecount = 0;
									phase = 1;
									levelcount = 0;
								}
							}
							else if (samplecount % 18 != 0) 
							{
								if (isHigh == 1) 
								{
									if (level == LOW) levelcount++;
									level = HIGH;
								} 
								else 
								{
									if (level == HIGH) levelcount++;
									level = LOW;
								}
							}
							else 
							{
								if (isHigh == 1) 
								{
									if (level == LOW) levelcount++;
									level = HIGH;
								} 
								else 
								{
									if (level == HIGH) levelcount++;
									level = LOW;
								}
								
								if (end_cnt != END_BIT) 
								{
									if (levelcount <= 6) 
									{
										if (end_cnt == START_BIT) 
										{
											Log.d("My Tag", "START!!");
											end_cnt = DATA1_BIT;
										}
										else if (end_cnt == END_BIT) 
										{
											end_cnt = START_BIT;
											Log.d("My Tag", "END!!");
											endFlag = 1;
											byteReady = 1;
										} 
										else 
										{
											data[end_cnt - 1] = 0x00;
											end_cnt++;
											Log.d("My Tag", "data: LOW : " + levelcount);
										}
									}
									else 
									{
										if (end_cnt == START_BIT) 
										{
											end_cnt = DATA1_BIT;
										} 
										else if (end_cnt != END_BIT) 
										{
											data[end_cnt - 1] = 0x01;
											end_cnt++;
											Log.d("My Tag", "data:HIGH : " + levelcount);
										} 
										else 
										{
											Log.d("My Tag", "2.END 비트 인식 실패!! :  " + levelcount);
											end_cnt = START_BIT;
										}
									}
								}
								else 
								{
									end_cnt = START_BIT;
									Log.d("My Tag", "END!!");
									endFlag = 1;
									byteReady = 1;
								}
								
								negPosFlag = true;
								samplecount = 0;
								phase = 0;
								levelcount = 0;
							}
						} 
						else if (cnt >= 225) 
						{
							processing = 0;
							endFlag = 0;
							cnt = 0;
						}
					} 
					else if (arData >= THValue) 
					{ 
						// A sample at or above THValue followed by two positive samples arms the
						// start.
						if (recBuf[i + 1] > 0 && recBuf[i + 2] > 0) 
						{
							checkComSet = true;
						}
					} 
					else if (!checkComSet) 
					{
						// Unarmed and below THValue: the decoder stays idle.
						processing = 0;
						levelcount = 0;
						cnt = 0;
					} 
					else if (arData < 0 && recBuf[i + 1] < 0) 
					{
						// Armed, with a negative pair: the frame starts with cnt and samplecount
						// at 6, so the first window ends 13 samples later.
						end_cnt = START_BIT;
						level = LOW;
						negPosFlag = true;
						checkComSet = false; 
						Log.d("My Tag", "데이터 체크 시작~~!!");
						byteReady = 0;
						processing = 1;
						endFlag = 0;
						samplecount = 6;
						phase = 0;
						levelcount = 1;
						cnt = 6;
					}
					
					if (byteReady == 1) 
					{
						char eightBits = 0;
						for (char dummy = 0; dummy < 8; dummy++)
						{
							eightBits = (char) ((eightBits << 1) + data[dummy]); 
						}
						inputData = eightBits;							
						Log.d("My Tag", "inputData  " + Integer.toHexString(eightBits));	
						
						// This decoder queues bytes only to the packet analyzer.
						tpacketAnalyzing.mBackhandler.sendEmptyMessage(inputData);
						
						byteReady = 0;
					}
				}
			
				// Saves the filter tail to seed the next buffer.
				prevSamples[0] = rBuf[lastIdx];
				prevSamples[1] = rBuf[numRead - 1];
				prevFiltered[0] = recBuf[lastIdx];
				prevFiltered[1] = recBuf[numRead - 1];
			} 
			else 
			{								
				Log.d("My Tag", "read  : " + numRead);
			}
		}
	}
	
	/**
	 * Window decoder with fixed 18-sample windows. A sample at or below THValue with two negative
	 * samples ahead starts a frame, and a sample above THValue resets to idle. During a frame,
	 * negative samples count as high; at each boundary, at most 6 level changes gives a 0 and more
	 * gives a 1, and the ten windows end at cnt 180, inside the 195 limit.
	 */
	private static void checkSignalUSAG5() 
	{	
		int bufferSize = LibComMSP.bufferSize;
		short rBuf[] = new short[bufferSize];
		short recBuf[] = new short[bufferSize];	
		short prevSamples[] = {0, 0};
		short prevFiltered[] = {0, 0};
		recBuf[0] = 0;
		recBuf[1] = 0;
		
	    int processing = 0;
	    int endFlag = 0;
	    int cnt = 0;
	    int samplecount = 0;
	    int level = 1;
	    int levelcount = 0;
	    int end_cnt = 1;
	    int byteReady = 0;
	    
	    while (isRecording) 
	    {
	 		int numRead = recorder.read(rBuf, 0, LibComMSP.bufferSize);	
	 		
			if (numRead != AudioRecord.ERROR_INVALID_OPERATION) 
			{
				// second-order filter, continued from the end of the previous buffer
				if (prevFiltered[0] == 0) 
				{
					recBuf[0] = 0;
				    recBuf[1] = 0;
				} 
				else 
				{
					int nSum0 = (int) (prevSamples[0] + 2 * prevSamples[1] + rBuf[0]
							+ prevFiltered[0] * -0.1909748596 + prevFiltered[1] * -0.3307230873);
					recBuf[0] = (short) (nSum0 * 0.2);
					int nSum1 = (int) (prevSamples[1] + 2 * rBuf[0] + rBuf[1]
							+ prevFiltered[1] * -0.1909748596 + recBuf[0] * -0.3307230873);
					recBuf[1] = (short) (nSum1 * 0.2);
				}
			
				int lastIdx = numRead - 2;
				for (int head = 0; head < lastIdx; head++) 
				{
					int nSum = (int) (rBuf[head] + 2 * rBuf[head + 1] + rBuf[head + 2]
							+ recBuf[head] * -0.1909748596 + recBuf[head + 1] * -0.3307230873);
					recBuf[head + 2] = (short) (nSum * 0.2);
				}						
	 			
				for (int i = 0; i < numRead; i++) 
				{       
					short arData = recBuf[i];
			     
					if (processing == 1) 
					{   
						cnt++;
						samplecount++;
						
						// Negative samples count as high in this decoder.
						int isHigh = arData < 0 ? 1 : 0;
						
						if (endFlag == 1) 
						{
							if (cnt >= 225) 
							{
								endFlag = 0;
								cnt = 0;
								processing = 0;
								samplecount = 0;
							}
						}
						else if (cnt >= 195) 
						{
							if (cnt >= 225) 
							{
								endFlag = 0;
								processing = 0;
								cnt = 0;
							}
						}
						else if (samplecount % 18 == 0) 
						{
							if (isHigh == 1) 
							{
								if (level == LOW) levelcount++;
								level = HIGH;
							} 
							else 
							{
								if (level == HIGH) levelcount++;
								level = LOW;
							}
							
							if (end_cnt != END_BIT) 
							{
								if (levelcount <= 6) 
								{
									if (end_cnt == START_BIT) 
									{
										Log.d("My Tag", "START!!");
										end_cnt = DATA1_BIT;
									}
									else if (end_cnt == END_BIT) 
									{
										end_cnt = START_BIT;
										Log.d("My Tag", "END!!");
										byteReady = 1;
										endFlag = 1;
									}
									else 
									{
										data[end_cnt - 1] = 0x00;
										end_cnt++;
										Log.d("My Tag", "data: LOW ");
									}
								}
								else 
								{
									if (end_cnt == START_BIT) 
									{
										end_cnt = DATA1_BIT;
									} 
									else if (end_cnt != END_BIT) 
									{
										data[end_cnt - 1] = 0x01;
										end_cnt++;
										Log.d("My Tag", "data:HIGH");
									}
									else 
									{
										Log.d("My Tag", "2.END 비트 인식 실패!! :  " + levelcount);
										end_cnt = START_BIT;
									}
								}
							}
							else 
							{
								end_cnt = START_BIT;
								Log.d("My Tag", "END!!");
								byteReady = 1;
								endFlag = 1;
							}
							
							negPosFlag = true;
							samplecount = 0;
							levelcount = 0;
						}
						else if (isHigh == 1) 
						{
							if (level == LOW) levelcount++;
							level = HIGH;
						} 
						else 
						{
							if (level == HIGH) levelcount++;
							level = LOW;
						}
					} 
					else if (arData > THValue) 
					{
						levelcount = 0;
						processing = 0;
						cnt = 0;
					} 
					else if (i + 2 < numRead && recBuf[i + 1] < 0 && recBuf[i + 2] < 0)
					{
						end_cnt = START_BIT;
						level = HIGH;
						negPosFlag = true;
						byteReady = 0;
						endFlag = 0;
						cnt = 0;
						samplecount = 0;
						levelcount = 0;
						processing = 1;
					}
					
					if (byteReady == 1) 
					{
						char eightBits = 0;
						for (char dummy = 0; dummy < 8; dummy++)
						{
							eightBits = (char) ((eightBits << 1) + data[dummy]); 			    	
						}
						inputData = eightBits;
						
						Integer.toHexString(eightBits);
						
						mHandler.sendEmptyMessage(inputData);
						tpacketAnalyzing.mBackhandler.sendEmptyMessage(inputData);
						
						byteReady = 0;
					}  
				}
			
				prevSamples[0] = rBuf[lastIdx];
				prevSamples[1] = rBuf[numRead - 1];
				prevFiltered[0] = recBuf[lastIdx];
				prevFiltered[1] = recBuf[numRead - 1];
			}
		}		
	}
	
	/**
	 * Window decoder for either start polarity. An idle sample at or above THValue with two
	 * positive samples ahead starts a frame already HIGH; at or below -THValue with two negatives
	 * ahead, it starts LOW. Positive samples count as high, windows alternate 19 and 18 samples,
	 * and at most 5 changes in a window gives a 0.
	 */
	private static void checkSignalKORG5() 
	{
		int bufferSize = LibComMSP.bufferSize;
		short rBuf[] = new short[bufferSize];
		short recBuf[] = new short[bufferSize * 2];
		short prevSamples[] = {0, 0};
	    short prevFiltered[] = {0, 0};
	    recBuf[0] = 0;
    	recBuf[1] = 0;
		
	    int processing = 0;
	    int endFlag = 0;
	    int cnt = 0;
	    int samplecount = 0;
	    int phase = 0;
	    int level = 1;
	    int levelcount = 0;
	    int end_cnt = 1;
	    int byteReady = 0;
		
	    while (isRecording)
	    {
	 		int numRead = recorder.read(rBuf, 0, LibComMSP.bufferSize);   
	 		
	 		if (numRead != AudioRecord.ERROR_INVALID_OPERATION) 
	 		{
	 			// second-order filter, continued from the end of the previous buffer
	 			if (prevFiltered[0] == 0) 
				{				
					recBuf[0] = 0;
	                recBuf[1] = 0;				
				} 
				else 
				{
					int nSum0 = (int) (prevSamples[0] + 2 * prevSamples[1] + rBuf[0]
							+ prevFiltered[0] * -0.1909748596 + prevFiltered[1] * -0.3307230873);
					recBuf[0] = (short) (nSum0 * 0.2);
					int nSum1 = (int) (prevSamples[1] + 2 * rBuf[0] + rBuf[1]
							+ prevFiltered[1] * -0.1909748596 + recBuf[0] * -0.3307230873);
					recBuf[1] = (short) (nSum1 * 0.2);
				}
								
	 			int lastIdx = numRead - 2;
				for (int head = 0; head < lastIdx; head++) 
				{
					int nSum = (int) (rBuf[head] + 2 * rBuf[head + 1] + rBuf[head + 2]
							+ recBuf[head] * -0.1909748596 + recBuf[head + 1] * -0.3307230873);
					recBuf[head + 2] = (short) (nSum * 0.2);
				}
	
				for (int i = 0; i < numRead; i++) 
				{
					short arData = recBuf[i];
				 	 
					if (processing == 1) 
					{
						// smooth single-sample spikes ahead of the current position
						if (recBuf[i + 2] < recBuf[i + 1]) 
						{
							if (recBuf[i + 2] < recBuf[i + 3]) 
							{
								if (recBuf[i + 2] > recBuf[i + 4])							 
								{
									recBuf[i + 2] = (short) ((recBuf[i + 1] + recBuf[i + 3]) / 2);
								} 
								else if (recBuf[i + 3] > recBuf[i + 4] && recBuf[i + 4] > recBuf[i + 5])
								{
									recBuf[i + 2] = (short) ((recBuf[i + 1] + recBuf[i + 3]) / 2);
								}	
							}
						}
						else if (recBuf[i + 3] < recBuf[i + 2]) 
						{
							if (recBuf[i + 2] < recBuf[i + 4])
							{
								recBuf[i + 2] = (short) ((recBuf[i + 1] + recBuf[i + 3]) / 2);
							}
							else if (recBuf[i + 3] < recBuf[i + 4] && recBuf[i + 4] < recBuf[i + 5])
							{
								recBuf[i + 2] = (short) ((recBuf[i + 1] + recBuf[i + 3]) / 2);
							}	
						}
						
						cnt++;
						samplecount++;
						
						int isHigh = arData > 0 ? 1 : 0;
						
						if (endFlag == 1)
						{
							if (cnt >= 225) 
							{
								processing = 0;
								endFlag = 0;
								cnt = 0;
								samplecount = 0;
							}
						}
						else if (cnt < 195) 
						{
							if (phase == 0) 
							{
								if (samplecount % 19 == 0) 
								{
									if (isHigh == 1) 
									{
										if (level == LOW) levelcount++;
										level = HIGH;
									} 
									else 
									{
										if (level == HIGH) levelcount++;
										level = LOW;
									}
									
									if (end_cnt != END_BIT) 
									{
										if (levelcount <= 5) 
										{
											if (end_cnt == START_BIT) 
											{
												Log.d("My Tag", "START!!");
												end_cnt = DATA1_BIT;
											}
											else if (end_cnt == END_BIT) 
											{
												end_cnt = START_BIT;
												Log.d("My Tag", "END!!");
												endFlag = 1;
												byteReady = 1;
											} 
											else 
											{ 
												data[end_cnt - 1] = 0x00;
												end_cnt++; 
												Log.d("My Tag", "data: LOW ");
											}
										}
										else 
										{
											if (end_cnt == START_BIT) 
											{
												end_cnt = DATA1_BIT; 
											} 
											else if (end_cnt != END_BIT) 
											{
												data[end_cnt - 1] = 0x01;
												end_cnt++;
												Log.d("My Tag", "data:HIGH");
											}
											else 
											{
												Log.d("My Tag", "2.END 비트 인식 실패!! :  " + levelcount);
												end_cnt = START_BIT;
											}
										}
									}
									else 
									{
										end_cnt = START_BIT;
										Log.d("My Tag", "END!!");
										endFlag = 1;
										byteReady = 1;
									}
									
									negPosFlag = true;
									samplecount = 0;
									phase = 1;
									levelcount = 0;
								}
								else if (isHigh == 1) 
								{
									if (level == LOW) levelcount++;
									level = HIGH;
								} 
								else 
								{
									if (level == HIGH) levelcount++;
									level = LOW;
								}
							}
							else if (samplecount % 18 == 0) 
							{
								if (isHigh == 1) 
								{
									if (level == LOW) levelcount++;
									level = HIGH;
								} 
								else 
								{
									if (level == HIGH) levelcount++;
									level = LOW;
								}
								
								if (end_cnt != END_BIT) 
								{
									if (levelcount <= 5) 
									{
										if (end_cnt == START_BIT) 
										{
											Log.d("My Tag", "START!!");
											end_cnt = DATA1_BIT;
										}
										else if (end_cnt == END_BIT) 
										{
											end_cnt = START_BIT;
											Log.d("My Tag", "END!!");
											endFlag = 1;
											byteReady = 1;
										} 
										else 
										{ 
											data[end_cnt - 1] = 0x00;
											end_cnt++; 
											Log.d("My Tag", "data: LOW ");
										}
									}
									else 
									{
										if (end_cnt == START_BIT) 
										{
											end_cnt = DATA1_BIT; 
										} 
										else if (end_cnt != END_BIT) 
										{
											data[end_cnt - 1] = 0x01;
											end_cnt++;
											Log.d("My Tag", "data:HIGH");
										}
										else 
										{
											Log.d("My Tag", "2.END 비트 인식 실패!! :  " + levelcount);
											end_cnt = START_BIT;
										}
									}
								}
								else 
								{
									end_cnt = START_BIT;
									Log.d("My Tag", "END!!");
									endFlag = 1;
									byteReady = 1;
								}
								
								negPosFlag = true;
								samplecount = 0;
								phase = 0;
								levelcount = 0;
							}
							else if (isHigh == 1) 
							{
								if (level == LOW) levelcount++;
								level = HIGH;
							} 
							else 
							{
								if (level == HIGH) levelcount++;
								level = LOW;
							}
						} 
						else if (cnt >= 225) 
						{ 
							processing = 0;
							endFlag = 0;
							cnt = 0;
						}
					} 
					else 
					{ 
						int threshold = THValue;
						if (arData >= threshold) 
						{ 
							if (recBuf[i + 1] > 0 && recBuf[i + 2] > 0) 
							{
								end_cnt = START_BIT; 
								level = HIGH;
								negPosFlag = true;
								byteReady = 0;
								processing = 1;
								endFlag = 0;
								// Start offsets of 2 here and 5 below shorten the first 19-sample
								// window to 17 or 14 samples.
								cnt = 2;
								samplecount = 2;
								phase = 0;
							} 
							else 
							{
								// A threshold crossing without the two confirming samples keeps
								// the decoder idle.
								processing = 0;
								cnt = 0;
							}
							levelcount = 0;
						}
						else if (arData <= threshold * -1 && recBuf[i + 1] < 0 && recBuf[i + 2] < 0) 
						{ 
							end_cnt = START_BIT; 
							level = LOW;
							negPosFlag = true;
							byteReady = 0;
							processing = 1;
							endFlag = 0;
							cnt = 5;
							samplecount = 5;
							phase = 0;
							levelcount = 1;
						} 
						else 
						{
							processing = 0;
							cnt = 0;
							levelcount = 0;
						}
					}
					
					if (byteReady == 1) 
					{
						char eightBits = 0;
						for (char dummy = 0; dummy < 8; dummy++)
						{
							eightBits = (char) ((eightBits << 1) + data[dummy]); 
						}
						inputData = eightBits;
						
						tpacketAnalyzing.mBackhandler.sendEmptyMessage(inputData);
						
						byteReady = 0;
					}
				}
				
				prevSamples[0] = rBuf[lastIdx];
				prevSamples[1] = rBuf[numRead - 1];
				prevFiltered[0] = recBuf[lastIdx];
				prevFiltered[1] = recBuf[numRead - 1];
			}
		}
	}
	
	/**
	 * Same window decoding as checkSignalUSAG5_1 (19- and 18-sample windows, at most 6 changes for
	 * a 0), but with a fourth-order filter and its own start rule.
	 */
	private static void checkSignalKORG5_1() 
	{
		int bufferSize = LibComMSP.bufferSize;
		short rBuf[] = new short[bufferSize];
		short recBuf[] = new short[bufferSize * 2];
		short prevSamples[] = new short[5];
	    short prevFiltered[] = new short[5];
	    prevSamples[0] = 0;
	    prevSamples[1] = 0;
	    prevSamples[2] = 0;
	    prevSamples[3] = 0;
	    prevFiltered[0] = 0;
	    prevFiltered[1] = 0;
	    prevFiltered[2] = 0;
	    prevFiltered[3] = 0;
	    recBuf[0] = 0;
    	recBuf[1] = 0;
    	recBuf[2] = 0;
    	recBuf[3] = 0;
	    
	    int processing = 0;
	    int endFlag = 0;
	    int cnt = 0;
	    int samplecount = 0;
	    int phase = 0;
	    int level = 1;
	    int levelcount = 0;
	    int end_cnt = 1;
	    int byteReady = 0;
	    
	    while (isRecording)
	    {
	 		int numRead = recorder.read(rBuf, 0, LibComMSP.bufferSize);	 		
	 		
			if (numRead != AudioRecord.ERROR_INVALID_OPERATION) 
			{
				// fourth-order filter, continued from the end of the previous buffer
				if (prevFiltered[0] == 0) 
				{				
					recBuf[0] = 0;
					recBuf[1] = 0;
					recBuf[2] = 0;
					recBuf[3] = 0;
				} 
				else 
				{
					// Seeds outputs 0 to 3 from the previous buffer. Each output combines five
					// inputs weighted 1, 4, 6, 4, 1 and the four previous outputs, scaled by 0.2.
					int nSum0 = (int) (prevSamples[0] + 4 * prevSamples[1] + 6 * prevSamples[2] + 4 * prevSamples[3] + rBuf[0]
							+ prevFiltered[0] * -0.0202414073 + prevFiltered[1] * 0.078016764
							+ prevFiltered[2] * -0.5277442247 + prevFiltered[3] * 0.363164167);
					recBuf[0] = (short) (nSum0 * 0.2);
					
					int nSum1 = (int) (prevSamples[1] + 4 * prevSamples[2] + 6 * prevSamples[3] + 4 * rBuf[0] + rBuf[1]
							+ prevFiltered[1] * -0.0202414073 + prevFiltered[2] * 0.078016764
							+ prevFiltered[3] * -0.5277442247 + recBuf[0] * 0.363164167);
					recBuf[1] = (short) (nSum1 * 0.2);
					
					int nSum2 = (int) (prevSamples[2] + 4 * prevSamples[3] + 6 * rBuf[0] + 4 * rBuf[1] + rBuf[2]
							+ prevFiltered[2] * -0.0202414073 + prevFiltered[3] * 0.078016764
							+ recBuf[0] * -0.5277442247 + recBuf[1] * 0.363164167);
					recBuf[2] = (short) (nSum2 * 0.2);
					
					int nSum3 = (int) (prevSamples[3] + 4 * rBuf[0] + 6 * rBuf[1] + 4 * rBuf[2] + rBuf[3]
							+ prevFiltered[3] * -0.0202414073 + recBuf[0] * 0.078016764
							+ recBuf[1] * -0.5277442247 + recBuf[2] * 0.363164167);
					recBuf[3] = (short) (nSum3 * 0.2);
				}
				
				// Each step writes position head + 4, so filtering stops at numRead - 1.
				int lastIdx = numRead - 4;
				for (int head = 0; head < lastIdx; head++) 
				{
					int nSum = (int) (rBuf[head] + 4 * rBuf[head + 1] + 6 * rBuf[head + 2] + 4 * rBuf[head + 3] + rBuf[head + 4]
							+ recBuf[head] * -0.0202414073 + recBuf[head + 1] * 0.078016764
							+ recBuf[head + 2] * -0.5277442247 + recBuf[head + 3] * 0.363164167);
					recBuf[head + 4] = (short) (nSum * 0.2);
				}						
				
				for (int i = 0; i < numRead; i++) 
				{				
					short arData = recBuf[i];
					
					if (processing == 1) 
					{
						cnt++;
						samplecount++;
						
						int isHigh = arData > 0 ? 1 : 0;
						
						if (endFlag == 1) 
						{
							if (cnt >= 225) 
							{
								processing = 0;
								endFlag = 0;
								cnt = 0;
								samplecount = 0;
							}
						}
						else if (cnt < 195) 
						{
							if (phase == 0) 
							{
								if (samplecount % 19 == 0) 
								{
									if (isHigh == 1) 
									{
										if (level == LOW) levelcount++;
										level = HIGH;
									} 
									else 
									{
										if (level == HIGH) levelcount++;
										level = LOW;
									}
									
									if (end_cnt != END_BIT) 
									{
										if (levelcount <= 6) 
										{
											if (end_cnt == START_BIT) 
											{
												Log.d("My Tag", "START!!");
												end_cnt = DATA1_BIT;
											} 
											else if (end_cnt == END_BIT) 
											{
												end_cnt = START_BIT; 
												Log.d("My Tag", "END!!");
												byteReady = 1;
												endFlag = 1;
											} 
											else 
											{
												data[end_cnt - 1] = 0x00;
												end_cnt++;
												Log.d("My Tag", "data: LOW : " + levelcount);
											}
										} 
										else 
										{
											if (end_cnt == START_BIT) 
											{
												end_cnt = DATA1_BIT;
											} 
											else if (end_cnt != END_BIT) 
											{
												data[end_cnt - 1] = 0x01;
												end_cnt++;
												Log.d("My Tag", "data:HIGH : " + levelcount);
											} 
											else 
											{
												Log.d("My Tag", "2.END 비트 인식 실패!! :  " + levelcount);
												end_cnt = START_BIT;
											}
										}
									}
									else 
									{
										end_cnt = START_BIT;
										Log.d("My Tag", "END!!");
										byteReady = 1;
										endFlag = 1;
									}
									
									negPosFlag = true;
									samplecount = 0;
									levelcount = 0;
									phase = 1;
								}
								else if (isHigh == 1) 
								{
									if (level == LOW) levelcount++;
									level = HIGH;
								} 
								else 
								{
									if (level == HIGH) levelcount++;
									level = LOW;
								}
							}
							else if (samplecount % 18 == 0) 
							{
								if (isHigh == 1) 
								{
									if (level == LOW) levelcount++;
									level = HIGH;
								} 
								else 
								{
									if (level == HIGH) levelcount++;
									level = LOW;
								}
								
								if (end_cnt != END_BIT) 
								{
									if (levelcount <= 6) 
									{
										if (end_cnt == START_BIT) 
										{
											Log.d("My Tag", "START!!");
											end_cnt = DATA1_BIT;
										} 
										else if (end_cnt == END_BIT) 
										{
											end_cnt = START_BIT; 
											Log.d("My Tag", "END!!");
											byteReady = 1;
											endFlag = 1;
										} 
										else 
										{
											data[end_cnt - 1] = 0x00;
											end_cnt++;
											Log.d("My Tag", "data: LOW : " + levelcount);
										}
									} 
									else 
									{
										if (end_cnt == START_BIT) 
										{
											end_cnt = DATA1_BIT;
										} 
										else if (end_cnt != END_BIT) 
										{
											data[end_cnt - 1] = 0x01;
											end_cnt++;
											Log.d("My Tag", "data:HIGH : " + levelcount);
										} 
										else 
										{
											Log.d("My Tag", "2.END 비트 인식 실패!! :  " + levelcount);
											end_cnt = START_BIT;
										}
									}
								}
								else 
								{
									end_cnt = START_BIT;
									Log.d("My Tag", "END!!");
									byteReady = 1;
									endFlag = 1;
								}
								
								negPosFlag = true;
								samplecount = 0;
								levelcount = 0;
								phase = 0;
							}
							else if (isHigh == 1) 
							{
								if (level == LOW) levelcount++;
								level = HIGH;
							} 
							else 
							{
								if (level == HIGH) levelcount++;
								level = LOW;
							}
						}
						else if (cnt >= 225) 
						{ 
							processing = 0;
							endFlag = 0;
							cnt = 0;
						}
					}			     
					else if (arData < THValue) 
					{
						// Below THValue, an armed decoder starts on a negative pair. Unarmed, a
						// sample at or above -THValue resets to idle, and a deeper one with two
						// negatives ahead starts the frame directly. With THValue 400, an unarmed
						// -500 followed by two negatives starts, while -100 resets.
						boolean start = false;
						
						if (checkComSet) 
						{
							if (arData < 0 && recBuf[i + 1] < 0) 
							{
								start = true;
							}
						} 
						else if (arData >= -THValue) 
						{
							processing = 0;
							cnt = 0;
							levelcount = 0;
						} 
						else if (recBuf[i + 1] < 0 && recBuf[i + 2] < 0) 
						{
							start = true;
						}
						
						if (start) 
						{
							end_cnt = START_BIT;
							level = LOW;
							negPosFlag = true;
							checkComSet = false;
							Log.d("My Tag", "데이터 체크 시작~~!!");
							byteReady = 0;
							processing = 1;
							endFlag = 0;
							cnt = 6;
							samplecount = 6;
							levelcount = 1;
							phase = 0;
						}
					} 
					else if (recBuf[i + 1] > 0 && recBuf[i + 2] > 0) 
					{
						// At or above THValue with two positive samples ahead arms the start.
						checkComSet = true;
					}
				
					if (byteReady == 1) 
					{
						char eightBits = 0;
						for (char dummy = 0; dummy < 8; dummy++) 
						{
							eightBits = (char) ((eightBits << 1) + data[dummy]); 
						}	    
						inputData = eightBits;
						
						Log.d("My Tag", "inputData  " + Integer.toHexString(eightBits));
						
						tpacketAnalyzing.mBackhandler.sendEmptyMessage(inputData);
						byteReady = 0;
					}
				}
				
				// Keeps the last four inputs and outputs to seed the next buffer.
				prevSamples[0] = rBuf[lastIdx];
				prevSamples[1] = rBuf[numRead - 3];
				prevSamples[2] = rBuf[numRead - 2];
				prevSamples[3] = rBuf[numRead - 1];
				prevFiltered[0] = recBuf[lastIdx];
				prevFiltered[1] = recBuf[numRead - 3];
				prevFiltered[2] = recBuf[numRead - 2];
				prevFiltered[3] = recBuf[numRead - 1];
			}
		}   		
	}
	
	/**
	 * Clears isRecording first, so the decoder loop stops at its next check, then stops and
	 * releases the recorder. Nothing happens if no recorder exists.
	 */
	public static void stopRecording() 
	{
		if (null != recorder) 
		{
			isRecording = false;	
			recorder.stop();
			recorder.release();
			recorder = null;
			recordingThread = null;
		}
	}
	
	/**
	 * Appends to the send log; the index resets only in initSendBuf.
	 */
	private static void putSendBuf(char data)
	{
		arrSend[nSendIdx++] = data;
	}
	
	/**
	 * Appends to the receive log; notifyRecvBuf resets it when a packet reaches RX_END.
	 */
	private static void putRecvBuf(char data)
	{
		arrRecv[nRecvIdx++] = data;
	}

	/**
	 * Zeroes all 1,048,576 entries, not just the used part, each time a packet ends.
	 */
	private static void initRecvBuf()
	{
		nRecvIdx = 0;
		for (int i = 0; i < arrRecv.length; i++)
			arrRecv[i] = 0;
	}	
	
	private static void initSendBuf()
	{
		nSendIdx = 0;
		for (int i = 0; i < arrSend.length; i++)
			arrSend[i] = 0;
	}
	
	/**
	 * Hands a copy of the received bytes, including header and end byte, to receiveDataHandler
	 * with arg1 = count and arg2 = 100, then clears the log. Because it is a copy, the log can be
	 * reused while the receiver still holds the array.
	 */
	private static void notifyRecvBuf()
	{
		char[] data = new char[nRecvIdx];
		for (int i = 0; i < nRecvIdx; i++)
			data[i] = arrRecv[i];
		
		if (LibCommon.bDebugMode) 
		{
			String strRecvData = "";
			for (int i = 0; i < nRecvIdx; i++) 
			{
				if (i > 0) strRecvData += " ";
				strRecvData += String.format("%c", (int) data[i]);
			}
			Log.w("Library", "################## notifyRecvBuf: " + strRecvData);
		}
		
		if (receiveDataHandler != null)
		{
			Message msg = new Message();
			msg.arg1 = nRecvIdx;
			msg.arg2 = 100;
			msg.obj = data;

			receiveDataHandler.sendMessage(msg);
		}
		
		initRecvBuf();
	}
	
	/**
	 * Same for the sent bytes, with arg2 = 200. An empty log sends nothing but is still cleared.
	 */
	private static void notifySendBuf()
	{
		if (nSendIdx > 0) 
		{
			char[] data = new char[nSendIdx];
			for (int i = 0; i < nSendIdx; i++)
				data[i] = arrSend[i];
			
			if (receiveDataHandler != null)
			{
				Message msg = new Message();
				msg.arg1 = nSendIdx;
				msg.arg2 = 200;
				msg.obj = data;
				
				receiveDataHandler.sendMessage(msg);
			}				
		}
		
		initSendBuf();
	}
	
	/**
	 * Encodes one byte as 280 stereo frames (560 shorts): 10 frames at -1000, a lowSinData start
	 * slot, eight bit slots, a lowSinData stop slot and 50 silent frames. Only the left sample of
	 * each frame carries data, opposite the tone's channel. Example: 0x28 puts highSinData in the
	 * third and fifth bit slots.
	 */
	private static void sendCmdByte(char cmd)
	{
		putSendBuf(cmd);
		
		for (int i = 0; i < 10; i++) 
		{
			samplesData[samplecount++] = (short) -1000;
			samplesData[samplecount++] = 0;
		}
		
		for (int j = 0; j < 22; j++) 
		{
			samplesData[samplecount++] = (short) lowSinData[j];
			samplesData[samplecount++] = 0;
		}
		
		for (int i = 8; i > 0; i--) 
		{
			// The shift runs from 7 down to 0, so the most significant bit goes first.
			final char bitVal = (char) (cmd >> (i - 1) & 0x01);
		
			if (bitVal == 1) 
			{
				for (int j = 0; j < 22; j++) 
				{
					samplesData[samplecount++] = (short) highSinData[j];
					
					samplesData[samplecount++] = 0;
				}	
			} 
			else 
			{
				for (int j = 0; j < 22; j++) 
				{
					samplesData[samplecount++] = (short) lowSinData[j];
					
					samplesData[samplecount++] = 0;
				}
			}
		}
		
		for (int i = 0; i < 22; i++) 
		{
			samplesData[samplecount++] = (short) lowSinData[i];
			
			samplesData[samplecount++] = 0;
		}	
		
		for (int i = 0; i < 50; i++) 
		{
			samplesData[samplecount++] = (short) 0;
			
			samplesData[samplecount++] = 0;
		}	
	}
    
    /**
     * Overrides the model settings from a map: Boolean for flags, a Character or number for
     * deviceModelStatus, numbers for thresholds, freqOfTone and maximumPowerLevel. A frequency or
     * power of zero is ignored. The map is kept so initialize applies it over the model defaults.
     */
    public static void setDeviceData(Map<String, Object> aData) 
    {
    	deviceData = aData;
    	setDBuffer("dBuffer", aData);
    	setDeviceModelStatus("deviceModelStatus", aData);
    	setOldModel("oldModel", aData);
    	setMaximumPowerLevel("maximumPowerLevel", aData);
    	setFreqOfTone("freqOfTone", aData);
    	setDPower("dPower", aData);
    	setVr("vr", aData);
    	setTHValue("thValue", aData);		
    	setHighTHValue("highThValue", aData);
    	setLowTHValue("lowThValue", aData);
    }
    
    private static void setDPower(String aKey, Map<String, Object> aData)
    {
    	if (aData.containsKey(aKey)) {
    		if (aData.get(aKey).getClass().equals(Boolean.class)) {
    			DPower = (Boolean) aData.get(aKey);
    		}
    	}
    }
    
    private static void setVr(String aKey, Map<String, Object> aData)
    {
    	if (aData.containsKey(aKey)) {
    		if (aData.get(aKey).getClass().equals(Boolean.class)) {
    			vr = (Boolean) aData.get(aKey);
    		}
    	}
    }
    
    /**
     * Takes a Character such as (char) 5 or a number such as 5.
     */
    private static void setDeviceModelStatus(String aKey, Map<String, Object> aData)
    {
    	if (aData.containsKey(aKey)) {
    		if (aData.get(aKey).getClass().equals(Character.class)) {
    			deviceModelStatus = (Character) aData.get(aKey);
    		} else if (aData.get(aKey) instanceof Number) {
    			deviceModelStatus = (char) ((Number) aData.get(aKey)).intValue();
    		}
    	}
    }
    
    private static void setOldModel(String aKey, Map<String, Object> aData)
    {
    	if (aData.containsKey(aKey)) {
    		if (aData.get(aKey).getClass().equals(Boolean.class)) {
    			old_model = (Boolean) aData.get(aKey);
    		}
    	}
    }
    
    /**
     * Any number type; 19000L and 19000.0 both set 19000 Hz.
     */
    private static void setFreqOfTone(String aKey, Map<String, Object> aData)
    {
    	Number value;
    	if (aData.containsKey(aKey)) {
    		if (aData.get(aKey) instanceof Number) {
    			value = (Number) aData.get(aKey);
    			if (value.doubleValue() != 0) {
    				freqOfTone = value.doubleValue();
    				// The tone is built in initialize; a value that comes later rebuilds it.
    				if (generatedPwr != null) {
    					for (int i = 0; i < numSamples; ++i) {
    						sample[i] = Math.sin(2 * Math.PI * i / (sampleRate / freqOfTone));
    						generatedPwr[2 * i + 1] = (short) (sample[i] * Short.MAX_VALUE);
    					}
    				}
    			}    			
    		} 
    	}
    }
    
    /**
     * A Long of 1 becomes 1.0f and a Double of 0.48 becomes 0.48f; a zero of either type leaves
     * the current level.
     */
    private static void setMaximumPowerLevel(String aKey, Map<String, Object> aData)
    {
    	Double dvalue;
    	Long value;
    	if (aData.containsKey(aKey)) {
    		Class<?> valueClass = aData.get(aKey).getClass();
    		if (valueClass.equals(Long.class)) {
    			value = (Long) aData.get(aKey);
    			if (value.longValue() != 0L) {
    				MaximumPowerLevel = value.floatValue();
    			}    			
    		} else if (valueClass.equals(Double.class)) {
    			dvalue = (Double) aData.get(aKey);
    			if (dvalue.doubleValue() != 0.0) {
    				MaximumPowerLevel = dvalue.floatValue();
    			}    			
    		}
    	}
    }
    
    private static void setDBuffer(String aKey, Map<String, Object> aData)
    {
    	if (aData.containsKey(aKey)) {
    		if (aData.get(aKey).getClass().equals(Boolean.class)) {
    			DBuffer = (Boolean) aData.get(aKey);
    		}
    	}
    }
    
    /**
     * Thresholds take any number type (Firebase gives Long, JSON gives Double).
     */
    private static void setTHValue(String aKey, Map<String, Object> aData) 
    {
    	if (aData.containsKey(aKey)) {
    		if (aData.get(aKey) instanceof Number) {
    			THValue = ((Number) aData.get(aKey)).intValue();
    		}
    	}
    }
    
    private static void setHighTHValue(String aKey, Map<String, Object> aData) 
    {
    	if (aData.containsKey(aKey)) {
    		if (aData.get(aKey) instanceof Number) {
    			HighTHValue = ((Number) aData.get(aKey)).intValue();
    		}
    	}
    }
    
    private static void setLowTHValue(String aKey, Map<String, Object> aData) 
    {
    	if (aData.containsKey(aKey)) {
    		if (aData.get(aKey) instanceof Number) {
    			LowTHValue = ((Number) aData.get(aKey)).intValue();
    		}
    	}
    }
	
	/**
	 * Looper thread that forwards messages to mSendPacket. Messages with arg1 > 0 are copied into
	 * a new Message, because a Message being dispatched cannot be sent again. Others are resent as
	 * just their what code, which selects a fixed packet.
	 */
	public static class FSKoutPacket extends Thread 
    {
		/**
		 * Created inside run, so it stays null until the thread's Looper is prepared.
		 */
		public Handler mBackhander;
	    public Handler mMainhandler;	             

        FSKoutPacket(Handler pMainhander) 
        {
            this.mMainhandler = pMainhander;
        }
        		   
		@Override
		public void run() 
		{
			Looper.prepare();
			mBackhander = new Handler() 
			{
			    @Override
			    public void handleMessage(Message b_msg) 
			    {
			    	if (b_msg.arg1 > 0) 
			    	{
			    		Message msg = new Message();
			    		msg.arg1 = b_msg.arg1;
			    		msg.arg2 = b_msg.arg2;
			    		msg.obj = b_msg.obj;
			    		
			    		mMainhandler.sendMessage(msg);
			    	} 
			    	else 
			    	{
			    		mMainhandler.sendEmptyMessage(b_msg.what);
			    	}
			    }
			};	
			
			Looper.loop();
		}
    }
	
    /**
     * Looper thread between the decoders and mPacketAnalyzer. Each decoded byte arrives as what
     * and is forwarded unchanged, so bytes are parsed one at a time and in order on the
     * class-initializing thread.
     */
    public static class tPacketAnalyzing extends Thread 
    {
        /**
         * Assigned in run. The decoders post to it, so they must not start before this thread has
         * prepared its Looper.
         */
        Handler mBackhandler;
        Handler mMainhandler;

        tPacketAnalyzing(Handler this_hdl) 
        {
        	mMainhandler = this_hdl;
        }
        		   
		@Override
		public void run() 
		{
			Looper.prepare();
			mBackhandler = new Handler() 
			{
			    @Override
			    public void handleMessage(Message b_msg) 
			    {
			    	mMainhandler.sendEmptyMessage(b_msg.what);
			    }
			};
			
			Looper.loop();
		}
    }
}
