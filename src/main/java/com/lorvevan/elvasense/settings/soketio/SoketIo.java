/*
 * Runs one Socket.IO client for a QR-code linking flow: the client is built with reconnection off
 * and a 1000 ms timeout, and it listens for connection events plus the server events
 * "setDoctorInfo", "setHospitalInfo" and "LinkedSuccess". The caller sets a QrCodeListener and
 * then calls onSoketConnect with the scanned QR data. An info event with code "0000" opens a
 * consent dialog, and accepting it with the box checked emits "agreePolicy" built from that QR
 * data. The "LinkedSuccess" reply shows the outcome. The end paths handled here (reject, connect
 * error, error-dialog confirm, result confirm) call onSoketDisconnect, which closes and nulls the
 * socket so the next onSoketConnect builds a new one. Socket callbacks run on the client's own
 * thread, so all dialog work is posted through runOnUiThread.
 */
package com.lorvevan.elvasense.settings.soketio;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorvevan.elvasense.BaseActivity;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.RetrofitClient;
import com.lorvevan.elvasense.com.webview.WebCommonActivity;
import com.lorvevan.elvasense.settings.qrCodeReader.data.QrReaderInfoData;
import com.lorvevan.elvasense.settings.qrCodeReader.data.QrReaderInfoReceived;
import com.lorvevan.elvasense.settings.qrCodeReader.data.QrReaderLinkedData;
import com.lorvevan.elvasense.util.CustomDialog;
import com.lorvevan.elvasense.util.Log;
import com.lorvevan.elvasense.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds at most one socket at a time. The constructor casts the given Context to BaseActivity, so
 * it must be built from such an activity; any other Context throws ClassCastException.
 */
public class SoketIo {

    /**
     * Null after onSoketDisconnect, and also when setupSocketClient hit a URISyntaxException.
     * onSoketConnect rebuilds it when it finds null.
     */
    private Socket mSocket;
    private Context context;
    /**
     * Same object as context, already cast. Dialogs, loading, the countdown timer and activity
     * starts all go through it.
     */
    private BaseActivity activity;
    /**
     * May stay null. Every call to it in this class is guarded by a null check, so no listener
     * just means no restart or auth callback.
     */
    public SoketIo.QrCodeListener qrCodeListener;
    /**
     * Starts as an empty instance and is replaced by onSoketConnect. The accept handlers read
     * userid, usertype, hospitalidx and doctorid from it when building the agreePolicy payload.
     */
    private QrReaderInfoData qrInfoData = new QrReaderInfoData();

    /**
     * Creates the socket and its listeners right away but does not connect. Connecting waits for
     * onSoketConnect.
     */
    public SoketIo(Context context) {
        this.context = context;
        this.activity = (BaseActivity) context;

        setupSocketClient();
    }

    public BaseActivity getActivity() {
        return activity;
    }

    /**
     * Returns null once onSoketDisconnect has run and before the next onSoketConnect.
     */
    public Socket getSocket() {
        return this.mSocket;
    }

    /**
     * The listener is read when a dialog is confirmed, not when it is shown, so setting it any
     * time before the user confirms is enough.
     */
    public void setOnQrCodeListener(SoketIo.QrCodeListener qrCodeListener) {
        this.qrCodeListener = qrCodeListener;
    }

    /**
     * onInitQrCode is called after a connect-error confirm, after an info error whose code is not
     * "0002", and after a link result other than "0000". onInvalidAuthFail is called only for info
     * code "0002".
     */
    public interface QrCodeListener {
        void onInitQrCode();

        void onInvalidAuthFail();
    }

