package com.lorvevan.elvasense.main.addEvent.measureUtil;

/**
 * One reading of a Bluetooth device handed to the add-record screen: its kind ("001" blood
 * pressure, "002" body fat, "003" SpO2), the result code ("0000" = read), the reading itself
 * (a PHResult.Result*) and whether the device reported an error.
 */
public class ResultData {
    private String type;
    private String result;
    private Object data;
    private boolean error;

    public void setType(String type) {
        this.type = type;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public void setError(boolean error) {
        this.error = error;
    }
}
