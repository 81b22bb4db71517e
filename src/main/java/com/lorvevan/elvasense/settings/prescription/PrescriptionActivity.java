/*
 * Lets the user take a prescription photo with the camera or pick one from the gallery. The
 * picture is written to one cache file, prescription.jpg, shown as a preview, and uploaded with
 * the user's e-mail and token when send is tapped. imageFile stays null until a picture has been
 * written, and sendPrescription checks exactly that. Each new picture overwrites the same file. A
 * successful upload closes the screen; a failure keeps it open and shows the message; an
 * invalid-auth reply shows the login popup.
 */
package com.lorvevan.elvasense.settings.prescription;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.DialogView;
import com.lorvevan.elvasense.settings.prescription.data.PrescriptionParams;
import com.lorvevan.elvasense.settings.prescription.data.PrescriptionRepository;
import com.lorvevan.elvasense.settings.prescription.data.PrescriptionRepositoryImp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sends a photo of a prescription to the server: the picture comes from the camera (settings
 * asked for the camera permission before opening this screen) or from the gallery, is kept as a
 * file and uploaded with the user's id.
 */
public class PrescriptionActivity extends AppCompatActivity {
    /**
     * Request codes that let onActivityResult tell a camera result from a gallery result.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;

    private SharedPreferences pref;
    private ImageView iv_prescription;
    /**
     * Set only after a picture has been written without error; until then send refuses with a
     * toast.
     */
    private File imageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription);
        pref = getSharedPreferences("ELVASENSE", MODE_PRIVATE);
        iv_prescription = findViewById(R.id.iv_prescription);

        findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without EXTRA_OUTPUT the camera app returns only a small thumbnail Bitmap in the
                // "data" extra, which is what onActivityResult reads.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
            }
        });
        findViewById(R.id.tv_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // The MIME filter limits the picker to images; the result arrives as a content Uri
                // in getData().
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_GALLERY);
            }
        });
        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendPrescription();
            }
        });
        findViewById(R.id.rel_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result changes nothing, so a previously chosen picture
        // stays selected.
        if (resultCode != RESULT_OK || data == null) return;
        try {
            // The same file name is used every time, so each new picture replaces the previous one
            // on disk.
            File file = new File(getCacheDir(), "prescription.jpg");
            if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                if (bitmap == null) return;
                OutputStream out = new FileOutputStream(file);
                // JPEG at quality 90 turns the in-memory thumbnail into a file the upload can
                // send.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            } else if (requestCode == REQUEST_GALLERY && data.getData() != null) {
                copy(data.getData(), file);
            } else {
                return;
            }
            // Reached only after the file was written, since an IOException jumps to the catch and
            // leaves imageFile as it was.
            imageFile = file;
            // The preview is decoded back from the written file, so it shows exactly what will be
            // uploaded.
            iv_prescription.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        } catch (IOException e) {
            // Any read or write failure is shown as its exception message, and the screen stays
            // open.
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Streams the picked content into the file in 8 KB chunks. A null stream from the resolver
     * becomes an IOException carrying the Uri text. The nested finally blocks close the output,
     * then the input, even when a read or write throws.
     */
    private void copy(Uri uri, File file) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException(uri.toString());
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Uploads through PrescriptionRepositoryImp behind a loading dialog; the result callbacks
     * decide whether the screen closes.
     */
    private void sendPrescription() {
        if (imageFile == null) {
            Toast.makeText(getApplicationContext(), getString(R.string.prescription_none), Toast.LENGTH_SHORT).show();
            return;
        }
        DialogView.showLoadingProgressDialog(this);
        // The user id is the stored e-mail, "" when none is saved.
        PrescriptionParams params = new PrescriptionParams(pref.getString("userEmail", ""), imageFile);
        new PrescriptionRepositoryImp().sendPrescription(params, pref.getString("token", ""),
                new PrescriptionRepository.LoadPrescriptionCallBack() {
                    @Override
                    public void onPrescriptionCallBackData() {
                        DialogView.dismissDialog();
                        Toast.makeText(getApplicationContext(), getString(R.string.prescription_sent), Toast.LENGTH_SHORT).show();
                        // Only a successful upload closes the screen; the cached file stays
                        // behind.
                        finish();
                    }

                    @Override
                    public void onFail(String message) {
                        DialogView.dismissDialog();
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onInvalidAuthFail() {
                        DialogView.showPopupView(getApplicationContext(), PrescriptionActivity.this, pref);
                    }
                });
    }
}