    /**
     * Builds the client and registers every handler before connect() can be called, so handlers
     * exist before any event can arrive. If the URL is rejected, mSocket is left as it was, which
     * is null for both callers.
     */
    private void setupSocketClient() {
        try {
            IO.Options options = new IO.Options();
            // With reconnection off, a failed or dropped connection is not retried. A failed
            // attempt reaches onConnectError once, and that handler tears the socket down.
            options.reconnection = false;
            // The socket.io-client timeout is in milliseconds, so a connect attempt that has not
            // succeeded after one second is reported as a connect error.
            options.timeout = 1000;
            // IO.socket only builds the client and does not open a connection. The target address
            // is passed through RetrofitClient.resolveUrl first.
            mSocket = IO.socket(RetrofitClient.resolveUrl("https://socket.app.example"), options);

            mSocket.on(Socket.EVENT_CONNECT, onConnect);
            mSocket.on(Socket.EVENT_DISCONNECT, onDisConnect);
            mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
            // These event names must match the names the server emits exactly, or the handlers
            // never fire.
            mSocket.on("setDoctorInfo", onDoctorInfoReceived); // 의사정보 수신 리스너 등록
            mSocket.on("setHospitalInfo", onHospitalInfoReceived); // 병원정보 수신 리스너 등록
            // Result of the agreePolicy emit sent from the accept buttons.
            mSocket.on("LinkedSuccess", onLinkedReceived);
            Log.v("============================== 생성 ============================");

        } catch (URISyntaxException e) {
            // Only logs. mSocket stays null, so onSoketConnect then skips connect() and nothing is
            // shown to the user.
            e.printStackTrace();
        }
    }

    /**
     * Stores the QR data before connecting, so the accept handlers later read the values from this
     * call. connect() is asynchronous, and its outcome comes back through onConnect or
     * onConnectError.
     */
    public void onSoketConnect(QrReaderInfoData qrInfoData) {
        this.qrInfoData = qrInfoData;
        // A previous onSoketDisconnect leaves mSocket null, so each new session gets a freshly
        // built client with listeners registered again.
        if (mSocket == null) {
            setupSocketClient();
        }
        // Checked again because setupSocketClient can fail and leave mSocket null.
        if (mSocket != null) {
            mSocket.connect();
            Log.v("============================== 연결 ============================");
        }
    }

    /**
     * Disconnects, closes and clears the socket, then hides loading. When mSocket is already null
     * the whole block is skipped, including hideLoading, so a second call does nothing. Every
     * caller in this class runs it on the UI thread.
     */
    public void onSoketDisconnect() {
        if (mSocket != null) {
            mSocket.disconnect();
            mSocket.close();
            // Clearing the field is what makes the next onSoketConnect call setupSocketClient
            // instead of reusing this closed client.
            mSocket = null;

            // 로딩 제거
            getActivity().hideLoading();
            Log.v("============================== 종료 ============================");
        }
    }

