/*
 * Shows one doctor entry in a list row: the full name, the mobile number, the manager id in the
 * email field, a status label, and a delete icon. bind checks the data first, then runs initView
 * and then setStatus. initView also attaches the delete handler, passing it the displayed name and
 * the manager id. A tap on the icon opens a confirmation dialog, and only the confirm button asks
 * the presenter to delete that manager id. The context and presenter fields come from the base
 * holder.
 */
package com.lorvevan.elvasense.settings.doctor.viewHolder;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.BaseRecyclerViewHolder;
import com.lorvevan.elvasense.settings.doctor.DoctorContract;
import com.lorvevan.elvasense.settings.doctor.data.DoctorInfo;
import com.lorvevan.elvasense.util.CustomDialog;

public class DoctorViewHolder extends BaseRecyclerViewHolder<DoctorInfo, DoctorContract.Presenter>{
    @BindView(R.id.tv_full_name)
    TextView tv_full_name;

    @BindView(R.id.tv_doctor_email)
    TextView tv_doctor_email;

    @BindView(R.id.tv_doctor_mobile)
    TextView tv_doctor_mobile;

    @BindView(R.id.tv_status)
    TextView tv_status;

    @BindView(R.id.im_delete_data)
    ImageView im_delete_data;

    public DoctorViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void bind(DoctorInfo data, int position) {
        // A null DoctorInfo fails here, before any view is written.
        Asserts.checkNotNull(data, "Data Is Null");

        initView(data);
        setStatus(data);
    }

    private void initView(final DoctorInfo vo){
        String msg;
        String connectionId;

        // A null or empty name shows "No data", and that same text is used as the name in the
        // delete dialog's message.
        if(vo.getFull_name()!=null && !vo.getFull_name().equals("")){
            tv_full_name.setText(vo.getFull_name());
            msg = vo.getFull_name();
        }else{
            tv_full_name.setText("No data");
            msg = "No data";
        }

        // The mobile number gets the same null-or-empty check, but its value goes only to the
        // view.
        if(vo.getMobile()!=null && !vo.getMobile().equals("")){
            tv_doctor_mobile.setText(vo.getMobile());
        }else{
            tv_doctor_mobile.setText("No data");
        }

        // The email view shows the manager id as it is, with no empty check.
        tv_doctor_email.setText(vo.getManager_id());

        // The manager id is also the key that confirming the delete passes to the presenter.
        connectionId = vo.getManager_id();
        setDeleteClick(msg, connectionId);
    }

    private void setStatus(DoctorInfo vo){
        // Status 0 is waiting, 1 is connected and 2 is denied. Any other value changes neither the
        // text nor the color, so the view keeps what it showed before.
        switch (vo.getStatus()){
            case 0:
                tv_status.setText(context.getResources().getString(R.string.setting_doctor_wait_connection));
                tv_status.setTextColor(context.getResources().getColor(R.color.setting_doctor_wait_connection));
                break;
            case 1:
                tv_status.setText(context.getResources().getString(R.string.setting_doctor_success_connection));
                tv_status.setTextColor(context.getResources().getColor(R.color.setting_doctor_success_connection));
                break;
            case 2:
                tv_status.setText(context.getResources().getString(R.string.setting_doctor_denied_connection));
                tv_status.setTextColor(context.getResources().getColor(R.color.setting_doctor_denied_connection));
                break;
        }
    }

    /**
     * A new listener is attached on every bind, so a reused row always carries the current row's
     * values. The second parameter receives the manager id, not an email.
     */
    private void setDeleteClick(final String fullNameTxt, final String emailTxt){
        im_delete_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The message string takes the name and the id as its two format arguments, in
                // that order.
                final String msg = context.getResources().getString(R.string.doctor_mail_delete_msg, fullNameTxt, emailTxt);
                // The Handler is created on the thread running onClick and posts the dialog to
                // that thread's queue, so the dialog is built after the click callback returns.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        new CustomDialog
                                .Builder(context)
                                .setTitle(R.string.doctor_mail_delete_title)
                                .setMessage(msg)
                                .setCancelable(false)
                                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                                    // The cancel listener's body is empty, so cancelling deletes
                                    // nothing.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .setPositiveButton(R.string.dlg_confirm, new DialogInterface.OnClickListener() {
                                    // Because the dialog is not cancellable, the user must pick
                                    // one of its buttons.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Log.d("Lorvevan_Log","doctorEmail : " + emailTxt);
                                        // Deleting is left to the presenter; this holder does not
                                        // refresh its own list.
                                        presenter.deleteDoctorData(emailTxt);
                                    }
                                })
                                .create()
                                .show();
                    }
                });
            }
        });
    }
}
