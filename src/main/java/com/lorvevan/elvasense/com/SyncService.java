/*
 * Pulls the user's health data from the server and merges it into the local SQLite database.
 * syncServerToApp gathers a snapshot of local state: the users row, glucose ranges, alarms, family
 * (mhs) sequence numbers and the server sequence numbers of the active records in nine note
 * tables. It sends that snapshot with the token through IntroRepository. On success a worker
 * thread applies the server's user, range, alarm, family and per-table insert, update and delete
 * lists, each batch in its own transaction, then posts a Message with arg1 1 to the client's
 * Handler. On failure it may seed default ranges and posts arg1 2. Update steps keep the server
 * copy only when its update_dt in seconds is strictly newer than the local modify time, and update
 * and delete writes stamp modifydate from that same update_dt.
 */
package com.lorvevan.elvasense.com;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.lorvevan.elvasense.main.Intro.data.AlarmInfo;
import com.lorvevan.elvasense.main.Intro.data.BodyInfo;
import com.lorvevan.elvasense.main.Intro.data.BodyInfoBase;
import com.lorvevan.elvasense.main.Intro.data.BpInfo;
import com.lorvevan.elvasense.main.Intro.data.BpInfoBase;
import com.lorvevan.elvasense.main.Intro.data.CholeInfo;
import com.lorvevan.elvasense.main.Intro.data.CholeInfoBase;
import com.lorvevan.elvasense.main.Intro.data.ExerciseInfo;
import com.lorvevan.elvasense.main.Intro.data.ExerciseInfoBase;
import com.lorvevan.elvasense.main.Intro.data.FoodInfo;
import com.lorvevan.elvasense.main.Intro.data.FoodInfoBase;
import com.lorvevan.elvasense.main.Intro.data.GlucoseInfo;
import com.lorvevan.elvasense.main.Intro.data.GlucoseInfoBase;
import com.lorvevan.elvasense.main.Intro.data.IntroRepository;
import com.lorvevan.elvasense.main.Intro.data.IntroRepositoryImp;
import com.lorvevan.elvasense.main.Intro.data.KetoneInfo;
import com.lorvevan.elvasense.main.Intro.data.KetoneInfoBase;
import com.lorvevan.elvasense.main.Intro.data.MedicineInfo;
import com.lorvevan.elvasense.main.Intro.data.MedicineInfoBase;
import com.lorvevan.elvasense.main.Intro.data.MhsInfo;
import com.lorvevan.elvasense.main.Intro.data.MhsInfoBase;
import com.lorvevan.elvasense.main.Intro.data.RangeInfo;
import com.lorvevan.elvasense.main.Intro.data.ServerToAppParams;
import com.lorvevan.elvasense.main.Intro.data.ServerToAppResponseData;
import com.lorvevan.elvasense.main.Intro.data.SpoInfo;
import com.lorvevan.elvasense.main.Intro.data.SpoInfoBase;
import com.lorvevan.elvasense.main.Intro.data.UserInfo;
import com.lorvevan.elvasense.settings.alarm.AlarmTime;
import com.lorvevan.elvasense.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Bound service. A client binds, takes the instance through LocalBinder, calls setHandler and then
 * syncServerToApp. userId and token are read once in onCreate, so a change of account in the
 * preferences is not seen by an instance that is already running.
 */
public class SyncService extends Service {
	private SharedPreferences pref;
	/**
	 * Session account key read in onCreate. The user, range, alarm, family and note-sequence
	 * queries filter on it. Range, alarm, family and glucose inserts store it instead of the
	 * userid carried by the server record.
	 */
	private String userId;
	/**
	 * Sent with each server request. It is an empty string when the preference is missing.
	 */
	private String token;

	private long syncTimeStamp;
	private boolean isInputLogin;

	/**
	 * Supplies every database handle used here. Each method opens its own handle rather than
	 * keeping one in a field.
	 */
	private SmartDBHelper smartDBHelper;
	private IntroRepository introRepository;
	/**
	 * Alarm scheduler passed into the alarm insert and update steps. Those steps register or
	 * unregister each synced alarm on it right after writing the row.
	 */
	private AlarmTime alarmTime;

	/**
	 * Shared pattern for every modifydate written and for parsing both server date strings and
	 * local modifydate values. It uses the device's default locale and time zone, so a value
	 * formatted here parses back to the same whole second.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Handed to every client that binds; its getInstance returns this service object.
	 */
	private final IBinder mIBinder = new LocalBinder();
	/**
	 * Receives the completion Message. It stays null until setHandler is called, and while it is
	 * null the result of a sync is dropped without notice.
	 */
	private Handler mHandler = null;

	/**
	 * Call this before starting a sync for the result to reach the client. The field is read later
	 * on the worker thread in the success path and on the repository's callback thread in the
	 * failure path.
	 */
	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	/**
	 * Runs when a client binds. The SYNC_TIME and SYNC_FROM extras are stored, defaulting to 0 and
	 * false when absent, and the same binder is returned to every client.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		syncTimeStamp = intent.getLongExtra(StringUtils.SYNC_TIME, 0);
		isInputLogin = intent.getBooleanExtra(StringUtils.SYNC_FROM, false);
		return mIBinder;
	}

	/**
	 * Gives a client in the same process a direct reference to this service, so it can call
	 * setHandler and syncServerToApp as plain methods.
	 */
	public class LocalBinder extends Binder {

		public SyncService getInstance() {
			return SyncService.this;
		}
	}

	/**
	 * Loads the account email and token from the private ELVASENSE preferences, defaulting to
	 * empty strings. It then builds the database helper, repository and alarm scheduler that all
	 * sync steps share.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		pref = getSharedPreferences("ELVASENSE", MODE_PRIVATE);

		userId = pref.getString("userEmail", "");
		token = pref.getString("token", "");

		smartDBHelper = new SmartDBHelper(this);
		introRepository = new IntroRepositoryImp();
		alarmTime = new AlarmTime(this);

	}

	/**
	 * Entry point of a sync. The upper time bound is the current time in whole seconds, e.g.
	 * 12,345,678 ms gives 12,345, so every record timed from 0 up to now is reported.
	 */
	public void syncServerToApp() {
		long timeStamp = (new Date().getTime()) / 1000;
		syncStart(timeStamp, alarmTime);
	}

