/*
 * Collects health readings (glucose, food, exercise, medicine, blood pressure, cholesterol, body,
 * ketone and spo) from the fragment views and writes each one to the local SQLite database through
 * SmartDBHelper. Unless the email is "anonymous", it then mirrors the write to the server through
 * the add, update or delete repository. For adds, the local row is inserted first and its seq is
 * read back and sent; the server reply stores server_seq and syncyn on that row. Edits and deletes
 * find local rows by user id plus a timestamp column, so setResultData and setUpdateRegisterTime
 * must run before updateEvent. It also loads the drug list and exercise pick lists, and reads and
 * saves the user's body profile for weight measurement.
 */
package com.lorvevan.elvasense.main.addEvent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.DialogView;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.addEvent.data.AddEventRepository;
import com.lorvevan.elvasense.main.addEvent.data.DeleteEventRepository;
import com.lorvevan.elvasense.main.addEvent.data.UpdateEventRepository;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddCholeParams;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddCholeResponseData;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddExerciseParams;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddExerciseResponseData;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddFoodParams;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddFoodResponseData;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddGlucoseParams;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddGlucoseResponseData;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddKetoneParams;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddKetoneResponseData;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddMedicineParams;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddMedicineResponseData;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddPressureParams;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddPressureResponseData;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddResponseResult;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddSpoParams;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddSpoResponseData;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddWeightParams;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddWeightResponseData;
import com.lorvevan.elvasense.main.addEvent.data.vo.CholeParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.DeleteParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.DrugData;
import com.lorvevan.elvasense.main.addEvent.data.vo.ExerciseParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.FoodParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.GlucoseParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.KetoneParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.ManageNoteParams;
import com.lorvevan.elvasense.main.addEvent.data.vo.MdList;
import com.lorvevan.elvasense.main.addEvent.data.vo.MedicineParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.PressureParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.SpoParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.UpdateDeleteResponseData;
import com.lorvevan.elvasense.main.addEvent.data.vo.WeightParam;
import com.lorvevan.elvasense.main.addEvent.measureUtil.PHResult;
import com.lorvevan.elvasense.main.addEvent.measureUtil.ResultData;
import com.lorvevan.elvasense.main.addEvent.spo.SpoFragment;
import com.lorvevan.elvasense.main.addEvent.weight.measure.WeightUserInfo;
import com.lorvevan.elvasense.main.manageNote.ManageNotePresenterImp;
import com.lorvevan.elvasense.main.manageNote.ViewHolder.ManageNoteResultDateVO;
import com.lorvevan.elvasense.util.DBAccess;
import com.lorvevan.elvasense.util.StringUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

/**
 * Holds one view reference per event fragment, plus the activity view. Each setter must run before
 * the matching set...Params, getExerciseInfo, getDrugList or sendResult branch reads that view,
 * because those methods dereference the field without a null check.
 */
public class AddEventPresenterImp implements AddEventContract.Presenter {

    /**
     * Used for dialogs, login redirects and result messages, and cast to Context to read string
     * resources. It must be set before any add, update or delete finishes.
     */
    private AddEventContract.ActivityView activityView;
    private AddEventContract.MedicineFragmentView medicineFragmentView;
    private AddEventContract.ExerciseFragmentView exerciseFragmentView;
    private AddEventContract.WeightFragmentView weightFragmentView;
    private AddEventContract.KetoneFragmentView ketoneFragmentView;
    private AddEventContract.SpoFragmentView spoFragmentView;
    private AddEventContract.GlcFragmentView glcFragmentView;
    private AddEventContract.FoodFragmentView foodFragmentView;
    private AddEventContract.PressureFragmentView pressureFragmentView;
    private AddEventContract.CholesterolFragmentView cholesterolFragmentView;
    private AddEventRepository addEventRepository;
    private UpdateEventRepository updateEventRepository;
    private DeleteEventRepository deleteEventRepository;

    /**
     * Shared by every local read and write in this class. Many helpers call close() on it, or on
     * the database, right after their own write. Later calls get a fresh handle through
     * getWritableDatabase or getReadableDatabase.
     */
    private SmartDBHelper smartDBHelper;
    /**
     * Account id used for drug queries, country lookup and the users table. It is compared with
     * "anonymous" to skip server calls, separately from the email carried in ManageNoteParams.
     */
    private String userId;
    /**
     * Holds whatever value setRegisterTime stores. This class only stores and returns it; it never
     * reads it for its own writes.
     */
    private long registerTime;
    /**
     * Bearer token for updateUserWeight, getDrugList and updateUserInfo. Event add, update and
     * delete calls use the token carried in their own parameters instead.
     */
    private String token;

    /**
     * Filled by getExerciseInfo. Until then, getExerciseType and getExerciseIntensity return null.
     */
    private List<Integer> exerciseTypeList;
    private List<Integer> exerciseIntensityList;

    /**
     * The record being edited. Every update... method divides its register time by 1000 to match
     * the stored seconds value of the timestamp column, and getServerSeq reads it, so it must be
     * set before updateEvent or getServerSeq.
     */
    private ManageNoteResultDateVO resultData;
    /**
     * Replacement timestamp in seconds for an edited row. 0 means "keep the old time": each
     * update... method only writes the timestamp column when this is above 0.
     */
    private long updateRegisterTime = 0;
    /**
     * Drug chosen in the medicine picker through setDrug. getMdCode and setDrugInfoView
     * dereference it, so they need setDrug called first.
     */
    private DrugData drugData;

    /**
     * Reads every cached drug row. getDrugsList expects column 0 to be the code and column 1 to be
     * the name.
     */
    private String md_list_select = "SELECT code, name FROM drug";

    /**
     * All three repositories are required. Each is checked with Asserts.checkNotNull, so a null
     * repository fails here instead of later inside a callback.
     */
    public AddEventPresenterImp(AddEventRepository addEventRepository,
                                UpdateEventRepository updateEventRepository,
                                DeleteEventRepository deleteEventRepository) {
        Asserts.checkNotNull(addEventRepository, "Repository is null");
        Asserts.checkNotNull(updateEventRepository, "Repository is null");
        Asserts.checkNotNull(deleteEventRepository, "Repository is null");
        this.addEventRepository = addEventRepository;
        this.updateEventRepository = updateEventRepository;
        this.deleteEventRepository = deleteEventRepository;
    }

    /**
     * The activity view is checked for null before it is stored, because the result views and all
     * repository callbacks call it unconditionally.
     */
    @Override
    public void setActivityView(AddEventContract.ActivityView activityView) {
        Asserts.checkNotNull(activityView, "ActivityView is Null");
        this.activityView = activityView;
    }

    @Override
    public void setUserId(String userId) {
        Asserts.checkNotNull(userId, StringUtils.USER_ID_NULL);
        this.userId = userId;
    }

    @Override
    public void setAccessToken(String token) {
        Asserts.checkNotNull(token, StringUtils.TOKEN_NULL);
        this.token = token;
    }

    /**
     * Must be set before any database method runs. getCountry, the insert/update helpers and the
     * drug cache all go through this field.
     */
    @Override
    public void setSmartDBHelper(SmartDBHelper smartDBHelper) {
        Asserts.checkNotNull(smartDBHelper, "SmartDBHelper is null");
        this.smartDBHelper = smartDBHelper;
    }

    @Override
    public void setMedicineFragmentView(AddEventContract.MedicineFragmentView fragmentView) {
        Asserts.checkNotNull(fragmentView, "FragmentView is null");
        this.medicineFragmentView = fragmentView;
    }

    @Override
    public void setExerciseFragmentView(AddEventContract.ExerciseFragmentView fragmentView) {
        Asserts.checkNotNull(fragmentView, "FragmentView is null");
        this.exerciseFragmentView = fragmentView;
    }

    @Override
    public void setWeightFragmentView(AddEventContract.WeightFragmentView fragmentView) {
        Asserts.checkNotNull(fragmentView, "FragmentView is null");
        this.weightFragmentView = fragmentView;
    }

    @Override
    public void setKetoneFragmentView(AddEventContract.KetoneFragmentView fragmentView) {
        Asserts.checkNotNull(fragmentView, "FragmentView is null");
        this.ketoneFragmentView = fragmentView;
    }

    /**
     * The parameter is typed as SpoFragment, while the field holds the
     * AddEventContract.SpoFragmentView interface. The assignment compiles because SpoFragment
     * implements that interface.
     */
    @Override
    public void setSpoFragmentView(SpoFragment fragmentView) {
        Asserts.checkNotNull(fragmentView, "FragmentView is null");
        this.spoFragmentView = fragmentView;
    }

    @Override
    public void setGlcAddFragmentView(AddEventContract.GlcFragmentView fragmentView) {
        Asserts.checkNotNull(fragmentView, "FragmentView is null");
        this.glcFragmentView = fragmentView;
    }

    @Override
    public void setFoodFragmentView(AddEventContract.FoodFragmentView fragmentView) {
        Asserts.checkNotNull(fragmentView, "FragmentView is null");
        this.foodFragmentView = fragmentView;
    }

    @Override
    public void setBloodPressureFragmentView(AddEventContract.PressureFragmentView fragmentView) {
        Asserts.checkNotNull(fragmentView, "FragmentView is null");
        this.pressureFragmentView = fragmentView;
    }

    @Override
    public void setCholesterolFragmentView(AddEventContract.CholesterolFragmentView fragmentView) {
        Asserts.checkNotNull(fragmentView, "FragmentView is null");
        this.cholesterolFragmentView = fragmentView;
    }

    /**
     * Reads the country stored for the current userId through DBAccess. It needs setSmartDBHelper
     * and setUserId first.
     */
    @Override
    public String getCountry() {
        return DBAccess.getCountry(smartDBHelper, userId);
    }

