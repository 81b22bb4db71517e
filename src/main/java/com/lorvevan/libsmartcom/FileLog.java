/*
 * Writes diagnostic output to files under a "SMART Terminal" folder in external storage. This
 * covers timestamped text lines in a per-minute log file, short arrays as decimal text, PCM sample
 * buffers as WAV files, and CSV or text records in the QC and adlog subfolders. The text writers
 * recheck storage through isExternalStorageAvailableAndWriteable, which refreshes two shared
 * static flags before any file is opened. Instance methods hand work to daemon threads that end in
 * the static writers, so output from separate calls may land in any order. Files are opened for
 * append; the overwrite variants delete the old file first.
 */
package com.lorvevan.libsmartcom;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class FileLog {
	private static final String BASE_DIR = "SMART Terminal";
	/**
	 * Together with RECORDER_SAMPLERATE this fixes the WAV header: 16-bit mono at 44100 Hz gives
	 * 16 * 44100 / 8 = 88200 bytes per second.
	 */
	private static final int RECORDER_BPP = 16;
	private static final int RECORDER_SAMPLERATE = 44100;
	
	private static final String TAG = "FileLog";
	private static boolean externalStorageAvailable = false;
	private static boolean externalStorageWriteable = false;

	private static long lastLogTime = 0;
	
	/**
	 * 
	 * 기능 : Write access poss
	 * 
	 */
	private static void checkExternalStorage() {
	    // Mounted sets both flags true, mounted read-only sets only the available flag, and every
	    // other state clears both.
	    String state = Environment.getExternalStorageState();

	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        // we can read and write the media
	        externalStorageAvailable = externalStorageWriteable = true;
	    } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	        // we can only read the media
	    	externalStorageAvailable = true;
	    	externalStorageWriteable = false;
	    } else {
	        // we can neither read nor write the media
	    	externalStorageAvailable = externalStorageWriteable = false;
	    }
	}
	
	/**
	 * 
	 * 기능 : Write access poss
	 * 
	 * @return
	 */
	public static boolean isExternalStorageAvailableAndWriteable() {
		// The state is re-read on each call, so the result follows media that was mounted or
		// removed since the last check.
		checkExternalStorage();
		
		if(!externalStorageAvailable) return false;
		if(!externalStorageWriteable) return false;
		
		return true;
	}

	
	/**
	 * 기능 : log file path 생성
	 * 매개변수 : void
	 * 반환값 : File
	 */
	private static File makeLogFile() {
		// The folder is created on demand; if it still is not a directory below, file stays null
		// and callers skip writing.
		File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), BASE_DIR + "/log");
		if(!path.exists()) {
			path.mkdirs();
		}
		
		// The name has minute resolution, so every line logged within the same minute goes to one
		// MODEL_yyyyMMdd_HHmm.log file, and a new file starts with the next minute.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmm");
		String currentDateTimeString = sdf.format(Calendar.getInstance().getTime());
		
		File file = null;
		String sFilename = Build.MODEL +"_"+currentDateTimeString +".log";
		if(path.isDirectory())
			file = new File(path, sFilename);

		// 없으면 생성
		if(file != null && !file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else {
			Log.i(TAG, sFilename +" exists");
		}
		
		return file;		
	}

	/**
	 *
	 * 기능 : 포멧에 데이터를 text file에 기록한다.
	 * 
	 */
	public static void logToFile(String lpszData) {
		// Only this text log is gated by the debug flag; the QC and adlog writers below write
		// regardless.
		if(!LibCommon.bDebugMode) return;
        if(isExternalStorageAvailableAndWriteable()) {
			Date now = Calendar.getInstance().getTime();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
			// Each entry gets a millisecond timestamp prefix followed by ": ".
			String currentDateTimeString = sdf.format(now) + ": ";
			lpszData = currentDateTimeString + lpszData;

			
	    	BufferedWriter bw = null;
	    	FileWriter fw = null;
	    	PrintWriter out = null;
	    	// The target file is chosen per call, so consecutive entries split across files when
	    	// the minute changes between them.
	    	File file = makeLogFile();
	    	
            try {
            	if (file != null) {
            	    // Create file 
            	    fw = new FileWriter(file, true);
            	    bw = new BufferedWriter(fw);
            	    out = new PrintWriter(bw);
            	    out.println(lpszData);
            	    out.close();
        	    }
            } catch (IOException e) {
            	e.printStackTrace();
            } finally {
            	// The finally block closes the whole writer chain again; closing an already closed
            	// writer has no effect, so the repeat is harmless on the normal path.
            	if(out != null) {
            		out.close();
            	}
            	if (bw != null) {
    				try {
    					bw.close();
    				} catch (IOException e) {
    					e.printStackTrace();
    				}
    			}
            	
    			if (fw != null) {
    				try {
    					fw.close();
    				} catch (IOException e) {
    					e.printStackTrace();
    				}
    			}
            }
        }
        else {
        	Log.e(TAG, "isExternalStorageAvailableAndWriteable error");
        }

	}
	
	
	/**
	 *
	 * logToFile() 별도의 쓰레드로 시간차로 실행한다.
	 * 
	 */
	public void logDataAsync(String data) {
		// The thread is a daemon, so a write still pending when the process exits may be lost, and
		// separate calls are not ordered relative to each other.
		LogDataThread recordThread = new LogDataThread(data);
		recordThread.setDaemon(true);
		recordThread.start();
	}
	
	public void logPCMData(short[] pBuffer, int nSize) {
		// The buffer is converted to bytes in the thread's constructor, on the caller's thread,
		// before the write starts.
		LogPCMThread pcmThread = new LogPCMThread(pBuffer, nSize);
		pcmThread.setDaemon(true);
		pcmThread.start();		
	}
	
	private static String getPCMFilename() {
		File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), BASE_DIR + "/log");
		if(!path.exists()) {
			path.mkdirs();
		}
		// This is the base temp name; each PCM capture adds its own thread id to it. It is turned
		// into a .wav file and then deleted in LogPCMThread.run().
		return path.getAbsolutePath() + "/" + "record_pcm_log_temp.raw";
	}	
	
	private String getFilename(){
		File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), BASE_DIR + "/log");
		if(!path.exists()) {
			path.mkdirs();
		}
		
		// The name uses a millisecond timestamp, so each capture gets its own WAV file unless two
		// finish in the same millisecond.
		return (path.getAbsolutePath() + "/" + Build.MODEL+"_"+System.currentTimeMillis() +"_log" + ".wav");
	}

	/**
	 * Writes a WAV header sized from the raw file, then copies the raw bytes after it in chunks of
	 * nRawSize bytes.
	 */
	private void copyWaveFile(String inFilename,String outFilename, int nRawSize){
		FileInputStream in = null;
		FileOutputStream out = null;
		long totalAudioLen = 0;
		long totalDataLen = 0;;
		long longSampleRate = RECORDER_SAMPLERATE;
		long channels = 1;
		// With the constants above this is 16 * 44100 * 1 / 8 = 88200; it stays correct only
		// because channels is 1.
		long byteRate = RECORDER_BPP * RECORDER_SAMPLERATE * 1/8;
		
		byte[] data = new byte[nRawSize];
		
		try {
			in = new FileInputStream(inFilename);
			out = new FileOutputStream(outFilename);
			totalAudioLen = in.getChannel().size();
			// The RIFF size counts 36 header bytes after its own field plus the audio data, e.g.
			// 2048 bytes of samples gives 2084.
			totalDataLen = totalAudioLen + 36;
			
			Log.d(TAG, "File size:" + totalDataLen);
			
			LibCommon.WriteWaveFileHeader(out, totalAudioLen, totalDataLen, longSampleRate, (int) channels, byteRate);
			
			while(in.read(data) != -1) {
				out.write(data);
			}
			
			// The streams are closed here and again in finally; the helper tolerates the repeat
			// and also covers the exception paths.
			in.close();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(in);
			close(out);
		}
	}

	/** Closes a stream that may be null, printing a failure as the rest of the class does. */
	private static void close(Closeable stream) {
		if (stream == null) return;
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 
	 * 기능 : 1차원 short array의 값을 text로 로그 파일에 기록한다.
	 * 
	 * @param pshortArray	short형의 1차원 array
	 *
	 */	
    public void logToFileAsync(short[] pshortArray, int nShortArraySz) {
    	// Index 0 and timestamp 0 end up in the header line that LogToFileThread writes.
    	logToFileAsync(pshortArray, nShortArraySz, 0, 0L);
    }
	    	
	/**
	 * 
	 * 기능 : 1차원 short array의 값을 text로 로그 파일에 기록한다.
	 * 
	 * @param pshortArray	short형의 1차원 array
	 *
	 */
    public void logToFileAsync(short[] pshortArray, int nShortArraySz, int nOrderIdx, long lOrderTimeStamp) {
    	// The thread copies the array in its constructor, so the caller may reuse its buffer once
    	// this returns.
    	LogToFileThread thread = new LogToFileThread(pshortArray, nShortArraySz, nOrderIdx, lOrderTimeStamp);
    	thread.setDaemon(true);
    	thread.start();
    }    
    
	private class LogDataThread extends Thread {

		String sData = "";
		
		public LogDataThread(String data) {
			initVars(data);
		}
		
		private void initVars(String data) {
			sData = data;
		}
		
		@Override
		public void run() {
			super.run();
			// An empty string is skipped, and logToFile still applies the debug-mode and storage
			// checks.
			if(sData.length() > 0) logToFile(sData);
		}
	}		

	/**
	 * 
	 * 기능 : 1차원 short array를 wave포멧으로 파일에 기록한다.
	 * 비트뎁스는 현재 16-bit
	 *
	 */
	private class LogPCMThread extends Thread{
		byte data[] = null;
		FileOutputStream os = null;
		String sPcmTempName = "";
		int bufferSize = 0;
		
		public LogPCMThread(short[] mBuffer, int nReadSize){

			data = new byte [nReadSize *2];
			// Two bytes per 16-bit sample, e.g. 1024 samples give 2048 bytes; this also becomes
			// the copy chunk size in copyWaveFile.
			bufferSize = nReadSize * 2;
			
			// The thread id suffix keeps concurrent captures from sharing one temp file.
			sPcmTempName = getPCMFilename() + "." + getId();
			try {
				// The file is opened on the caller's thread; if that fails, os stays null and run
				// does nothing.
				os = new FileOutputStream(sPcmTempName);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			data = LibCommon.ShortToByte(mBuffer, nReadSize);
		}
			
		@Override
		public void run() {
			super.run();
			if(os != null) {
				try {
					// The raw file must be fully written and closed before copyWaveFile measures
					// its size for the header.
					os.write(data);
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				String outFileName = getFilename();
				copyWaveFile(sPcmTempName, outFileName, bufferSize);

				// The temp file is deleted whether or not the WAV copy succeeded.
				new File(sPcmTempName).delete();
			}
		}
	}


	/**
	 * 
	 * 기능 : 1차원 short array의 값을 text로 로그 파일에 기록한다.
	 *
	 */
	private class LogToFileThread extends Thread {
		
		private short[] buffer;
		private int bufferSize = 0;
		private int nOrderIdx = 0;
		private long lOrderTimeStamp = 0;
		
		public LogToFileThread(short[] pshortArray, int nShortArraySz) {
			initVars(pshortArray, nShortArraySz);
		}

		public LogToFileThread(short[] pshortArray, int nShortArraySz, int nOrderIdx, long lOrderTimeStamp) {
			this.nOrderIdx = nOrderIdx;
			this.lOrderTimeStamp = lOrderTimeStamp;
			initVars(pshortArray, nShortArraySz);
		}		
		
		/**
		 * Copies the first nShortArraySz values; an array shorter than that throws here, on the
		 * caller's thread, before any thread starts.
		 */
		private void initVars(short[] pshortArray, int nShortArraySz) {
			bufferSize = nShortArraySz;
			buffer = new short[bufferSize];
			for(int i = 0; i < bufferSize; i++) {
				buffer[i] = pshortArray[i];
			}
		}
			
		@Override
		public void run() {
			super.run();
			StringBuffer strbuf = new StringBuffer();
			// With timestamp 0, four samples and index 0, the header reads
			// "0########################  4 nOrderIdx;0".
			strbuf.append(lOrderTimeStamp +"########################  " +bufferSize +" nOrderIdx;" +nOrderIdx +"\n");
			strbuf.append(toHexString(buffer, bufferSize));
			// logToFile puts its timestamp only in front of the header line, not in front of the
			// sample line.
			logToFile(strbuf.toString());
	
		}
		
		/**
		 * Despite the name, this emits decimal values, each preceded by a space, e.g. {1, -2}
		 * becomes " 1 -2\n".
		 */
		public String toHexString(short[] array, int lenth) {
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < lenth; i++) {
				buf.append(" " + array[i]);
			}
			buf.append("\n");
			return buf.toString();
		}
	}

	
	/**
	 * Returns true only if today's CSV for this name already exists; the folder is created as a
	 * side effect.
	 */
	public static boolean isExitLogFileQC(String sFileName) {
		File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), BASE_DIR + "/qc");
		if(!path.exists()) {
			path.mkdirs();
		}
		
		// Day resolution means one QC file per name per day.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String currentDateTimeString = sdf.format(Calendar.getInstance().getTime());
		
		File file = null;
		sFileName = "PG104_FNLZ_"+currentDateTimeString +"_"+sFileName+".csv";
		
		if(path.isDirectory())
			file = new File(path, sFileName);

		if(file != null && file.exists()) {
			Log.i(TAG, sFileName +" exists");
			return true;
		} 
		return false;
	}
	
	private static File makeLogFileQC(String sFileName) {
		return makeLogFileQC(sFileName, false);
	}	
	
	/**
	 * Builds the same daily CSV name; with bOverWrite the old file is removed so the next append
	 * starts empty.
	 */
	private static File makeLogFileQC(String sFileName, boolean bOverWrite) {
		File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), BASE_DIR + "/QC");
		if(!path.exists()) {
			path.mkdirs();
		}
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String currentDateTimeString = sdf.format(Calendar.getInstance().getTime());
		
		File file = null;
		sFileName = "PG104_FNLZ_"+currentDateTimeString +"_"+sFileName+".csv";
		
		if(path.isDirectory())
			file = new File(path, sFileName);

		// 덮어쓰기 시 기존 파일 삭제
		if(bOverWrite && file != null && file.exists()) {
			file.delete();
		}
		
		if (file != null) {
			try {
				// createNewFile does nothing when the file exists, so without overwrite the
				// earlier content stays.
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return file;
	}	

	private static File makeLogFileADLog(String sPath, String sDeviceID, String sUserID, String sTestStartDate, String sTestEndDate, String sAlgoVer, String sTestInfo1, String sTestInfo2, String sTestInfo3, boolean bOverWrite) {
		String sFileName = "";
		File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), BASE_DIR + "/adlog/"+sPath);
		if(!path.exists()) {
			path.mkdirs();
		}
		
		// The nine fields are joined with underscores exactly as passed, inside the adlog
		// subfolder named by sPath.
		sFileName = "PG-104_"+sDeviceID+"_"+sUserID+"_"+sTestStartDate+"_"+sTestEndDate+"_"+sAlgoVer+"_"+sTestInfo1+"_"+sTestInfo2+"_"+sTestInfo3+".csv";
		
		File file = null;
		if(path.isDirectory())
			file = new File(path, sFileName);

		// 덮어쓰기 시 기존 파일 삭제
		if(bOverWrite && file != null && file.exists()) {
			file.delete();
		}
		
		if (file != null) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return file;
	}	

	private static File makeLogFileADLogJobLog(String sPath, boolean bOverWrite) {
		String sFileName = "";
		File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), BASE_DIR + "/adlog/"+sPath);
		if(!path.exists()) {
			path.mkdirs();
		}
		
		// The name is derived from sPath alone, so each adlog subfolder has one job log;
		// readADLOGTLFile rebuilds the same name from its arguments.
		sFileName = "ADLOGTL_"+sPath+".txt";
		
		File file = null;
		if(path.isDirectory())
			file = new File(path, sFileName);

		// 덮어쓰기 시 기존 파일 삭제
		if(bOverWrite && file != null && file.exists()) {
			file.delete();
		}
		
		if (file != null) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return file;
	}

	
	public static void logToFileQC(String sLog, String sFileName) {
		logToFileQC(sLog, sFileName, false);
	}
	
	/**
	 * Appends sLog plus "\n" in EUC-KR; unlike logToFile, it writes even when debug mode is off.
	 */
	public static void logToFileQC(String sLog, String sFileName, boolean bOverWrite) {
		FileOutputStream fs=null;
		OutputStreamWriter outs=null;
		BufferedWriter bfwrite=null;
		String strNewLine = "\n";
		String strLog = sLog + strNewLine;
		
        if(isExternalStorageAvailableAndWriteable()) {
	    	File file = makeLogFileQC(sFileName, bOverWrite);
	    	
            try {
            	if (file != null) {
            	    fs = new FileOutputStream(file, true);
            	    outs = new OutputStreamWriter(fs, "EUC-KR");
            	    bfwrite = new BufferedWriter(outs);
            	    bfwrite.append(strLog);
            	    bfwrite.flush();
            	    // Closing the BufferedWriter closes the writer and stream under it; the
            	    // close(fs) in finally covers failures that happen before this line.
            	    bfwrite.close();
        	    }
            } catch (IOException e) {
            	e.printStackTrace();
            } finally {
            	close(fs);
            }
        }
        else {
        	Log.e(TAG, "isExternalStorageAvailableAndWriteable error");
        }

	}
	
	public static void logToFileADLog(String sLog, String sPath, String sDeviceID, String sUserID, String sTestStartDate, String sTestEndDate, String sAlgoVer, String sTestInfo1, String sTestInfo2, String sTestInfo3) {
		logToFileADLog(sLog, sPath, sDeviceID, sUserID, sTestStartDate,  sTestEndDate, sAlgoVer,sTestInfo1, sTestInfo2, sTestInfo3, false);
	}

	/**
	 * Same append pattern as logToFileQC, targeting the adlog CSV that makeLogFileADLog names from
	 * the test fields.
	 */
	public static void logToFileADLog(String sLog, String sPath, String sDeviceID, String sUserID, String sTestStartDate, String sTestEndDate, String sAlgoVer, String sTestInfo1, String sTestInfo2, String sTestInfo3, boolean bOverWrite) {
		FileOutputStream fs=null;
		OutputStreamWriter outs=null;
		BufferedWriter bfwrite=null;
		String strNewLine = "\n";
		String strLog = sLog + strNewLine;
		
        if(isExternalStorageAvailableAndWriteable()) {
        	PHLib.LOG(TAG, "logToFileADLog:"+sLog);
	    	File file = makeLogFileADLog(sPath, sDeviceID, sUserID, sTestStartDate, sTestEndDate, sAlgoVer, sTestInfo1, sTestInfo2, sTestInfo3, bOverWrite);
	    	
            try {
            	if (file != null) {
            	    fs = new FileOutputStream(file, true);
            	    outs = new OutputStreamWriter(fs, "EUC-KR");
            	    bfwrite = new BufferedWriter(outs);
            	    bfwrite.append(strLog);
            	    bfwrite.flush();
            	    bfwrite.close();
        	    }
            } catch (IOException e) {
            	e.printStackTrace();
            } finally {
            	close(fs);
            }
        }
        else {
        	Log.e(TAG, "isExternalStorageAvailableAndWriteable error");
        }
	}
	

	public static void logToFileADLogJobLog(String sLog, String sPath) {
		logToFileADLogJobLog(sLog, sPath, false);
	}
	

	/**
	 * Same append pattern, targeting the ADLOGTL text file inside the sPath subfolder.
	 */
	public static void logToFileADLogJobLog(String sLog, String sPath, boolean bOverWrite) {
		FileOutputStream fs=null;
		OutputStreamWriter outs=null;
		BufferedWriter bfwrite=null;
		String strNewLine = "\n";
		String strLog = sLog + strNewLine;
		
        if(isExternalStorageAvailableAndWriteable()) {
	    	File file = makeLogFileADLogJobLog(sPath, bOverWrite);
	    	
            try {
            	if (file != null) {
            	    fs = new FileOutputStream(file, true);
            	    outs = new OutputStreamWriter(fs, "EUC-KR");
            	    bfwrite = new BufferedWriter(outs);
            	    bfwrite.append(strLog);
            	    bfwrite.flush();
            	    bfwrite.close();
        	    }
            } catch (IOException e) {
            	e.printStackTrace();
            } finally {
            	close(fs);
            }
        }
        else {
        	Log.e(TAG, "isExternalStorageAvailableAndWriteable error");
        }
	}
	
	/**
	 * ADLOGTL 파일의 마지막 줄을 반환한다.
	 */
	public static String readADLOGTLFile(String sPath, String sFileName) {
		// Returns the file's last line, or "" when the file is missing, empty or fails to read;
		// read errors are swallowed. sPath here is a full directory path, not the relative
		// subfolder the writers take.
		String readPrevData = "";
		File fordat = new File(sPath + "/ADLOGTL_"+sFileName+".txt");
		if( fordat.exists()) {
			PHLib.LOG(TAG, "readADLOGTLFile:" + sPath + " file:" + fordat);
			BufferedReader paramreader = null;
			try {
				paramreader = new BufferedReader(new FileReader(fordat));
				String line = "";
				// The whole file is read and only the last line is kept, e.g. lines "a" and "b"
				// give "b".
				while ((line = paramreader.readLine()) != null) {
					PHLib.LOG(TAG, "line:" + line);
					readPrevData = line;
				}
				paramreader.close();
			} catch (IOException e) {
			} finally {
				try {
					if(paramreader != null) paramreader.close();
				} catch (IOException e) {
				}
			}
		}
		return readPrevData;
	}	

	
}