	/**
	 * Reads all local state first, then hands it to the repository. All writes happen in the
	 * callback, so this method can return before anything is merged. The lists read here also
	 * serve as the local side of the user, range and alarm comparisons inside the callback.
	 */
	private void syncStart(long timeStamp, AlarmTime alarmTime) {
		// Null when the session user has no users row. Both the user merge and the failure path
		// check for that case.
		UserInfo userInfo = getUserInfo();
		List<RangeInfo> rangeInfo = getRangeInfo();
		List<AlarmInfo> alarmInfoList = getAlarmInfo();
		List<Integer> mhsSeq = getMhsSeq();

		// Each note table is filtered on its own time column: measure_dt for most, and food_dt,
		// exercise_dt or medicine_dt for the others. The seconds value is narrowed to int for the
		// BETWEEN upper bound.
		List<Integer> glcSeq = getManageNoteSeq("measure_dt", "glucose", 0, (int) timeStamp);
		List<Integer> foodSeq = getManageNoteSeq("food_dt", "food", 0, (int) timeStamp);
		List<Integer> bodySeq = getManageNoteSeq("measure_dt", "body", 0, (int) timeStamp);
		List<Integer> bpSeq = getManageNoteSeq("measure_dt", "bp", 0, (int) timeStamp);
		List<Integer> exSeq = getManageNoteSeq("exercise_dt", "exercise", 0, (int) timeStamp);
		List<Integer> choleSeq = getManageNoteSeq("measure_dt", "chole", 0, (int) timeStamp);
		List<Integer> medicineSeq = getManageNoteSeq("medicine_dt", "medicine", 0, (int) timeStamp);
		List<Integer> ketoneSeq = getManageNoteSeq("measure_dt", "ketone", 0, (int) timeStamp);
		List<Integer> spoSeq = getManageNoteSeq("measure_dt", "spo", 0, (int) timeStamp);

		// Argument order follows the constructor: session id and snapshots, then family, glucose,
		// food, body, bp, exercise, chole, medicine, ketone and spo sequence lists.
		ServerToAppParams serverToAppParams = new ServerToAppParams(
				userId, userInfo, rangeInfo, alarmInfoList,
				mhsSeq, glcSeq, foodSeq,
				bodySeq, bpSeq, exSeq, choleSeq, medicineSeq, ketoneSeq, spoSeq);
		introRepository.loadServerToAppData(
				token
				,serverToAppParams
				, new IntroRepository.LoadServerToAppDataCallBack() {
					// Starts a plain thread so that the many database writes do not run on the
					// callback's thread. A null response skips every merge step but still ends
					// with the arg1 1 message.
					@Override
					public void onServerToAppDataLoaded(final ServerToAppResponseData serverToAppResponseData) {
						new Thread(new Runnable() {
							public void run() {
								/*
								 받아온 데이터를 업데이트하는 작업
								 */
								if (serverToAppResponseData != null) {
									/*
									 서버의 유저 정보가 더 최신이면 업데이트
									 */
									UserInfo serverUserInfo = serverToAppResponseData.getUser_info();
									if (serverUserInfo != null) {
										// The server copy is written only when it is strictly
										// newer, or when no local row was read. In that second
										// case updateUserInfo matches no users row, so nothing is
										// stored.
										if (userInfo == null || serverUserInfo.getUpdate_dt() > userInfo.getUpdate_dt()) {
											updateUserInfo(serverUserInfo);
										}
									}

									/*
									 범위에 대한 정보를 업데이트 작업
									 */
									List<RangeInfo> serverRangeInfo = serverToAppResponseData.getRange_infos();
									// A null or empty server list leaves the local ranges as they
									// are.
									if (serverRangeInfo != null && serverRangeInfo.size() > 0) {
										/*
										 최초 이 값을 받았지만 로컬 값이 존재하지 않을 경우
										 */
										if (rangeInfo == null || rangeInfo.size() == 0) {
											insertRangeInfo(serverRangeInfo);
										} else {
											/*
											로컬 값이 존재하면 업데이트 일자를 비교하여 업데이트 함
											 */
											updateRangeInfo(serverRangeInfo, rangeInfo);
										}
									}

									/*
									알람 정보를 업데이트 작업
									 */
									List<AlarmInfo> serverAlarmInfo = serverToAppResponseData.getAlarm_infos();
									// Same insert-or-merge choice as for ranges, decided by
									// whether any local alarm was read. Local alarms whose event
									// maps to an empty code are not in that list.
									if (serverAlarmInfo != null && serverAlarmInfo.size() > 0) {
										/*
										최초 이 값을 받았지만 로컬 값이 존재하지 않을 경우
										 */
										if (alarmInfoList == null || alarmInfoList.size() == 0) {
											insertAlarmInfo(serverAlarmInfo, alarmTime);
										} else {
											updateAlarmInfo(serverAlarmInfo, alarmInfoList, alarmTime);
										}
									}

									/*
									 가족 정보를 업데이트하는 작업
									 */
									MhsInfo serverMhsInfo = serverToAppResponseData.getMhs_infos();
									// Family rows have no delete list. Inserts run before updates,
									// so a row added in this pass can also take a newer update
									// from the same response, because its missing modifydate reads
									// as 0.
									if (serverMhsInfo != null) {
										List<MhsInfoBase> serverMhsInsertList = serverMhsInfo.getInsert_list();
										if (serverMhsInsertList != null && serverMhsInsertList.size() > 0) {
											insertMhsInfo(serverMhsInsertList);
										}

										List<MhsInfoBase> serverMhsUpate = serverMhsInfo.getUpdate_list();
										if (serverMhsUpate != null && serverMhsUpate.size() > 0) {
											updateMhsInfo(serverMhsUpate);
										}
									}

									/*
									 -----------------------------기록방 영역입니다.---------------------------
									 */

									/*
									 혈당 기록 관리
									 */
									GlucoseInfo serverGlcInfo = serverToAppResponseData.getGlucose_infos();
									// Each record type applies insert, then update, then delete.
									// An item listed for both update and delete therefore ends
									// with useyn 'N', because the delete step runs last.
									if (serverGlcInfo != null) {
										List<GlucoseInfoBase> serverGlcInsertList = serverGlcInfo.getInsert_list();
										if (serverGlcInsertList != null && serverGlcInsertList.size() > 0) {
											insertGlcInfo(serverGlcInsertList);
										}

										List<GlucoseInfoBase> serverGlcUpdateList = serverGlcInfo.getUpdate_list();
										if (serverGlcUpdateList != null && serverGlcUpdateList.size() > 0) {
											updateGlcInfo(serverGlcUpdateList);
										}

										List<GlucoseInfoBase> serverGlcDeleteList = serverGlcInfo.getDelete_list();
										if (serverGlcDeleteList != null && serverGlcDeleteList.size() > 0) {
											deleteGlcInfo(serverGlcDeleteList);
										}
									}

									/*
									 식단 기록 관리
									 */
									FoodInfo serverFoodInfo = serverToAppResponseData.getFood_infos();
									// Food records follow the same insert, update, delete order.
									// Each step writes only the food table, so the order between
									// tables has no effect on the result.
									if (serverFoodInfo != null) {
										List<FoodInfoBase> serverFoodInsertList = serverFoodInfo.getInsert_list();
										if (serverFoodInsertList != null && serverFoodInsertList.size() > 0) {
											insertFoodInfo(serverFoodInsertList);
										}

										List<FoodInfoBase> serverFoodUpdateList = serverFoodInfo.getUpdate_list();
										if (serverFoodUpdateList != null && serverFoodUpdateList.size() > 0) {
											updateFoodInfo(serverFoodUpdateList);
										}

										List<FoodInfoBase> serverFoodDeleteList = serverFoodInfo.getDelete_list();
										if (serverFoodDeleteList != null && serverFoodDeleteList.size() > 0) {
											deleteFoodInfo(serverFoodDeleteList);
										}
									}

									/*
									 체성분 기록 관리
									 */
									BodyInfo serverBodyInfo = serverToAppResponseData.getBody_infos();
									if (serverBodyInfo != null) {
										List<BodyInfoBase> serverBodyInsertList = serverBodyInfo.getInsert_list();
										if (serverBodyInsertList != null && serverBodyInsertList.size() > 0) {
											insertBodyInfo(serverBodyInsertList);
										}

										List<BodyInfoBase> serverBodyUpdateList = serverBodyInfo.getUpdate_list();
										if (serverBodyUpdateList != null && serverBodyUpdateList.size() > 0) {
											updateBodyInfo(serverBodyUpdateList);
										}

										List<BodyInfoBase> serverBodyDeleteList = serverBodyInfo.getDelete_list();
										if (serverBodyDeleteList != null && serverBodyDeleteList.size() > 0) {
											deleteBodyInfo(serverBodyDeleteList);
										}
									}

					/*
					 케톤 기록 관리
					 */
									KetoneInfo serverKetoneInfo = serverToAppResponseData.getKetone_infos();
									// Ketone and oxygen-saturation records are handled here. Each
									// of their steps touches only its own table.
									if (serverKetoneInfo != null) {
										List<KetoneInfoBase> serverKetoneInsertList = serverKetoneInfo.getInsert_list();
										if (serverKetoneInsertList != null && serverKetoneInsertList.size() > 0) {
											insertKetoneInfo(serverKetoneInsertList);
										}

										List<KetoneInfoBase> serverKetoneUpdateList = serverKetoneInfo.getUpdate_list();
										if (serverKetoneUpdateList != null && serverKetoneUpdateList.size() > 0) {
											updateKetoneInfo(serverKetoneUpdateList);
										}

										List<KetoneInfoBase> serverKetoneDeleteList = serverKetoneInfo.getDelete_list();
										if (serverKetoneDeleteList != null && serverKetoneDeleteList.size() > 0) {
											deleteKetoneInfo(serverKetoneDeleteList);
										}
									}

					/*
					 산소포화도 기록 관리
					 */
									SpoInfo serverSpoInfo = serverToAppResponseData.getSpo_infos();
									if (serverSpoInfo != null) {
										List<SpoInfoBase> serverSpoInsertList = serverSpoInfo.getInsert_list();
										if (serverSpoInsertList != null && serverSpoInsertList.size() > 0) {
											insertSpoInfo(serverSpoInsertList);
										}

										List<SpoInfoBase> serverSpoUpdateList = serverSpoInfo.getUpdate_list();
										if (serverSpoUpdateList != null && serverSpoUpdateList.size() > 0) {
											updateSpoInfo(serverSpoUpdateList);
										}

										List<SpoInfoBase> serverSpoDeleteList = serverSpoInfo.getDelete_list();
										if (serverSpoDeleteList != null && serverSpoDeleteList.size() > 0) {
											deleteSpoInfo(serverSpoDeleteList);
										}
									}

					/*
									혈압 기록 관리
									 */
									BpInfo serverBpInfo = serverToAppResponseData.getBp_infos();
									// Blood pressure records; the update and delete steps match
									// rows on the server's userid and seq.
									if (serverBpInfo != null) {
										List<BpInfoBase> serverBpInsertList = serverBpInfo.getInsert_list();
										if (serverBpInsertList != null && serverBpInsertList.size() > 0) {
											insertBpInfo(serverBpInsertList);
										}

										List<BpInfoBase> serverBpUpdateList = serverBpInfo.getUpdate_list();
										if (serverBpUpdateList != null && serverBpUpdateList.size() > 0) {
											updateBpInfo(serverBpUpdateList);
										}

										List<BpInfoBase> serverBpDeleteList = serverBpInfo.getDelete_list();
										if (serverBpDeleteList != null && serverBpDeleteList.size() > 0) {
											deleteBpInfo(serverBpDeleteList);
										}
									}

									/*
									운동 기록 관리
									 */
									ExerciseInfo serverExInfo = serverToAppResponseData.getExercise_infos();
									if (serverExInfo != null) {
										List<ExerciseInfoBase> serverExInsertList = serverExInfo.getInsert_list();
										if (serverExInsertList != null && serverExInsertList.size() > 0) {
											insertExInfo(serverExInsertList);
										}

										List<ExerciseInfoBase> serverExUpdateList = serverExInfo.getUpdate_list();
										if (serverExUpdateList != null && serverExUpdateList.size() > 0) {
											updateExInfo(serverExUpdateList);
										}

										List<ExerciseInfoBase> serverExDeleteList = serverExInfo.getDelete_list();
										if (serverExDeleteList != null && serverExDeleteList.size() > 0) {
											deleteExInfo(serverExDeleteList);
										}
									}

									/*
									 콜레스테롤 기록 관리
									 */
									CholeInfo serverCholeInfo = serverToAppResponseData.getChole_infos();
									if (serverCholeInfo != null) {
										List<CholeInfoBase> serverCholeInsertList = serverCholeInfo.getInsert_list();
										if (serverCholeInsertList != null && serverCholeInsertList.size() > 0) {
											insertCholeInfo(serverCholeInsertList);
										}

										List<CholeInfoBase> serverCholeUpdateList = serverCholeInfo.getUpdate_list();
										if (serverCholeUpdateList != null && serverCholeUpdateList.size() > 0) {
											updateCholeInfo(serverCholeUpdateList);
										}

										List<CholeInfoBase> serverCholeDeleteList = serverCholeInfo.getDelete_list();
										if (serverCholeDeleteList != null && serverCholeDeleteList.size() > 0) {
											deleteCholeInfo(serverCholeDeleteList);
										}
									}

									/*
									 약 기록 관리
									 */
									MedicineInfo serverMedicineInfo = serverToAppResponseData.getMedicine_infos();
									// Medicine is the last table merged before the completion
									// message is sent.
									if (serverMedicineInfo != null) {
										List<MedicineInfoBase> serverMedicineInsertList = serverMedicineInfo.getInsert_list();
										if (serverMedicineInsertList != null && serverMedicineInsertList.size() > 0) {
											insertMdInfo(serverMedicineInsertList);
										}

										List<MedicineInfoBase> serverMedicineUpdateList = serverMedicineInfo.getUpdate_list();
										if (serverMedicineUpdateList != null && serverMedicineUpdateList.size() > 0) {
											updateMdInfo(serverMedicineUpdateList);
										}

										List<MedicineInfoBase> serverMedicineDeleteList = serverMedicineInfo.getDelete_list();
										if (serverMedicineDeleteList != null && serverMedicineDeleteList.size() > 0) {
											deleteMdInfo(serverMedicineDeleteList);
										}
									}
								}

								// Sent once every batch has finished. arg1 1 marks completion
								// whether or not the response held any data. The Handler delivers
								// it on its own looper thread, not on this worker thread.
								Message msg = new Message();
								msg.arg1 = 1;
								if(mHandler != null) {
									mHandler.sendMessage(msg);
								}
							}
						}).start();
					}

					// The failure path runs on the repository's callback thread, with no worker
					// thread. It writes only when the range table has no rows for this user, so
					// ranges stored by an earlier sync are kept.
					@Override
					public void onFail(String errorMessage) {
						/*
						범위 정보가 로컬에 없으면 기본값을 저장한다.
						 */
						if (!isRangeExist()) {
							// The country comes from the local users row. With no row it stays
							// null, and saveDefaultDB then keeps range_max at 100.
							String country = null;
							if (userInfo != null) {
								country = userInfo.getCountry();
							}
							saveDefaultDB(country);
						}

						Message msg = new Message();
						msg.arg1 = 2;
						if(mHandler != null) {
							mHandler.sendMessage(msg);
						}
					}
				}
		);
	}