    /**
     * Saves a new event: the listType picks the table, the local insert runs first, then the
     * server add runs unless the email is "anonymous". Every outcome except an auth failure shows
     * the save-success message, because the row already exists locally and only its sync fields
     * depend on the server. Unknown list types do nothing, and the dialog stays up.
     */
    @Override
    public void addEventResult(ManageNoteParams params) {
        // Resets the static offSet field of ManageNotePresenterImp before any write, so that
        // presenter starts from offset 0 the next time it runs.
        ManageNotePresenterImp.offSet = 0;
        // listType arrives as a string and is turned into an int by PHLib.convertToInt. Cases 0 to
        // 8 map to glucose, food, exercise, medicine, bp, chole, body, ketone and spo in that
        // order.
        switch (PHLib.convertToInt(params.getListType())) {
            case 0:
                // The insert must come before getAddGlucoseParams. That builder calls getLocalSeq,
                // which reads the seq of the row just inserted by matching the user id and
                // register time.
                insertToGlc(params);
                // Anonymous entries stay local only. The else branch just closes the dialog and
                // reports success without touching syncyn or server_seq.
                if (!params.getEmail().equals("anonymous")) {
                    AddGlucoseParams addGlucoseParams = getAddGlucoseParams(params);
                    // The callback runs after the network call returns. By then the local row
                    // exists, so updateServerSeqSyncYN can find it by user id and local seq.
                    addEventRepository.addGlucose(addGlucoseParams, params.getToken(), new AddEventRepository.LoadAddGlucoseCallBack() {
                        @Override
                        public void onInvalidAuthFail() {
                            DialogView.dismissDialog();
                            activityView.showLoginView();
                        }

                        @Override
                        public void onAddGlucoseCallBackData(AddGlucoseResponseData data) {
                            DialogView.dismissDialog();
                            // Success is shown before the null check on the response, so the user
                            // sees the message even when the server sends back no body.
                            showEventSuccessView(((Context) activityView).getResources().getString(R.string.cm_save_success));
                            if (data == null)
                                return;

                            // Only a non-null glucose result list is written back.
                            // updateServerSeqSyncYN then reads its first element for both the
                            // server seq and the local seq.
                            if (data.getGlucose() != null)
                                updateServerSeqSyncYN(params.getEmail(), data.getGlucose(), "glucose", "Y");
                        }

                        // A server failure still reports success. The local row keeps whatever
                        // syncyn value it was inserted with, because nothing updates it here.
                        @Override
                        public void onFail(String code) {
                            DialogView.dismissDialog();
                            showEventSuccessView(((Context) activityView).getResources().getString(R.string.cm_save_success));
                        }
                    });
                } else {
                    // Anonymous path: no server call is made, so the dialog is closed here rather
                    // than in a callback.
                    DialogView.dismissDialog();
                    showEventSuccessView(((Context) activityView).getResources().getString(R.string.cm_save_success));
                }
                break;

            // Food follows the same insert, read-back seq, then server add sequence as glucose. On
            // success it writes back to the food table.
            case 1:
                insertToFood(params);
                if (!params.getEmail().equals("anonymous")) {
                    AddFoodParams addFoodParams = getAddFoodParams(params);
                    addEventRepository.addFood(addFoodParams, params.getToken(), new AddEventRepository.LoadAddFoodCallBack() {
                        @Override
                        public void onInvalidAuthFail() {
                            DialogView.dismissDialog();
                            activityView.showLoginView();
                        }

                        @Override
                        public void onAddFoodCallBackData(AddFoodResponseData data) {
                            DialogView.dismissDialog();
                            showEventSuccessView(((Context) activityView).getResources().getString(R.string.cm_save_success));
                            if (data == null)
                                return;

                            if (data.getFood() != null)
                                updateServerSeqSyncYN(params.getEmail(), data.getFood(), "food", "Y");
                        }

                        @Override
                        public void onFail(String code) {
                            DialogView.dismissDialog();
                            showEventSuccessView(((Context) activityView).getResources().getString(R.string.cm_save_success));
                        }
                    });
                } else {
                    DialogView.dismissDialog();
                    showEventSuccessView(((Context) activityView).getResources().getString(R.string.cm_save_success));
                }
                break;

            // Exercise follows the same sequence. The local seq is read back by the exercise_dt
            // column, not measure_dt.
            case 2:
                insertToExercise(params);
                if (!params.getEmail().equals("anonymous")) {
                    AddExerciseParams addExerciseParams = getAddExerciseParams(params);
                    addEventRepository.addExercise(addExerciseParams, params.getToken(), new AddEventRepository.LoadAddExerciseCallBack() {
                        @Override
                        public void onInvalidAuthFail() {
                            DialogView.dismissDialog();
                            activityView.showLoginView();
                        }

                        @Override
                        public void onAddExerciseCallBackData(AddExerciseResponseData data) {
                            DialogView.dismissDialog();
                            showEventSuccessView(((Context) activityView).getResources().getString(R.string.cm_save_success));
                            if (data == null)
                                return;

                            if (data.getExercise() != null)
                                updateServerSeqSyncYN(params.getEmail(), data.getExercise(), "exercise", "Y");
                        }

                        @Override
                        public void onFail(String code) {
                            DialogView.dismissDialog();
                            showEventSuccessView(((Context) activityView).getResources().getString(R.string.cm_save_success));
                        }
                    });
                } else {
                    DialogView.dismissDialog();
                    showEventSuccessView(((Context) activityView).getResources().getString(R.string.cm_save_success));
                }
                break;

            // Medicine follows the same sequence. The local seq is read back by medicine_dt.
            case 3:
                insertToMedicine(params);
                if (!params.getEmail().equals("anonymous")) {
                    AddMedicineParams addMedicineParams = getAddMedicineParams(params);
                    addEventRepository.addMedicine(addMedicineParams, params.getToken(), new AddEventRepository.LoadAddMedicineCallBack() {
                        @Override
                        public void onInvalidAuthFail() {
                            DialogView.dismissDialog();
                            activityView.showLoginView();
                        }

                        @Override
                        public void onAddMedicineCallBackData(AddMedicineResponseData data) {
                            DialogView.dismissDialog();
                            showEventSuccessView(((Context) activityView).getResources().getString(R.string.cm_save_success));
                            if (data == null)
                                return;

                            if (data.getMedicine() != null)
                                updateServerSeqSyncYN(params.getEmail(), data.getMedicine(), "medicine", "Y");
                        }

                        @Override
                        public void onFail(String code) {
                            DialogView.dismissDialog();
                            showEventSuccessView(((Context) activityView).getResources().getString(R.string.cm_save_success));
                        }
                    });
                } else {
                    DialogView.dismissDialog();
                    showEventSuccessView(((Context) activityView).getResources().getString(R.string.cm_save_success));
                }
                break;

            // Blood pressure uses the bp table. The server reply is read through getPressure and
            // written back to bp.
            case 4:
                insertToBloodPressure(params);
                if (!params.getEmail().equals("anonymous")) {
                    AddPressureParams addPressureParams = getAddPressureParams(params);
                    addEventRepository.addPressure(addPressureParams, params.getToken(), new AddEventRepository.LoadAddPressureCallBack() {
                        @Override
                        public void onInvalidAuthFail() {
                            DialogView.dismissDialog();
                            activityView.showLoginView();
                        }

                        @Override
                        public void onAddPressureCallBackData(AddPressureResponseData data) {
                            DialogView.dismissDialog();
                            showEventSuccessView(((Context) activityView).getResources().getString(R.string.cm_save_success));

                            if (data == null)
                                return;

                            if (data.getPressure() != null)
                                updateServerSeqSyncYN(params.getEmail(), data.getPressure(), "bp", "Y");
                        }

                        @Override
                        public void onFail(String code) {
                            DialogView.dismissDialog();
                            showEventSuccessView(((Context) activityView).getResources().getString(R.string.cm_save_success));
                        }
                    });
                } else {
                    DialogView.dismissDialog();
                    showEventSuccessView(((Context) activityView).getResources().getString(R.string.cm_save_success));
                }
                break;

            // Cholesterol uses the chole table and reads the server reply through getChole.
            case 5:
                insertToCholesterol(params);
                if (!params.getEmail().equals("anonymous")) {
                    AddCholeParams addCholeParams = getAddCholeParams(params);
                    addEventRepository.addChole(addCholeParams, params.getToken(), new AddEventRepository.LoadAddCholeCallBack() {
                        @Override
                        public void onInvalidAuthFail() {
                            DialogView.dismissDialog();
                            activityView.showLoginView();
                        }

                        @Override
                        public void onAddCholeCallBackData(AddCholeResponseData data) {
                            DialogView.dismissDialog();
                            showEventSuccessView(((Context) activityView).getResources().getString(R.string.cm_save_success));

                            if (data == null)
                                return;

                            if (data.getChole() != null)
                                updateServerSeqSyncYN(params.getEmail(), data.getChole(), "chole", "Y");
                        }

                        @Override
                        public void onFail(String code) {
                            DialogView.dismissDialog();
                            showEventSuccessView(((Context) activityView).getResources().getString(R.string.cm_save_success));
                        }
                    });
                } else {
                    DialogView.dismissDialog();
                    showEventSuccessView(((Context) activityView).getResources().getString(R.string.cm_save_success));
                }
                break;

            // Body weight uses the body table. The server reply comes from getBody, and the users
            // table weight is also refreshed afterwards.
            case 6:
                insertToWeight(params);
                if (!params.getEmail().equals("anonymous")) {
                    AddWeightParams addWeightParams = getAddWeightParams(params);
                    addEventRepository.addWeight(addWeightParams, params.getToken(), new AddEventRepository.LoadAddWeightCallBack() {
                        @Override
                        public void onInvalidAuthFail() {
                            DialogView.dismissDialog();
                            activityView.showLoginView();
                        }

                        @Override
                        public void onAddWeightCallBackData(AddWeightResponseData data) {
                            DialogView.dismissDialog();
                            showEventSuccessView(((Context) activityView).getResources().getString(R.string.cm_save_success));

                            if (data == null)
                                return;

                            if (data.getBody() != null)
                                updateServerSeqSyncYN(params.getEmail(), data.getBody(), "body", "Y");
                        }

                        @Override
                        public void onFail(String code) {
                            DialogView.dismissDialog();
                            showEventSuccessView(((Context) activityView).getResources().getString(R.string.cm_save_success));
                        }
                    });
                } else {
                    DialogView.dismissDialog();
                    showEventSuccessView(((Context) activityView).getResources().getString(R.string.cm_save_success));
                }

                // Uses the userId field, not the params email, to decide whether to refresh the
                // user's weight. updateUserWeight then reads and updates rows for the params
                // email. It runs right after the add request is queued, not inside its callback.
                if (!userId.equals("anonymous"))
                    updateUserWeight(params.getEmail());

                break;

            // Ketone follows the same sequence with the ketone table.
            case 7:
                insertToKetone(params);
                if (!params.getEmail().equals("anonymous")) {
                    AddKetoneParams addKetoneParams = getAddKetoneParams(params);
                    addEventRepository.addKetone(addKetoneParams, params.getToken(), new AddEventRepository.LoadAddKetoneCallBack() {
                        @Override
                        public void onInvalidAuthFail() {
                            DialogView.dismissDialog();
                            activityView.showLoginView();
                        }

                        @Override
                        public void onAddKetoneCallBackData(AddKetoneResponseData data) {
                            DialogView.dismissDialog();
                            showEventSuccessView(((Context) activityView).getResources().getString(R.string.cm_save_success));

                            if (data == null)
                                return;

                            if (data.getKetone() != null)
                                updateServerSeqSyncYN(params.getEmail(), data.getKetone(), "ketone", "Y");
                        }

                        @Override
                        public void onFail(String code) {
                            DialogView.dismissDialog();
                            showEventSuccessView(((Context) activityView).getResources().getString(R.string.cm_save_success));
                        }
                    });
                } else {
                    DialogView.dismissDialog();
                    showEventSuccessView(((Context) activityView).getResources().getString(R.string.cm_save_success));
                }
                break;

            // Spo follows the same sequence with the spo table.
            case 8:
                insertToSpo(params);
                if (!params.getEmail().equals("anonymous")) {
                    AddSpoParams addSpoParams = getAddSpoParams(params);
                    addEventRepository.addSpo(addSpoParams, params.getToken(), new AddEventRepository.LoadAddSpoCallBack() {
                        @Override
                        public void onInvalidAuthFail() {
                            DialogView.dismissDialog();
                            activityView.showLoginView();
                        }

                        @Override
                        public void onAddSpoCallBackData(AddSpoResponseData data) {
                            DialogView.dismissDialog();

                            showEventSuccessView(((Context) activityView).getResources().getString(R.string.cm_save_success));
                            if (data == null)
                                return;

                            if (data.getSpo() != null)
                                updateServerSeqSyncYN(params.getEmail(), data.getSpo(), "spo", "Y");
                        }

                        @Override
                        public void onFail(String code) {
                            DialogView.dismissDialog();
                            showEventSuccessView(((Context) activityView).getResources().getString(R.string.cm_save_success));
                        }
                    });
                } else {
                    DialogView.dismissDialog();
                    showEventSuccessView(((Context) activityView).getResources().getString(R.string.cm_save_success));
                }
                break;

            // Unknown list types fall through without any insert, server call or dialog dismissal.
            default:
                break;
        }
    }

