/*
 * Builds the doctor screen and wires a DoctorPresenterImp to this activity and to a DoctorAdapter,
 * which serves as both its model and its view. It then starts the first load behind a loading
 * dialog. Adding checks the e-mail, clears the field, shows the same dialog and hands the address
 * to the presenter. The presenter's load result or failure dismisses the dialog and calls back
 * into showDoctorCount, showFailView or showLoginView.
 */
package com.lorvevan.elvasense.settings.doctor;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.DialogView;
import com.lorvevan.elvasense.settings.doctor.callback.DoctorImp;
import com.lorvevan.elvasense.util.UtilCommon;

/**
 * The doctors linked to the user (waiting, connected or denied), with adding one by e-mail and
 * removing one from its row.
 */
public class DoctorActivity extends AppCompatActivity implements DoctorContract.ActivityView {
    private DoctorContract.Presenter presenter;
    private SharedPreferences pref;
    private EditText et_doctor_email;
    private TextView tv_doctor_cnt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor);

        pref = getSharedPreferences("ELVASENSE", MODE_PRIVATE);
        et_doctor_email = findViewById(R.id.et_doctor_email);
        tv_doctor_cnt = findViewById(R.id.tv_doctor_cnt);

        DoctorAdapter adapter = new DoctorAdapter();
        RecyclerView rv_doctor = findViewById(R.id.rv_doctor);
        rv_doctor.setLayoutManager(new LinearLayoutManager(this));
        rv_doctor.setAdapter(adapter);

        // The e-mail and token are read once here ("" when missing) and kept by the presenter for
        // every later request.
        presenter = new DoctorPresenterImp(new DoctorImp(), pref.getString("userEmail", ""), pref.getString("token", ""));
        presenter.setActivityView(this);
        // setAdapterView also gives the adapter this presenter, which it passes to each row holder
        // it creates; both calls come before the first load fills the list.
        presenter.setAdapterModel(adapter);
        presenter.setAdapterView(adapter);

        findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = et_doctor_email.getText().toString().trim();
                // An invalid address stops here with a toast, and no request is sent.
                if (!UtilCommon.isEmailValid(email)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.alert_reg_email), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The field is cleared before the request, so a failed add needs the address typed
                // again.
                et_doctor_email.setText("");
                // The presenter dismisses this dialog when the reload after a successful add
                // finishes, or when the add fails.
                DialogView.showLoadingProgressDialog(DoctorActivity.this);
                presenter.addDoctorData(email);
            }
        });
        findViewById(R.id.rel_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The first load; its callback dismisses this dialog and fills the list and count.
        DialogView.showLoadingProgressDialog(this);
        presenter.loadDoctorData();
    }

    @Override
    public void showDoctorCount(int count) {
        // The count comes from the size of the list just loaded, 0 when the server sent no list.
        tv_doctor_cnt.setText(getString(R.string.doctor_count, count));
    }

    @Override
    public void showLoginView() {
        // Asks the user to log in again after the server rejected the token.
        DialogView.showPopupView(getApplicationContext(), this, pref);
    }

    @Override
    public void showFailView(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
