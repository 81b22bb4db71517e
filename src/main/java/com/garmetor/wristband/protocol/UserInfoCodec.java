package com.garmetor.wristband.protocol;

/**
 * User profile as 4 bytes: sex (1 male, 0 female), age in years, height in cm, weight in kg.
 */
public class UserInfoCodec {

    private final boolean sex;
    private final int age;
    private final int height;
    private final int weight;

    public UserInfoCodec(boolean sex, int age, int height, int weight) {
        this.sex = sex;
        this.age = age;
        this.height = height;
        this.weight = weight;
    }

    public byte[] encode() {
        return new byte[]{
                (byte) (sex ? 1 : 0),
                (byte) age,
                (byte) height,
                (byte) weight
        };
    }
}