	/**
	 * Counts this user's range rows; any count above zero means ranges exist. The database handle
	 * is not closed here.
	 */
	private boolean isRangeExist() {
		SQLiteDatabase db = smartDBHelper.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT *  FROM range WHERE userid= ?", new String[] { userId });

		int count = c.getCount();
		c.close();

		if(count > 0) {
			return true;
		}

		return false;
	}

	/**
	 * Seeds five default mg/dL ranges for events 00, b0, a0, b4 and 90, without server_seq, syncyn
	 * or modifydate. Only event 00 depends on the country: 'SG' or 'MY' in any letter case gives
	 * 80 to 108, and any other value or null gives 80 to 100.
	 */
	private void saveDefaultDB(String country) {
		SQLiteDatabase db = smartDBHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("userid", userId);
		values.put("range_event", "00");
		values.put("range_min", 80);

		int range_max = 100;

		if(country != null) {
			if(country.equalsIgnoreCase("SG") | country.equalsIgnoreCase("MY")) {
				range_max = 108;
			} else {
				range_max = 100;
			}
		}

		values.put("range_max", range_max);
		values.put("range_unit", StringUtils.RANGE_UNIT_MGDL);
		db.insert("range", null, values);

		ContentValues values_b0 = new ContentValues();
		values_b0.put("userid", userId);
		values_b0.put("range_event", "b0");
		values_b0.put("range_min", 80);
		values_b0.put("range_max", 100);
		values_b0.put("range_unit", StringUtils.RANGE_UNIT_MGDL);
		db.insert("range", null, values_b0);

		ContentValues values_a0 = new ContentValues();
		values_a0.put("userid", userId);
		values_a0.put("range_event", "a0");
		values_a0.put("range_min", 100);
		values_a0.put("range_max", 140);
		values_a0.put("range_unit", StringUtils.RANGE_UNIT_MGDL);
		db.insert("range", null, values_a0);

		ContentValues values_b4 = new ContentValues();
		values_b4.put("userid", userId);
		values_b4.put("range_event", "b4");
		values_b4.put("range_min", 100);
		values_b4.put("range_max", 120);
		values_b4.put("range_unit", StringUtils.RANGE_UNIT_MGDL);
		db.insert("range", null, values_b4);

		ContentValues values_90 = new ContentValues();
		values_90.put("userid", userId);
		values_90.put("range_event", "90");
		values_90.put("range_min", 70);
		values_90.put("range_max", 140);
		values_90.put("range_unit", StringUtils.RANGE_UNIT_MGDL);
		db.insert("range", null, values_90);

		// The five inserts run outside a transaction, so each one commits on its own before the
		// handle is closed.
		db.close();
	}