    /**
     * Only logs. The flow moves on when the server emits setDoctorInfo or setHospitalInfo.
     */
    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.v("============================== onConnect ============================");

        }
    };

    /**
     * Only logs. Cleanup after a disconnect happens through the dialog paths, not here.
     */
    private Socket.Listener onDisConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {

            Log.v("============================== onDisConnect ============================");

        }
    };

    /**
     * Fires when the one-second connect attempt fails. The accept handlers also invoke it
     * directly, with no arguments, when the socket is no longer connected; the arguments are never
     * read.
     */
    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.v("============================== onConnectError ============================");

            // 서버 연결이 안되었을때 실행 됨
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Tears down the socket and hides loading before the error dialog appears.
                    // Confirming then asks the listener to restart the QR step.
                    onSoketDisconnect();
                    getActivity().showErrorDlg("",
                            getActivity().getString(R.string.main_error),
                            new BaseActivity.CustomDialogClick() {
                                @Override
                                public void onConfirm() {
                                    if (qrCodeListener != null) qrCodeListener.onInitQrCode();
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                }
            });
        }
    };

    /**
     * Handles the doctor info reply. Loading is hidden first, whatever the outcome. The first
     * argument must be a JSONObject. Each field is read with optString, which gives an empty
     * string for a missing key, so the QrReaderInfoReceived is always built.
     */
    private Socket.Listener onDoctorInfoReceived = new Emitter.Listener() {
        @Override
        public void call(Object... argObj) {
            Log.v("============================== onDoctorInfoReceived Receive ============================");
            getActivity().hideLoading();
            // With no arguments, only hideLoading has run and nothing else happens.
            if (argObj != null && argObj.length != 0) {

                JSONObject rcvData = (JSONObject) argObj[0];
                final QrReaderInfoReceived data = new QrReaderInfoReceived(
                        rcvData.optString("doctorid"),
                        rcvData.optString("doctorsocket"),
                        rcvData.optString("firstname"),
                        rcvData.optString("lastname"),
                        rcvData.optString("hospitalidx"),
                        rcvData.optString("hospital"),
                        rcvData.optString("hospitalno"),
                        rcvData.optString("addr1"),
                        rcvData.optString("addr2"),
                        rcvData.optString("img"),
                        rcvData.optString("terms"),
                        rcvData.optString("code"));

                try {
                    // Unlike the optString reads above, getString throws when "code" is missing.
                    // Control then jumps to the catch, and no dialog is shown.
                    final String codeGroup = rcvData.getString("code");
                    String retMsg = getActivity().getString(R.string.qr_code_info_msg);

                    Log.v("codeGroup : " + codeGroup);
                    // Only "0000" leads to the consent dialog. Every other code goes to the error
                    // mapping in the else branch.
                    if (codeGroup.equals("0000")) {

                        // View and dialog work must run on the UI thread, while this handler runs
                        // on the socket's thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LayoutInflater inflater = LayoutInflater.from(getActivity());
                                int layoutId = R.layout.dialog_qrcode;

                                // A new view is inflated for each event, so no state from an
                                // earlier dialog carries over.
                                final View view = inflater.inflate(layoutId, null);

                                final CircleImageView profileImage = (CircleImageView) view.findViewById(R.id.dialog_qrcode_profile_image);
                                final TextView nameTv = (TextView) view.findViewById(R.id.dialog_qrcode_name_tv);
                                final TextView hospitalTv = (TextView) view.findViewById(R.id.dialog_qrcode_hospital_tv);
                                final TextView contentTv = (TextView) view.findViewById(R.id.dialog_qrcode_content_tv);
                                final TextView termsTv = (TextView) view.findViewById(R.id.dialog_qrcode_terms_tv);
                                final CheckBox agreeCheck = (CheckBox) view.findViewById(R.id.dialog_qrcode_terms_check);

                                // Opens WebCommonActivity with title "terms_chart", AGREE_TYPE 1
                                // and the terms value from the reply, using a right-in/left-out
                                // transition.
                                termsTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(getActivity(), WebCommonActivity.class);
                                        intent.putExtra("title", "terms_chart");
                                        intent.putExtra(StringUtils.AGREE_TYPE, 1);
                                        intent.putExtra("", data.getTerms());
                                        getActivity().startActivity(intent);
                                        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                    }
                                });

                                // Only logs. The accept handler reads isChecked() at click time,
                                // so no state is kept here.
                                agreeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                        Log.v("---------------------" + b);
                                    }
                                });

                                // The last name is placed first and the first name is appended
                                // with no separator. For lastname "A" and firstname "B" the result
                                // is "AB". An empty part is skipped, and both empty gives "".
                                String name = "";
                                String hospitalName = "";
                                if (!TextUtils.isEmpty(data.getLastname())) name = data.getLastname();
                                if (!TextUtils.isEmpty(data.getFirstname()))
                                    name += data.getFirstname();

                                if (!TextUtils.isEmpty(data.getHospital()))
                                    hospitalName = data.getHospital();
                                String imageUrl = data.getImg();

                                // Loads the profile image into the circular view and shows the
                                // launcher icon as the placeholder while loading.
                                Glide.with(getActivity())
                                        .load(imageUrl)
                                        .centerCrop()
                                        .placeholder(R.drawable.ic_launcher)
                                        .into(profileImage);
                                nameTv.setText(name);
                                hospitalTv.setText(hospitalName);
                                // The body text is always the same resource, whatever the reply
                                // holds.
                                contentTv.setText(getActivity().getString(R.string.qr_code_info_msg));

                                Log.v("name : " + name + "| hospital : " + hospitalName +
                                        "| imageUrl : " + imageUrl + "| termsUrl : " + data.getTerms());

                                // Built as neither cancelable nor dismissable, so the accept and
                                // reject buttons are the intended ways out.
                                CustomDialog.Builder builder = new CustomDialog.Builder(getActivity())
                                        .setTitle(R.string.qr_code_doctor)
                                        .setCancelable(false)
                                        .setDismissable(false)
                                        .setContentView(view)
                                        .setPositiveButton(R.string.qr_code_accept,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {

                                                        // Because reconnection is off, a socket that dropped
                                                        // while the dialog was open stays down. This reuses
                                                        // the connect-error path to tear down and report,
                                                        // then closes the dialog.
                                                        if (!mSocket.connected()) {
                                                            onConnectError.call();
                                                            dialogInterface.dismiss();
                                                            return;
                                                        }

                                                        // Without consent, shows an error and returns before
                                                        // dismiss is called, so nothing is emitted and the
                                                        // consent dialog is not closed here.
                                                        if (!agreeCheck.isChecked()) {
                                                            getActivity().showErrorDlg("",
                                                                    getActivity().getString(R.string.qr_code_agree_msg), null);
                                                            Log.v("return : " + agreeCheck.isChecked());
                                                            return;
                                                        }

                                                        Log.i(" : " + mSocket.connected() + "| agreeCheck.isChecked() : " + agreeCheck.isChecked());

                                                        // 수락 버튼 터치 시 카운트 다운 시작
                                                        getActivity().countDownTimerSoket();
                                                        getActivity().getDownTimer().start();
                                                        getActivity().setCountTitle(getActivity().getString(R.string.qr_code_soket_error));
                                                        // Loading stays up until onLinkedReceived hides it
                                                        // on the result, or onSoketDisconnect hides it.
                                                        getActivity().showLoading();

                                                        JSONObject objData = new JSONObject();
                                                        try {
                                                            // Combines the ids from the QR data given to
                                                            // onSoketConnect with the doctorsocket value from
                                                            // this server reply. The payload keys below mirror
                                                            // the constructor's order.
                                                            QrReaderLinkedData linkedData = new QrReaderLinkedData(
                                                                    qrInfoData.getUserid(),
                                                                    qrInfoData.getUsertype(),
                                                                    qrInfoData.getHospitalidx(),
                                                                    qrInfoData.getDoctorid(),
                                                                    data.getDoctorsocket()
                                                            );

                                                            objData.put("userid", linkedData.getUserid());
                                                            objData.put("usertype", linkedData.getUsertype());
                                                            objData.put("hospitalidx", linkedData.getHospitalidx());
                                                            objData.put("doctorid", linkedData.getDoctorid());
                                                            objData.put("doctorsocket", linkedData.getDoctorsocket());

                                                            // The reply to this emit is handled by the listener
                                                            // registered for "LinkedSuccess".
                                                            mSocket.emit("agreePolicy", objData);
                                                            Log.i("의사 정보제공동의 요청: agreePolicy| data : " + objData);

                                                        } catch (JSONException e) {
                                                            // If building the payload fails, the socket is torn
                                                            // down, which also hides the loading shown above.
                                                            e.printStackTrace();
                                                            onSoketDisconnect();
                                                            Log.e(" : " + e);
                                                        }

                                                        // Dismissed after the emit attempt in both the
                                                        // success and the exception path.
                                                        dialogInterface.dismiss();

                                                    }
                                                })
                                        .setNegativeButton(R.string.qr_code_reject, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // Rejecting only tears down the socket and closes
                                                // the dialog. The QrCodeListener is not called, so
                                                // this class does not reset the QR step.
                                                onSoketDisconnect();
                                                dialogInterface.dismiss();
                                            }
                                        });

                                // Shown from inside the UI-thread runnable that built the view.
                                builder.create().show();
                            }
                        });
                        // Returning here skips the rcvData and data logging at the end. That
                        // logging runs only for the error branch or after a JSONException.
                        return;

                    } else {
                        // 실패
                        retMsg = getActivity().getString(R.string.qr_code_doctor_info_error_1);
                        if (codeGroup.equals("0001")) {
                            retMsg = getActivity().getString(R.string.qr_code_doctor_info_error_1);
                        } else if (codeGroup.equals("0002")) {
                            retMsg = getActivity().getString(R.string.login_retry);
                        } else if (codeGroup.equals("0003")) {
                            retMsg = getActivity().getString(R.string.qr_code_doctor_info_error_3);
                        } else if (codeGroup.equals("0004") || codeGroup.equals("0005")) {
                            retMsg = getActivity().getString(R.string.qr_code_doctor_info_error_2);
                        }

                        // Copied into a final local so the anonymous runnable can capture it.
                        final String finalMsg = retMsg;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getActivity().showErrorDlg("", finalMsg, new BaseActivity.CustomDialogClick() {
                                    @Override
                                    public void onConfirm() {
                                        // Disconnects first, then routes by code: "0002" calls
                                        // onInvalidAuthFail, and any other code calls
                                        // onInitQrCode.
                                        onSoketDisconnect();
                                        if (qrCodeListener != null) {
                                            if (codeGroup.equals("0002")) {
                                                qrCodeListener.onInvalidAuthFail();
                                            } else {
                                                qrCodeListener.onInitQrCode();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                            }
                        });
                    }
                } catch (JSONException e) {
                    // Reached when "code" is missing. It hides loading again and logs; no dialog
                    // appears and the socket is left as it is.
                    e.printStackTrace();
                    getActivity().hideLoading();
                    Log.e(" : " + e);
                }

                Log.v("rcvData : " + rcvData);
                Log.v("data : " + data);

            }
        }
    };

    /*
      Return data: hospitalidx, hospital, hospitalno, addr1, addr2, img, terms, code
    */
    private Socket.Listener onHospitalInfoReceived = new Emitter.Listener() {
        @Override
        public void call(Object... argObj) {
            Log.v("============================== onHospitalInfoReceived Receive ============================");
            getActivity().hideLoading();
            if (argObj != null && argObj.length != 0) {
                JSONObject rcvData = (JSONObject) argObj[0];
                // Built from hospital fields only. The accept handler still reads
                // getDoctorsocket() from this object for the payload.
                final QrReaderInfoReceived data = new QrReaderInfoReceived(
                        rcvData.optString("hospitalidx"),
                        rcvData.optString("hospital"),
                        rcvData.optString("hospitalno"),
                        rcvData.optString("addr1"),
                        rcvData.optString("addr2"),
                        rcvData.optString("img"),
                        rcvData.optString("terms"),
                        rcvData.optString("code"));

                try {
                    // Throws when "code" is missing, which skips the dialog and goes to the catch.
                    final String codeGroup = rcvData.getString("code");
                    String retMsg = getActivity().getString(R.string.qr_code_info_msg);

                    Log.v("codeGroup : " + codeGroup);
                    if (codeGroup.equals("0000")) {

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LayoutInflater inflater = LayoutInflater.from(getActivity());
                                int layoutId = R.layout.dialog_qrcode;

                                final View view = inflater.inflate(layoutId, null);

                                final CircleImageView profileImage = (CircleImageView) view.findViewById(R.id.dialog_qrcode_profile_image);
                                final TextView nameTv = (TextView) view.findViewById(R.id.dialog_qrcode_name_tv);
                                final TextView hospitalTv = (TextView) view.findViewById(R.id.dialog_qrcode_hospital_tv);
                                final TextView contentTv = (TextView) view.findViewById(R.id.dialog_qrcode_content_tv);
                                final TextView termsTv = (TextView) view.findViewById(R.id.dialog_qrcode_terms_tv);
                                final CheckBox agreeCheck = (CheckBox) view.findViewById(R.id.dialog_qrcode_terms_check);

                                // Hides the profile image container and clears the name block's
                                // margins, then centers the name and address. Glide below still
                                // loads into the hidden image view.
                                view.findViewById(R.id.dialog_qrcode_profile_image_ll).setVisibility(View.GONE);
                                LinearLayout qrcodeNameLl = (LinearLayout) view.findViewById(R.id.dialog_qrcode_profile_name_ll);

                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) qrcodeNameLl.getLayoutParams();
                                params.setMargins(0, 0, 0, 0);
                                qrcodeNameLl.setLayoutParams(params);
                                nameTv.setGravity(Gravity.CENTER);
                                nameTv.setTypeface(null, Typeface.BOLD);
                                hospitalTv.setGravity(Gravity.CENTER);

                                termsTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(getActivity(), WebCommonActivity.class);
                                        intent.putExtra("title", "terms_chart");
                                        intent.putExtra(StringUtils.AGREE_TYPE, 1);
                                        intent.putExtra("", data.getTerms());
                                        getActivity().startActivity(intent);
                                        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                    }
                                });

                                agreeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                        Log.v("---------------------" + b);
                                    }
                                });

                                // The name line shows the hospital name, or "" when it is empty.
                                String name = "";
                                String addr1 = "";
                                // The hospital name is used only when it is non-empty, so an empty
                                // reply value leaves name as "".
                                if (!TextUtils.isEmpty(data.getHospital()))
                                    name = data.getHospital();
                                // 주소는 괄호로 감싸서 표시
                                if (!TextUtils.isEmpty(data.getAddr1()))
                                    addr1 = "(" + data.getAddr1() + ")";
                                // Taken from the reply even though its container is hidden above.
                                String imageUrl = data.getImg();

                                Glide.with(getActivity())
                                        .load(imageUrl)
                                        .centerCrop()
                                        .placeholder(R.drawable.ic_launcher)
                                        .into(profileImage);

                                nameTv.setText(name);
                                // The second line shows the address from addr1 in place of a
                                // hospital name. An address "Main St" becomes "(Main St)", and an
                                // empty one stays "" with no brackets.
                                hospitalTv.setText(addr1);
                                contentTv.setText(getActivity().getString(R.string.qr_code_info_msg));

                                Log.v("hospitalname : " + name + "| addr1 : " + addr1 +
                                        "| imageUrl : " + imageUrl + "| termsUrl : " + data.getTerms());

                                // Uses the same accept and reject behavior as the doctor dialog,
                                // under the qr_code_hospital title.
                                CustomDialog.Builder builder = new CustomDialog.Builder(getActivity())
                                        .setTitle(R.string.qr_code_hospital)
                                        .setCancelable(false)
                                        .setDismissable(false)
                                        .setContentView(view)
                                        .setPositiveButton(R.string.qr_code_accept,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {

                                                        // If the socket has dropped, reuses the
                                                        // connect-error path and closes the dialog, as the
                                                        // doctor dialog does.
                                                        if (!mSocket.connected()) {
                                                            onConnectError.call();
                                                            dialogInterface.dismiss();
                                                            return;
                                                        }

                                                        // Without consent, shows the agree message and
                                                        // returns before the emit and before dismiss.
                                                        if (!agreeCheck.isChecked()) {
                                                            getActivity().showErrorDlg("",
                                                                    getActivity().getString(R.string.qr_code_agree_msg), null);
                                                            Log.v("return : " + agreeCheck.isChecked());
                                                            return;
                                                        }

                                                        Log.i(" : " + mSocket.connected() + "| agreeCheck.isChecked() : " + agreeCheck.isChecked());

                                                        // 수락 버튼 터치 시 카운트 다운 시작
                                                        getActivity().countDownTimerSoket();
                                                        getActivity().getDownTimer().start();
                                                        getActivity().setCountTitle(getActivity().getString(R.string.qr_code_soket_error));
                                                        getActivity().showLoading();

                                                        JSONObject objData = new JSONObject();
                                                        try {
                                                            // doctorid comes from the QR data passed to
                                                            // onSoketConnect, and doctorsocket from this
                                                            // hospital reply object.
                                                            QrReaderLinkedData linkedData = new QrReaderLinkedData(
                                                                    qrInfoData.getUserid(),
                                                                    qrInfoData.getUsertype(),
                                                                    qrInfoData.getHospitalidx(),
                                                                    qrInfoData.getDoctorid(),
                                                                    data.getDoctorsocket()
                                                            );

                                                            objData.put("userid", linkedData.getUserid());
                                                            objData.put("usertype", linkedData.getUsertype());
                                                            objData.put("hospitalidx", linkedData.getHospitalidx());
                                                            objData.put("doctorid", linkedData.getDoctorid());
                                                            objData.put("doctorsocket", linkedData.getDoctorsocket());
                                                            // The "LinkedSuccess" listener handles the reply,
                                                            // the same as in the doctor flow.
                                                            mSocket.emit("agreePolicy", objData);
                                                            Log.i("병원 정보제공동의 요청: agreePolicy| data : " + objData);

                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                            // On a payload failure, tears down the socket, which
                                                            // also hides loading.
                                                            onSoketDisconnect();
                                                            Log.e(" : " + e);
                                                        }

                                                        dialogInterface.dismiss();

                                                    }
                                                })
                                        .setNegativeButton(R.string.qr_code_reject, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // Rejecting disconnects without notifying the
                                                // QrCodeListener.
                                                onSoketDisconnect();
                                                dialogInterface.dismiss();
                                            }
                                        });

                                builder.create().show();
                            }
                        });
                        return;

                    } else {
                        // 실패
                        retMsg = getActivity().getString(R.string.qr_code_doctor_info_error_1);
                        if (codeGroup.equals("0001")) {
                            retMsg = getActivity().getString(R.string.qr_code_doctor_info_error_1);
                        } else if (codeGroup.equals("0002")) {
                            retMsg = getActivity().getString(R.string.login_retry);
                        } else if (codeGroup.equals("0003")) {
                            retMsg = getActivity().getString(R.string.qr_code_doctor_info_error_3);
                        } else if (codeGroup.equals("0004") || codeGroup.equals("0005")) {
                            retMsg = getActivity().getString(R.string.qr_code_doctor_info_error_2);
                        } else if (codeGroup.equals("0006") || codeGroup.equals("0007")) {
                            retMsg = getActivity().getString(R.string.qr_code_not_index);
                        }

                        // Final copy so the runnable below can capture it.
                        final String finalMsg = retMsg;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getActivity().showErrorDlg("", finalMsg, new BaseActivity.CustomDialogClick() {
                                    @Override
                                    public void onConfirm() {
                                        // Disconnects, then "0002" calls onInvalidAuthFail and
                                        // every other code calls onInitQrCode.
                                        onSoketDisconnect();
                                        if (qrCodeListener != null) {
                                            if (codeGroup.equals("0002")) {
                                                qrCodeListener.onInvalidAuthFail();
                                            } else {
                                                qrCodeListener.onInitQrCode();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Hides loading when "code" is missing; nothing else is shown.
                    getActivity().hideLoading();
                    Log.e(" : " + e);
                }

                Log.v("rcvData : " + rcvData);
                Log.v("data : " + data);
            }
        }
    };

    /**
     * Handles the result of agreePolicy. Reading the code, hiding loading and showing the result
     * all happen inside one UI-thread runnable. Here "0000" shows the success text, "0005" shows
     * qr_code_not_id, and any other code shows link_error. Note that "0005" maps to a different
     * message than in the info handlers.
     */
    private Socket.Listener onLinkedReceived = new Emitter.Listener() {
        @Override
        public void call(Object... argObj) {
            Log.v("============================== onLinkedReceived Receive ============================");
            // With no arguments, nothing happens, and the loading shown by the accept handler
            // stays up.
            if (argObj != null && argObj.length != 0) {

                final JSONObject rcvData = (JSONObject) argObj[0];

                Log.v("" + rcvData);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Throws when "code" is missing. The catch only logs, so no result
                            // dialog is shown.
                            final String codeGroup = rcvData.getString("code");

                            String resultMsg;
                            resultMsg = getActivity().getString(R.string.qr_code_doctor_link_success);
                            if (codeGroup.equals("0000")) {
                                resultMsg = getActivity().getString(R.string.qr_code_doctor_link_success);
                            } else if (codeGroup.equals("0005")) {
                                resultMsg = getActivity().getString(R.string.qr_code_not_id);
                            } else {
                                resultMsg = getActivity().getString(R.string.qr_code_doctor_link_error);
                            }

                            // Clears the loading that the accept handler showed before emitting
                            // agreePolicy.
                            getActivity().hideLoading();
                            getActivity().showErrorDlg("", resultMsg, new BaseActivity.CustomDialogClick() {
                                @Override
                                public void onConfirm() {
                                    // Disconnects in every case. Only a result other than "0000"
                                    // asks the listener to restart the QR step; success leaves it
                                    // uncalled.
                                    onSoketDisconnect();
                                    if (!codeGroup.equals("0000")) {
                                        if (qrCodeListener != null) qrCodeListener.onInitQrCode();
                                    }
                                }

                                @Override
                                public void onCancel() {
                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e(" : " + e);
                        }
                    }
                });
            }
        }
    };
}
