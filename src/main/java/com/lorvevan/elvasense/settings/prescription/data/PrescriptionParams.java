/*
 * Pairs a user id with the file to upload, set only in the constructor. PrescriptionRepositoryImp
 * passes it both to the client builder and as the request body.
 */
package com.lorvevan.elvasense.settings.prescription.data;

import java.io.File;

public class PrescriptionParams {

    private String userid;

    private File file;

    public PrescriptionParams(String userid, File file) {
        this.userid = userid;
        this.file = file;
    }

    public String getUserid() {
        return userid;
    }

    public File getFile() {
        return file;
    }
}
