/*
 * Shows one checkbox that turns TTS on or off and stores its state in the ELVASENSE preferences
 * under tts_onoff. The box is filled from the stored value when the screen opens, and each click
 * writes the new state back at once, so other screens that read the key see it.
 */
package com.lorvevan.elvasense.settings.ttsUse;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevan.elvasense.BaseActivity;
import com.lorvevan.elvasense.R;

public class TTSUseActivity extends BaseActivity {
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    @BindView(R.id.checkBox_TTSUse)
    CheckBox tts_onoff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_tts_use);
        // Binding must come before tts_onoff is used below, because the field is null until then.
        ButterKnife.bind(this);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        pref = getSharedPreferences("ELVASENSE", Context.MODE_PRIVATE);//셰어드프리퍼런스 간단한 데이터를 폰내부에 저장하는 클래스
        editor = pref.edit();//에디터를 이용해서 데이터를 저장

        boolean isOn = pref.getBoolean("tts_onoff", true); //태그가 tts_onoff인 데이터를 꺼냄(디폴트는 TRUE)

        tts_onoff.setChecked(isOn);//Checkbox에 데이터를 적용

        // A plain listener is set here because the binding class binds this checkbox only as a
        // field, with no click method.
        tts_onoff.setOnClickListener(new View.OnClickListener() { //TTS check 할때마다 리스너를 이용하여 데이터를 어디에든 이용하도록 SharedPreferneces.editor를 이용

            @Override
            public void onClick(View v) {
                // v is the checkbox itself, and a CompoundButton flips its state before calling
                // the listener, so isChecked() returns the new value.
                editor.putBoolean("tts_onoff", ((CheckBox)v).isChecked());
                editor.commit();
            }
        });
    }





    @OnClick(R.id.button_Toolbar_Back)
    void clickBack(){
        onBackPressed();
    }

}