	/**
	 * Drops the handler reference, so a sync that finishes after destruction posts nothing.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mHandler != null) {
			mHandler = null;
		}
	}

	/*
	 약 기록 데이터 처리
	 */
	private void deleteMdInfo(List<MedicineInfoBase> serverMedicineDeleteList) {
		SQLiteDatabase db = smartDBHelper.getWritableDatabase();
		// Every row in the list commits together when endTransaction runs after
		// setTransactionSuccessful.
		db.beginTransaction();
		for(int i = 0 ; i < serverMedicineDeleteList.size(); i++) {
			MedicineInfoBase delete = serverMedicineDeleteList.get(i);

			ContentValues values = new ContentValues();
			values.put("useyn", "N");
			values.put("syncyn", "Y");
			// The int seconds are widened to long before multiplying. As int arithmetic, any value
			// above about 2,147,483 would overflow when multiplied by 1000.
			long timestamp_ms = (long)delete.getUpdate_dt() * 1000L;
			Date date = new Date(timestamp_ms);

			values.put("modifydate", dateFormat.format(date));

			db.update("medicine"
					, values
					, "userid= ? AND server_seq= ? "
					, new String[] {
							delete.getUserid()
							, String.valueOf(delete.getSeq())
					});
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	/**
	 * Newer-wins update. modifydate is then written from the same update_dt, so replaying that
	 * update compares e.g. 1000 > 1000 and is skipped.
	 */
	private void updateMdInfo(List<MedicineInfoBase> serverMedicineUpdateList) {

		SQLiteDatabase db = smartDBHelper.getWritableDatabase();
		db.beginTransaction();

		for(int i = 0 ; i < serverMedicineUpdateList.size(); i++) {
			MedicineInfoBase update = serverMedicineUpdateList.get(i);
			/*
			로컬 값보다 큰 경우에만 업데이트를 진행한다.
			 */
			if(update.getUpdate_dt() > getLocalUpdateDt("medicine", update.getSeq())) {
				ContentValues values = new ContentValues();
				// An update revives the row: useyn goes back to 'Y' even if the row had been
				// soft-deleted earlier.
				values.put("useyn", "Y");
				values.put("medicine_code", update.getMedicine_code());
				values.put("medicine_name", update.getMedicine_name());
				values.put("medicine_amt", PHCommon.getFloat(update.getMedicine_amt()));
				values.put("momo", update.getMemo());
				long timestamp_ms = (long)update.getUpdate_dt() * 1000L;
				Date date = new Date(timestamp_ms);

				values.put("modifydate", dateFormat.format(date));
				values.put("syncyn", "Y");
				db.update("medicine"
						, values
						, "userid= ? AND server_seq= ? "
						, new String[] {
								update.getUserid()
								, String.valueOf(update.getSeq())
						});
			}
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	/**
	 * Adds one row per server record with syncyn 'Y' and the fixed unit value 'unit'. medicine_dt
	 * holds epoch seconds converted from the server string, and useyn is 'Y' only for status '1'.
	 * Nothing checks for an existing row with the same server_seq.
	 */
	private void insertMdInfo(List<MedicineInfoBase> serverMedicineInsertList) {
		SQLiteDatabase db = smartDBHelper.getWritableDatabase();
		db.beginTransaction();
		for(int i = 0 ; i < serverMedicineInsertList.size(); i++) {
			MedicineInfoBase insert = serverMedicineInsertList.get(i);
			ContentValues values = new ContentValues();
			values.put("userid", insert.getUserid());
			values.put("server_seq", insert.getSeq());
			values.put("medicine_code", insert.getMedicine_code());
			values.put("medicine_name", insert.getMedicine_name());
			values.put("medicine_dt", getMeasureDt(insert.getMedicine_dt()));
			values.put("medicine_amt", PHCommon.getFloat(insert.getMedicine_amt()));
			values.put("unit", "unit");
			values.put("momo", insert.getMemo());
			values.put("syncyn", "Y");
			values.put("useyn", getUseYN(insert.getMedicine_status()));
			db.insert("medicine", null, values);
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
	/*
	콜레스테롤 기록 데이터 처리
	 */
	private void deleteCholeInfo(List<CholeInfoBase> serverCholeDeleteList) {
		SQLiteDatabase db = smartDBHelper.getWritableDatabase();
		db.beginTransaction();
		for(int i = 0 ; i < serverCholeDeleteList.size(); i++) {
			CholeInfoBase delete = serverCholeDeleteList.get(i);

			ContentValues values = new ContentValues();
			values.put("useyn", "N");
			values.put("syncyn", "Y");
			long timestamp_ms = (long)delete.getUpdate_dt() * 1000L;
			Date date = new Date(timestamp_ms);

			values.put("modifydate", dateFormat.format(date));

			db.update("chole"
					, values
					, "userid= ? AND server_seq= ? "
					, new String[] {
							delete.getUserid()
							, String.valueOf(delete.getSeq())
					});
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	/**
	 * Newer-wins update of the LDL, HDL and total amounts and the memo. The strict greater-than
	 * test uses the seconds read back by getLocalUpdateDt.
	 */
	private void updateCholeInfo(List<CholeInfoBase> serverCholeUpdateList) {
		SQLiteDatabase db = smartDBHelper.getWritableDatabase();
		db.beginTransaction();

		for(int i = 0 ; i < serverCholeUpdateList.size(); i++) {
			CholeInfoBase update = serverCholeUpdateList.get(i);
			/*
			로컬 값보다 큰 경우에만 업데이트를 진행한다.
			 */
			if(update.getUpdate_dt() > getLocalUpdateDt("chole", update.getSeq())) {
				ContentValues values = new ContentValues();
				values.put("useyn", "Y");
				values.put("ldl_amt", PHCommon.getFloat(update.getLdl_amt()));
				values.put("hdl_amt", PHCommon.getFloat(update.getHdl_amt()));
				values.put("total_amt", PHCommon.getFloat(update.getTotal_amt()));
				values.put("momo", update.getMemo());
				long timestamp_ms = (long)update.getUpdate_dt() * 1000L;
				Date date = new Date(timestamp_ms);

				values.put("modifydate", dateFormat.format(date));
				values.put("syncyn", "Y");
				db.update("chole"
						, values
						, "userid= ? AND server_seq= ? "
						, new String[] {
								update.getUserid()
								, String.valueOf(update.getSeq())
						});
			}
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	/**
	 * measure_dt is stored as epoch seconds converted from the server string. Status '1' makes the
	 * row active; any other status stores it as inactive.
	 */
	private void insertCholeInfo(List<CholeInfoBase> serverCholeInsertList) {
		SQLiteDatabase db = smartDBHelper.getWritableDatabase();
		db.beginTransaction();
		for(int i = 0 ; i < serverCholeInsertList.size(); i++) {
			CholeInfoBase insert = serverCholeInsertList.get(i);
			ContentValues values = new ContentValues();
			values.put("userid", insert.getUserid());
			values.put("server_seq", insert.getSeq());
			values.put("measure_dt", getMeasureDt(insert.getMeasure_dt()));
			values.put("ldl_amt", PHCommon.getFloat(insert.getLdl_amt()));
			values.put("hdl_amt", PHCommon.getFloat(insert.getHdl_amt()));
			values.put("total_amt", PHCommon.getFloat(insert.getTotal_amt()));
			values.put("momo", insert.getMemo());
			values.put("syncyn", "Y");
			values.put("useyn", getUseYN(insert.getChole_status()));
			db.insert("chole", null, values);
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	/**
	 * Parses a server date string with dateFormat into epoch seconds. The pattern holds whole
	 * seconds, so dividing the millisecond result by 1000 is exact. A string that does not match
	 * the pattern is logged and gives 0.
	 */
	private long getMeasureDt(String measure_dt) {
		long timestamp = 0;

		try {
			timestamp = dateFormat.parse(measure_dt).getTime();

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return timestamp / 1000;
	}

	/*
	 운동 기록 데이터 처리
	 */
	private void deleteExInfo(List<ExerciseInfoBase> serverExDeleteList) {
		SQLiteDatabase db = smartDBHelper.getWritableDatabase();
		db.beginTransaction();
		for(int i = 0 ; i < serverExDeleteList.size(); i++) {
			ExerciseInfoBase delete = serverExDeleteList.get(i);

			ContentValues values = new ContentValues();
			values.put("useyn", "N");
			values.put("syncyn", "Y");
			long timestamp_ms = (long)delete.getUpdate_dt() * 1000L;
			Date date = new Date(timestamp_ms);

					values.put("modifydate", dateFormat.format(date));

					db.update("exercise"
							, values
							, "userid= ? AND server_seq= ? "
							, new String[] {
									delete.getUserid()
									, String.valueOf(delete.getSeq())
							});
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	/**
	 * Newer-wins update. exercise_len is converted to an int before storing, while type and degree
	 * are copied as the server sent them.
	 */
	private void updateExInfo(List<ExerciseInfoBase> serverExUpdateList) {
		SQLiteDatabase db = smartDBHelper.getWritableDatabase();
		db.beginTransaction();

		for(int i = 0 ; i < serverExUpdateList.size(); i++) {
			ExerciseInfoBase update = serverExUpdateList.get(i);
					/*
					로컬 값보다 큰 경우에만 업데이트를 진행한다.
					 */
			if(update.getUpdate_dt() > getLocalUpdateDt("exercise", update.getSeq())) {
				ContentValues values = new ContentValues();
				values.put("useyn", "Y");
				values.put("exercise_type", update.getExercise_type());
				values.put("exercise_degree", update.getExercise_degree());
				values.put("exercise_len", PHLib.convertToInt(update.getExercise_len()));
				values.put("momo", update.getMemo());
				long timestamp_ms = (long)update.getUpdate_dt() * 1000L;
				Date date = new Date(timestamp_ms);

				values.put("modifydate", dateFormat.format(date));
				values.put("syncyn", "Y");
				db.update("exercise"
						, values
						, "userid= ? AND server_seq= ? "
						, new String[] {
								update.getUserid()
								, String.valueOf(update.getSeq())
						});
			}
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	/**
	 * exercise_dt rather than measure_dt holds the converted seconds. That is the time column
	 * getManageNoteSeq filters on for this table.
	 */
	private void insertExInfo(List<ExerciseInfoBase> serverExInsertList) {
		SQLiteDatabase db = smartDBHelper.getWritableDatabase();
		db.beginTransaction();
		for(int i = 0 ; i < serverExInsertList.size(); i++) {
			ExerciseInfoBase insert = serverExInsertList.get(i);
			ContentValues values = new ContentValues();
			values.put("userid", insert.getUserid());
			values.put("server_seq", insert.getSeq());
			values.put("exercise_type", insert.getExercise_type());
			values.put("exercise_dt", getMeasureDt(insert.getExercise_dt()));
			values.put("exercise_degree", insert.getExercise_degree());
			values.put("exercise_len", PHLib.convertToInt(insert.getExercise_len()));
			values.put("momo", insert.getMemo());
			values.put("syncyn", "Y");
			values.put("useyn", getUseYN(insert.getExercise_status()));
			db.insert("exercise", null, values);
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	/*
	 혈압 기록 데이터 처리
	 */
	private void deleteBpInfo(List<BpInfoBase> serverBpDeleteList) {
		SQLiteDatabase db = smartDBHelper.getWritableDatabase();
		db.beginTransaction();
		for(int i = 0 ; i < serverBpDeleteList.size(); i++) {
			BpInfoBase delete = serverBpDeleteList.get(i);

			ContentValues values = new ContentValues();
			values.put("useyn", "N");
			values.put("syncyn", "Y");
			long timestamp_ms = (long)delete.getUpdate_dt() * 1000L;
			Date date = new Date(timestamp_ms);

			values.put("modifydate", dateFormat.format(date));

			db.update("bp"
					, values
					, "userid= ? AND server_seq= ? "
					, new String[] {
							delete.getUserid()
							, String.valueOf(delete.getSeq())
					});
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	/**
	 * Newer-wins update. Systolic, minimal and pulse values are converted to ints. description is
	 * not part of the update, so only the insert step ever sets it.
	 */
	private void updateBpInfo(List<BpInfoBase> serverBpUpdateList) {

		SQLiteDatabase db = smartDBHelper.getWritableDatabase();
		db.beginTransaction();

		for(int i = 0 ; i < serverBpUpdateList.size(); i++) {
			BpInfoBase update = serverBpUpdateList.get(i);
			/*
			로컬 값보다 큰 경우에만 업데이트를 진행한다.
			 */
			if(update.getUpdate_dt() > getLocalUpdateDt("bp", update.getSeq())) {
				ContentValues values = new ContentValues();
				values.put("useyn", "Y");
				values.put("systolic_bp", PHLib.convertToInt(update.getSystolic_bp()));
				values.put("minimal_bp", PHLib.convertToInt(update.getMinimal_bp()));
				values.put("pulse", PHLib.convertToInt(update.getPulse()));
				values.put("momo", update.getMemo());
				long timestamp_ms = (long)update.getUpdate_dt() * 1000L;
				Date date = new Date(timestamp_ms);

				values.put("modifydate", dateFormat.format(date));
				values.put("syncyn", "Y");
				db.update("bp"
						, values
						, "userid= ? AND server_seq= ? "
						, new String[] {
								update.getUserid()
								, String.valueOf(update.getSeq())
						});
			}
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	/**
	 * server_seq and userid come from the server record, which ties the row to the keys that later
	 * updates and deletes match on.
	 */
	private void insertBpInfo(List<BpInfoBase> serverBpInsertList) {
		SQLiteDatabase db = smartDBHelper.getWritableDatabase();
		db.beginTransaction();
		for(int i = 0 ; i < serverBpInsertList.size(); i++) {
			BpInfoBase insert = serverBpInsertList.get(i);
			ContentValues values = new ContentValues();
			values.put("server_seq", insert.getSeq());
			values.put("userid", insert.getUserid());
			values.put("measure_dt", getMeasureDt(insert.getMeasure_dt()));
			values.put("systolic_bp", PHLib.convertToInt(insert.getSystolic_bp()));
			values.put("minimal_bp", PHLib.convertToInt(insert.getMinimal_bp()));
			values.put("pulse", PHLib.convertToInt(insert.getPulse()));
			values.put("momo", insert.getMemo());
			values.put("description", insert.getDescription());
			values.put("syncyn", "Y");
			values.put("useyn", getUseYN(insert.getBp_status()));
			db.insert("bp", null, values);
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	/*
	 체성분 기록 데이터 처리
	 */
	private void deleteBodyInfo(List<BodyInfoBase> serverBodyDeleteList) {
		SQLiteDatabase db = smartDBHelper.getWritableDatabase();
		db.beginTransaction();
		for(int i = 0 ; i < serverBodyDeleteList.size(); i++) {
			BodyInfoBase delete = serverBodyDeleteList.get(i);

			ContentValues values = new ContentValues();
			values.put("useyn", "N");
			values.put("syncyn", "Y");
			long timestamp_ms = (long)delete.getUpdate_dt() * 1000L;
			Date date = new Date(timestamp_ms);

			values.put("modifydate", dateFormat.format(date));

			db.update("body"
					, values
					, "userid= ? AND server_seq= ? "
					, new String[] {
							delete.getUserid()
							, String.valueOf(delete.getSeq())
					});
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	/**
	 * Newer-wins update of the four measurements and the memo. body_cd and body_unit keep the
	 * values set when the row was inserted.
	 */
	private void updateBodyInfo(List<BodyInfoBase> serverBodyUpdateList) {

		SQLiteDatabase db = smartDBHelper.getWritableDatabase();
		db.beginTransaction();

		for(int i = 0 ; i < serverBodyUpdateList.size(); i++) {
			BodyInfoBase update = serverBodyUpdateList.get(i);
			/*
			로컬 값보다 큰 경우에만 업데이트를 진행한다.
			 */
			if(update.getUpdate_dt() > getLocalUpdateDt("body", update.getSeq())) {
				ContentValues values = new ContentValues();
				values.put("useyn", "Y");
				values.put("body_val", PHCommon.getFloat(update.getBody_val()));
				values.put("bmi", PHCommon.getFloat(update.getBmi()));
				values.put("rate_fat", PHCommon.getFloat(update.getRate_fat()));
				values.put("rate_muscle", PHCommon.getFloat(update.getRate_muscle()));
				values.put("momo", update.getMemo());
				values.put("syncyn", "Y");
				long timestamp_ms = (long)update.getUpdate_dt() * 1000L;
				Date date = new Date(timestamp_ms);

				values.put("modifydate", dateFormat.format(date));
				db.update("body"
						, values
						, "userid= ? AND server_seq= ? "
						, new String[] {
								update.getUserid()
								, String.valueOf(update.getSeq())
						});
			}
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	/**
	 * body_cd and body_unit are always '1' for synced rows, whatever the server record holds.
	 */
	private void insertBodyInfo(List<BodyInfoBase> serverBodyInsertList) {
		SQLiteDatabase db = smartDBHelper.getWritableDatabase();
		db.beginTransaction();
		for(int i = 0 ; i < serverBodyInsertList.size(); i++) {
			BodyInfoBase insert = serverBodyInsertList.get(i);
			ContentValues values = new ContentValues();
			values.put("userid", insert.getUserid());
			values.put("server_seq", insert.getSeq());
			values.put("body_cd", "1");
			values.put("measure_dt", getMeasureDt(insert.getMeasure_dt()));
			values.put("body_val", PHCommon.getFloat(insert.getBody_val()));
			values.put("bmi", PHCommon.getFloat(insert.getBmi()));
			values.put("rate_fat", PHCommon.getFloat(insert.getRate_fat()));
			values.put("rate_muscle", PHCommon.getFloat(insert.getRate_muscle()));
			values.put("body_unit", "1");
			values.put("momo", insert.getMemo());
			values.put("description", insert.getDescription());
			values.put("syncyn", "Y");
			values.put("useyn", getUseYN(insert.getBody_status()));
			db.insert("body", null, values);
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	/*
	 산소포화도 기록 데이터 처리
	 */
	private void deleteSpoInfo(List<SpoInfoBase> serverSpoDeleteList) {
		SQLiteDatabase db = smartDBHelper.getWritableDatabase();
		db.beginTransaction();
		for(int i = 0 ; i < serverSpoDeleteList.size(); i++) {
			SpoInfoBase delete = serverSpoDeleteList.get(i);
			ContentValues values = new ContentValues();
			values.put("useyn", "N");
			values.put("syncyn", "Y");
			long timestamp_ms = (long)delete.getUpdate_dt() * 1000L;
			Date date = new Date(timestamp_ms);

			values.put("modifydate", dateFormat.format(date));

			db.update("spo"
					, values
					, "userid= ? AND server_seq= ? "
					, new String[] {
							delete.getUserid()
							, String.valueOf(delete.getSeq())
					});
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	/*
	 케톤 기록 데이터 처리
	 */
	private void deleteKetoneInfo(List<KetoneInfoBase> serverKetoneDeleteList) {
		SQLiteDatabase db = smartDBHelper.getWritableDatabase();
		db.beginTransaction();
		for(int i = 0 ; i < serverKetoneDeleteList.size(); i++) {
			KetoneInfoBase delete = serverKetoneDeleteList.get(i);

			ContentValues values = new ContentValues();
			values.put("useyn", "N");
			values.put("syncyn", "Y");
			long timestamp_ms = (long)delete.getUpdate_dt() * 1000L;
			Date date = new Date(timestamp_ms);

			values.put("modifydate", dateFormat.format(date));

			db.update("ketone"
					, values
					, "userid= ? AND server_seq= ? "
					, new String[] {
							delete.getUserid()
							, String.valueOf(delete.getSeq())
					});
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	/**
	 * Newer-wins update of spo_val and the memo; measure_dt and description keep their inserted
	 * values.
	 */
	private void updateSpoInfo(List<SpoInfoBase> serverSpoUpdateList) {
		SQLiteDatabase db = smartDBHelper.getWritableDatabase();
		db.beginTransaction();

		for(int i = 0 ; i < serverSpoUpdateList.size(); i++) {
			SpoInfoBase update = serverSpoUpdateList.get(i);
			/*
			로컬 값보다 큰 경우에만 업데이트를 진행한다.
			 */
			if(update.getUpdate_dt() > getLocalUpdateDt("spo", update.getSeq())) {
				ContentValues values = new ContentValues();
				values.put("useyn", "Y");
				values.put("spo_val", PHCommon.getFloat(update.getSpo_val()));
				values.put("momo", update.getMemo());
				values.put("syncyn", "Y");
				long timestamp_ms = (long)update.getUpdate_dt() * 1000L;
				Date date = new Date(timestamp_ms);

				values.put("modifydate", dateFormat.format(date));
				db.update("spo"
						, values
						, "userid= ? AND server_seq= ? "
						, new String[] {
								update.getUserid()
								, String.valueOf(update.getSeq())
						});
			}
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	/**
	 * Newer-wins update of ketone_val and the memo. ketone_unit is left as it was inserted.
	 */
	private void updateKetoneInfo(List<KetoneInfoBase> serverKetoneUpdateList) {
		SQLiteDatabase db = smartDBHelper.getWritableDatabase();
		db.beginTransaction();

		for(int i = 0 ; i < serverKetoneUpdateList.size(); i++) {
			KetoneInfoBase update = serverKetoneUpdateList.get(i);
					/*
					로컬 값보다 큰 경우에만 업데이트를 진행한다.
					 */
			if(update.getUpdate_dt() > getLocalUpdateDt("ketone", update.getSeq())) {
				ContentValues values = new ContentValues();
				values.put("useyn", "Y");
				values.put("ketone_val", PHCommon.getFloat(update.getKetone_val()));
				values.put("momo", update.getMemo());
				values.put("syncyn", "Y");
				long timestamp_ms = (long)update.getUpdate_dt() * 1000L;
				Date date = new Date(timestamp_ms);

				values.put("modifydate", dateFormat.format(date));
				db.update("ketone"
						, values
						, "userid= ? AND server_seq= ? "
						, new String[] {
								update.getUserid()
								, String.valueOf(update.getSeq())
						});
			}
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	/**
	 * spo rows take userid and server_seq from the server record, and store measure_dt as
	 * converted seconds.
	 */
	private void insertSpoInfo(List<SpoInfoBase> serverSpoInsertList) {
		SQLiteDatabase db = smartDBHelper.getWritableDatabase();
		db.beginTransaction();
		for(int i = 0 ; i < serverSpoInsertList.size(); i++) {
			SpoInfoBase insert = serverSpoInsertList.get(i);
			ContentValues values = new ContentValues();
			values.put("userid", insert.getUserid());
			values.put("server_seq", insert.getSeq());
			values.put("measure_dt", getMeasureDt(insert.getMeasure_dt()));
			values.put("spo_val", PHCommon.getFloat(insert.getSpo_val()));
			values.put("momo", insert.getMemo());
			values.put("description", insert.getDescription());
			values.put("syncyn", "Y");
			values.put("useyn", getUseYN(insert.getSpo_status()));
			db.insert("spo", null, values);
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	/**
	 * The ketone unit is copied from the server record. The glucose insert, by contrast, fixes its
	 * unit to UNIT_MGDL.
	 */
	private void insertKetoneInfo(List<KetoneInfoBase> serverKetoneInsertList) {
		SQLiteDatabase db = smartDBHelper.getWritableDatabase();
		db.beginTransaction();
		for(int i = 0 ; i < serverKetoneInsertList.size(); i++) {
			KetoneInfoBase insert = serverKetoneInsertList.get(i);
			ContentValues values = new ContentValues();
			values.put("userid", insert.getUserid());
			values.put("server_seq", insert.getSeq());
			values.put("measure_dt", getMeasureDt(insert.getMeasure_dt()));
			values.put("ketone_val", PHCommon.getFloat(insert.getKetone_val()));
			values.put("ketone_unit", insert.getKetone_unit());
			values.put("momo", insert.getMemo());
			values.put("syncyn", "Y");
			values.put("useyn", getUseYN(insert.getKetone_status()));
			db.insert("ketone", null, values);
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	/*
	 식단 기록 데이터 처리
	 */
	private void deleteFoodInfo(List<FoodInfoBase> serverFoodDeleteList) {
		SQLiteDatabase db = smartDBHelper.getWritableDatabase();
		db.beginTransaction();
		for(int i = 0 ; i < serverFoodDeleteList.size(); i++) {
			FoodInfoBase delete = serverFoodDeleteList.get(i);

			ContentValues values = new ContentValues();
			values.put("useyn", "N");
			values.put("syncyn", "Y");
			long timestamp_ms = (long)delete.getUpdate_dt() * 1000L;
			Date date = new Date(timestamp_ms);

			values.put("modifydate", dateFormat.format(date));

			db.update("food"
					, values
					, "userid= ? AND server_seq= ? "
					, new String[] {
							delete.getUserid()
							, String.valueOf(delete.getSeq())
					});
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	/**
	 * Newer-wins update of food_cd, food_amt and the memo; food_unit and food_dt are untouched.
	 */
	private void updateFoodInfo(List<FoodInfoBase> serverFoodUpdateList) {

		SQLiteDatabase db = smartDBHelper.getWritableDatabase();
		db.beginTransaction();

		for(int i = 0 ; i < serverFoodUpdateList.size(); i++) {
			FoodInfoBase update = serverFoodUpdateList.get(i);
			/*
			로컬 값보다 큰 경우에만 업데이트를 진행한다.
			 */
			if(update.getUpdate_dt() > getLocalUpdateDt("food", update.getSeq())) {
				ContentValues values = new ContentValues();
				values.put("useyn", "Y");
				values.put("food_cd", update.getFood_cd());
				values.put("food_amt", PHCommon.getFloat(update.getFood_amt()));
				values.put("momo", update.getMemo());
				values.put("syncyn", "Y");
				long timestamp_ms = (long)update.getUpdate_dt() * 1000L;
				Date date = new Date(timestamp_ms);

				values.put("modifydate", dateFormat.format(date));
				db.update("food"
						, values
						, "userid= ? AND server_seq= ? "
						, new String[] {
								update.getUserid()
								, String.valueOf(update.getSeq())
						});
			}
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	/**
	 * food_unit is the fixed FOOD_PORTION constant, and food_dt holds the converted seconds that
	 * getManageNoteSeq filters on.
	 */
	private void insertFoodInfo(List<FoodInfoBase> serverFoodInsertList) {
		SQLiteDatabase db = smartDBHelper.getWritableDatabase();
		db.beginTransaction();
		for(int i = 0 ; i < serverFoodInsertList.size(); i++) {
			FoodInfoBase insert = serverFoodInsertList.get(i);
			ContentValues values = new ContentValues();
			values.put("userid", insert.getUserid());
			values.put("server_seq", insert.getSeq());
			values.put("food_cd", insert.getFood_cd());
			values.put("food_dt", getMeasureDt(insert.getFood_dt()));
			values.put("food_amt", PHCommon.getFloat(insert.getFood_amt()));
			values.put("food_unit", StringUtils.FOOD_PORTION);
			values.put("momo", insert.getMemo());
			values.put("syncyn", "Y");
			values.put("useyn", getUseYN(insert.getFood_status()));
			db.insert("food", null, values);
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	/*
	 혈당 데이터 기록 관리
	 */
	private void deleteGlcInfo(List<GlucoseInfoBase> serverGlcDeleteList) {
		SQLiteDatabase db = smartDBHelper.getWritableDatabase();
		db.beginTransaction();
		for(int i = 0 ; i < serverGlcDeleteList.size(); i++) {
			GlucoseInfoBase delete = serverGlcDeleteList.get(i);

			ContentValues values = new ContentValues();
			values.put("useyn", "N");
			values.put("syncyn", "Y");
			long timestamp_ms = (long)delete.getUpdate_dt() * 1000L;
			Date date = new Date(timestamp_ms);

			values.put("modifydate", dateFormat.format(date));

			db.update("glucose"
					, values
					, "userid= ? AND server_seq= ? "
					, new String[] {
							delete.getUserid()
							, String.valueOf(delete.getSeq())
					});
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	/**
	 * Besides the reading, serialno and event_cd are replaced. server_seq is rewritten with the
	 * same value the row was matched on.
	 */
	private void updateGlcInfo(List<GlucoseInfoBase> serverGlcUpdateList) {

		SQLiteDatabase db = smartDBHelper.getWritableDatabase();
		db.beginTransaction();

		for(int i = 0 ; i < serverGlcUpdateList.size(); i++) {
			GlucoseInfoBase update = serverGlcUpdateList.get(i);
			/*
			로컬 값보다 큰 경우에만 업데이트를 진행한다.
			 */
			if(update.getUpdate_dt() > getLocalUpdateDt("glucose", update.getSeq())) {
				ContentValues values = new ContentValues();
				values.put("useyn", "Y");
				values.put("server_seq", update.getSeq());
				values.put("glucose", update.getGlucose());
				values.put("serialno", update.getSerialno());
				values.put("event_cd", update.getEvent_cd());
				values.put("momo", update.getMemo());
				values.put("syncyn", "Y");
				long timestamp_ms = (long)update.getUpdate_dt() * 1000L;
				Date date = new Date(timestamp_ms);

				values.put("modifydate", dateFormat.format(date));
				db.update("glucose"
						, values
						, "userid= ? AND server_seq= ? "
						, new String[] {
								update.getUserid()
								, String.valueOf(update.getSeq())
						});
			}
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	/*
	가족 수정이 가능하므로 기존의 값과 비교하여 업데이트 함.
	이 경우에는 기본적으로 로컬에 정보가 존재하므로 업데이트만 한다.
	 */
	private void updateMhsInfo(List<MhsInfoBase> serverMhsUpate) {
		// Each accepted family update is written to the current user's mhs row with the matching
		// server_seq. The users row is then flagged as well.
		SQLiteDatabase db = smartDBHelper.getWritableDatabase();
		// One transaction covers every family row and the matching users-row writes.
		db.beginTransaction();
		for(int i = 0 ; i < serverMhsUpate.size(); i++) {
			MhsInfoBase update = serverMhsUpate.get(i);
			/*
			로컬보다 서버의 시간이 클 경우에만 업데이트
			 */
			if(update.getUpdate_dt() > getLocalUpdateDt("mhs", update.getSeq())) {
				// shareid and the glucose bounds are replaced. share_type is set only by the
				// insert step.
				ContentValues values = new ContentValues();
				values.put("server_seq", update.getSeq());
				values.put("shareid", update.getShare_id());
				values.put("glucose_min", update.getGlucose_min());
				values.put("glucose_max", update.getGlucose_max());
				values.put("syncyn", "Y");
				long timestamp_ms = (long)update.getUpdate_dt() * 1000L;
				Date date = new Date(timestamp_ms);

				values.put("modifydate", dateFormat.format(date));
				/*
				 로컬의 데이터를 업데이트
				 */
				db.update("mhs", values, "userid= ? AND server_seq= ? ", new String[] { userId, String.valueOf(update.getSeq()) });
				/*
				 로컬의 유저 데이터를 업데이트
				  */
				updateUserMhsInfo(values, update.getUpdate_dt(), db);
			}
		}

		// The users-row writes made through updateUserMhsInfo use this same handle, so they commit
		// together with the family rows here.
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	/*
	 * 서버의 업데이트 시간과 비교하기 위하여 로컬에서 넘오온 테이블 명과 시퀀스 값의 업데이트 시간을 얻어온다.
	 * 해당 값이 존재하지 않으면 0을 리턴한다.
	 */
	private int getLocalUpdateDt(String tableName, int seq) {
		SQLiteDatabase db = smartDBHelper.getReadableDatabase();
		// tableName is one of the fixed table names passed by the update methods. The int seq
		// becomes a quoted numeric literal such as '42'.
		Cursor c = db.rawQuery("SELECT modifydate FROM " + tableName + " WHERE server_seq= '" + seq +"'", null);

		c.moveToFirst();
		if(c.getCount() == 0) {
			c.close();
			return 0;
		} else {
			String modify_time = c.getString(0);
			long timestamp = 0;
			if(modify_time != null) {
				try {
					timestamp = dateFormat.parse(modify_time).getTime()/1000;
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			// Seconds fit in an int here only up to 2,147,483,647; the cast keeps the low 32 bits
			// of the long.
			int result = (int)timestamp;
			c.close();
			return result;
		}
	}

	/*
	서버에서 받은 혈당 기록을 로컬에 추가한다.
	 */
	private void insertGlcInfo(List<GlucoseInfoBase> serverGlcInsertList) {
		SQLiteDatabase db = smartDBHelper.getWritableDatabase();
		db.beginTransaction();
		for(int i = 0 ; i < serverGlcInsertList.size(); i++) {
			GlucoseInfoBase insert = serverGlcInsertList.get(i);
			ContentValues values = new ContentValues();
			// Unlike most note inserts, the row is stored under the session userId rather than the
			// server record's userid, and the unit is always UNIT_MGDL.
			values.put("userid", userId);
			values.put("server_seq", insert.getSeq());
			values.put("serialno", insert.getSerialno());
			values.put("event_cd", insert.getEvent_cd());
			values.put("measure_dt", getMeasureDt(insert.getMeasure_dt()));
			values.put("glucose", PHCommon.getFloat(insert.getGlucose()));
			values.put("glucose_unit", StringUtils.UNIT_MGDL);
			values.put("useyn", getUseYN(insert.getGlucose_status()));
			values.put("syncyn", "Y");
			values.put("momo", insert.getMemo());
			db.insert("glucose", null, values);
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	/**
	 * Maps server status '1' to 'Y' and every other value, including an empty string, to 'N'. A
	 * null status throws, because equals is called on it.
	 */
	private String getUseYN(String useyn) {
		if(useyn.equals("1")) {
			return "Y";
		} else {
			return "N";
		}
	}

	/*
	서버에서 받은 가족 정보를 로컬에 추가하고 유저 정보의 수정 시간을 갱신한다.
	 */
	private void insertMhsInfo(List<MhsInfoBase> serverMhsInsert) {
		SQLiteDatabase db = smartDBHelper.getWritableDatabase();
		db.beginTransaction();
		for(int i = 0 ; i < serverMhsInsert.size(); i++) {
			MhsInfoBase insert = serverMhsInsert.get(i);
			ContentValues values = new ContentValues();
			values.put("userid", userId);
			values.put("server_seq", insert.getSeq());
			values.put("shareid", insert.getShare_id());
			values.put("share_type", insert.getShare_type());
			values.put("glucose_min", insert.getGlucose_min());
			values.put("glucose_max", insert.getGlucose_max());
			// No modifydate is stored on the family row, so getLocalUpdateDt reads 0 for it and
			// any later server update with a positive time applies.
			values.put("syncyn", "Y");
			db.insert("mhs", null, values);
			// Every inserted family row rewrites users.modifydate. With update_dt 500 and then 300
			// in the list, the users row ends at the time for 300.
			updateUserMhsInfo(values, insert.getUpdate_dt(), db);
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	/**
	 * Sets sort_mhs 'Y' on the session user's row and stamps its modifydate from the given
	 * seconds. It uses the caller's handle, so the write stays inside the caller's transaction and
	 * no handle is opened or closed here.
	 */
	private void updateUserMhsInfo(ContentValues values, int updateDt, SQLiteDatabase db) {
		ContentValues users = new ContentValues();
		users.put("sort_mhs", "Y");
		long timestamp_ms = (long)updateDt * 1000L;
		Date date = new Date(timestamp_ms);
		users.put("modifydate", dateFormat.format(date));
		db.update("users", users, "userid= ? ", new String[] { userId });
	}

	/**
	 * Used only when no local alarms were read. Each server alarm with a time is stored and then
	 * scheduled, and an alarm with a null time is skipped entirely. alarm_ampm is always 0.
	 */
	private void insertAlarmInfo(List<AlarmInfo> serverAlarmiInfo, AlarmTime alarmTme) {
		SQLiteDatabase db = smartDBHelper.getWritableDatabase();
		db.beginTransaction();
		int ampm = 0;
		for(int i = 0 ; i < serverAlarmiInfo.size(); i++) {
			AlarmInfo insert = serverAlarmiInfo.get(i);
			String alarmTime = insert.getAlarm_t();
			if(alarmTime != null) {
				// alarm_t is read as HHMM from its first four characters, e.g. '0730' gives hour
				// '07' and minute '30'. A string shorter than four characters throws.
				String hour = alarmTime.substring(0, 2);
				String minute = alarmTime.substring(2, 4);
				ContentValues values = new ContentValues();
				values.put("userid", userId);
				int event_code = PHCommon.convertToAlarmType(insert.getAlarm_cd());
				values.put("alarm_event", event_code);
				values.put("alarm_yn", insert.getAlarm_yn());
				values.put("server_seq", insert.getSeq());
				values.put("alarm_hour", hour);
				values.put("alarm_minute", minute);
				values.put("alarm_ampm", ampm);
				values.put("syncyn", "Y");
				db.insert("alarm", null, values);
				// 'N' cancels the schedule for that event code. Any other value registers the hour
				// and minute, converted to ints, under the code.
				if(insert.getAlarm_yn().equals("N")) {
					alarmTme.unRegisterTime(event_code);
				} else {
					alarmTme.registerTime(PHLib.convertToInt(hour), PHLib.convertToInt(minute), event_code);
				}
			}
		}

		// After the loop one more row is added with event 0, alarm_yn 'N' and zero time, without
		// server_seq or syncyn.
		ContentValues values = new ContentValues();
		values.put("userid", userId);
		values.put("alarm_event", 0);
		values.put("alarm_yn", "N");
		values.put("alarm_hour", 0);
		values.put("alarm_minute", 0);
		values.put("alarm_ampm", 0);
		db.insert("alarm", null, values);

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	/**
	 * Used only when no local ranges exist. Each server range is copied with the session userId,
	 * its server_seq and syncyn 'Y', and the unit is always RANGE_UNIT_MGDL whatever the server
	 * sent.
	 */
	private void insertRangeInfo(List<RangeInfo> serverRangeInfo) {
		SQLiteDatabase db = smartDBHelper.getWritableDatabase();
		db.beginTransaction();
		for(int i = 0 ; i < serverRangeInfo.size(); i++) {
			RangeInfo insert = serverRangeInfo.get(i);
			ContentValues values = new ContentValues();
			values.put("userid", userId);
			values.put("server_seq", insert.getSeq());
			values.put("range_event", insert.getRange_event());
			values.put("range_min", insert.getRange_min());
			values.put("range_max", insert.getRange_max());
			values.put("syncyn", "Y");
			values.put("range_unit", StringUtils.RANGE_UNIT_MGDL);
			db.insert("range", null, values);
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	/*
	 두개의 값을 비교하여 서버의 값이 크고 로컬의 값이 작은 경우에만 업데이트를 해준다.
	 */
	private void updateAlarmInfo(List<AlarmInfo> serverAlarmiInfo, List<AlarmInfo> localAlarmInfo, AlarmTime alarmTme) {
		// Every server alarm is compared with every local alarm. Matches are made on alarm_cd, and
		// only a strictly newer server update_dt goes on to be written.
		SQLiteDatabase db = smartDBHelper.getWritableDatabase();
		db.beginTransaction();
		for(int i = 0 ; i < serverAlarmiInfo.size(); i++) {
			AlarmInfo server_alarm = serverAlarmiInfo.get(i);
			if(server_alarm != null) {
				for(int j = 0 ; j < localAlarmInfo.size(); j++) {
					AlarmInfo local_alarm = localAlarmInfo.get(j);
					if(server_alarm.getAlarm_cd().equals(local_alarm.getAlarm_cd())) {
						if(server_alarm.getUpdate_dt() > local_alarm.getUpdate_dt()) {
							ContentValues values = new ContentValues();
							String time = server_alarm.getAlarm_t();
							// A null time skips both the write and the scheduling for that alarm,
							// even when it is newer.
							if(time != null) {
								String hour = time.substring(0, 2);
								String minute = time.substring(2, 4);
								values.put("server_seq", server_alarm.getSeq());
								values.put("alarm_hour", hour);
								values.put("alarm_minute", minute);
								values.put("alarm_yn", server_alarm.getAlarm_yn());
								values.put("syncyn", "Y");
								long timestamp_ms = (long)server_alarm.getUpdate_dt() * 1000L;
								Date date = new Date(timestamp_ms);

								values.put("modifydate", dateFormat.format(date));
								int event_code = PHCommon.convertToAlarmType(server_alarm.getAlarm_cd());
								// The row is located by the event code converted from alarm_cd and
								// by the session userId, not by server_seq. server_seq is instead
								// overwritten with the server's value.
								db.update("alarm"
										, values
										, "alarm_event= ? AND userid= ?"
										, new String[] {
												String.valueOf(event_code)
												, userId
										});
								if(server_alarm.getAlarm_yn().equals("N")) {
									alarmTme.unRegisterTime(event_code);
								} else {
									alarmTme.registerTime(PHLib.convertToInt(hour), PHLib.convertToInt(minute), event_code);
								}
							}
						}
					}
				}
			}
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	/**
	 * Pairs server and local ranges by range_event and applies the server min and max only when
	 * the server copy is strictly newer. For example, a server time of 1000 against a local 900
	 * writes, while 900 against 1000 does not. The row is selected by event and session userId,
	 * and its unit is left unchanged.
	 */
	private void updateRangeInfo(List<RangeInfo> serverRangeInfo, List<RangeInfo> localRangeInfo) {
		SQLiteDatabase db = smartDBHelper.getWritableDatabase();
		db.beginTransaction();
		for(int i = 0 ; i < serverRangeInfo.size(); i++) {
			RangeInfo server_range = serverRangeInfo.get(i);
			if(server_range != null) {
				for(int j = 0 ; j < localRangeInfo.size(); j++) {
					RangeInfo local_range = localRangeInfo.get(j);
					// Default rows seeded by saveDefaultDB have no modifydate, so their local time
					// reads as 0 and any server range for the same event counts as newer.
					if(server_range.getRange_event().equals(local_range.getRange_event())) {
						if(server_range.getUpdate_dt() > local_range.getUpdate_dt()) {
							ContentValues values = new ContentValues();
							values.put("range_min", server_range.getRange_min());
							values.put("range_max", server_range.getRange_max());
							values.put("syncyn", "Y");
							long timestamp_ms = (long)server_range.getUpdate_dt() * 1000L;
							Date date = new Date(timestamp_ms);

							values.put("modifydate", dateFormat.format(date));
							db.update("range"
									, values
									, "range_event= ? AND userid= ?"
									, new String[] {
											server_range.getRange_event()
											, userId
									});
						}
					}
				}
			}
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	/**
	 * Overwrites every profile column of the session user's row with the server copy and stamps
	 * modifydate with the server update_dt, so the local row carries the server's time.
	 */
	private void updateUserInfo(UserInfo serverUserInfo) {
		SQLiteDatabase db = smartDBHelper.getWritableDatabase();
		db.beginTransaction();
		ContentValues values = new ContentValues();
		values.put("username", serverUserInfo.getUsername());
		values.put("birthday", serverUserInfo.getBirthday());
		values.put("gender", serverUserInfo.getGender());
		values.put("mobileno", serverUserInfo.getMobileno());
		values.put("email", serverUserInfo.getEmail());
		values.put("sms_yn", serverUserInfo.getSms_yn());
		values.put("sms_no", serverUserInfo.getSms_no());
		values.put("country", serverUserInfo.getCountry());
		values.put("province", serverUserInfo.getProvince());
		values.put("districts", serverUserInfo.getDistricts());
		values.put("zipcode", serverUserInfo.getZipcode());
		values.put("addr1", serverUserInfo.getAddr1());
		values.put("addr2", serverUserInfo.getAddr2());
		values.put("tall", serverUserInfo.getTall());
		values.put("weight", serverUserInfo.getWeight());
		values.put("unit_glucose", serverUserInfo.getUnit_glucose());
		values.put("unit_height", serverUserInfo.getUnit_height());
		values.put("unit_weight", serverUserInfo.getUnit_weight());
		values.put("strip_cnt", serverUserInfo.getStrip_cnt());
		values.put("lancet_cnt", serverUserInfo.getLancet_cnt());
		values.put("receivers", serverUserInfo.getReceivers());
		values.put("syncyn", "Y");
		long timestamp_ms = (long)serverUserInfo.getUpdate_dt() * 1000L;
		Date date = new Date(timestamp_ms);

		values.put("modifydate", dateFormat.format(date));

		db.update(
				"users",
				values,
				"userid= ? ",
				new String[] {
						userId
				});

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	/**
	 * Returns the server sequence numbers of this user's active (useyn 'Y') rows whose time column
	 * lies between start and end, largest first. Rows with no server_seq are excluded, and a
	 * sequence of 0 or less is dropped.
	 */
	private List<Integer> getManageNoteSeq(String time_key, String table, int start, int end) {
		SQLiteDatabase db = smartDBHelper.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT server_seq FROM " + table
				+ " WHERE userid= ? AND useyn= 'Y' " + "AND " +
		"server_seq is not null " + " " +
		" AND " + time_key + " BETWEEN '" + start + "' AND '" + end + "' " +
		" ORDER BY server_seq desc", new String[] { userId });

		List<Integer> result = new ArrayList<>();

		// On an empty cursor, moveToPosition(0) leaves it after the last row, so the loop body
		// never runs and an empty list is returned.
		for (c.moveToPosition(0); !c.isAfterLast(); c.moveToNext()) {
			int server_seq = c.getInt(0);
			if(server_seq > 0) {
				result.add(server_seq);
			}
		}

		c.close();
		db.close();

		return result;
	}

	/**
	 * Unlike the note lists, this includes every family row for the user, with no useyn or time
	 * filter. Values of 0 or less are dropped.
	 */
	private List<Integer> getMhsSeq() {
		SQLiteDatabase db = smartDBHelper.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT server_seq FROM mhs WHERE userid= ?", new String[] { userId });
		List<Integer> result = new ArrayList<>();

		for (c.moveToPosition(0); !c.isAfterLast(); c.moveToNext()) {
			int server_seq = c.getInt(0);
			if(server_seq > 0) {
				result.add(server_seq);
			}
		}

		c.close();
		db.close();

		return result;
	}

	/**
	 * Rebuilds the local alarms in the server's shape, ordered by event. modifydate becomes
	 * update_dt, and it is 0 when modifydate is null.
	 */
	private List<AlarmInfo> getAlarmInfo() {
		SQLiteDatabase db = smartDBHelper.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT alarm_event, alarm_hour, alarm_minute, alarm_yn, server_seq"
				+ ", modifydate FROM alarm WHERE userid= ? " +
		"ORDER BY alarm_event ASC", new String[] { userId });
		int alarm_event = 0;
		int alarm_hour = 0;
		int alarm_minute = 0;
		String alarm_yn = "";
		int server_seq = 0;
		String alarm_cd;
		String alarm_t;
		String modify_time;
		long timestamp;
		List<AlarmInfo> result = new ArrayList<>();

		for (c.moveToPosition(0); !c.isAfterLast(); c.moveToNext()) {
			alarm_event = c.getInt(0);
			alarm_hour = c.getInt(1);
			alarm_minute = c.getInt(2);
			alarm_yn = c.getString(3);
			server_seq = c.getInt(4);
			modify_time = c.getString(5);

			// alarm_t is HHMMSS with the seconds fixed at 00, e.g. hour 7 and minute 5 give
			// '070500'.
			alarm_t = getStrTime(alarm_hour) + getStrTime(alarm_minute) + "00";
			timestamp = 0;
			if(modify_time != null) {
				timestamp = PHCommon.getModifyTimeStamp(modify_time);
			}
			alarm_cd = PHCommon.convertToAlarmCode(alarm_event);
			// Rows whose event converts to an empty code are left out, so they never take part in
			// updateAlarmInfo.
			if(!alarm_cd.equals("")) {
				result.add(new AlarmInfo(server_seq,userId, alarm_cd
						, "D", alarm_t, "", alarm_yn, 1, (int)timestamp));
			}
		}

		c.close();
		db.close();
		return result;
	}

	/**
	 * Left-pads values from 0 to 9 to two digits, e.g. 7 gives '07' while 12 stays '12'.
	 */
	private String getStrTime(int time) {
		String ret = time + "";
		if (time <= 9) {
			ret = "0" + ret;
		}
		return ret;
	}

	/**
	 * Reads this user's ranges ordered by seq into RangeInfo objects. modifydate is converted to
	 * update_dt, and it is 0 when modifydate is null.
	 */
	private List<RangeInfo> getRangeInfo() {
		SQLiteDatabase db = smartDBHelper.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT range_event, range_min, range_max, range_unit, server_seq"
				+ ", seq, modifydate FROM range WHERE userid= ? " +
		"ORDER BY seq ASC", new String[] { userId });
		int range_min = 0;
		int range_max = 0;

		String range_event;
		String range_unit;
		int server_seq;
		int seq;
		String modify_time;
		long timestamp;
		List<RangeInfo> result = new ArrayList<>();

		for (c.moveToPosition(0); !c.isAfterLast(); c.moveToNext()) {
			range_event = c.getString(0);
			range_min = c.getInt(1);
			range_max = c.getInt(2);
			range_unit = c.getString(3);
			server_seq = c.getInt(4);
			seq = c.getInt(5);
			modify_time = c.getString(6);

			timestamp = 0;
			if(modify_time != null) {
				timestamp = PHCommon.getModifyTimeStamp(modify_time);
			}

			result.add(new RangeInfo(server_seq
					,userId
					, range_event
					, range_min
					, range_max
					, range_unit
					, 1
					, (int)timestamp));
		}

		c.close();
		db.close();

		return result;
	}

	/**
	 * Returns null when the session user has no users row. Otherwise it maps the 23 selected
	 * columns by position, so the order of the SELECT must match the index reads below.
	 */
	private UserInfo getUserInfo() {
		UserInfo result = null;

		SQLiteDatabase db = smartDBHelper.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT userid, username, birthday, gender, mobileno, email, tall, weight"
				+ ", unit_glucose, unit_height, unit_weight, sms_yn, sms_no"
				+ ", country, province, districts, zipcode, addr1, addr2, strip_cnt, lancet_cnt, modifydate"
				+ ", receivers FROM users " +
				"WHERE userid = ?", new String[] { userId });

		c.moveToFirst();

		// Both the cursor and the handle are closed before the early null return.
		if (c.getCount() == 0) {
			c.close();
			db.close();
			return result;
		}

		String userid = c.getString(0);
		String username = c.getString(1);
		String birthday = c.getString(2);
		String gender = c.getString(3);
		String mobileno = c.getString(4);
		String email = c.getString(5);
		float tall = c.getFloat(6);
		float weight = c.getFloat(7);
		String unit_glucose = c.getString(8);
		String unit_height = c.getString(9);
		String unit_weight = c.getString(10);
		String sms_yn = c.getString(11);
		String sms_no = c.getString(12);
		String country = c.getString(13);
		String province = c.getString(14);
		String districts = c.getString(15);
		String zipcode = c.getString(16);
		String addr1 = c.getString(17);
		String addr2 = c.getString(18);
		int strip_cnt = c.getInt(19);
		int lancet_cnt = c.getInt(20);
		String modify_time = c.getString(21);
		String receivers = c.getString(22);

		long timestamp = 0;

		if(modify_time != null) {
			timestamp = PHCommon.getModifyTimeStamp(modify_time);
		}

		// Strip and lancet counts are passed as strings, e.g. 25 becomes '25', and the parsed
		// modify time is narrowed to int seconds for update_dt.
		result = new UserInfo(userid, username
				, birthday, gender, mobileno
				, email, sms_yn, sms_no, country
				, province, districts, tall
				, weight, unit_glucose, unit_height
				, unit_weight, (int)timestamp
				, zipcode, addr1,addr2,"" + strip_cnt
				, "" + lancet_cnt, receivers);

		c.close();
		db.close();

		return result;
	}
}
