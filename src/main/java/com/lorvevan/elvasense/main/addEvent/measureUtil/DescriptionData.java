/*
 * Holds the model name of a measuring device, set once through the constructor.
 */
package com.lorvevan.elvasense.main.addEvent.measureUtil;

/**
 * 설명 데이터를 가지고 있는 클래스이다.
 */
public class DescriptionData {

    private String modelName;      // 측정 기기 모델명

    public DescriptionData(String modelName) {
        this.modelName = modelName;
    }
}