    /**
     * Stores the spo value as a float through PHCommon.getFloat, together with the description.
     * The memo goes into the column named momo, like every other table in this class.
     */
    private void insertToSpo(ManageNoteParams params) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        ContentValues val = new ContentValues();
        val.put("userid", params.getEmail());
        val.put("measure_dt", params.getRegisterTime());
        val.put("spo_val", PHCommon.getFloat(params.getSpo()));
        val.put("description", params.getDescription());
        val.put("momo", params.getMemo());
        db.insert("spo", null, val);
    }

    /**
     * Writes the server-assigned seq back onto the local row and marks its sync state. The row is
     * found by user id and the local seq that the server echoed back through getNum.
     */
    private void updateServerSeqSyncYN(String userId, List<AddResponseResult> result, String table, String syncYN) {
        // Returns early on a null list or null first element, leaving the row's syncyn and
        // server_seq as they were.
        if (result == null) return;
        AddResponseResult data = result.get(0);
        if (data == null) return;

        // A server seq of 0 or below is treated as "no server row", and nothing is written.
        int server_seq = data.getSeq();
        if (server_seq <= 0) return;

        // getNum carries the local seq that was sent in the add params, which is why the where
        // clause matches the seq column and not a timestamp.
        int seq = data.getNum();
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        ContentValues val = new ContentValues();
        val.put("server_seq", server_seq);
        val.put("syncyn", syncYN);
        val.put("modifydate", PHCommon.getModifyDate());
        // Both values are bound as arguments, so the email and the seq number are passed as plain
        // strings to SQLite.
        String whereClause = "userid= ? AND seq= ? ";
        String[] whereArgs = {userId, String.valueOf(seq)};
        db.update(table, val, whereClause, whereArgs);

        // Every table except body closes the helper here. For body the helper is left open.
        if (!table.equalsIgnoreCase("body"))
            smartDBHelper.close();
    }

    /**
     * Inserts the three cholesterol amounts as floats through PHCommon.getFloat.
     * setCholesterolParams has already turned any empty field into "0".
     */
    private void insertToCholesterol(ManageNoteParams params) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("userid", params.getEmail());
        cv.put("measure_dt", params.getRegisterTime());
        cv.put("ldl_amt", PHCommon.getFloat(params.getCholesterolLdl()));
        cv.put("hdl_amt", PHCommon.getFloat(params.getCholesterolHdl()));
        cv.put("total_amt", PHCommon.getFloat(params.getCholesterolTotal()));
        cv.put("momo", params.getMemo());
        db.insert("chole", null, cv);
    }

    /**
     * Wraps one cholesterol row in a list for the server. The first argument is 0 and the second
     * is the local seq found by user id and measure_dt, so insertToCholesterol must already have
     * run.
     */
    private AddCholeParams getAddCholeParams(ManageNoteParams params) {
        CholeParam param = new CholeParam(0, getLocalSeq(params, "chole", "measure_dt"), params.getRegisterTimeStr(),
                params.getCholesterolLdl(), params.getCholesterolHdl(), params.getCholesterolTotal(), params.getMemo());

        List<CholeParam> cholelist = new ArrayList<CholeParam>();
        cholelist.add(param);

        AddCholeParams addCholeParams = new AddCholeParams(params.getEmail(), cholelist);
        return addCholeParams;
    }

    /**
     * Stores systolic, diastolic and pulse as the strings given by setPressureParams. Empty inputs
     * were replaced with "0" there.
     */
    private void insertToBloodPressure(ManageNoteParams params) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("userid", params.getEmail());
        cv.put("measure_dt", params.getRegisterTime());
        cv.put("systolic_bp", params.getBloodPressureSys());
        cv.put("minimal_bp", params.getBloodPressureDia());
        cv.put("pulse", params.getBloodPressureBpm());
        cv.put("momo", params.getMemo());
        cv.put("description", params.getDescription());
        db.insert("bp", null, cv);
    }

    /**
     * Builds the bp add payload from the local seq, the register time string, the three pressure
     * values, the memo and the description.
     */
    private AddPressureParams getAddPressureParams(ManageNoteParams params) {
        PressureParam param = new PressureParam(0, getLocalSeq(params, "bp", "measure_dt"), params.getRegisterTimeStr(),
                params.getBloodPressureSys(), params.getBloodPressureDia(), params.getBloodPressureBpm(),
                params.getMemo(), params.getDescription());

        List<PressureParam> pressurelist = new ArrayList<PressureParam>();
        pressurelist.add(param);

        AddPressureParams addPressureParams = new AddPressureParams(params.getEmail(), pressurelist);
        return addPressureParams;
    }

    /**
     * Stores the medicine code, name, quantity and unit taken from the medicine fragment, keyed in
     * time by medicine_dt.
     */
    private void insertToMedicine(ManageNoteParams params) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("userid", params.getEmail());
        cv.put("medicine_code", params.getMedicationCode());
        cv.put("medicine_name", params.getMedicationType());
        cv.put("medicine_dt", params.getRegisterTime());
        cv.put("medicine_amt", params.getMedicationQty());
        cv.put("unit", params.getMedicationUnit());
        cv.put("momo", params.getMemo());
        db.insert("medicine", null, cv);
    }

    /**
     * The quantity is a double and is sent as a string through String.valueOf, so 2.0 goes out as
     * "2.0".
     */
    private AddMedicineParams getAddMedicineParams(ManageNoteParams params) {
        MedicineParam param = new MedicineParam(0, getLocalSeq(params, "medicine", "medicine_dt"),
                params.getMedicationCode(), params.getMedicationType(), params.getRegisterTimeStr(),
                String.valueOf(params.getMedicationQty()), params.getMedicationUnit(), params.getMemo());

        List<MedicineParam> medicinelist = new ArrayList<MedicineParam>();
        medicinelist.add(param);

        AddMedicineParams addMedicineParams = new AddMedicineParams(params.getEmail(), medicinelist);
        return addMedicineParams;
    }

    /**
     * exercise_len is stored as an int parsed by PHLib.convertToInt from the entered time text,
     * while the server payload keeps the raw string.
     */
    private void insertToExercise(ManageNoteParams params) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("userid", params.getEmail());
        cv.put("exercise_type", params.getExerciseType());
        cv.put("exercise_dt", params.getRegisterTime());
        cv.put("exercise_degree", params.getExerciseIntensity());
        // The duration text is turned into an int for the local column.
        cv.put("exercise_len", PHLib.convertToInt(params.getExerciseTime()));
        cv.put("momo", params.getMemo());
        db.insert("exercise", null, cv);
    }

    /**
     * Looks up the local seq by exercise_dt, matching the column that insertToExercise wrote the
     * register time into.
     */
    private AddExerciseParams getAddExerciseParams(ManageNoteParams params) {
        ExerciseParam param = new ExerciseParam(0, getLocalSeq(params, "exercise", "exercise_dt"),
                params.getExerciseType(), params.getRegisterTimeStr(), params.getExerciseIntensity(),
                params.getExerciseTime(), params.getMemo());

        List<ExerciseParam> exerciseParamlist = new ArrayList<ExerciseParam>();
        exerciseParamlist.add(param);

        AddExerciseParams addExerciseParams = new AddExerciseParams(params.getEmail(), exerciseParamlist);
        return addExerciseParams;
    }

    /**
     * Stores the ketone value as a float, together with the unit string chosen in the ketone
     * fragment.
     */
    private void insertToKetone(ManageNoteParams params) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("userid", params.getEmail());
        cv.put("measure_dt", params.getRegisterTime());
        cv.put("ketone_val", PHCommon.getFloat(params.getKetone()));
        cv.put("ketone_unit", params.getKetoneUnit());
        cv.put("momo", params.getMemo());
        db.insert("ketone", null, cv);
    }

    /**
     * Wraps one spo reading for the server, with the local seq looked up by measure_dt in the spo
     * table.
     */
    private AddSpoParams getAddSpoParams(ManageNoteParams params) {
        SpoParam param = new SpoParam(0, getLocalSeq(params, "spo", "measure_dt"), params.getRegisterTimeStr(),
                params.getSpo(), params.getMemo(), params.getDescription());

        List<SpoParam> spolist = new ArrayList<SpoParam>();
        spolist.add(param);

        AddSpoParams addSpoParams = new AddSpoParams(params.getEmail(), spolist);
        return addSpoParams;
    }

    /**
     * Wraps one ketone reading, with its unit and memo, for the server.
     */
    private AddKetoneParams getAddKetoneParams(ManageNoteParams params) {
        KetoneParam param = new KetoneParam(0, getLocalSeq(params, "ketone", "measure_dt"), params.getRegisterTimeStr(),
                params.getKetone(), params.getKetoneUnit(), params.getMemo());

        List<KetoneParam> ketoneParamList = new ArrayList<KetoneParam>();
        ketoneParamList.add(param);

        AddKetoneParams addKetoneParams = new AddKetoneParams(params.getEmail(), ketoneParamList);
        return addKetoneParams;
    }

    /**
     * Stores a body row with body_cd fixed at "1" and body_unit fixed at "1". The weight, BMI, fat
     * and muscle strings are all stored as floats.
     */
    private void insertToWeight(ManageNoteParams params) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("userid", params.getEmail());
        cv.put("body_cd", "1");
        cv.put("measure_dt", params.getRegisterTime());
        cv.put("body_val", PHCommon.getFloat(params.getWeight()));
        cv.put("bmi", PHCommon.getFloat(params.getBmi()));
        cv.put("rate_fat", PHCommon.getFloat(params.getBodyFat()));
        cv.put("rate_muscle", PHCommon.getFloat(params.getBodyMuscle()));
        // The local body_unit is always "1", while the server payload built in getAddWeightParams
        // sends the unit chosen in the fragment.
        cv.put("body_unit", String.valueOf(1));
        cv.put("description", params.getDescription());
        cv.put("momo", params.getMemo());
        db.insert("body", null, cv);
    }

    /**
     * Copies the user's latest body value into the users table and then pushes it to the server,
     * recording the outcome in the users row's syncyn.
     */
    private void updateUserWeight(String recentBodyUserId) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        // If DBAccess.getRecentBodyVal returns 0, the method stops before any users update or
        // server call.
        float weight = DBAccess.getRecentBodyVal(smartDBHelper, recentBodyUserId);
        // Returning here also skips the server modify call, so syncyn on users is not touched.
        if (weight == 0) return;

        ContentValues val = new ContentValues();
        val.put("weight", weight);
        val.put("modifydate", PHCommon.getModifyDate());
        // Updates the users row for the given id, which is the event email here, not necessarily
        // the userId field.
        db.update("users", val, "userid= ?", new String[]{recentBodyUserId});

        // The same Hashtable is captured by the callbacks. updateUserSyncYN reads its userid entry
        // to find the row.
        Hashtable<String, Object> info = new Hashtable<String, Object>();
        info.put("userid", recentBodyUserId);
        info.put("weight", weight);
        // An auth failure and a general failure both mark syncyn as "N"; only a successful modify
        // marks it "Y". None of these outcomes touch the UI.
        updateEventRepository.modify(info, token, new UpdateEventRepository.LoadModifyCallBack() {
            @Override
            public void onInvalidAuthFail() {
                updateUserSyncYN(info, "N");
            }

            @Override
            public void onModifyCallBackData() {
                updateUserSyncYN(info, "Y");
            }

            @Override
            public void onFail(String code) {
                updateUserSyncYN(info, "N");
            }
        });
    }

    /**
     * Marks the users row named in the info table's "userid" entry with the given sync flag, then
     * closes the helper.
     */
    private void updateUserSyncYN(Hashtable<String, Object> info, String syncYN) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        // toString is called on the stored value, so the table must hold a "userid" entry.
        // updateUserWeight always puts one there.
        String rcv_userId = info.get("userid").toString();
        ContentValues val = new ContentValues();
        val.put("syncyn", syncYN);
        val.put("modifydate", PHCommon.getModifyDate());
        String whereClause = "userid= ? ";
        String[] whereArgs = {rcv_userId};
        db.update("users", val, whereClause, whereArgs);
        smartDBHelper.close();
    }

    /**
     * The body code "1" is sent as the third argument, mirroring the body_cd value written
     * locally.
     */
    private AddWeightParams getAddWeightParams(ManageNoteParams params) {
        WeightParam param = new WeightParam(0, getLocalSeq(params, "body", "measure_dt"), "1",
                params.getRegisterTimeStr(), params.getWeight(), params.getBmi(), params.getBodyFat(),
                params.getBodyMuscle(), params.getWeightUnit(), params.getMemo(), params.getDescription());

        List<WeightParam> weightlist = new ArrayList<WeightParam>();
        weightlist.add(param);

        AddWeightParams addWeightParams = new AddWeightParams(params.getEmail(), weightlist);
        return addWeightParams;
    }

    /**
     * Finds the local seq of the row that has this email and the register time in the given
     * timestamp column. The table and column names are joined into the SQL text, so callers pass
     * only fixed names.
     */
    private int getLocalSeq(ManageNoteParams params, String table, String measureColumn) {
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();
        // Example: table "food" with column "food_dt" gives "SELECT seq FROM food WHERE userid = ?
        // AND food_dt = ?".
        String query = "SELECT seq FROM " + table + " WHERE userid = ? AND " + measureColumn + " = ?";
        Cursor cursor = db.rawQuery(query, new String[]{params.getEmail(), String.valueOf(params.getRegisterTime())});
        // Reads the first matching row. The caller has just inserted a row with these exact
        // values.
        cursor.moveToFirst();
        int seq = cursor.getInt(0);
        cursor.close();
        return seq;
    }

    /**
     * Stores the food code and amount. The unit is always the StringUtils.FOOD_PORTION constant.
     */
    private void insertToFood(ManageNoteParams params) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("userid", params.getEmail());
        cv.put("food_cd", params.getFoodType());
        cv.put("food_dt", params.getRegisterTime());
        cv.put("food_amt", params.getFoodQty());
        // The same FOOD_PORTION constant is sent to the server in getAddFoodParams, so the local
        // and server units match for adds.
        cv.put("food_unit", StringUtils.FOOD_PORTION);
        cv.put("momo", params.getMemo());
        db.insert("food", null, cv);
    }

    /**
     * The food amount is sent as a string through String.valueOf, together with the FOOD_PORTION
     * unit.
     */
    private AddFoodParams getAddFoodParams(ManageNoteParams params) {
        FoodParam param = new FoodParam(0, getLocalSeq(params, "food", "food_dt"),
                params.getFoodType(), params.getRegisterTimeStr(), String.valueOf(params.getFoodQty()),
                StringUtils.FOOD_PORTION, params.getMemo());

        List<FoodParam> foodlist = new ArrayList<FoodParam>();
        foodlist.add(param);

        AddFoodParams addFoodParams = new AddFoodParams(params.getEmail(), foodlist);
        return addFoodParams;
    }

    /**
     * The event code is translated by convertGlucoseEventCode in exactly the same way as the local
     * insert, so both sides store the same code for one reading.
     */
    private AddGlucoseParams getAddGlucoseParams(ManageNoteParams params) {
        GlucoseParam param = new GlucoseParam(0, getLocalSeq(params, "glucose", "measure_dt"),
                convertGlucoseEventCode(params.getEvent()), params.getRegisterTimeStr(),
                params.getGlc(), params.getUnit(), params.getMemo());
        List<GlucoseParam> glclist = new ArrayList<GlucoseParam>();
        glclist.add(param);
        AddGlucoseParams addGlucoseParams = new AddGlucoseParams(params.getEmail(), glclist);
        return addGlucoseParams;
    }

    /**
     * Stores the glucose value as a float. The unit column is always StringUtils.UNIT_MGDL,
     * because setGlcParams converts other units before this runs.
     */
    private void insertToGlc(ManageNoteParams params) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("userid", params.getEmail());
        cv.put("event_cd", convertGlucoseEventCode(params.getEvent()));
        cv.put("measure_dt", params.getRegisterTime());
        cv.put("glucose", PHCommon.getFloat(params.getGlc()));
        // The glucose value has already been converted by setGlcParams when the input unit was not
        // "mg/dL", so the fixed unit here matches the stored number.
        cv.put("glucose_unit", StringUtils.UNIT_MGDL);
        cv.put("momo", params.getMemo());
        db.insert("glucose", null, cv);
    }

    /**
     * Shows the activity's failure view after asserting that the activity view is set.
     */
    private void showEventFailView(String eventType) {
        Asserts.checkNotNull(activityView, StringUtils.ACTIVITY_VIEW_NULL);
        activityView.showFailView(eventType);
    }

    /**
     * Every add, edit and delete outcome goes through this method. The string passed is a
     * localized message, not an event type.
     */
    private void showEventSuccessView(String eventType) {
        Asserts.checkNotNull(activityView, StringUtils.ACTIVITY_VIEW_NULL);
        activityView.showAddEventResultView(eventType);
    }

    /**
     * Edits an event: it updates the local row found by the old register time, builds a one-item
     * list for the server keyed by the caller's seq, and sends it unless the email is "anonymous".
     * Needs setResultData first, because each update... helper reads resultData for the where
     * clause.
     */
    @Override
    public void updateEvent(ManageNoteParams params, int seq) {
        // The server payload is a Hashtable with "userid" and one list stored under the type name,
        // for example "glucose" -> list of GlucoseParam.
        Hashtable<String, Object> table = new Hashtable<String, Object>();
        table.put("userid", params.getEmail());

        // Stays null for unknown list types. In that case the repository is called with a null
        // type, and no local row changes.
        String type = null;
        int listType = PHLib.convertToInt(params.getListType());
        switch (listType) {
            case 0:
                updateGlc(params);
                List<GlucoseParam> glcList = getUpdateGlcParams(params, seq);
                type = "glucose";
                table.put(type, glcList);
                break;
            case 1:
                updateFood(params);
                List<FoodParam> foodList = getUpdateFoodParams(params, seq);
                type = "food";
                table.put(type, foodList);
                break;

            case 2:
                updateExercise(params);
                List<ExerciseParam> exList = getUpdateExParams(params, seq);
                type = "exercise";
                table.put(type, exList);
                break;
            case 3:
                updateMedicine(params);
                List<MedicineParam> mdList = getUpdateMdParams(params, seq);
                type = "medicine";
                table.put(type, mdList);
                break;
            case 4:
                updateBloodPressure(params);
                List<PressureParam> bpList = getUpdateBloodPressureParams(params, seq);
                type = "bp";
                table.put(type, bpList);
                break;
            case 5:
                updateCholesterol(params);
                List<CholeParam> chList = getUpdateCholesterolParams(params, seq);
                type = "chole";
                table.put(type, chList);
                break;
            case 6:
                updateWeight(params);
                List<WeightParam> bdList = getUpdateWeightParams(params, seq);
                type = "body";
                table.put(type, bdList);
                break;
            case 7:
                updateKetone(params);
                List<KetoneParam> kList = getUpdateKetoneParams(params, seq);
                type = "ketone";
                table.put(type, kList);
                break;
            case 8:
                updateSpo(params);
                List<SpoParam> sList = getUpdateSpoParams(params, seq);
                type = "spo";
                table.put(type, sList);
                break;

            default:
                break;
        }

        // The callbacks need a final copy of the type string, since type is reassigned inside the
        // switch.
        String finalType = type;

        // Anonymous edits skip the server, and the local syncyn is not touched.
        if (!params.getEmail().equals("anonymous")) {
            updateEventRepository.updateEvent(table, finalType, params.getToken(),
                    new UpdateEventRepository.LoadUpdateEventCallBack() {
                        @Override
                        public void onInvalidAuthFail() {
                            DialogView.dismissDialog();
                            // Sync state is looked up by params.getRegisterTime(), the register
                            // time carried in the params. The local update used resultData's time
                            // divided by 1000 instead.
                            updateSyncYN(finalType, "N", params.getEmail(), params.getRegisterTime());
                            activityView.showLoginView();
                        }

                        @Override
                        public void onUpdateEventCallBackData(UpdateDeleteResponseData data) {
                            DialogView.dismissDialog();
                            showEventSuccessView(((Context) activityView).getResources().getString(R.string.cm_edit_success));
                            if (data == null) return;
                            // A status of 0 marks the row "Y"; any other status marks it "N".
                            // Example: status 1 gives syncyn "N" even though the success message
                            // was already shown.
                            String syncYN = (data.getStatus() == 0) ? "Y" : "N";
                            updateSyncYN(finalType, syncYN, params.getEmail(), params.getRegisterTime());

                        }

                        @Override
                        public void onFail(String code) {
                            DialogView.dismissDialog();
                            showEventSuccessView(((Context) activityView).getResources().getString(R.string.cm_edit_success));
                            updateSyncYN(finalType, "N", params.getEmail(), params.getRegisterTime());
                        }
                    });

            // For body edits the users weight is refreshed right after the request is queued,
            // without waiting for the server.
            if (listType == 6)
                updateUserWeight(params.getEmail());
        } else {
            // Anonymous path: the dialog is closed and the edit message is shown immediately.
            DialogView.dismissDialog();
            showEventSuccessView(((Context) activityView).getResources().getString(R.string.cm_edit_success));
        }
    }

    /**
     * Updates the spo value and memo. The where clause matches the row's original measure_dt,
     * which is resultData's millisecond time divided by 1000.
     */
    private void updateSpo(ManageNoteParams params) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // measure_dt changes only when setUpdateRegisterTime supplied a positive time. Otherwise
        // the row keeps its time.
        if (updateRegisterTime > 0)
            cv.put("measure_dt", updateRegisterTime);
        cv.put("spo_val", PHCommon.getFloat(params.getSpo()));
        cv.put("momo", params.getMemo());
        cv.put("modifydate", PHCommon.getModifyDate());
        // Example: a register time of 1,700,000 ms in resultData matches a stored measure_dt of
        // 1700.
        db.update("spo", cv, "userid= ? AND measure_dt= ? ", new String[]{params.getEmail(), String.valueOf(resultData.getRegisterTime() / 1000)});
        smartDBHelper.close();
    }

    /**
     * Resolves the table and timestamp column from the type name, then marks the matching row's
     * syncyn.
     */
    private void updateSyncYN(String type, String syncYN, String receivedUserId, long receivedKey) {
        updateDBSyncYN(receivedUserId, receivedKey, syncYN, getTableName(type), getRegisterName(type));
    }

    /**
     * Maps a type to the timestamp column used as the row key. Food, exercise and medicine have
     * their own columns, all other known types use measure_dt, and an unknown type gets "".
     */
    private String getRegisterName(String type) {
        String columnName = "";
        if (type.equals("glucose"))
            columnName = "measure_dt";
        else if (type.equals("food"))
            columnName = "food_dt";
        else if (type.equals("exercise"))
            columnName = "exercise_dt";
        else if (type.equals("medicine"))
            columnName = "medicine_dt";
        else if (type.equals("bp"))
            columnName = "measure_dt";
        else if (type.equals("chole"))
            columnName = "measure_dt";
        else if (type.equals("body"))
            columnName = "measure_dt";
        else if (type.equals("ketone"))
            columnName = "measure_dt";
        else if (type.equals("spo"))
            columnName = "measure_dt";

        return columnName;
    }

    /**
     * Maps each known type name to the table of the same name and returns "" for anything else.
     * Example: "bp" gives "bp" and "weight" gives "".
     */
    private String getTableName(String type) {
        String table = "";

        if (type.equals("glucose"))
            table = "glucose";
        else if (type.equals("food"))
            table = "food";
        else if (type.equals("exercise"))
            table = "exercise";
        else if (type.equals("medicine"))
            table = "medicine";
        else if (type.equals("bp"))
            table = "bp";
        else if (type.equals("chole"))
            table = "chole";
        else if (type.equals("body"))
            table = "body";
        else if (type.equals("ketone"))
            table = "ketone";
        else if (type.equals("spo"))
            table = "spo";

        return table;
    }

    /**
     * Sets syncyn and modifydate on the rows matching the user id and the key value in the idx
     * column. The helper is closed afterwards.
     */
    private void updateDBSyncYN(String receivedUserId, long receivedKey, String syncYN, String table, String idx) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        ContentValues val = new ContentValues();
        val.put("syncyn", syncYN);
        val.put("modifydate", PHCommon.getModifyDate());
        // idx is joined into the SQL text. It only ever comes from getRegisterName, so it is one
        // of the fixed column names or "".
        String whereClause = "userid= ? AND " + idx + "= ? ";
        String[] whereArgs = {receivedUserId, String.valueOf(receivedKey)};
        db.update(table, val, whereClause, whereArgs);
        smartDBHelper.close();
    }

    /**
     * Writes the three cholesterol amounts as floats. The row is found by its original measure_dt
     * in seconds.
     */
    private void updateCholesterol(ManageNoteParams params) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        if (updateRegisterTime > 0)
            cv.put("measure_dt", updateRegisterTime);
        cv.put("ldl_amt", PHCommon.getFloat(params.getCholesterolLdl()));
        cv.put("hdl_amt", PHCommon.getFloat(params.getCholesterolHdl()));
        cv.put("total_amt", PHCommon.getFloat(params.getCholesterolTotal()));
        cv.put("momo", params.getMemo());
        cv.put("modifydate", PHCommon.getModifyDate());
        db.update("chole", cv, "userid= ? AND measure_dt= ? ", new String[]{params.getEmail(), String.valueOf(resultData.getRegisterTime() / 1000)});
        smartDBHelper.close();
    }

    /**
     * Updates the pressure values and memo. Unlike insertToBloodPressure, it does not rewrite the
     * description column.
     */
    private void updateBloodPressure(ManageNoteParams params) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        if (updateRegisterTime > 0)
            cv.put("measure_dt", updateRegisterTime);
        cv.put("systolic_bp", params.getBloodPressureSys());
        cv.put("minimal_bp", params.getBloodPressureDia());
        cv.put("pulse", params.getBloodPressureBpm());
        cv.put("momo", params.getMemo());
        cv.put("modifydate", PHCommon.getModifyDate());
        db.update("bp", cv, "userid= ? AND measure_dt= ? ", new String[]{params.getEmail(), String.valueOf(resultData.getRegisterTime() / 1000)});
        smartDBHelper.close();
    }

    /**
     * Updates code, name, amount, unit and memo, matching the row by its original medicine_dt.
     */
    private void updateMedicine(ManageNoteParams params) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        if (updateRegisterTime > 0)
            cv.put("medicine_dt", updateRegisterTime);
        cv.put("medicine_code", params.getMedicationCode());
        cv.put("medicine_name", params.getMedicationType());
        cv.put("medicine_amt", params.getMedicationQty());
        cv.put("unit", params.getMedicationUnit());
        cv.put("momo", params.getMemo());
        cv.put("modifydate", PHCommon.getModifyDate());
        db.update("medicine", cv, "userid= ? AND medicine_dt= ? ", new String[]{params.getEmail(), String.valueOf(resultData.getRegisterTime() / 1000)});
        smartDBHelper.close();
    }

    /**
     * Updates type, degree, duration and memo. The duration text is parsed to an int as in
     * insertToExercise.
     */
    private void updateExercise(ManageNoteParams params) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        if (updateRegisterTime > 0)
            cv.put("exercise_dt", updateRegisterTime);
        cv.put("exercise_type", params.getExerciseType());
        cv.put("exercise_degree", params.getExerciseIntensity());
        cv.put("exercise_len", PHLib.convertToInt(params.getExerciseTime()));
        cv.put("momo", params.getMemo());
        cv.put("modifydate", PHCommon.getModifyDate());
        db.update("exercise", cv, "userid= ? AND exercise_dt= ? ", new String[]{params.getEmail(), String.valueOf(resultData.getRegisterTime() / 1000)});
        smartDBHelper.close();
    }

    /**
     * Updates the ketone value, its unit and the memo for the row at the original measure_dt.
     */
    private void updateKetone(ManageNoteParams params) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        if (updateRegisterTime > 0)
            cv.put("measure_dt", updateRegisterTime);
        cv.put("ketone_val", PHCommon.getFloat(params.getKetone()));
        cv.put("ketone_unit", params.getKetoneUnit());
        cv.put("momo", params.getMemo());
        cv.put("modifydate", PHCommon.getModifyDate());
        db.update("ketone", cv, "userid= ? AND measure_dt= ? ", new String[]{params.getEmail(), String.valueOf(resultData.getRegisterTime() / 1000)});
        smartDBHelper.close();
    }

    /**
     * Updates body value, BMI, fat, muscle and memo. body_cd and body_unit keep their inserted
     * values.
     */
    private void updateWeight(ManageNoteParams params) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        if (updateRegisterTime > 0)
            cv.put("measure_dt", updateRegisterTime);
        cv.put("body_val", PHCommon.getFloat(params.getWeight()));
        cv.put("bmi", PHCommon.getFloat(params.getBmi()));
        cv.put("rate_fat", PHCommon.getFloat(params.getBodyFat()));
        cv.put("rate_muscle", PHCommon.getFloat(params.getBodyMuscle()));
        cv.put("momo", params.getMemo());
        cv.put("modifydate", PHCommon.getModifyDate());
        db.update("body", cv, "userid= ? AND measure_dt= ? ", new String[]{params.getEmail(), String.valueOf(resultData.getRegisterTime() / 1000)});
        smartDBHelper.close();
    }

    /**
     * Updates food code, amount and memo. food_unit is not rewritten.
     */
    private void updateFood(ManageNoteParams params) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        if (updateRegisterTime > 0)
            cv.put("food_dt", updateRegisterTime);
        cv.put("food_cd", params.getFoodType());
        cv.put("food_amt", params.getFoodQty());
        cv.put("momo", params.getMemo());
        cv.put("modifydate", PHCommon.getModifyDate());
        db.update("food", cv, "userid= ? AND food_dt= ? ", new String[]{params.getEmail(), String.valueOf(resultData.getRegisterTime() / 1000)});
        smartDBHelper.close();
    }

    /**
     * Rewrites only the event code, the memo and optionally the time. The glucose value column is
     * left as stored.
     */
    private void updateGlc(ManageNoteParams params) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        if (updateRegisterTime > 0)
            cv.put("measure_dt", updateRegisterTime);
        cv.put("event_cd", convertGlucoseEventCode(params.getEvent()));
        cv.put("momo", params.getMemo());
        cv.put("modifydate", PHCommon.getModifyDate());

        // Matches the row by the original measure_dt in seconds, taken from resultData.
        db.update("glucose", cv, "userid= ? AND measure_dt= ? ", new String[]{params.getEmail(), String.valueOf(resultData.getRegisterTime() / 1000)});
        smartDBHelper.close();
    }

    /**
     * Converts milliseconds to whole seconds by integer division. Example: 1,699,999 ms becomes
     * 1699; 999 ms becomes 0, which the update helpers treat as "no new time".
     */
    @Override
    public void setUpdateRegisterTime(long sec) {
        updateRegisterTime = sec / 1000;
    }

    /**
     * Update payload builders pass the caller's seq first and 0 second, the reverse of the add
     * builders, which send 0 first and the local seq second.
     */
    private List<CholeParam> getUpdateCholesterolParams(ManageNoteParams manageNoteParams, int seq) {
        CholeParam cfp = new CholeParam(seq, 0, manageNoteParams.getRegisterTimeStr(), manageNoteParams.getCholesterolLdl(),
                manageNoteParams.getCholesterolHdl(), manageNoteParams.getCholesterolTotal(), manageNoteParams.getMemo());
        List<CholeParam> list = new ArrayList<CholeParam>();
        list.add(cfp);
        return list;
    }

    private List<PressureParam> getUpdateBloodPressureParams(ManageNoteParams manageNoteParams, int seq) {
        PressureParam hfp = new PressureParam(seq, 0, manageNoteParams.getRegisterTimeStr(), manageNoteParams.getBloodPressureSys(),
                manageNoteParams.getBloodPressureDia(), manageNoteParams.getBloodPressureBpm(), manageNoteParams.getMemo(), manageNoteParams.getDescription());
        List<PressureParam> list = new ArrayList<PressureParam>();
        list.add(hfp);
        return list;
    }

    private List<MedicineParam> getUpdateMdParams(ManageNoteParams manageNoteParams, int seq) {
        MedicineParam mp = new MedicineParam(seq, 0, manageNoteParams.getMedicationCode(), manageNoteParams.getMedicationType(),
                manageNoteParams.getRegisterTimeStr(), String.valueOf(manageNoteParams.getMedicationQty()), manageNoteParams.getMedicationUnit(), manageNoteParams.getMemo());
        List<MedicineParam> list = new ArrayList<MedicineParam>();
        list.add(mp);
        return list;
    }

    private List<ExerciseParam> getUpdateExParams(ManageNoteParams manageNoteParams, int seq) {
        ExerciseParam ep = new ExerciseParam(seq, 0, manageNoteParams.getExerciseType(), manageNoteParams.getRegisterTimeStr(),
                manageNoteParams.getExerciseIntensity(), manageNoteParams.getExerciseTime(), manageNoteParams.getMemo());
        List<ExerciseParam> list = new ArrayList<ExerciseParam>();
        list.add(ep);
        return list;
    }

    private List<SpoParam> getUpdateSpoParams(ManageNoteParams manageNoteParams, int seq) {
        SpoParam sp = new SpoParam(seq, 0, manageNoteParams.getRegisterTimeStr(),
                manageNoteParams.getSpo(), manageNoteParams.getMemo(), manageNoteParams.getDescription());
        List<SpoParam> list = new ArrayList<SpoParam>();
        list.add(sp);
        return list;
    }

    private List<KetoneParam> getUpdateKetoneParams(ManageNoteParams manageNoteParams, int seq) {
        KetoneParam kp = new KetoneParam(seq, 0, manageNoteParams.getRegisterTimeStr(),
                manageNoteParams.getKetone(), manageNoteParams.getKetoneUnit(), manageNoteParams.getMemo());
        List<KetoneParam> list = new ArrayList<KetoneParam>();
        list.add(kp);
        return list;
    }

    private List<WeightParam> getUpdateWeightParams(ManageNoteParams manageNoteParams, int seq) {
        WeightParam bp = new WeightParam(seq, 0, "1", manageNoteParams.getRegisterTimeStr(),
                manageNoteParams.getWeight(), manageNoteParams.getBmi(), manageNoteParams.getBodyFat(),
                manageNoteParams.getBodyMuscle(), manageNoteParams.getWeightUnit(), manageNoteParams.getMemo(), manageNoteParams.getDescription());
        List<WeightParam> list = new ArrayList<WeightParam>();
        list.add(bp);
        return list;
    }

    private List<FoodParam> getUpdateFoodParams(ManageNoteParams manageNoteParams, int seq) {
        // The food unit is sent as the literal "1" here, while the add path sends
        // StringUtils.FOOD_PORTION.
        FoodParam fp = new FoodParam(seq, 0, manageNoteParams.getFoodType(), manageNoteParams.getRegisterTimeStr(), String.valueOf(manageNoteParams.getFoodQty()), "1", manageNoteParams.getMemo());
        List<FoodParam> list = new ArrayList<FoodParam>();
        list.add(fp);
        return list;
    }

    /**
     * Uses the same event code translation as the local update, so an edited event code matches on
     * both sides.
     */
    private List<GlucoseParam> getUpdateGlcParams(ManageNoteParams manageNoteParams, int seq) {
        GlucoseParam gp = new GlucoseParam(seq, 0, convertGlucoseEventCode(manageNoteParams.getEvent()),
                manageNoteParams.getRegisterTimeStr(), manageNoteParams.getGlc(), manageNoteParams.getUnit(), manageNoteParams.getMemo());

        List<GlucoseParam> list = new ArrayList<GlucoseParam>();
        list.add(gp);
        return list;
    }

    /**
     * Deletes an event: the local row is flagged useyn "N", not removed, then the server delete is
     * sent with the given seq unless the user id is "anonymous". Sync state is then keyed by the
     * same timestamp value used for the local flag.
     */
    @Override
    public void deleteEvent(final String receivedUserId, String receivedToken, final String receivedType, int receivedSeq, final long receivedKey) {
        // Runs for any type, since deleteGlc resolves the table and timestamp column from
        // receivedType.
        deleteGlc(receivedUserId, receivedKey, receivedType);
        // Anonymous deletes stay local and skip any sync bookkeeping.
        if (!receivedUserId.equals("anonymous")) {
            Hashtable<String, Object> data = new Hashtable<String, Object>();
            // The server identifies the row by receivedSeq alone, wrapped in a one-item list under
            // the type name.
            DeleteParam deleteParam = new DeleteParam(receivedSeq);
            List<DeleteParam> deleteParamList = new ArrayList<DeleteParam>();
            deleteParamList.add(deleteParam);
            data.put("userid", receivedUserId);
            data.put(receivedType, deleteParamList);

            deleteEventRepository.deleteEvent(data, receivedType, receivedToken, new DeleteEventRepository.LoadDeleteEventCallBack() {
                @Override
                public void onInvalidAuthFail() {
                    DialogView.dismissDialog();
                    updateSyncYN(receivedType, "N", receivedUserId, receivedKey);
                    activityView.showLoginView();
                }

                @Override
                public void onDeleteEventCallBackData(UpdateDeleteResponseData data) {
                    DialogView.dismissDialog();
                    showEventSuccessView(((Context) activityView).getResources().getString(R.string.cm_del_success));
                    if (data == null) return;
                    // Status 0 marks the deleted row as synced "Y"; any other status leaves it "N"
                    // so the pending delete stays visible in syncyn.
                    String syncYN = (data.getStatus() == 0) ? "Y" : "N";
                    updateSyncYN(receivedType, syncYN, receivedUserId, receivedKey);
                }

                @Override
                public void onFail(String code) {
                    DialogView.dismissDialog();
                    showEventSuccessView(((Context) activityView).getResources().getString(R.string.cm_del_success));
                    updateSyncYN(receivedType, "N", receivedUserId, receivedKey);
                }
            });

            // Deleting a body row refreshes the user's weight from whatever body value
            // DBAccess.getRecentBodyVal returns.
            if ("body".equals(receivedType))
                updateUserWeight(receivedUserId);
        } else {
            DialogView.dismissDialog();
            showEventSuccessView(((Context) activityView).getResources().getString(R.string.cm_del_success));
        }
    }

    /**
     * Soft-deletes by setting useyn to "N" on the row matching the user id and timestamp.
     * getRecentDrugList filters on useyn 'Y', so flagged medicine rows drop out of the recent
     * list.
     */
    private void deleteGlc(String receivedUserId, long receivedKey, String receivedType) {
        String table = getTableName(receivedType);
        String idx = getRegisterName(receivedType);
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        ContentValues val = new ContentValues();
        // The row stays in its table. Only the flag and modifydate change.
        val.put("useyn", "N");
        val.put("modifydate", PHCommon.getModifyDate());
        String whereClause = "userid= ? AND " + idx + "= ? ";
        String[] whereArgs = {receivedUserId, String.valueOf(receivedKey)};
        db.update(table, val, whereClause, whereArgs);
        smartDBHelper.close();
    }

    /**
     * Copies glucose input from the glucose fragment into params, converting to the mg/dL scale
     * when another unit is selected. Returns false only when the converted value is empty.
     */
    @Override
    public boolean setGlcParams(ManageNoteParams params) {
        params.setEvent(glcFragmentView.getEventType());
        String unit = glcFragmentView.getGlcUnit();
        String glc = glcFragmentView.getGlc();

        // Any unit text other than exactly "mg/dL" is converted through getMmolGlc.
        if (!unit.equals("mg/dL"))
            glc = getMmolGlc(glc);
        // An empty result covers both empty input and text that BigDecimal could not parse, since
        // getMmolGlc returns "" on NumberFormatException.
        if (glc.equals("")) return false;

        params.setGlc(glc);
        // The unit is always sent as "1", since the value is now on the mg/dL scale.
        params.setUnit("1");

        return true;
    }

    /**
     * Multiplies the parsed value by 18 and returns it as a float string. Example: "5.5" gives 5.5
     * × 18 = 99.0, so "99.0". Unparseable text, including "", gives "".
     */
    private String getMmolGlc(String glc) {
        String convertedGlc = "";
        try {
            // The factor is applied to the float value of the BigDecimal, so the result carries
            // float rounding.
            float cnv = 18;
            BigDecimal a = new BigDecimal(glc);
            convertedGlc = String.valueOf(a.floatValue() * cnv);
        } catch (NumberFormatException e) {
        }
        return convertedGlc;
    }

    /**
     * Copies food type and amount with no validation and always returns true.
     */
    @Override
    public boolean setFoodParams(ManageNoteParams params) {
        params.setFoodType(foodFragmentView.getFoodType());
        params.setFoodQty(foodFragmentView.getFoodQty());

        return true;
    }

    /**
     * Requires a non-null exercise time. The type and intensity are copied as given.
     */
    @Override
    public boolean setExerciseParams(ManageNoteParams params) {
        params.setExerciseType(exerciseFragmentView.getExerciseType());
        params.setExerciseIntensity(exerciseFragmentView.getExerciseIntensity());
        String time = exerciseFragmentView.getExerciseTime();
        if (time == null) return false;
        params.setExerciseTime(time);

        return true;
    }

    /**
     * Needs setDrug to have run first, since drugData starts as null.
     */
    @Override
    public String getMdCode() {
        return drugData.getCode();
    }

    /**
     * Accepts medicine input only when the code is non-null and non-empty, the name and unit are
     * non-empty, and the quantity is not 0. Each check returns false before any later field is
     * copied.
     */
    @Override
    public boolean setMedicineParams(ManageNoteParams params) {

        String code = medicineFragmentView.getMdCode();
        if (code == null) return false;
        if (code.length() == 0) return false;
        params.setMedicationCode(code);

        String name = medicineFragmentView.getMdName();
        if (name.length() == 0) return false;
        params.setMedicationType(name);

        // A quantity of exactly 0 is rejected, while a negative value passes this check.
        double qty = medicineFragmentView.getMedicationQty();
        if (qty == 0) return false;

        params.setMedicationQty(qty);

        String unit = medicineFragmentView.getMdUnit();
        if (unit.length() == 0) return false;
        params.setMedicationUnit(unit);

        return true;
    }

    /**
     * Copies the body fields from the weight fragment. Weight, unit, fat and muscle must not be
     * null, and BMI is copied without any check.
     */
    @Override
    public boolean setWeightParams(ManageNoteParams params) {
        String weight = weightFragmentView.getWeight();
        if (weight == null) return false;
        params.setWeight(weight);

        String wu = weightFragmentView.getWeightUnit();
        if (wu == null) return false;
        params.setWeightUnit(wu);

        // BMI is copied as given and may be empty.
        params.setBmi(weightFragmentView.getBmi());

        String bf = weightFragmentView.getBodyFat();
        if (bf == null) return false;
        params.setBodyFat(bf);

        String bm = weightFragmentView.getBodyMuscle();
        if (bm == null) return false;
        params.setBodyMuscle(bm);


        // The sum check only runs when both fat and muscle were entered. An empty field skips it.
        if (bf.length() > 0 && bm.length() > 0) {

            // Example: 60 fat plus 45 muscle is 105, which is over 100, so the error view is shown
            // and the save is refused. 50 plus 50 equals 100 and passes.
            if ((PHCommon.getFloat(bf) + PHCommon.getFloat(bm)) > 100) {
                weightFragmentView.showFatMusclePlusFailView();
                return false;
            }
        }

        // The description is copied only after every check has passed.
        params.setDescription(weightFragmentView.getDescription());
        return true;
    }

    /**
     * Requires all three pressure strings to be non-null and at least one to be non-empty. Empty
     * ones are stored as "0".
     */
    @Override
    public boolean setPressureParams(ManageNoteParams params) {
        String sys = pressureFragmentView.getBpSys();
        if (sys == null) return false;

        String dia = pressureFragmentView.getBpDia();
        if (dia == null) return false;

        String bpm = pressureFragmentView.getBpm();
        if (bpm == null) return false;

        // Example: sys "", dia "80", bpm "" passes, and sys and bpm are then stored as "0".
        if (!checkIfOneMore(sys, dia, bpm)) {
            pressureFragmentView.showInputErrorView();
            return false;
        }

        // The three values are set only after validation, so a refused input leaves params
        // unchanged for pressure.
        params.setBloodPressureDia(getStr(dia));
        params.setBloodPressureSys(getStr(sys));
        params.setBloodPressureBpm(getStr(bpm));
        params.setDescription(pressureFragmentView.getDescription());
        return true;
    }

    /**
     * Returns true as soon as any of the three strings is non-empty. Example: ("", "", "") gives
     * false, and ("120", "", "") gives true. All three must be non-null.
     */
    private boolean checkIfOneMore(String it1, String it2, String it3) {
        String[] arr = {it1, it2, it3};
        boolean flag = false;
        for (int i = 0; i < 3; i++) {
            if (arr[i].length() > 0) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Same rule as blood pressure: at least one of LDL, HDL or total must be entered, and blank
     * fields become "0". Unlike setPressureParams, there is no null check here.
     */
    @Override
    public boolean setCholesterolParams(ManageNoteParams params) {
        String ldl = cholesterolFragmentView.getLdl();
        String hdl = cholesterolFragmentView.getHdl();
        String total = cholesterolFragmentView.getTotal();

        if (!checkIfOneMore(ldl, hdl, total)) {
            cholesterolFragmentView.showInputErrorView();
            return false;
        }

        params.setCholesterolLdl(getStr(ldl));
        params.setCholesterolHdl(getStr(hdl));
        params.setCholesterolTotal(getStr(total));
        return true;
    }

    /**
     * Replaces an empty string with "0" and returns any other string unchanged. A null argument
     * throws.
     */
    private String getStr(String st) {
        if (st.length() == 0) st = "0";
        return st;
    }

    /**
     * A null spo value is refused. Empty text is accepted as is.
     */
    @Override
    public boolean setSpoParams(ManageNoteParams params) {

        String spo = spoFragmentView.getSpo();
        if (spo == null) return false;

        // Non-empty text that PHCommon.getFloat turns into 0 is refused. Example: "0" fails, and
        // "97" is stored.
        if (spo.length() > 0) {
            float f = PHCommon.getFloat(spo);
            if (f == 0) return false;
        }

        params.setSpo(spo);

        params.setDescription(spoFragmentView.getDescription());
        return true;
    }

    /**
     * Requires non-null ketone value and unit. Neither is checked for being empty or numeric.
     */
    @Override
    public boolean setKetoneParams(ManageNoteParams params) {
        String ketone = ketoneFragmentView.getKetone();
        if (ketone == null) return false;
        params.setKetone(ketone);

        String ku = ketoneFragmentView.getKetoneUnit();
        if (ku == null) return false;
        params.setKetoneUnit(ku);

        return true;
    }
    /**
     * Turns the fragment's event index into the code string stored locally and sent to the server.
     * Indexes 0 and 1 share one code, 2 to 5 each get their own, and any other index falls back to
     * the same code as 0.
     */
    private String convertGlucoseEventCode(int event) {
        switch (event){
            case 0:
                return "b0";
            case 1:
                return "b0";
            case 2:
                return "a0";
            case 3:
                return "b4";
            case 4:
                return "90";
            case 5:
                return "00";
        }
        // Covers negative and out-of-range indexes, for example 6 or -1.
        return "b0";//default
    }

    /**
     * Only stores the time. This class reads it back only through getRegisterTime.
     */
    @Override
    public void setRegisterTime(long time) {
        this.registerTime = time;
    }

    @Override
    public long getRegisterTime() {
        return registerTime;
    }

    /**
     * Fills the fixed exercise type codes and intensity levels, then hands them to the exercise
     * fragment. Positions selected in the fragment map back through getExerciseType and
     * getExerciseIntensity.
     */
    @Override
    public void getExerciseInfo() {
        exerciseTypeList = new ArrayList<>();
        exerciseTypeList.add(1);
        exerciseTypeList.add(2);
        exerciseTypeList.add(5);
        exerciseTypeList.add(6);
        exerciseTypeList.add(7);
        exerciseTypeList.add(8);
        exerciseTypeList.add(9);
        exerciseTypeList.add(10);
        exerciseTypeList.add(11);

        // Intensity levels are 1 to 3. Example: position 0 gives "1" and position 2 gives "3".
        exerciseIntensityList = new ArrayList<>();
        exerciseIntensityList.add(1);
        exerciseIntensityList.add(2);
        exerciseIntensityList.add(3);

        exerciseFragmentView.showExerciseInfoView(exerciseTypeList, exerciseIntensityList);
    }

    @Override
    public String getMdUnit() {
        return "unit";
    }

    /**
     * Returns the type code at the list position as a string. Example: position 2 gives "5". An
     * out-of-range position throws from List.get.
     */
    @Override
    public String getExerciseType(int pos) {
        if (exerciseTypeList != null) {
            return String.valueOf(exerciseTypeList.get(pos));
        }
        return null;
    }

    /**
     * Returns the intensity at the position, or null before getExerciseInfo has filled the list.
     */
    @Override
    public String getExerciseIntensity(int pos) {
        if (exerciseIntensityList != null) {
            return String.valueOf(exerciseIntensityList.get(pos));
        }
        return null;
    }

    /**
     * Stores the record that later edits use to find the local row and its server seq.
     */
    @Override
    public void setResultData(ManageNoteResultDateVO data) {
        Asserts.checkNotNull(data, "Data is null");
        this.resultData = data;
    }

    @Override
    public ManageNoteResultDateVO getResultData() {
        return resultData;
    }

    /**
     * Needs setResultData first, because resultData is dereferenced directly.
     */
    @Override
    public int getServerSeq() {
        return resultData.getServerSeq();
    }

    /**
     * Fetches the drug list from the server, shows it, and refreshes the local drug table if the
     * cached copy is more than 24 hours older than maxUpdatedTime allows. On failure the popup is
     * built from the local table instead.
     */
    @Override
    public void getDrugList(final long maxUpdatedTime) {
        AddEventRepository.LoadDrugListCallBack loadDrugListCallBack = new AddEventRepository.LoadDrugListCallBack() {
            @Override
            public void onLoadedDrugListData(MdList data) {
                if (data != null) {
                    List<DrugData> recentDrugList = getRecentDrugListFromApi(data);
                    List<DrugData> allDrugList = data.getDrugs();
                    medicineFragmentView.showDrugListPopUp(recentDrugList, allDrugList);
                }

                // The local cache is replaced only when the server returned data and checkIfUpdate
                // finds the stored time stale. The fragment then records a new sync time.
                if (data != null && checkIfUpdate(maxUpdatedTime)) {
                    updateAllDrugData(data);
                    medicineFragmentView.updateSyncTime();
                }
                medicineFragmentView.setProgressBarGone();
            }

            // The offline fallback reads the recent and full lists from the local database and
            // seeds the default rows when the drug table is empty.
            @Override
            public void onFail(String code) {
                showDrugListViewFromInnerDb();
                medicineFragmentView.setProgressBarGone();
            }
        };

        // Anonymous users use getDrugList without credentials. Everyone else posts their user id
        // and token.
        if (userId.equals("anonymous"))
            addEventRepository.getDrugList(loadDrugListCallBack);
        else
            addEventRepository.postDrugList(userId, token, loadDrugListCallBack);
    }

    /**
     * Returns true when the current time in seconds is more than 24 hours past the given
     * timestamp, which is expected in seconds too. Example: a timestamp of 1,000 is stale once now
     * exceeds 87,400.
     */
    private boolean checkIfUpdate(long timeStamp) {
        long now = (new Date()).getTime() / 1000;
        // 24 × 60 × 60 is 86,400 seconds, despite the msec in the name.
        long msec24H = 24 * 60 * 60;

        if (now > (timeStamp + msec24H)) {
            return true;
        }
        return false;
    }

    /**
     * The server's recent list depends on the account, so anonymous users get their recent drugs
     * from local medicine rows instead.
     */
    private List<DrugData> getRecentDrugListFromApi(MdList data) {
        if (userId.equals("anonymous"))
            return getRecentDrugList();
        else
            return data.getRecent();
    }

    /**
     * Replaces the whole drug table with the server list. The delete runs before the transaction,
     * and the inserts run inside it.
     */
    private void updateAllDrugData(MdList data) {
        List<DrugData> list = data.getDrugs();
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        // Runs outside the transaction, so the old rows are already gone before the first insert.
        db.execSQL("DELETE FROM drug");
        // Grouping all inserts in one transaction commits them together when
        // setTransactionSuccessful is reached.
        db.beginTransaction();

        for (int i = 0; i < list.size(); i++) {
            ContentValues cv = new ContentValues();
            DrugData dd = list.get(i);
            String code = dd.getCode();
            String name = dd.getName();
            cv.put("code", code);
            cv.put("name", name);
            db.insert("drug", null, cv);
        }

        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Builds the drug popup entirely from local data. The recent list comes from medicine history,
     * and the full list from the drug table.
     */
    private void showDrugListViewFromInnerDb() {
        List<DrugData> recentList = getRecentDrugList();
        // Seeds the drug table only when it has no rows, so existing cached data is never
        // overwritten here.
        if (!isDrugsListExist())
            insertDrugsDefaultData();

        List<DrugData> list = getDrugsList(md_list_select, null);
        medicineFragmentView.showDrugListPopUp(recentList, list);
    }

    /**
     * Returns up to 5 distinct code and name pairs from the user's active medicine rows, newest
     * first. Each pair is dated by its latest modifydate, or regidate when modifydate is null.
     * Rows with code '000000' are left out.
     */
    private List<DrugData> getRecentDrugList() {
        String query = "select a.medicine_code as code, a.medicine_name as name " +
                "from (select medicine_code, medicine_name, max(case when modifydate is not null then modifydate else regidate end) as 'date' " +
                "from medicine " +
                "where medicine_code != '000000' " +
                "and userid == ? " +
                "and useyn == " + "'Y' " +
                "group by medicine_code, medicine_name " +
                "order by date desc) a " +
                "limit 5";
        // Binds userId as the only argument, so the userId field must be set.
        return getDrugsList(query, new String[]{userId});
    }

    /**
     * Reads column 0 as the code and column 1 as the name from every cursor row. An empty result
     * gives an empty list, because moveToPosition(0) leaves the cursor after the last row.
     */
    private List<DrugData> getDrugsList(String query, String[] selectionArgs) {
        List<DrugData> list = new ArrayList<>();
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();
        Cursor c = db.rawQuery(query, selectionArgs);
        if (c == null) return list;
        // On an empty cursor this move fails and isAfterLast is already true, so the loop body
        // never runs.
        c.moveToPosition(0);
        while (!(c.isAfterLast())) {
            String code = c.getString(0);
            String name = c.getString(1);
            list.add(new DrugData(code, name));
            c.moveToNext();
        }
        c.close();
        db.close();
        return list;
    }

    /**
     * Inserts a fixed set of code and name rows into the drug table in one multi-row statement,
     * inside a transaction. It is only called when isDrugsListExist reports an empty table.
     */
    private void insertDrugsDefaultData() {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        db.beginTransaction();
        // A single INSERT with many value groups. Each group is a six-digit code string and a
        // display name.
        String query = "insert into drug(code, name)" +
                "values" +
                "('100101', 'Actos 15mg'),('100102', 'Actos 30mg'),('100103', 'Actos 45mg'),('100201', 'Amaryl 1mg'),('100202', 'Amaryl 2mg'),('100203', 'Amaryl 3mg'),('100204', 'Amaryl 4mg')," +
                "('100205', 'Amaryl 6mg'),('100301', 'Bydureon 2mg'),('100401', 'Byetta 5mcg'),('100402', 'Byetta 10mcg'),('100501', 'Competact 15/850mg'),('100601', 'Diabetex 500mg')," +
                "('100602', 'Diabetex 850mg'),('100603', 'Diabetex 1000mg'),('100701', 'Diamicron 30mg'),('100702', 'Diamicron 60mg'),('100801', 'Eucreas 50/850mg')," +
                "('100802', 'Eucreas 50/1000mg'),('100901', 'Galvus 50/50mg'),('101001', 'Glibenclamid 3.5mg'),('101101', 'Glimepirid 1mg'),('101102', 'Glimepirid 2mg')," +
                "('101103', 'Glimepirid 3mg'),('101104', 'Glimepirid 4mg'),('101105', 'Glimepirid 6mg'),('101201', 'Glucophage 500mg'),('101202', 'Glucophage 850mg')," +
                "('101203', 'Glucophage 1000mg'),('101301', 'Glucotrol 5mg'),('101302', 'Glucotrol 10mg'),('101401', 'Glurenorm 15mg'),('101501', 'Icandra 50/850mg')," +
                "('101502', 'Icandra 50/1000mg'),('101601', 'Invokana 100mg'),('101602', 'Invokana 300mg'),('101701', 'Jalra 50mg'),('101801', 'Janumet 50/850mg')," +
                "('101802', 'Janumet 50/1000mg'),('101803', 'Janumet 100/1000mg'),('101901', 'Januvia 25mg'),('101902', 'Januvia 50mg'),('101903', 'Januvia 100mg')," +
                "('102001', 'Metformin 500mg'),('102002', 'Metformin 850mg'),('102003', 'Metformin 1000mg'),('102101', 'NovoNorm 0.5mg'),('102102', 'NovoNorm 2mg')," +
                "('102201', 'Onglyza 2.5mg'),('102202', 'Onglyza 5mg'),('102301', 'Prandil 0.5mg'),('102302', 'Prandil 1mg'),('102303', 'Prandil 2mg'),('102401', 'Precose 25mg')," +
                "('102402', 'Precose 50mg'),('102403', 'Precose 100mg'),('102501', 'Repaglinid 0.5mg'),('102502', 'Repaglinid 1mg'),('102503', 'Repaglinid 2mg'),('102504', 'Repaglinid 4mg')," +
                "('102601', 'Siofor 500mg'),('102602', 'Siofor 850mg'),('102603', 'Siofor 1000mg'),('102701', 'Starlix 60mg'),('102702', 'Starlix 120mg'),('102801', 'Trajenta 5mg'),('102901', 'Trajenta-duo 2.5/500mg')," +
                "('102902', 'Trajenta-duo 2.5/850mg'),('102903', 'Trajenta-duo 2.5/1000mg'),('103001', 'Trulicity 0.75mg'),('103002', 'Trulicity 1.5mg'),('103101', 'Velmetia 50/850mg'),('103102', 'Velmetia 50/1000mg')," +
                "('103201', 'Victoza 0.6mg'),('103202', 'Victoza 1.2mg'),('103203', 'Victoza 1.8mg'),('103301', 'Xelevia 50/100mg');";
        db.execSQL(query);
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Counts every row of the drug table and reports whether there is at least one.
     */
    private boolean isDrugsListExist() {
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();
        String query = "SELECT *  FROM drug";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor == null) return false;

        int cnt = cursor.getCount();
        cursor.close();
        db.close();
        return cnt > 0;
    }

    /**
     * Stores the picked drug for getMdCode and setDrugInfoView.
     */
    @Override
    public void setDrug(DrugData data) {
        drugData = data;
    }

    /**
     * Sends the stored drug to the medicine fragment. setDrug must have run first.
     */
    @Override
    public void setDrugInfoView() {
        medicineFragmentView.showSelectedDrug(drugData);
    }

    /**
     * Returns true when the stored country equals "kr", ignoring case, for example "KR".
     */
    @Override
    public boolean checkCountry() {
        String country = DBAccess.getCountry(smartDBHelper, userId);
        if (country.equalsIgnoreCase("kr"))
            return true;
        else
            return false;
    }

    /**
     * Routes a measurement result to the fragment that matches its payload class: blood pressure,
     * body fat or spo. Any other payload class is ignored.
     */
    @Override
    public void sendResult(ResultData result) {
        Object object = result.getData();

        if (object instanceof PHResult.ResultBloodPressure) {
            PHResult.ResultBloodPressure bp = (PHResult.ResultBloodPressure) result.getData();
            pressureFragmentView.showResultData(bp);
        } else if (object instanceof PHResult.ResultBodyFat) {
            PHResult.ResultBodyFat bf = (PHResult.ResultBodyFat) result.getData();
            weightFragmentView.showResultData(bf);
        } else if (object instanceof PHResult.ResultSpo) {
            PHResult.ResultSpo spo = (PHResult.ResultSpo) result.getData();
            spoFragmentView.showResultData(spo);
        }
    }

    /**
     * Starts a body measurement directly when the stored profile has a positive age, weight and
     * height and a non-empty gender. Otherwise it shows the body-info entry view with whatever
     * profile was read.
     */
    @Override
    public void loadUserInfo() {
        WeightUserInfo info = getWeightUserInfo();
        if (info != null) {
            int age = info.getAge();
            if (age > 0) {
                double weight = info.getWeight();
                if (weight > 0) {
                    float height = info.getHeight();
                    if (height > 0) {
                        String gender = info.getGender();
                        if (gender.length() > 0) {
                            // Gender "2" maps to "F" and anything else non-empty to "M". The
                            // letter is passed on in the weightUnit parameter of
                            // measureBodyFromUserInfo.
                            String userGender = gender.equals("2") ? "F" : "M";
                            measureBodyFromUserInfo(age, weight, height, userGender);
                            return;
                        }
                    }
                }
            }
        }

        // Reached whenever any profile check fails, including an age of 0 when birthday was null.
        activityView.showUserBodyInfoView(info);
    }

    /**
     * Forwards the profile to the activity to start a measurement. The last argument carries the
     * gender letter given by loadUserInfo.
     */
    @Override
    public void measureBodyFromUserInfo(int age, double weight, float height, String weightUnit) {
        activityView.showMeasureStartView(age, weight, height, weightUnit);
    }

    /**
     * Saves an entered profile to the users row and, unless the user is "anonymous", to the
     * server. The birthday is rebuilt from the age, and the sync outcome is recorded in syncyn.
     */
    @Override
    public void updateUserInfo(int age, float weight, float height, String weightUnit) {
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        String birthYear = new SimpleDateFormat("yyyy").format(date);
        // Birth year is the current year minus age, and the day is always 0101. Example: if the
        // formatted year is Y and age is 30, birthday becomes (Y − 30) followed by "0101".
        int year = PHLib.convertToInt(birthYear) - age;
        String birthday = year + "0101";
        // The weightUnit argument holds the gender letter. "M" gives "1" and anything else gives
        // "2", the reverse of the mapping in loadUserInfo.
        String gender = weightUnit.equals("M") ? "1" : "2";

        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("birthday", birthday);
        cv.put("weight", weight);
        cv.put("tall", height);
        cv.put("gender", gender);
        cv.put("modifydate", PHCommon.getModifyDate());
        db.update("users", cv, "userid= ?", new String[]{userId});
        db.close();

        // The local row is written first and kept whatever the server answers. Only syncyn
        // reflects the outcome.
        if (!userId.equals("anonymous")) {
            Hashtable<String, Object> info = new Hashtable<String, Object>();
            info.put("userid", userId);
            info.put("birthday", birthday);
            info.put("weight", weight);
            info.put("tall", height);
            info.put("gender", gender);
            updateEventRepository.modify(info, token, new UpdateEventRepository.LoadModifyCallBack() {
                @Override
                public void onInvalidAuthFail() {
                    updateUserSyncYN("N");
                }

                @Override
                public void onModifyCallBackData() {
                    updateUserSyncYN("Y");
                }

                @Override
                public void onFail(String code) {
                    updateUserSyncYN("N");
                }
            });
        }
    }

    /**
     * Marks the current userId's users row with the sync flag. It differs from the overload above,
     * which takes the id from a Hashtable.
     */
    private void updateUserSyncYN(String syncYN) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        ContentValues val = new ContentValues();
        val.put("syncyn", syncYN);
        val.put("modifydate", PHCommon.getModifyDate());
        String whereClause = "userid= ? ";
        String[] whereArgs = {userId};
        db.update("users", val, whereClause, whereArgs);
        smartDBHelper.close();
    }

    /**
     * Reads birthday, gender, height and weight for userId into a WeightUserInfo, and derives age
     * from the birth year. A missing users row gives an empty WeightUserInfo.
     */
    private WeightUserInfo getWeightUserInfo() {
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();
        String sql = "SELECT birthday, gender, tall, weight FROM users WHERE userid = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{userId});
        cursor.moveToFirst();
        int isUserExist = cursor.getCount();
        // No row for this user: the returned object has whatever defaults WeightUserInfo gives, so
        // loadUserInfo falls through to the entry view.
        if (isUserExist == 0) {
            cursor.close();
            db.close();
            WeightUserInfo inf = new WeightUserInfo();
            return inf;
        }

        String birthday = cursor.getString(0);
        String gender = cursor.getString(1);
        float tall = cursor.getFloat(2);
        float weight = cursor.getFloat(3);
        WeightUserInfo info = new WeightUserInfo();
        if (birthday != null) {
            // Age is the current year minus the first four characters of birthday, ignoring month
            // and day. Example: a birthday starting with year B gives age (current year − B).
            String birthYear = birthday.substring(0, 4);
            long now = System.currentTimeMillis();
            Date date = new Date(now);
            String year = new SimpleDateFormat("yyyy").format(date);
            int age = PHLib.convertToInt(year) - PHLib.convertToInt(birthYear);
            info.setAge(age);
        }
        if (gender != null)
            info.setGender(gender);

        // Height and weight are always copied. A NULL column reads as 0 through Cursor.getFloat,
        // which then fails the checks in loadUserInfo.
        info.setHeight(tall);
        info.setWeight(weight);

        cursor.close();
        db.close();
        return info;
    }
}
